package com.welbedor.visitlist;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import data.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

import ui.dialogs.ImportContact;

/**
 * The phone book's contacts (name and number) for ContactListActivity, narrowed by the text of
 * etFindListContacts. A tap opens ImportContact for the organization in the activity's long
 * "organization" extra.
 */
public class ContactsListFragment extends ListFragment {
	private List<Contact> arrayPhoneContacts = new ArrayList<Contact>();
	private List<Contact> arrayPhoneContactsFind = new ArrayList<Contact>();
	private ArrayAdapter<Contact> adapter;
	private EditText etFindListContacts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout holds the ListView android:id/list that ListFragment needs.
		View view = inflater.inflate(R.layout.contacts_list_view, container, false);

		etFindListContacts = (EditText) view.findViewById(R.id.etFindListContacts);

		etFindListContacts.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				doFind(s.toString());
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };

		Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

		// The resolver returns null when no phone book provider is there.
		if (cursor != null) {

			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

			while (cursor.moveToNext()) {

				Contact contact = new Contact();
				contact.setName(cursor.getString(nameIndex));
				contact.setTelephone(cursor.getString(numberIndex));

				arrayPhoneContacts.add(contact);
			}

			cursor.close();
		}

		arrayPhoneContactsFind.addAll(arrayPhoneContacts);

		adapter = new ArrayAdapter<Contact>(getActivity(), android.R.layout.simple_list_item_1, arrayPhoneContactsFind) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				TextView view = (TextView) super.getView(position, convertView, parent);

				Contact contact = getItem(position);

				view.setText(contact.getName() + "\n" + contact.getTelephone());

				return view;
			}
		};

		setListAdapter(adapter);
	}

	/**
	 * Keeps the phone book entries whose name or number holds the text.
	 */
	private void doFind(String textFind) {

		arrayPhoneContactsFind.clear();

		for (Contact contact : arrayPhoneContacts) {

			if (Contact.isFind(contact, textFind)) {

				arrayPhoneContactsFind.add(contact);
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Contact phoneContact = (Contact) l.getItemAtPosition(position);

		// ImportContact stores and edits the contact it is given, so it gets a fresh one and the
		// phone book entry can be imported again.
		Contact contact = new Contact();
		contact.setName(phoneContact.getName());
		contact.setTelephone(phoneContact.getTelephone());

		long organizationId = getActivity().getIntent().getLongExtra("organization", -1);

		ImportContact importContact = new ImportContact(getActivity());
		importContact.setEditContact(contact, organizationId);
		importContact.show();
	}
}
