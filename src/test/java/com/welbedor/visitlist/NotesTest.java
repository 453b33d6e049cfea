/*
 * Robolectric tests for the notes pane of MainActivity and its editor, NotesActivity. Categories
 * (passwords stored as MD5Hash hashes) and notes are seeded through ToolsModel, then the test
 * drives the spinner, the password dialogs, row taps, context menus and the editor menu. The
 * editor is always built from the intent MainActivity started, and leaving it runs pause, stop and
 * destroy. Checks compare the rows the list shows with what ToolsModel reads back for a category
 * id, and PData's selected note with what the editor received. Category id 0 is the default one,
 * shown as Default at spinner position 0.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import api.tools.MD5Hash;
import api.tools.ToolsModel;

import data.PData;
import data.model.category.Category;
import data.model.note.Note;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The notepad of MainActivity: notes by category, the note editor, the note context menu and fast find.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * The application context, used for ToolsModel reads and for the clipboard service.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null password leaves the category open; otherwise only MD5Hash.getHash of the password is
	 * stored.
	 */
	static Category category(String name, String password) throws Exception {
		Category category = new Category();
		category.setName(name);
		if (password != null)
			category.setPass(MD5Hash.getHash(password));
		ToolsModel.addItemData(category, RuntimeEnvironment.getApplication());
		return category;
	}

	/**
	 * The time is in milliseconds and orders the list newest first; for example, 5000 is shown
	 * above 1000. Category id 0 puts the note under Default.
	 */
	static Note note(String text, long categoryId, long time) {
		Note note = new Note();
		note.setNote(text);
		note.setCategoryId(categoryId);
		note.setDate(new Timestamp(time));
		ToolsModel.addItemData(note, RuntimeEnvironment.getApplication());
		return note;
	}

	/** Starts MainActivity and switches to the notes pane. */
	static MainActivity startOnNotes() {
		// Idles after setup and again after the click, so that the notes load has finished before
		// the list is read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		activity.findViewById(R.id.bNotepad).performClick();
		idle();
		return activity;
	}

	/**
	 * Starts after the header rows and casts each remaining adapter item to Note, giving the texts
	 * in the order shown.
	 */
	static List<String> shown(MainActivity activity) {
		ListView lv = (ListView) activity.findViewById(R.id.lvListNotes);
		List<String> texts = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++)
			texts.add(((Note) lv.getAdapter().getItem(i)).getNote());
		return texts;
	}

	/**
	 * Changing the selection fires the spinner listener; idling lets it either load the notes or
	 * open the password dialog.
	 */
	static void selectCategory(MainActivity activity, int position) {
		((Spinner) activity.findViewById(R.id.spinnerCategories)).setSelection(position);
		idle();
	}

	/** Types the password into the open password dialog and confirms it. */
	static void typePassword(String password) {
		// The dialog's view is the password EditText itself. Asserting that it is showing makes a
		// test fail when no password was asked for.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void tapNote(MainActivity activity, int row) {
		ListView lv = (ListView) activity.findViewById(R.id.lvListNotes);
		// The list position is the note row plus the number of headers, since headers come first.
		int position = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
	}

	/** Long-presses a note row and picks an item of its context menu; returns the item's title. */
	private static String contextItem(MainActivity activity, int row, int itemId) {
		ListView lv = (ListView) activity.findViewById(R.id.lvListNotes);
		// The long press must be handled; the context menu then shows as a dialog whose list items
		// are MenuItems, matched here by id.
		assertTrue(lv.getChildAt(row + lv.getHeaderViewsCount()).performLongClick());
		idle();
		ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			MenuItem item = (MenuItem) items.getAdapter().getItem(i);
			if (item.getItemId() == itemId) {
				items.performItemClick(null, i, i);
				idle();
				// The title is returned so that a caller can check a toggling label such as Done
				// or Not_done.
				return item.getTitle().toString();
			}
		}
		// An item that is hidden, for example Move when there is no other category, ends here.
		throw new AssertionError("no visible context menu item " + itemId);
	}

	/** Opens NotesActivity from the intent MainActivity started. */
	private static ActivityController<NotesActivity> openEditor(MainActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Fails unless the intent MainActivity started targets NotesActivity.
		assertEquals(NotesActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<NotesActivity> controller = Robolectric.buildActivity(NotesActivity.class, intent).setup();
		idle();
		return controller;
	}

	private static EditText page(ActivityController<NotesActivity> editor) {
		return (EditText) editor.get().findViewById(R.id.etNote);
	}

	private static void leave(ActivityController<NotesActivity> editor) {
		// The tests below show that the editor stores, changes or deletes the note while going
		// through these lifecycle steps.
		editor.pause().stop().destroy();
		idle();
	}

	private String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the text of the first item of the primary clip.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void spinnerListsCategoriesAndLoadsNotesNewestFirst() throws Exception {
		Category work = category("Work", null);
		note("Home", 0, 1000);
		note("Old task", work.getId(), 1000);
		note("New task", work.getId(), 5000);
		MainActivity activity = startOnNotes();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerCategories);
		// The spinner holds Default plus one entry for each stored category.
		assertEquals(2, spinner.getCount());
		assertEquals(activity.getString(R.string.Default), spinner.getItemAtPosition(0).toString());
		assertEquals("Work", spinner.getItemAtPosition(1).toString());
		assertEquals(List.of("Home"), shown(activity));
		selectCategory(activity, 1);
		// In Work, the note at 5000 comes before the one at 1000.
		assertEquals(List.of("New task", "Old task"), shown(activity));
	}

	@Test
	public void passwordedCategoryListsNotesForTheRightPassword() throws Exception {
		Category secret = category("Secret", "1234");
		note("PIN", secret.getId(), 1000);
		MainActivity activity = startOnNotes();
		selectCategory(activity, 1);
		// A protected category shows nothing until its password is confirmed.
		assertEquals(List.of(), shown(activity));
		typePassword("1234");
		assertEquals(List.of("PIN"), shown(activity));
	}

	@Test
	public void wrongPasswordBlocksCategoryUntilTheRightOneIsTyped() throws Exception {
		Category secret = category("Secret", "1234");
		note("PIN", secret.getId(), 1000);
		note("Home", 0, 1000);
		MainActivity activity = startOnNotes();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinnerCategories);
		// Cancel goes back to the category shown before
		selectCategory(activity, 1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals(List.of("Home"), shown(activity));
		// A wrong password leaves the list empty and the category blocked
		selectCategory(activity, 1);
		typePassword("0000");
		assertEquals(activity.getString(R.string.Incorrect_password), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), shown(activity));
		// A new note in the blocked category asks for the password first
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.ibAddNote).performClick();
		idle();
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
		typePassword("0000");
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.ibAddNote).performClick();
		idle();
		typePassword("1234");
		assertEquals(List.of("PIN"), shown(activity));
		openEditor(activity);
		assertEquals(secret.getId(), PData.getDefault().getPModel().getSelectedNote().getCategoryId());
	}

	@Test
	public void chosenCategoryStaysWhenTheScreenTurns() throws Exception {
		Category work = category("Work", null);
		category("Secret", "1234");
		note("Report", work.getId(), 1000);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		selectCategory(controller.get(), 1);
		// Recreating the activity keeps Work selected and reloads its notes, and a new note still
		// gets Work's id.
		MainActivity turned = controller.recreate().get();
		idle();
		assertEquals(List.of("Report"), shown(turned));
		turned.findViewById(R.id.ibAddNote).performClick();
		openEditor(turned);
		assertEquals(work.getId(), PData.getDefault().getPModel().getSelectedNote().getCategoryId());
		// a protected category stays blocked, asking for no password until a new note is added
		selectCategory(turned, 2);
		typePassword("1234");
		// Reset clears the dialog record, so the null afterwards shows that the recreated activity
		// asked for no password, even though the category was unlocked before the recreate.
		ShadowAlertDialog.reset();
		turned = controller.recreate().get();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of(), shown(turned));
		// The blocked category still asks for the password when a note is added.
		turned.findViewById(R.id.ibAddNote).performClick();
		idle();
		typePassword("1234");
		openEditor(turned);
	}

	@Test
	public void editorStoresNewChangedAndEmptiedNotes() {
		MainActivity activity = startOnNotes();
		// A new note is stored when the editor is left
		activity.findViewById(R.id.ibAddNote).performClick();
		ActivityController<NotesActivity> editor = openEditor(activity);
		page(editor).setText("Buy paper");
		leave(editor);
		assertEquals("Buy paper", ToolsModel.getArrayNotes(0, context).get(0).getNote());
		assertEquals(List.of("Buy paper"), shown(activity));
		// A tapped note opens with its text and keeps the change
		tapNote(activity, 0);
		editor = openEditor(activity);
		assertEquals("Buy paper", page(editor).getText().toString());
		page(editor).setText("Buy paper\nand ink");
		leave(editor);
		assertEquals("Buy paper\nand ink", ToolsModel.getArrayNotes(0, context).get(0).getNote());
		assertEquals(List.of("Buy paper\nand ink"), shown(activity));
		// The row shows the first line only
		TextView tvNote = (TextView) ((ListView) activity.findViewById(R.id.lvListNotes)).getChildAt(1).findViewById(R.id.tvNote);
		assertEquals("Buy paper", tvNote.getText().toString());
		// An emptied note is deleted
		tapNote(activity, 0);
		editor = openEditor(activity);
		// Emptying the text and leaving deletes the stored note.
		page(editor).setText("");
		leave(editor);
		assertTrue(ToolsModel.getArrayNotes(0, context).isEmpty());
		assertEquals(List.of(), shown(activity));
	}

	@Test
	public void editorMenuCopiesAndDeletesAfterConfirmation() {
		note("Call the bank", 0, 1000);
		MainActivity activity = startOnNotes();
		tapNote(activity, 0);
		ActivityController<NotesActivity> editor = openEditor(activity);
		// Copy puts the note's text on the clipboard and shows Copied.
		shadowOf(editor.get()).clickMenuItem(R.id.icopy_note);
		assertEquals("Call the bank", clipboard());
		assertEquals(editor.get().getString(R.string.Copied), ShadowToast.getTextOfLatestToast());
		// Delete first asks Are_you_sure; confirming finishes the editor, and nothing is left
		// after it closes.
		shadowOf(editor.get()).clickMenuItem(R.id.idelete_note);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.get().getString(R.string.Are_you_sure), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(editor.get().isFinishing());
		leave(editor);
		assertTrue(ToolsModel.getArrayNotes(0, context).isEmpty());
		assertEquals(List.of(), shown(activity));
		// A new note deleted from the menu is not stored when the editor closes
		activity.findViewById(R.id.ibAddNote).performClick();
		editor = openEditor(activity);
		page(editor).setText("Draft");
		// A new note deleted from the menu is not saved when the editor closes, even though its
		// text is not empty.
		shadowOf(editor.get()).clickMenuItem(R.id.idelete_note);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		leave(editor);
		assertTrue(ToolsModel.getArrayNotes(0, context).isEmpty());
		assertEquals(List.of(), shown(activity));
	}

	@Test
	public void contextMenuEditsRemovesMovesAndCopies() throws Exception {
		Category work = category("Work", null);
		Note newer = note("Newer", 0, 5000);
		Note older = note("Older", 0, 1000);
		MainActivity activity = startOnNotes();
		// Newer (time 5000) is row 0 and Older (time 1000) is row 1.
		contextItem(activity, 0, R.id.iNote_Copy);
		assertEquals("Newer", clipboard());
		contextItem(activity, 0, R.id.edit_note);
		openEditor(activity);
		assertEquals(newer.getId(), PData.getDefault().getPModel().getSelectedNote().getId());
		// Move lists the other categories only
		contextItem(activity, 1, R.id.iNoteMove);
		ListView targets = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		assertEquals(1, targets.getAdapter().getCount());
		targets.performItemClick(null, 0, 0);
		idle();
		assertEquals(activity.getString(R.string.Moved), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Newer"), shown(activity));
		assertEquals(older.getId(), ToolsModel.getArrayNotes((int) work.getId(), context).get(0).getId());
		// Remove asks first
		contextItem(activity, 0, R.id.remove_note);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ToolsModel.getArrayNotes(0, context).isEmpty());
		assertEquals(List.of(), shown(activity));
	}

	private static int rowColor(MainActivity activity, int row) {
		ListView lv = (ListView) activity.findViewById(R.id.lvListNotes);
		// The row background is a state drawable; getCurrent gives the GradientDrawable in use,
		// whose colour is compared.
		GradientDrawable shape = (GradientDrawable) lv.getChildAt(row + lv.getHeaderViewsCount()).getBackground().getCurrent();
		return shape.getColor().getDefaultColor();
	}

	@Test
	public void doneIsStoredAndTheRowBackgroundFollows() {
		note("Call the bank", 0, 1000);
		MainActivity activity = startOnNotes();
		int notDoneColor = rowColor(activity, 0);
		// The item is titled Done while the note is open and Not_done once it is done; each pick
		// flips the stored flag and the row colour.
		assertEquals(activity.getString(R.string.Done), contextItem(activity, 0, R.id.iNoteDone));
		assertTrue(ToolsModel.getArrayNotes(0, context).get(0).isDone());
		int doneColor = rowColor(activity, 0);
		assertTrue(doneColor != notDoneColor);
		assertEquals(activity.getString(R.string.Not_done), contextItem(activity, 0, R.id.iNoteDone));
		assertFalse(ToolsModel.getArrayNotes(0, context).get(0).isDone());
		assertEquals(notDoneColor, rowColor(activity, 0));
		// Move is offered only when there is another category
		ListView lv = (ListView) activity.findViewById(R.id.lvListNotes);
		// With only the default category, no item in the context menu is Move.
		lv.getChildAt(1).performLongClick();
		idle();
		ListView items = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			assertTrue(((MenuItem) items.getAdapter().getItem(i)).getItemId() != R.id.iNoteMove);
	}

	@Test
	public void fastFindNarrowsTheListAndClearingRestoresIt() {
		note("Call the bank", 0, 3000);
		note("Buy paper", 0, 2000);
		note("Bank card", 0, 1000);
		MainActivity activity = startOnNotes();
		EditText etFindNotes = (EditText) activity.findViewById(R.id.etFindNotes);
		// Matching ignores case, so "bank" keeps "Call the bank" and "Bank card" in newest-first
		// order; clearing the field lists all three again.
		etFindNotes.setText("bank");
		idle();
		assertEquals(List.of("Call the bank", "Bank card"), shown(activity));
		etFindNotes.setText("");
		idle();
		assertEquals(List.of("Call the bank", "Buy paper", "Bank card"), shown(activity));
	}
}
