/*
 * Shows the route settings screen built from the route_settings preference resource.
 */
package com.welbedor.visitlist;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class RoutePrefsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	addPreferencesFromResource(R.xml.route_settings);
	}
}
