package com.ralrevan.emas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes screen on/off to SYSTEM_ScreenService as the boolean extra "screen_state". */
public class SYSTEM_ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, SYSTEM_ScreenService.class);
		service.putExtra("screen_state", Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
		context.startService(service);
	}
}
