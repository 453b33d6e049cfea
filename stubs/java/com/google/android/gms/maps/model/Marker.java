// Stand-in for Google Maps Android API v2 (not the real API): only what this app calls.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a map. Markers are compared by identity, so they can be map keys. At most one
 * marker of a map shows its info window.
 */
public final class Marker {

	private final List<Marker> markers;
	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean infoWindowShown;

	/**
	 * Made by GoogleMap.addMarker; markers is the map's marker list, which remove leaves.
	 */
	public Marker(List<Marker> markers, MarkerOptions options) {
		this.markers = markers;
		position = options.position;
		icon = options.icon;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void showInfoWindow() {
		for (Marker marker : markers) {
			marker.infoWindowShown = false;
		}
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		infoWindowShown = false;
		markers.remove(this);
	}
}
