// Stand-in for Google Maps Android API v2 (not the real API): only what this app calls.
package com.google.android.gms.maps.model;

/**
 * A marker icon: the default pin in one hue.
 */
public final class BitmapDescriptor {

	private final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}

	/**
	 * The pin's hue in degrees, for tests that check a marker's colour.
	 */
	public float getHue() {
		return hue;
	}
}
