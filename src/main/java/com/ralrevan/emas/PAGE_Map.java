/*
 * Shows a Google map with one marker at a fixed coordinate and animates the camera to that point.
 * onCreate sets the page_map layout and takes the map from the fragment with id map. It adds the
 * marker, sets the map type and moves the camera only when that map is non-null.
 */
package com.ralrevan.emas;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class PAGE_Map extends INCLUDE_HeaderFooterFragment {

	GoogleMap map;

	double latitude = 1.530976;
	double longitude = 110.34421999999995;

	LatLng latlon = null;

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_map);

		// The marker and the camera both use this one position, built from the two coordinate
		// fields.
		latlon = new LatLng(latitude,longitude);
		GoogleMapOptions op = new GoogleMapOptions();
		op.zOrderOnTop(true);

		SupportMapFragment.newInstance(op);
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		if (map != null) {
			map.addMarker(new MarkerOptions()
			.position(latlon)
			.title("Title")
			.snippet("Snippet"));
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			float zoom = 11;
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
					latlon, zoom);
			map.animateCamera(cu);
		}	
	}
}
