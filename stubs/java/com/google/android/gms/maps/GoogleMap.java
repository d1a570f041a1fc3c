/*
 * Plain stand-in for the Google Maps renderer (com.google.android.gms.maps), which cannot be had
 * here in the form the app calls (SupportMapFragment.getMap() on a support-library Fragment).
 * Written for this project from its callers: it draws a blank map area with the markers placed
 * around the camera target. Only the members that the app calls are here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	final View view;
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private int mapType = MAP_TYPE_NORMAL;

	GoogleMap(Context context) {
		view = new View(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawMap(canvas, getWidth(), getHeight());
			}
		};
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		view.invalidate();
		return new Marker();
	}

	public void setMapType(int type) {
		mapType = type;
		view.invalidate();
	}

	public void animateCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.invalidate();
	}

	private void drawMap(Canvas canvas, int width, int height) {
		canvas.drawColor(mapType == MAP_TYPE_NORMAL ? Color.rgb(232, 240, 216) : Color.rgb(200, 200, 200));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(32);
		// Web-Mercator-like scale around the target: 256 pixels span the world at zoom 0.
		double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
		for (MarkerOptions marker : markers) {
			float x = (float) (width / 2 + (marker.getPosition().longitude - target.longitude) * pixelsPerDegree);
			float y = (float) (height / 2 - (marker.getPosition().latitude - target.latitude) * pixelsPerDegree);
			paint.setColor(Color.rgb(200, 30, 30));
			canvas.drawCircle(x, y, 18, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(marker.getTitle() + " - " + marker.getSnippet(), x + 24, y + 10, paint);
		}
	}
}
