/*
 * Exercises ContactsActivity and the screens it opens under Robolectric. The tests cover listing,
 * adding, editing, showing and removing an organization's contacts; quick search against the full
 * find dialog; import from a content provider registered at the ContactsContract authority; and
 * sending an SMS through SendSMS, with its delivery status kept as a History row. Each test stores
 * one organization in @Before and reaches the contacts screen through OrganizationActivity's
 * context menu. Dialogs are driven through the latest AlertDialog, with the main looper drained
 * after every click so queued work has run before assertions.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import api.tools.ToolsModel;

import data.model.contact.Contact;
import data.model.history.History;
import data.model.organisation.Organization;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 14 to 16: an organization's contacts, import from the phone book, and SMS with its history.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/**
	 * Stand-in for the phone's own phone book: two entries with name and number.
	 */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Returning true reports the provider as ready once Robolectric sets it up.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Answers every query with the same two rows, whatever the uri or selection. The
			// cursor takes the caller's projection as its columns, so the rows fit only a
			// two-column projection: name first, then number.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Anna Berg", "+4711111" });
			cursor.addRow(new Object[] { "Olaf Dahl", "+4722222" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// getType, insert, delete and update change nothing and return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Context context;
	/**
	 * Set anew before each test to the id addItemData gave the organization. Every contact here is
	 * stored under it, and the contacts screen is expected to receive it.
	 */
	private long organizationId;

	@Before
	public void storeOrganization() {
		context = RuntimeEnvironment.getApplication();
		Organization organization = new Organization();
		organization.setName("Acme");
		ToolsModel.addItemData(organization, context);
		organizationId = organization.getId();
	}

	/**
	 * Stores a contact under the test's organization and returns the saved object, whose id
	 * history rows can refer to.
	 */
	private Contact storeContact(String name, String surname, String telephone) {
		Contact contact = new Contact();
		contact.setOrganisation_ID(organizationId);
		contact.setName(name);
		contact.setSurname(surname);
		contact.setTelephone(telephone);
		ToolsModel.addItemData(contact, context);
		return contact;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Long press on a list row and choose a context menu item from the menu dialog.
	 */
	private static void contextItem(ListView list, int position, int itemId) {
		// Calls the long-click listener directly with a null view and id 0, so the listener must
		// work from the position alone. The menu then shows as the latest AlertDialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		int i = 0;
		// Finds the menu item by its id rather than its title, so the menu text can change freely.
		while (((MenuItem) menu.getListView().getAdapter().getItem(i)).getItemId() != itemId) {
			i++;
		}
		shadowOf(menu).clickOnItem(i);
		idle();
	}

	/**
	 * The field at the given place in a dialog's own view (inside its ScrollView, if any).
	 */
	private static TextView field(AlertDialog dialog, int index) {
		View view = shadowOf(dialog).getView();
		// A dialog's fields are either wrapped in a ScrollView whose single child holds them, or
		// sit directly in the dialog's view.
		ViewGroup fields = (ViewGroup) (view instanceof ScrollView ? ((ScrollView) view).getChildAt(0) : view);
		return (TextView) fields.getChildAt(index);
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/**
	 * From the organizations list, the context item "contacts" of the only organization.
	 */
	private ContactsActivity openContacts() {
		// Opened with action "all" so every organization is listed and the only stored one is row
		// 0.
		Intent start = new Intent(context, OrganizationActivity.class).putExtra("action", "all");
		OrganizationActivity organizations = Robolectric.buildActivity(OrganizationActivity.class, start).setup().get();
		idle();
		contextItem((ListView) organizations.findViewById(R.id.lvOrganizations), 0, R.id.contacts);
		Intent next = shadowOf(organizations).getNextStartedActivity();
		// The contacts screen receives the organization id as a long extra named organization. -1
		// is only the default for when the extra is missing.
		assertEquals(organizationId, next.getLongExtra("organization", -1));
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, next).setup().get();
		idle();
		return contacts;
	}

	private static String row(ListView list, int position) {
		// Builds the row view afresh from the adapter, so it reflects the adapter's current data
		// without waiting for the list to lay out.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.tvWaypointName)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount();
	}

	@Test
	public void contactsAreListedAddedEditedShownAndRemoved() {
		Contact berg = storeContact("Anna", "Berg", "+4711111");
		ContactsActivity activity = openContacts();
		ListView list = (ListView) activity.findViewById(R.id.lvContacts);
		assertEquals(1, rows(list));
		// Rows show the surname first, then the name.
		assertEquals("Berg Anna", row(list, 0));

		// add: stored under the organization, listed in surname order
		activity.findViewById(R.id.ibAddContact).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		field(add, 0).setText("Carl");
		field(add, 1).setText("Adler");
		click(add, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.Added), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ToolsModel.getArrayContacts(organizationId, activity).size());
		// The new contact sorts first by surname.
		assertEquals("Adler Carl", row(list, 0));
		assertEquals("Berg Anna", row(list, 1));

		// edit: the new surname is saved and the list sorted again
		contextItem(list, 0, R.id.edit_contact);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Carl", field(edit, 0).getText().toString());
		field(edit, 1).setText("Zorn");
		click(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Berg Anna", row(list, 0));
		assertEquals("Zorn Carl", row(list, 1));
		boolean saved = false;
		for (Contact contact : ToolsModel.getArrayContacts(organizationId, activity)) {
			saved |= contact.getSurname().equals("Zorn");
		}
		assertTrue(saved);

		// info: a tap shows the contact with its number
		shadowOf(list).performItemClick(0);
		idle();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		// The info title is surname, name and a trailing space, and the comparison keeps that
		// space.
		assertEquals("Berg Anna ", shadowOf(info).getTitle().toString());
		assertTrue(field(info, 0).getText().toString().endsWith("+4711111"));

		// remove after "Are you sure": the contact and its SMS history go
		History history = new History();
		history.setContact_ID(berg.getId());
		// The history's date is the epoch. Only its contact id matters for the removal check.
		history.setDate(new Timestamp(0));
		ToolsModel.addItemData(history, activity);
		contextItem(list, 0, R.id.remove_contact);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows(list));
		assertEquals("Zorn Carl", row(list, 0));
		assertEquals(1, ToolsModel.getArrayContacts(organizationId, activity).size());
		// Removing a contact also deletes the history rows keyed by its id.
		assertTrue(ToolsModel.getArrayHistories(berg.getId(), activity).isEmpty());
	}

	@Test
	public void fastFindLooksAtNamesWhileTheFindDialogLooksAtAllFields() {
		Contact anna = storeContact("Anna", "Berg", "+4711111");
		// The middle name is stored through updateItemData. The quick search below matches it even
		// though the row doesn't show it.
		anna.setMidlename("Maria");
		ToolsModel.updateItemData(anna, context);
		storeContact("Olaf", "Dahl", "+4722222");
		ContactsActivity activity = openContacts();
		ListView list = (ListView) activity.findViewById(R.id.lvContacts);
		EditText find = (EditText) activity.findViewById(R.id.etFindContacts);

		find.setText("dahl");
		assertEquals(1, rows(list));
		assertEquals("Dahl Olaf", row(list, 0));
		find.setText("mari");
		assertEquals("Berg Anna", row(list, 0));
		find.setText("olaf");
		assertEquals("Dahl Olaf", row(list, 0));
		// the number is not a name
		find.setText("2222");
		assertEquals(0, rows(list));
		// An empty query lists both contacts again.
		find.setText("");
		assertEquals(2, rows(list));

		shadowOf(activity).clickMenuItem(R.id.iFindContacts);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The find dialog also searches the telephone field, so the same digits now find one
		// contact.
		field(dialog, 0).setText("2222");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, rows(list));
		assertEquals("Dahl Olaf", row(list, 0));
	}

	@Test
	public void aPhoneBookContactIsImportedIntoTheOrganization() {
		// Registers PhoneBook at the contacts authority so that ContactListActivity reads its two
		// rows.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		ContactsActivity activity = openContacts();
		shadowOf(activity).clickMenuItem(R.id.iImportContacts);
		Intent next = shadowOf(activity).getNextStartedActivity();
		ContactListActivity phoneBook = Robolectric.buildActivity(ContactListActivity.class, next).setup().get();
		idle();
		ListView phoneList = (ListView) phoneBook.findViewById(android.R.id.list);
		assertEquals(2, phoneList.getAdapter().getCount());

		((EditText) phoneBook.findViewById(R.id.etFindListContacts)).setText("dahl");
		assertEquals(1, phoneList.getAdapter().getCount());
		shadowOf(phoneList).performItemClick(0);
		idle();
		AlertDialog importDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Olaf Dahl", field(importDialog, 0).getText().toString());
		// Field 0 of the import dialog holds the full display name and field 4 the number.
		assertEquals("+4722222", field(importDialog, 4).getText().toString());
		click(importDialog, DialogInterface.BUTTON_POSITIVE);

		List<Contact> stored = ToolsModel.getArrayContacts(organizationId, activity);
		assertEquals(1, stored.size());
		assertEquals("+4722222", stored.get(0).getTelephone());
		ListView list = (ListView) activity.findViewById(R.id.lvContacts);
		assertEquals(1, rows(list));
		// The whole display name goes into one field, so the row shows an empty surname, a space,
		// and then that name.
		assertEquals(" Olaf Dahl", row(list, 0));

		// the same entry can be imported again as another contact
		shadowOf(phoneList).performItemClick(0);
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, ToolsModel.getArrayContacts(organizationId, activity).size());
		assertEquals(2, rows(list));
	}

	@Test
	public void withoutAPhoneBookTheImportListIsEmpty() {
		// No provider is registered in this test, and the import list is expected to come up
		// empty.
		Intent start = new Intent(context, ContactListActivity.class).putExtra("organization", organizationId);
		ContactListActivity phoneBook = Robolectric.buildActivity(ContactListActivity.class, start).setup().get();
		idle();
		assertEquals(0, ((ListView) phoneBook.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	/**
	 * The SMS button of the first row; null when no dialog opened.
	 */
	private static AlertDialog smsDialog(ContactsActivity activity) {
		// Resets the shadow first so that a dialog from an earlier step can't be mistaken for one
		// this click opened. Null then means the button opened none.
		ShadowAlertDialog.reset();
		ListView list = (ListView) activity.findViewById(R.id.lvContacts);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ibSMS).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Types the text, sends, says Yes, and runs the SendSMS screen that this starts.
	 */
	private static ActivityController<SendSMS> send(ContactsActivity activity, String text) {
		// Telephony must be reported present for the SMS dialog to open, as
		// theSmsButtonNeedsTelephonyAndANumber checks.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		AlertDialog dialog = smsDialog(activity);
		field(dialog, 0).setText(text);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The first positive click sends the text and the second answers the confirmation. SendSMS
		// is then built from the intent this starts.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(SendSMS.class, next).setup();
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		// Robolectric records the last text handed to the default SmsManager, including its sent
		// and delivery PendingIntents.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void anSmsIsSentShownAndKeptWithItsDeliveryStatus() throws Exception {
		Contact olaf = storeContact("Olaf", "Dahl", "+4722222");
		ActivityController<SendSMS> screen = send(openContacts(), "See you at ten");
		SendSMS sendSMS = screen.get();
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("+4722222", sms.getDestinationAddress());
		assertEquals("See you at ten", sms.getText());
		assertEquals("See you at ten", ((TextView) sendSMS.findViewById(R.id.tvSMS)).getText().toString());
		// turning the screen sends nothing again
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Configuration turned = new Configuration(sendSMS.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.configurationChange(turned);
		assertNull(lastSms());

		// the radio's reports
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		List<History> histories = ToolsModel.getArrayHistories(olaf.getId(), sendSMS);
		assertEquals(1, histories.size());
		assertEquals(0, histories.get(0).getDeliveryStatus());
		assertEquals("See you at ten", histories.get(0).getSms());
		assertEquals("+4722222", histories.get(0).getNumber());
		sms.getDeliveryIntent().send(Activity.RESULT_OK);
		idle();
		histories = ToolsModel.getArrayHistories(olaf.getId(), sendSMS);
		assertEquals(1, histories.size());
		assertEquals(1, histories.get(0).getDeliveryStatus());
		assertEquals(sendSMS.getString(R.string.SMS_delivered), sendSMS.getTitle().toString());
	}

	@Test
	public void aFailedSmsIsKeptAsNotDelivered() throws Exception {
		Contact olaf = storeContact("Olaf", "Dahl", "+4722222");
		SendSMS sendSMS = send(openContacts(), "Late").get();
		// A send error shows No service as the title, and the cancelled delivery leaves the status
		// at 0.
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		idle();
		assertEquals("No service", sendSMS.getTitle().toString());
		lastSms().getDeliveryIntent().send(Activity.RESULT_CANCELED);
		idle();
		assertEquals(sendSMS.getString(R.string.SMS_Not_delivered), sendSMS.getTitle().toString());
		List<History> histories = ToolsModel.getArrayHistories(olaf.getId(), sendSMS);
		assertEquals(1, histories.size());
		assertEquals(0, histories.get(0).getDeliveryStatus());
	}

	@Test
	public void theSentSmsOfAContactAreListedWithTheirStatus() throws Exception {
		storeContact("Olaf", "Dahl", "+4722222");
		storeContact("Pia", "Eck", "+4733333");
		ContactsActivity activity = openContacts();
		ActivityController<SendSMS> first = send(activity, "See you at ten");
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		lastSms().getDeliveryIntent().send(Activity.RESULT_OK);
		idle();
		// back to the contacts: the screen left goes, and its receivers with it
		first.pause().stop().destroy();
		send(activity, "Late");
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		lastSms().getDeliveryIntent().send(Activity.RESULT_CANCELED);
		idle();

		ListView list = (ListView) activity.findViewById(R.id.lvContacts);
		contextItem(list, 0, R.id.isended_sms);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dahl Olaf", shadowOf(dialog).getTitle().toString());
		ListView rows = dialog.getListView();
		// Both messages went to the first contact and are listed in the order sent. Each row ends
		// with its text and a delivered or not-delivered line.
		assertEquals(2, rows(rows));
		String one = (String) rows.getItemAtPosition(0);
		String two = (String) rows.getItemAtPosition(1);
		assertTrue(one.endsWith("\nSee you at ten\n" + activity.getString(R.string.SMS_delivered)));
		assertTrue(two.endsWith("\nLate\n" + activity.getString(R.string.SMS_Not_delivered)));

		contextItem(list, 1, R.id.isended_sms);
		assertEquals("Eck Pia", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The other contact has no sent messages, so its dialog lists none.
		assertEquals(0, rows(ShadowAlertDialog.getLatestAlertDialog().getListView()));
	}

	@Test
	public void theSmsButtonNeedsTelephonyAndANumber() {
		// The contact is stored with an empty number.
		storeContact("Olaf", "Dahl", "");
		ContactsActivity activity = openContacts();
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		// Without telephony the SMS button opens no dialog.
		assertNull(smsDialog(activity));

		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		AlertDialog dialog = smsDialog(activity);
		field(dialog, 0).setText("Hello");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// With telephony but no number, sending is refused with a toast and no screen is started.
		assertEquals(activity.getString(R.string.Type_phone_number), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
