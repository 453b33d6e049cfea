/*
 * Robolectric tests that drive MainActivity through its ViewSwitcher panes and its quick-note box.
 * Each test checks both the notes stored for category 0, read back through ToolsModel, and what
 * the screen shows. Every test builds a fresh activity through start(), which drains the main
 * looper so that work posted during setup has finished before the first assertion.
 */
package com.welbedor.visitlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import api.tools.ToolsModel;

import data.model.note.Note;

import db.tables.TableContacts;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import util.DbOpenHelper;

/**
 * The start (MainActivity with its two panes) and the quick note.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds the activity through create, start and resume, then runs everything queued on the
	 * main looper, so that lists and panes filled by posted work are ready when the test reads
	 * them.
	 */
	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void startsWithMenuPaneAndSwitchesToNotes() {
		MainActivity activity = start();
		// the schema it made leaves room for another table's unique index
		SQLiteDatabase db = new DbOpenHelper(activity).getWritableDatabase();
		// Running the contacts unique-index statement on the database the activity just created
		// shows that this statement still applies to that schema; the extra helper's connection is
		// closed again at once.
		db.execSQL(new TableContacts().createUniqueIndexQuery());
		db.close();
		ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.vsSMS);
		assertNotNull(switcher.getCurrentView().findViewById(R.id.bNotepad));
		// Clicking bNotepad flips the switcher, so its current view now holds the notes list
		// instead of the menu button.
		activity.findViewById(R.id.bNotepad).performClick();
		assertNotNull(switcher.getCurrentView().findViewById(R.id.lvListNotes));
		// a swipe from left to right goes back to the menu pane
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0);
		// Down at x=10 and up at x=400 on the same y=100 gives a rightward move of 390 pixels;
		// onFling returning true means the activity handled it.
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400, 100, 0);
		assertTrue(activity.onFling(down, up, 1000, 0));
		assertNotNull(switcher.getCurrentView().findViewById(R.id.bNotepad));
	}

	@Test
	public void quickNoteIsStoredAndListed() {
		MainActivity activity = start();
		EditText etQuickNote = (EditText) activity.findViewById(R.id.etQuickNote);
		etQuickNote.setText("Call the bank");
		activity.findViewById(R.id.bSaveNote).performClick();
		// The quick note lands in category 0, the one read back here.
		List<Note> stored = ToolsModel.getArrayNotes(0, activity);
		assertEquals(1, stored.size());
		assertEquals("Call the bank", stored.get(0).getNote());
		ListView lvNotes = (ListView) activity.findViewById(R.id.lvListNotes);
		// The adapter count includes header rows, so they are subtracted to count note rows only.
		assertEquals(1, lvNotes.getAdapter().getCount() - lvNotes.getHeaderViewsCount());
		assertEquals("", etQuickNote.getText().toString());
	}

	@Test
	public void emptyQuickNoteShowsTypeText() {
		MainActivity activity = start();
		// With the box left empty, saving only shows the Type_text toast and stores nothing.
		activity.findViewById(R.id.bSaveNote).performClick();
		assertEquals(activity.getString(R.string.Type_text), ShadowToast.getTextOfLatestToast());
		assertTrue(ToolsModel.getArrayNotes(0, activity).isEmpty());
	}
}
