/*
 * Shows the contacts_list layout; the activity does nothing beyond inflating it on creation.
 */
package com.welbedor.visitlist;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ContactListActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);
	}
}
