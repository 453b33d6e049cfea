// Stand-in for Google Maps Android API v2 (not the real API): only what this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * What a camera shows. The map is a square of SIZE pixels on a flat world that is SIZE
 * pixels wide at zoom 0, so it spans 360 / 2^zoom degrees each way (latitude kept within
 * -90..90).
 */
public final class Projection {

	static final int SIZE = 256;
	static final float MAX_ZOOM = 21;

	private final CameraPosition camera;

	Projection(CameraPosition camera) {
		this.camera = camera;
	}

	public VisibleRegion getVisibleRegion() {
		double half = 180 / Math.pow(2, camera.zoom);
		LatLng target = camera.target;
		double south = Math.max(-90, target.latitude - half);
		double north = Math.min(90, target.latitude + half);
		double west = -180;
		double east = 180;
		if (half < 180) {
			west = wrap(target.longitude - half);
			east = wrap(target.longitude + half);
		}
		return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
	}

	private static double wrap(double longitude) {
		return ((longitude + 540) % 360) - 180;
	}
}
