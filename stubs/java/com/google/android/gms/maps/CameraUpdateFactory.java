/*
 * Plain stand-in for the Google Maps renderer (com.google.android.gms.maps), which cannot be had
 * here in the form the app calls (SupportMapFragment.getMap() on a support-library Fragment).
 * Written for this project from its callers: it draws a blank map area with the markers placed
 * around the camera target. Only the members that the app calls are here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}
}
