// Stand-in for Google Maps Android API v2 (not the real API): only what this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: to a target and zoom, or to fit bounds. The map is taken as a square of
 * Projection.SIZE pixels, so padding leaves that many pixels free on each side.
 */
public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * The camera after the move: the bounds' centre, at the closest zoom that still shows them.
	 */
	CameraPosition position() {
		if (bounds == null) {
			return new CameraPosition(target, zoom);
		}
		double west = bounds.southwest.longitude;
		double lngSpan = bounds.northeast.longitude - west;
		if (lngSpan < 0) {
			lngSpan += 360;
		}
		double lngCentre = west + lngSpan / 2;
		if (lngCentre >= 180) {
			lngCentre -= 360;
		}
		double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
		double latCentre = bounds.southwest.latitude + latSpan / 2;
		double free = Math.max(Projection.SIZE - 2 * padding, 1) / (double) Projection.SIZE;
		double fit = Math.log(360 * free / Math.max(lngSpan, latSpan)) / Math.log(2);
		float newZoom = (float) Math.max(0, Math.min(Projection.MAX_ZOOM, fit));
		return new CameraPosition(new LatLng(latCentre, lngCentre), newZoom);
	}
}
