/*
 * Plain stand-in for the Google Maps renderer (com.google.android.gms.maps), which cannot be had
 * here in the form the app calls (SupportMapFragment.getMap() on a support-library Fragment).
 * Written for this project from its callers: it draws a blank map area with the markers placed
 * around the camera target. Only the members that the app calls are here.
 */
package com.google.android.gms.maps.model;

/** A marker placed on the map; the app keeps no handle on it. */
public final class Marker {
}
