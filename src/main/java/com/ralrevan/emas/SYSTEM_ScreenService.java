/*
 * Runs a 15-minute countdown while the screen is on and, when it completes, stops itself and opens
 * the login page. Screen on and off broadcasts go to a receiver registered in onCreate. onStart
 * reads the "screen_state" extra, cancelling the timer for off and restarting it for on. The
 * isStart and unRegistered flags let onDestroy cancel a live timer and unregister the receiver
 * only if onFinish has not already done so.
 */
package com.ralrevan.emas;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

public class SYSTEM_ScreenService extends Service {

	BroadcastReceiver receiver;
	IntentFilter filter;
	Handler tipHandler; 
	Runnable tipRunner;
	CountDownTimer countDownTimer;
	boolean isStart = false, unRegistered = false;
	Intent dialogIntent;
	Intent tempIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		receiver = new SYSTEM_ScreenReceiver();
		registerReceiver(receiver, filter);
		tipHandler = new Handler();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent or a missing extra counts as screen off.
		boolean screenOn = intent != null && intent.getBooleanExtra("screen_state", false);	
		if (!screenOn) {
			if (isStart) {
				countDownTimer.cancel();
				isStart = false;
			}
		}
		else {
			// A new login or screen-on starts the count again: the running timer stops first.
			if (isStart) {
				countDownTimer.cancel();
			}
			tempIntent = intent;
			// An explicit intent for this service, used only by stopService in onFinish.
			tempIntent = new Intent(this, SYSTEM_ScreenService.class);
			isStart = true;
			// After 15 minutes with the screen on, stop this service and return to the login page
			countDownTimer = new CountDownTimer(15*60*1000, 1*100*1000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					unregisterReceiver(receiver);
					stopService(tempIntent);
					// Stops onDestroy, which follows stopService, from unregistering a second
					// time, which would throw IllegalArgumentException.
					unRegistered = true;

					dialogIntent = new Intent(getBaseContext(), PAGE_Login.class);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplication().startActivity(dialogIntent);

					countDownTimer.cancel();
					isStart = false;
				}
			}.start(); 
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer would outlive the stopped service.
		if (isStart) {
			countDownTimer.cancel();
		}
		if (!unRegistered) {
			unregisterReceiver(receiver);
		}
	}
}
