package com.welbedor.visitlist;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the main menu, built from R.xml.settings.
 */
public class PrefsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.settings);
	}
}
