/*
 * Shows the stored notifications, sorted by NotificationsTimeComparator: all of them, or only
 * those on one date when the intent carries a day timestamp. From onStart until onDestroy the
 * screen listens to the model's item-data controller, and it changes its adapter when a
 * notification is added or updated elsewhere. A tap opens a NotificationDialog. A long press opens
 * a context menu to edit, which starts NotificationActivity, or to delete. Typed or spoken search
 * text is handed to ToolsModel.updateListNotificationsFastFind.
 */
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import api.find.IFindItem;
import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.NotificationTools;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.NotificationsArrayAdapter;
import com.welbedor.visitlist.components.VibrationOnClick;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.notification.Notification;
import data.model.util.comparators.NotificationsTimeComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import ui.dialogs.NotificationDialog;

public class NotificationsActivity extends Activity implements View.OnClickListener,
		IListener<ItemData>, IFindItem {
	private PModel pModel;
	/**
	 * The model's find list itself, cleared and refilled in onCreate. The adapter is built over
	 * it, and changeModel edits its entries in place.
	 */
	private List<Notification> arrayNotifications;
	private ArrayAdapter<Notification> adapter;

	private Notification selectedNotification;

	/**
	 * Request code that ties the speech-recognition result to the search field in
	 * onActivityResult.
	 */
	private static final int check = 111;
	private EditText etFindNotifications;
	/**
	 * The last search text, returned by getFindText.
	 */
	private String textFind = "";
	private Comparator<? super Notification> comparator;

	private VibrationOnClick myVib;

	/**
	 * Timestamp from the day extra; 0 means no day was given, and the whole list is shown.
	 */
	private long day;
	/**
	 * Set only when day is non-zero; addNotification reads it only in that case.
	 */
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		pModel = PData.getDefault().getPModel();
		myVib = new VibrationOnClick(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			day = extras.getLong("day");
		}
		ListView lvNotifications = (ListView) findViewById(R.id.lvNotifications);
		lvNotifications.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		arrayNotifications = pModel.getArrayNotificationsFind();
		// Clearing first means each opening starts from storage and keeps no entries from an
		// earlier list.
		arrayNotifications.clear();
		if (day != 0) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(day);
			// The day becomes a yyyy-MM-dd string, which is passed to getArrayNotificationOnDate
			// and also used as the title.
			arrayNotifications.addAll(ToolsModel.getArrayNotificationOnDate(
					ToolsFormat.getSimpleDateFormatString(
							calendar.getTime(), "yyyy-MM-dd"), this));
			setTitle(ToolsFormat.getSimpleDateFormatString(
					calendar.getTime(), "yyyy-MM-dd"));
		} else {
			arrayNotifications.addAll(ToolsModel.getArrayNotifications(this));
		}
		// The model's full notification list gets the same entries. The add and delete paths below
		// keep it in step with the adapter.
		pModel.getArrayNotifications().clear();
		pModel.getArrayNotifications().addAll(arrayNotifications);
		adapter = new NotificationsArrayAdapter(this, arrayNotifications);

		comparator = new NotificationsTimeComparator();
		// Sorted before the list view gets the adapter, so the first draw is already in time
		// order.
		adapter.sort(comparator);
		lvNotifications.setAdapter(adapter);

		lvNotifications
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							final View view, int position, long id) {
						myVib.makeVibrationOnLongClick();
						// The item is remembered before showContextMenu, because
						// onCreateContextMenu and onContextItemSelected read it. Returning true
						// keeps the tap handler from firing too.
						selectedNotification = (Notification) parent
								.getItemAtPosition(position);
						parent.showContextMenu();
						return true;
					}
				});
		lvNotifications
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Notification notification = (Notification) parent
								.getItemAtPosition(position);
						NotificationDialog notificationDialog = new NotificationDialog(
								NotificationsActivity.this);
						notificationDialog.setEditNotification(notification);
						notificationDialog.show();
					}
				});
		// Needed so showContextMenu from the long press opens the notifications context menu.
		registerForContextMenu(lvNotifications);

		ImageButton ibAddNotification = (ImageButton) findViewById(R.id.ibAddNotification);
		ImageButton ibFindNotifications = (ImageButton) findViewById(R.id.ibFindNotifications);

		ibAddNotification.setOnClickListener(this);
		ibFindNotifications.setOnClickListener(this);

		ibAddNotification.setOnTouchListener(myVib);
		ibFindNotifications.setOnTouchListener(myVib);

		etFindNotifications = (EditText) findViewById(R.id.etFindNotifications);
		// Each edit of the search field, whether typed or set from a spoken result, runs the fast
		// find with the whole text.
		etFindNotifications.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				textFind = etFindNotifications.getText().toString();
				doFindFast(textFind);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Removing before adding keeps one registration when onStart runs again after the screen
		// was stopped.
		pModel.getControllerItemDatas().remove(this);
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The model forgets the screen once it is gone.
		pModel.getControllerItemDatas().remove(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notifications_context_menu, menu);
		menu.setHeaderTitle(selectedNotification.getName());
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.edit_notification:
			addNotification(selectedNotification);
			break;
		case R.id.remove_notification:
			AlertDialog.Builder yes = new AlertDialog.Builder(this);
			yes.setMessage(getString(R.string.Are_you_sure));
			yes.setCancelable(false);
			yes.setPositiveButton(getString(R.string.Yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Deletion goes to storage first, then to the adapter and the model's
							// full list, then to NotificationTools.removeNotification, and finally
							// other listeners are told. changeModel ignores remove notices, so
							// this screen updates its own adapter here.
							ToolsModel.deleteItemData(selectedNotification,
									NotificationsActivity.this);
							adapter.remove(selectedNotification);
							adapter.notifyDataSetChanged();
							pModel.getArrayNotifications().remove(
									selectedNotification);
							NotificationTools.removeNotification(selectedNotification, NotificationsActivity.this);
							pModel.getControllerItemDatas().notifyListener(selectedNotification,INotifyConstants.Model_Remove_Notification);
						}
					});
			yes.setNegativeButton(getString(R.string.No),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			yes.show();
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_notifications, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibFindNotifications:
			// Asks a speech recognizer for a web-search style phrase. On devices without one,
			// startActivityForResult throws and a toast says so.
			Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
			i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.Say));
			try {
				startActivityForResult(i, check);
			} catch (ActivityNotFoundException a) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.Your_device_doesnt_support_Speech_to_Text),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ibAddNotification:
			// A null notification starts the form for a new one.
			addNotification(null);
			break;
		}
	}

	@Override
	public void changeModel(ItemData t, int typeChange) {
		// Added notifications go into the adapter, are re-sorted and are also added to the model's
		// full list. Remove notices and any other type fall through and change nothing.
		if (typeChange == INotifyConstants.Model_Add_Notification) {
			adapter.add((Notification) t);
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
			pModel.getArrayNotifications().add((Notification) t);
		} else if (typeChange == INotifyConstants.Model_Update_Notification) {
			Notification notificationNew = (Notification) t;
			// An update copies every edited field into the entry with the same id, so the shown
			// object changes in place rather than being replaced. A notice whose id matches no
			// entry changes nothing but still re-sorts.
			for (Notification n : arrayNotifications) {
				if (n.getId() == notificationNew.getId()) {
					n.setName(notificationNew.getName());
					n.setDescription(notificationNew.getDescription());
					n.setRepeat(notificationNew.getRepeat());
					n.setActivated(notificationNew.isActivated());
					n.setDate(notificationNew.getDate());
				}
			}
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
		} else if (typeChange == INotifyConstants.Model_Update_Notifications) {
			// Only redraws and re-sorts; no entry is changed here.
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
		}
	}

	@Override
	public void doFind(String textFind) {
		// Behaves exactly as doFindFast.
		this.textFind = textFind;
		ToolsModel.updateListNotificationsFastFind(textFind);
	}

	@Override
	public void doFindFast(String textFind) {
		this.textFind = textFind;
		ToolsModel.updateListNotificationsFastFind(textFind);
	}

	@Override
	public String getFindText() {
		return textFind;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled recognition are ignored.
		if (requestCode == check && resultCode == RESULT_OK) {
			final ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			AlertDialog.Builder findDialog = new AlertDialog.Builder(this);
			// This local adapter holds only the spoken candidates and hides the list's adapter
			// field inside this method.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, results);
			final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					final String textFind = adapter.getItem(i);
					// Setting the text fires the field's watcher, which runs the search.
					etFindNotifications.setText(textFind);
				}
			};
			findDialog.setAdapter(adapter, listener);
			findDialog.setCancelable(true);
			AlertDialog alertDialog = findDialog.create();
			// The dialog's list view exists only after create, so the background is set between
			// create and show.
			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);
			alertDialog.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.iAdd_notification:
			addNotification(null);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void addNotification(Notification notification) {
		Intent intent = new Intent(this, NotificationActivity.class);
		if (notification == null) {
			// notificationid -1 asks NotificationActivity for a new notification; a stored one
			// passes its id narrowed to int.
			intent.putExtra("notificationid", -1);
		} else {
			intent.putExtra("notificationid", (int) notification.getId());
		}
		// In the one-day view the day goes along, so a new notification starts on that date.
		if (day != 0) {
			intent.putExtra("day", calendar.getTimeInMillis());
		}
		startActivity(intent);
	}
}
