package com.ralrevan.emas;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height: COLLAPSE from its current height to nothing, then GONE; EXPAND from
 * nothing to the height given by setHeight (its natural height when that is 0).
 */
public class SYSTEM_CollapseExpandAnimation extends Animation {

	private final View view;
	private final int type;
	private int height;

	public SYSTEM_CollapseExpandAnimation(View view, int duration, int type) {
		this.view = view;
		this.type = type;
		this.height = view.getHeight();
		setDuration(duration);
		if (type == INCLUDE_HeaderFooter.EXPAND) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (type == INCLUDE_HeaderFooter.EXPAND) {
			params.height = interpolatedTime == 1 && height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
		} else if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
			params.height = height;
		} else {
			params.height = (int) (height * (1 - interpolatedTime));
		}
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
