package com.ralrevan.emas.dateslider;

import android.content.Context;

import java.util.Calendar;

/** The day / month / year slider that the forms open. */
public class DefaultDateSlider extends DateSlider {

	public DefaultDateSlider(Context context, OnDateSetListener listener, Calendar initialDate) {
		super(context, listener, initialDate);
	}
}
