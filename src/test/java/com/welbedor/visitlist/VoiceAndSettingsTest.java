/*
 * Exercises MainActivity's voice button and settings menu under Robolectric. The voice tests
 * capture the speech-recognition intent started for a result and feed back a list of phrases. They
 * then check that the phrases fill lvVoice and that tapping one copies it into the quick note;
 * when no recognizer is present, a toast appears instead. The settings test opens PrefsActivity
 * from the menu intent and switches "tolls" on by clicking its row.
 */
package com.welbedor.visitlist;

import static com.welbedor.visitlist.NotesTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice input into the quick note, and the settings screen of the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndSettingsTest {

	/**
	 * The activity is built and idled so that posted setup work has run before a test clicks
	 * anything.
	 */
	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	@Test
	public void recognizedPhrasesFillTheListAndATapFillsTheQuickNote() {
		MainActivity activity = start();
		activity.findViewById(R.id.bAddNoteVoice).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(List.of("call the bank", "call the tank")));
		// The result is delivered by hand against the captured request intent, with two phrases in
		// EXTRA_RESULTS.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, said);
		idle();
		ListView lvVoice = (ListView) activity.findViewById(R.id.lvVoice);
		assertEquals(2, lvVoice.getAdapter().getCount());
		// A null view is enough here; position 1 picks the second phrase, "call the tank".
		lvVoice.performItemClick(null, 1, 1);
		assertEquals("call the tank", ((EditText) activity.findViewById(R.id.etQuickNote)).getText().toString());
	}

	@Test
	public void withoutARecognizerAToastSaysSo() {
		// checkActivities makes startActivity fail for any intent that no registered activity
		// resolves, so the recognizer intent goes unhandled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity activity = start();
		activity.findViewById(R.id.bAddNoteVoice).performClick();
		idle();
		assertEquals(activity.getString(R.string.Your_device_doesnt_support_Speech_to_Text),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpenFromTheMenuAndKeepAChangedPreference() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.iSettings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, intent).setup().get();
		idle();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("tolls", false));
		ListView list = prefs.getListView();
		// The row is found by comparing each adapter item with the tolls Preference; clicking it
		// toggles the checkbox and stores true.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (prefs.findPreference("tolls") == list.getAdapter().getItem(i))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("tolls", false));
	}
}
