// Stand-in for Google Maps Android API v2 (not the real API): only what this app calls.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A line on a map.
 */
public final class Polyline {

	private final List<Polyline> polylines;
	private final PolylineOptions options;

	/**
	 * Made by GoogleMap.addPolyline; polylines is the map's line list, which remove leaves.
	 */
	public Polyline(List<Polyline> polylines, PolylineOptions options) {
		this.polylines = polylines;
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public float getZIndex() {
		return options.zIndex;
	}

	public void remove() {
		polylines.remove(this);
	}
}
