/*
 * Builds a horizontal action bar in code and keeps it in four child views: an optional home
 * button, a title that takes the spare width, a row of icon buttons, and a text button. Each icon
 * button holds its Action as its tag and forwards clicks to it, which lets removeAction find
 * buttons again by the Action's class. The text button's label and listener can be set at any
 * time, but it stays GONE until showButtonAction is called.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pages' own action bar: a home button, the title, icon buttons for the actions, and a text
 * button (SAVE, GO) that stays hidden until showButtonAction is called.
 */
public class SYSTEM_ActionBar extends LinearLayout {

	/** A button of the bar: its icon and what a click does. */
	public interface Action {
		/**
		 * Drawable resource id that bind passes to setImageResource.
		 */
		int getDrawable();
		void performAction(View view);
	}

	private final ImageButton homeButton;
	private final TextView titleView;
	private final LinearLayout actionsView;
	private final Button textButton;

	public SYSTEM_ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The 48dp edge in pixels, used for the home button's width and height, the action row's
		// height, and one sixth of it for the title's left padding; at density 2 that is 96 px and
		// 16 px.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

		homeButton = new ImageButton(context);
		homeButton.setBackgroundColor(Color.TRANSPARENT);
		homeButton.setVisibility(GONE);
		addView(homeButton, new LayoutParams(size, size));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		titleView.setPadding(size / 6, 0, 0, 0);
		// Width 0 with weight 1 gives the title all leftover width, which pushes the actions and
		// the text button to the right end.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		actionsView = new LinearLayout(context);
		addView(actionsView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

		textButton = new Button(context);
		textButton.setVisibility(GONE);
		addView(textButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setHomeAction(Action action) {
		bind(homeButton, action);
		homeButton.setVisibility(VISIBLE);
	}

	public void addAction(Action action) {
		addAction(action, actionsView.getChildCount());
	}

	public void addAction(Action action, int index) {
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundColor(Color.TRANSPARENT);
		bind(button, action);
		// The width is read from the home button's params set in the constructor, so it is the
		// 48dp size even while the home button is GONE.
		actionsView.addView(button, index, new LayoutParams(homeButton.getLayoutParams().width, LayoutParams.MATCH_PARENT));
	}

	private void bind(ImageButton button, final Action action) {
		button.setImageResource(action.getDrawable());
		// The tag is what removeAction compares, so every icon button, the home button included,
		// carries its Action.
		button.setTag(action);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
	}

	public int getActionCount() {
		return actionsView.getChildCount();
	}

	public void removeActionAt(int index) {
		actionsView.removeViewAt(index);
	}

	/** Removes the actions of the same class as the one given. */
	public void removeAction(Action action) {
		// The loop runs from the end so removeViewAt does not shift the indexes of children still
		// to be checked.
		for (int i = actionsView.getChildCount() - 1; i >= 0; i--) {
			// The check compares classes, not instances, so every button whose action has the same
			// class is removed, for example all instances of one anonymous Action class.
			if (actionsView.getChildAt(i).getTag().getClass() == action.getClass()) {
				actionsView.removeViewAt(i);
			}
		}
	}

	/**
	 * Setting the text or the listener does not show the button; only this call does.
	 */
	public void showButtonAction() {
		textButton.setVisibility(VISIBLE);
	}

	public void setTextButtonAction(String text) {
		textButton.setText(text);
	}

	public void setButtonActionOnClickListener(View.OnClickListener listener) {
		textButton.setOnClickListener(listener);
	}
}
