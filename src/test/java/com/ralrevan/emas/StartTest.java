/*
 * Checks the app's start: a touch on the splash screen must start the login page and finish the
 * splash, and the page built from that intent must show its sign-in button and username field.
 */
package com.ralrevan.emas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginPage() throws Exception {
		PAGE_Splash_Screen splash = Robolectric.buildActivity(PAGE_Splash_Screen.class).setup().get();
		Intent next = null;
		// The splash may start the next page only after a delay, so the loop sleeps 100 ms, taps
		// and checks again, for at most 100 rounds (about ten seconds), leaving next null if
		// nothing started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(PAGE_Login.class.getName(), next.getComponent().getClassName());
		// back on the login page leaves the app rather than returning to the splash
		assertTrue(splash.isFinishing());
		PAGE_Login login = Robolectric.buildActivity(PAGE_Login.class, next).setup().get();
		Button signIn = login.findViewById(R.id.btnSignIn);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		assertNotNull(login.findViewById(R.id.txtUsername));
	}
}
