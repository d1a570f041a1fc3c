/*
 * Plain stand-in for the Google Maps renderer (com.google.android.gms.maps), which cannot be had
 * here in the form the app calls (SupportMapFragment.getMap() on a support-library Fragment).
 * Written for this project from its callers: it draws a blank map area with the markers placed
 * around the camera target. Only the members that the app calls are here.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getMap().view;
	}

	/** The map of this fragment, or null before the fragment is attached. */
	public GoogleMap getMap() {
		if (map == null && getActivity() != null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}
}
