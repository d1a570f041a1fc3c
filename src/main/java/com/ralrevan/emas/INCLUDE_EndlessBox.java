/*
 * Wraps the include_endless_loading_box layout as a footer box that holds a message and a
 * load-more button. The ListView and StickyListHeadersListView constructors also attach the
 * inflated view as a footer of that list. Every constructor then calls init, which looks up the
 * child views and hides both the box and the button until a caller shows them.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class INCLUDE_EndlessBox extends FrameLayout {
	View inflater;
	Context context;
	FrameLayout endlessLoadingLayout;
	TextView endlessLoadingMessage;
	Button endlessLoadingRefreshButton;

	public INCLUDE_EndlessBox(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as root attaches the layout to the box itself, so inflater holds
		// this same view, and that view is what the list constructors add as a footer.
		this.inflater = LayoutInflater.from(context).inflate(
				R.layout.include_endless_loading_box, this);
		init();
	}

	public INCLUDE_EndlessBox(Context context, ListView listview) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context).inflate(
				R.layout.include_endless_loading_box, this);
		// The footer is added with no data object and marked non-selectable.
		listview.addFooterView(this.inflater, null, false);
		init();
	}

	public INCLUDE_EndlessBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context).inflate(
				R.layout.include_endless_loading_box, this);
		init();
	}

	public INCLUDE_EndlessBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context).inflate(
				R.layout.include_endless_loading_box, this);
		init();
	}

	public INCLUDE_EndlessBox(Context context,
			StickyListHeadersListView listview) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context).inflate(
				R.layout.include_endless_loading_box, this);
		listview.addFooterView(this.inflater);
		init();
	}

	/**
	 * Must run after inflation because it looks up the child views. Both start as GONE, so they
	 * take no layout space until shown.
	 */
	public void init() {
		endlessLoadingMessage = (TextView) findViewById(R.id.endlessLoadingMessage);
		endlessLoadingLayout = (FrameLayout) findViewById(R.id.endlessLoadingLayout);
		endlessLoadingRefreshButton = (Button) findViewById(R.id.endlessLoadingRefreshButton);
		setLoadMoreButtonShown(false);
		setBoxShown(false);
	}

	public void setText(String text) {
		endlessLoadingMessage.setText(text);
	}
	
	public void setText(int resid) {
		endlessLoadingMessage.setText(context.getText(resid));
	}

	public void setLoadMoreButtonShown(boolean status) {
		if (status) {
			endlessLoadingRefreshButton.setVisibility(View.VISIBLE);
		} else {
			endlessLoadingRefreshButton.setVisibility(View.GONE);
		}
	}

	/**
	 * isShown is true only when the button and all its ancestors are visible and attached to a
	 * window. It can therefore be false after setLoadMoreButtonShown(true), for example while the
	 * footer is off screen.
	 */
	public boolean isLoadMoreButtonShown() {
		return endlessLoadingRefreshButton.isShown();
	}

	public INCLUDE_EndlessBox setLoadMoreButtonListener(
			OnClickListener onClickListener) {
		// Returns the box so the call can be chained after construction.
		endlessLoadingRefreshButton.setOnClickListener(onClickListener);
		return this;
	}

	public void setBoxShown(boolean status) {
		if (status) {
			endlessLoadingLayout.setVisibility(View.VISIBLE);
		} else {
			endlessLoadingLayout.setVisibility(View.GONE);
		}
	}

	public boolean isBoxShown() {
		return endlessLoadingLayout.isShown();
	}
}
