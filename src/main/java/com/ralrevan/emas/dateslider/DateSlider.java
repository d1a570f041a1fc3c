/*
 * Builds a dialog in code with a DatePicker set to a given date and OK and cancel buttons that
 * share the width equally. OK reads the picker into a new Calendar, passes it to the listener if
 * there is one, and dismisses the dialog. Cancel only dismisses it.
 */
package com.ralrevan.emas.dateslider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.ralrevan.emas.R;

import java.util.Calendar;

/**
 * Date picking dialog: shows the day, month and year of the given date and hands the picked date
 * to its listener when it is confirmed.
 */
public class DateSlider extends Dialog {

	/** Receives the date that the user confirms. */
	public interface OnDateSetListener {
		/**
		 * The time fields of selectedDate are cleared, so it holds midnight of the picked day.
		 */
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener onDateSetListener;
	/**
	 * This is read only in onCreate, so it must be non-null by the time the dialog is first shown.
	 */
	private final Calendar initialDate;
	protected DatePicker datePicker;

	public DateSlider(Context context, OnDateSetListener listener, Calendar initialDate) {
		super(context);
		this.onDateSetListener = listener;
		this.initialDate = initialDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(getContext());
		// Calendar.MONTH and the DatePicker month are both zero-based, so the month passes through
		// unchanged; no change listener is set.
		datePicker.init(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(datePicker);

		LinearLayout buttons = new LinearLayout(getContext());
		Button setButton = new Button(getContext());
		setButton.setText(R.string.SYSTEM_OK);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar selected = Calendar.getInstance();
				// clear() removes the current time of day, so only the year, month and day set
				// next remain.
				selected.clear();
				selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				// With no listener, OK still closes the dialog, and the date is simply dropped.
				if (onDateSetListener != null) {
					onDateSetListener.onDateSet(DateSlider.this, selected);
				}
				dismiss();
			}
		});
		Button cancelButton = new Button(getContext());
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Width 0 with weight 1 on both buttons splits the row in half.
		buttons.addView(setButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}
}
