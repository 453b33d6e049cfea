// Stand-in for Google Play services (not the real API): only what this app calls.
package com.google.android.gms.common;

/**
 * Result codes of the services check.
 */
public class ConnectionResult {

	public static final int SUCCESS = 0;
}
