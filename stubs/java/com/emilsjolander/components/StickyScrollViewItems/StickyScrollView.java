/*
 * Stand-in for StickyScrollViewItems' StickyScrollView, which no package registry serves: the app
 * declares it in layouts and only shows and hides it, so a plain ScrollView does that work.
 */
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
