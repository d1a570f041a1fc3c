/*
 * Plain stand-in for the Google Maps renderer (com.google.android.gms.maps), which cannot be had
 * here in the form the app calls (SupportMapFragment.getMap() on a support-library Fragment).
 * Written for this project from its callers: it draws a blank map area with the markers placed
 * around the camera target. Only the members that the app calls are here.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
