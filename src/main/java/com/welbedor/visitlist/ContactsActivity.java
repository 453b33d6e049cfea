package com.welbedor.visitlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import api.find.IFindItem;
import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.ContactsArrayAdapter;
import com.welbedor.visitlist.components.VibrationOnClick;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.contact.Contact;
import data.model.history.History;
import data.model.util.comparators.ContactNameComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ui.dialogs.ContactDialog;
import ui.dialogs.NewContact;

/**
 * Shows the contacts of the organization given by the long "organization" extra. The adapter works
 * on the model's contact find list, and the model's contact list holds all of this organization's
 * contacts; the model's contact notifications keep the list current.
 */
public class ContactsActivity extends Activity implements IListener<ItemData>, IFindItem, View.OnClickListener {
	private PModel pModel;
	private long organizationId;
	private ListView listViewContacts;
	private EditText etFindContacts;
	private ArrayAdapter<Contact> adapter;
	private Comparator<? super Contact> comparator;
	private Contact selectedContact;
	private VibrationOnClick myVib;

	private String textFind = "";
	/**
	 * Request code that identifies speech-recognition results in onActivityResult.
	 */
	private static final int check = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		initialisation();
		buildGUI();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// As on the organization screen, only this activity hears model notifications while it is
		// started.
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model forgets the screen once it is gone.
		pModel.getControllerItemDatas().remove(this);
	}

	private void initialisation() {

		pModel = PData.getDefault().getPModel();

		myVib = new VibrationOnClick(this);

		organizationId = getIntent().getExtras().getLong("organization");

		// The find list is what the adapter shows; the contact list keeps all of them for the
		// find methods of ToolsModel.
		List<Contact> list = pModel.getArrayContactsFind();

		list.clear();
		list.addAll(ToolsModel.getArrayContacts(organizationId, this));

		pModel.getArrayContacts().clear();
		pModel.getArrayContacts().addAll(list);

		comparator = new ContactNameComparator();

		setTitle(ToolsModel.getOrganization(this, organizationId).getName());
	}

	private void buildGUI() {

		listViewContacts = (ListView) findViewById(R.id.lvContacts);
		listViewContacts.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		adapter = new ContactsArrayAdapter(this, pModel.getArrayContactsFind());
		adapter.sort(comparator);

		listViewContacts.setAdapter(adapter);

		listViewContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Contact contact = (Contact) parent.getItemAtPosition(position);

				ContactDialog contactDialog = new ContactDialog(ContactsActivity.this);
				contactDialog.setEditContact(contact);
				contactDialog.show();
			}
		});

		listViewContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				myVib.makeVibrationOnLongClick();

				// Stored before showContextMenu, because the context menu reads it.
				selectedContact = (Contact) parent.getItemAtPosition(position);

				parent.showContextMenu();

				return true;
			}
		});

		registerForContextMenu(listViewContacts);

		etFindContacts = (EditText) findViewById(R.id.etFindContacts);

		etFindContacts.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				textFind = etFindContacts.getText().toString();

				doFindFast(textFind);
			}
		});

		ImageButton addContact = (ImageButton) findViewById(R.id.ibAddContact);
		ImageButton findContacts = (ImageButton) findViewById(R.id.ibFindContacts);

		addContact.setOnClickListener(this);
		findContacts.setOnClickListener(this);

		addContact.setOnTouchListener(myVib);
		findContacts.setOnTouchListener(myVib);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.contacts_context_menu, menu);

		menu.setHeaderTitle(selectedContact.getSurname() + " " + selectedContact.getName());
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.edit_contact:

			NewContact newContact = new NewContact(this);

			newContact.setEditContact(selectedContact, organizationId);

			newContact.create().show();

			break;

		case R.id.remove_contact:

			AlertDialog.Builder yes = new AlertDialog.Builder(this);

			yes.setMessage(getString(R.string.Are_you_sure));

			yes.setCancelable(false);

			yes.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {

					// The contacts table's delete trigger removes the contact's SMS history.
					ToolsModel.deleteItemData(selectedContact, ContactsActivity.this);

					adapter.remove(selectedContact);
					adapter.notifyDataSetChanged();

					pModel.getArrayContacts().remove(selectedContact);

					Toast.makeText(ContactsActivity.this, getString(R.string.Removed), Toast.LENGTH_SHORT).show();
				}
			});

			yes.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {

					dialog.cancel();
				}
			});

			yes.show();

			break;

		case R.id.isended_sms:

			// Each row: when it was sent, its text and its delivery status.
			List<String> histories = new ArrayList<String>();

			for (History history : ToolsModel.getArrayHistories(selectedContact.getId(), this)) {

				histories.add(ToolsFormat.getSimpleDateFormatString(history.getDate(), "dd.MM.yyyy HH:mm") + "\n"
						+ history.getSms() + "\n"
						+ getString(history.getDeliveryStatus() == 1 ? R.string.SMS_delivered : R.string.SMS_Not_delivered));
			}

			AlertDialog.Builder historyDialog = new AlertDialog.Builder(this);

			historyDialog.setTitle(selectedContact.getSurname() + " " + selectedContact.getName());

			historyDialog.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, histories), null);

			historyDialog.setCancelable(true);

			AlertDialog alertDialog = historyDialog.create();

			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);

			alertDialog.show();

			break;

		default:

			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_contacts, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {

		case R.id.iFindContacts:

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(getString(R.string.Type_your_search_term));

			ScrollView svSkrol = new ScrollView(this);
			LinearLayout llData = new LinearLayout(this);

			final EditText etName = new EditText(this);
			etName.setHint(getString(R.string.Search) + "...");
			etName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			llData.addView(etName);
			svSkrol.addView(llData);
			alert.setView(svSkrol);

			alert.setPositiveButton(getString(R.string.Search), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					doFind(etName.getText().toString());
				}
			});

			alert.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.cancel();
				}
			});

			alert.show();

			break;

		case R.id.iImportContacts:

			// ContactsListFragment reads the organization from this extra for ImportContact.
			Intent i = new Intent(this, ContactListActivity.class);

			i.putExtra("organization", organizationId);

			startActivity(i);

			break;

		default:

			result = false;
		}

		return result;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.ibFindContacts:

			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.Say));

			try {

				startActivityForResult(i, check);

			} catch (ActivityNotFoundException e) {

				Toast.makeText(getApplicationContext(), getString(R.string.Your_device_doesnt_support_Speech_to_Text),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.ibAddContact:

			NewContact newContact = new NewContact(this);

			newContact.setEditContact(null, organizationId);

			newContact.show();

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Setting the chosen phrase into the search field fires afterTextChanged, which runs the
		// fast search.
		if (requestCode == check && resultCode == RESULT_OK) {

			ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			AlertDialog.Builder findDialog = new AlertDialog.Builder(this);

			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, result);

			findDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					etFindContacts.setText(adapter.getItem(which));
				}
			});

			findDialog.setCancelable(true);

			AlertDialog alertDialog = findDialog.create();

			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);

			alertDialog.show();
		}
	}

	@Override
	public void changeModel(ItemData object, int typeChange) {

		// contact added (NewContact or ImportContact)
		if (typeChange == INotifyConstants.Model_Add_Contact) {

			// adapter.add also appends to the model's find list; the full list needs its own add.
			adapter.add((Contact) object);

			pModel.getArrayContacts().add((Contact) object);

			adapter.notifyDataSetChanged();
			adapter.sort(comparator);

		// a contact was edited in place, or the find list was refilled
		} else if (typeChange == INotifyConstants.Model_Update_Contact || typeChange == INotifyConstants.Model_Update_Contacts) {

			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
		}
	}

	@Override
	public void doFind(String textFind) {

		this.textFind = textFind;

		ToolsModel.updateListContactsFind(textFind);
	}

	@Override
	public void doFindFast(String textFind) {

		this.textFind = textFind;

		ToolsModel.updateListContactsFastFind(textFind);
	}

	@Override
	public String getFindText() {

		return textFind;
	}
}
