/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. Written for this project from its callers: a layout that keeps a menu behind
 * the activity's content, slides the content aside to show it, and reports when it has closed.
 * Only the members that the app calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	/** Called once the menu has finished closing. */
	public interface OnClosedListener {
		void onClosed();
	}

	private FrameLayout behind;
	private FrameLayout above;
	private boolean showing;
	private int behindOffset;
	private int touchMode = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private float behindScrollScale;
	private float fadeDegree;
	private float downX, downY;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The menu always opens from the left. */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** Width of the content that stays in view while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Moves the window's content into this layout, above the menu, and puts this in the window. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		TypedArray background = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		content.setBackgroundResource(background.getResourceId(0, 0));
		background.recycle();

		behind = new FrameLayout(getContext());
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		above = new FrameLayout(getContext());
		above.addView(content);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind);
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		slide(!showing);
	}

	public void showMenu() {
		slide(true);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slide(final boolean open) {
		showing = open;
		behind.setVisibility(VISIBLE);
		above.animate().cancel();
		above.animate().translationX(open ? menuWidth() : 0).setDuration(250).setUpdateListener(
				animation -> {
					float shown = menuWidth() == 0 ? 1 : above.getTranslationX() / menuWidth();
					behind.setAlpha(1 - fadeDegree * (1 - shown));
					behind.setTranslationX(-menuWidth() * behindScrollScale * (1 - shown));
					invalidate();
				}).withEndAction(() -> {
					if (!open) {
						behind.setVisibility(INVISIBLE);
						if (onClosedListener != null) {
							onClosedListener.onClosed();
						}
					}
				});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (behind != null) {
			behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (above != null && shadow != null && above.getTranslationX() > 0) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	/** An open menu closes on a tap on the content; a swipe to the right opens it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (above == null) {
			return false;
		}
		if (showing) {
			return event.getX() >= above.getTranslationX();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && touchMode != TOUCHMODE_NONE) {
			float dx = event.getX() - downX;
			boolean fromEdge = touchMode == TOUCHMODE_FULLSCREEN || downX < shadowWidth * 3;
			if (fromEdge && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY)) {
				showMenu();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (above != null && showing && event.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		return above != null;
	}
}
