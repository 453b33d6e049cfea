/*
 * Checks category handling from MainActivity's options menu on the notes pane. It covers adding a
 * category with an optional password stored as an MD5 hash, refusing an empty name or mismatched
 * passwords, editing behind the old password, removing a category together with its notes, and
 * which menu items are visible. Setup, selection and the password prompt come from NotesTest. Here
 * field, fill and open drive the latest category dialog and drain the looper after each step.
 */
package com.welbedor.visitlist;

import static com.welbedor.visitlist.NotesTest.category;
import static com.welbedor.visitlist.NotesTest.idle;
import static com.welbedor.visitlist.NotesTest.note;
import static com.welbedor.visitlist.NotesTest.selectCategory;
import static com.welbedor.visitlist.NotesTest.shown;
import static com.welbedor.visitlist.NotesTest.startOnNotes;
import static com.welbedor.visitlist.NotesTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import api.tools.MD5Hash;
import api.tools.ToolsModel;

import data.model.category.Category;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Categories from MainActivity's menu: add, edit, remove.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	/**
	 * The application context through which ToolsModel reads stored categories, independent of any
	 * activity.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Fields of the category dialog, in their order: name, old password, new password, new password again. */
	private static EditText field(int index) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The fields sit in the first child of the dialog's own view, so the indexes hold only
		// while that layout stays nested this way.
		ViewGroup fields = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		return (EditText) fields.getChildAt(index);
	}

	private static void open(MainActivity activity, int menuItem) {
		shadowOf(activity).clickMenuItem(menuItem);
		idle();
	}

	private static void fill(String name, String oldPassword, String password, String again) {
		field(0).setText(name);
		field(1).setText(oldPassword);
		field(2).setText(password);
		field(3).setText(again);
		// Presses the positive button. When the input is refused the dialog stays open, so fill
		// can be called again on the same dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Spinner spinner(MainActivity activity) {
		return (Spinner) activity.findViewById(R.id.spinnerCategories);
	}

	@Test
	public void addedCategoriesAreStoredAndListed() throws Exception {
		MainActivity activity = startOnNotes();
		open(activity, R.id.iAddCategory);
		fill("Work", "", "", "");
		assertEquals(activity.getString(R.string.Added), toast());
		open(activity, R.id.iAddCategory);
		fill("Secret", "", "1234", "1234");
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		List<Category> stored = ToolsModel.getArrayCategories(context);
		// A category added without a password stores an empty string. One with a password stores
		// MD5Hash of it, not the text.
		assertEquals("", stored.get(0).getPass());
		assertEquals(MD5Hash.getHash("1234"), stored.get(1).getPass());
		// Three entries: the two stored categories plus an entry at position 0 that is not a
		// stored category.
		assertEquals(3, spinner(activity).getCount());
		assertEquals("Secret", spinner(activity).getItemAtPosition(2).toString());
		// The new password guards the category
		selectCategory(activity, 2);
		typePassword("0000");
		assertEquals(activity.getString(R.string.Incorrect_password), toast());
	}

	@Test
	public void emptyNameAndUnequalPasswordsAreRefused() {
		MainActivity activity = startOnNotes();
		open(activity, R.id.iAddCategory);
		fill("", "", "", "");
		assertEquals(activity.getString(R.string.Type_title), toast());
		fill("Secret", "", "1234", "4321");
		assertEquals(activity.getString(R.string.Passwords_do_not_match), toast());
		// After a refusal the dialog stays open, nothing is stored, and the spinner keeps only its
		// one entry.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ToolsModel.getArrayCategories(context).isEmpty());
		assertEquals(1, spinner(activity).getCount());
	}

	@Test
	public void editingAPasswordedCategoryChecksTheOldPassword() throws Exception {
		category("Secret", "1234");
		MainActivity activity = startOnNotes();
		selectCategory(activity, 1);
		typePassword("1234");
		open(activity, R.id.iEditCategory);
		assertEquals("Secret", field(0).getText().toString());
		fill("Private", "", "", "");
		// Changing a passworded category needs the old password. An empty one gives Type_password,
		// and a wrong one gives Incorrect_password and leaves the stored name unchanged.
		assertEquals(activity.getString(R.string.Type_password), toast());
		fill("Private", "0000", "", "");
		assertEquals(activity.getString(R.string.Incorrect_password), toast());
		assertEquals("Secret", ToolsModel.getArrayCategories(context).get(0).getName());
		fill("Private", "1234", "", "");
		assertEquals(activity.getString(R.string.Saved), toast());
		Category stored = ToolsModel.getArrayCategories(context).get(0);
		assertEquals("Private", stored.getName());
		// empty new password fields keep the password
		assertEquals(MD5Hash.getHash("1234"), stored.getPass());
		assertEquals("Private", spinner(activity).getItemAtPosition(1).toString());
	}

	@Test
	public void removedCategoryTakesItsNotes() throws Exception {
		Category work = category("Work", null);
		note("Report", work.getId(), 1000);
		note("Call", work.getId(), 2000);
		note("Home", 0, 1000);
		MainActivity activity = startOnNotes();
		selectCategory(activity, 1);
		open(activity, R.id.iRemoveCategory);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Work"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.Removed), toast());
		assertTrue(ToolsModel.getArrayCategories(context).isEmpty());
		// The notes of the removed category are deleted. The note with category 0 stays and is the
		// only one shown.
		assertTrue(ToolsModel.getArrayNotes((int) work.getId(), context).isEmpty());
		assertEquals(1, spinner(activity).getCount());
		assertEquals(List.of("Home"), shown(activity));
	}

	@Test
	public void categoryMenuShowsOnTheNotesPaneAndEditsOnlyStoredCategories() throws Exception {
		category("Work", null);
		MainActivity activity = startOnNotes();
		// The options menu is rebuilt after each change so visibility matches the current state.
		// Edit and remove appear only once a stored category, not position 0, is selected.
		activity.invalidateOptionsMenu();
		idle();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertTrue(menu.findItem(R.id.iCategories).isVisible());
		assertFalse(menu.findItem(R.id.iEditCategory).isVisible());
		assertFalse(menu.findItem(R.id.iRemoveCategory).isVisible());
		selectCategory(activity, 1);
		activity.invalidateOptionsMenu();
		idle();
		assertTrue(menu.findItem(R.id.iEditCategory).isVisible());
		assertTrue(menu.findItem(R.id.iRemoveCategory).isVisible());
		// Switching to the notepad pane hides the category menu.
		activity.findViewById(R.id.bNotepad).performClick();
		activity.invalidateOptionsMenu();
		idle();
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.iCategories).isVisible());
	}
}
