/*
 * Covers login, logout and the session timer under Robolectric, with the test server started
 * before each test. A staff login must store the option strings in SYSTEM_Global and open home
 * with the upcoming functions; a wrong password or a stopped server must leave the user on login
 * with a dialog. The timer tests start SYSTEM_ScreenService by hand from the Intent the app asked
 * to start. They then advance the main looper's clock to see when, if ever, the login page is
 * started again.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.dialogMessage;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void staffLoginStoresOptionsAndOpensHomeWithUpcomingFunctions() throws Exception {
		PAGE_Login page = login("admin", "admin123");
		PAGE_Home_Group_PINNED home = next(page, PAGE_Home_Group_PINNED.class);
		// Option lists are stored as ###-separated strings; the event types begin with Official at
		// id 1.
		assertTrue(SYSTEM_Global.getOptionTypeJson("optionjson_event_type").startsWith("Official###id###1###SPLIT###"));
		// The country-state list links Sarawak, id 13, to parent MY.
		assertTrue(SYSTEM_Global.getOptionTypeJson("optionjson_country_state").contains("Sarawak###id###13###PARENT_ID###MY"));
		View list = home.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "State Banquet"));
		assertTrue(listShows(list, "Charity Dinner"));
		// A cancelled function must be left out of the upcoming list.
		assertFalse("a cancelled function is not upcoming", listShows(list, "Cultural Night"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		PAGE_Login page = login("admin", "wrong");
		assertEquals("Invalid username or password.", dialogMessage());
		// No activity is started and the page stays open, so the user remains on login.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	@Test
	public void logoutFromTheMenuEndsTheSessionAndItsTimer() throws Exception {
		PAGE_Home_Group_PINNED home = next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
		// Login asks for SYSTEM_ScreenService to start; the test builds it from that Intent and
		// delivers onStartCommand with start id 1.
		ServiceController<SYSTEM_ScreenService> service = Robolectric.buildService(SYSTEM_ScreenService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		home._MENU.showMenu();
		// Menu id 202 opens Events; on that page, id 303 is Logout.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 202);
		PAGE_Events events = next(home, PAGE_Events.class);
		events._MENU.showMenu();
		events._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 303);
		// Reads the logout confirmation before its OK button is tapped.
		TestSupport.dialogMessage();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		PAGE_Logout logout = next(events, PAGE_Logout.class);
		Intent[] login = new Intent[1];
		waitUntil(() -> (login[0] = shadowOf(logout).getNextStartedActivity()) != null);
		assertEquals(PAGE_Login.class.getName(), login[0].getComponent().getClassName());
		// no page of the session (Home beneath Events) stays beneath the login page
		assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(logout.isFinishing());
		// Logging out also stops SYSTEM_ScreenService.
		assertEquals(SYSTEM_ScreenService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// After the service is destroyed, fifteen idle minutes must start no activity, so the
		// session timeout no longer fires.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void serverNotRunningShowsNoResponse() throws Exception {
		// With the server stopped, the request gets no answer and the localized no-response
		// message is shown.
		TestSupport.stopServer();
		login("admin", "admin123");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SYSTEM_SERVER_NO_RESPONE), dialogMessage());
	}

	@Test
	public void fifteenMinutesWithTheScreenOnReturnToLoginCountedFromTheLastLogin() throws Exception {
		PAGE_Login page = login("admin", "admin123");
		next(page, PAGE_Home_Group_PINNED.class);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SYSTEM_ScreenService.class.getName(), start.getComponent().getClassName());
		ServiceController<SYSTEM_ScreenService> service = Robolectric.buildService(SYSTEM_ScreenService.class, start).create().startCommand(0, 1);
		// Ten of the fifteen minutes pass before a second login.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		next(login("tan", "guest123"), PAGE_Home_Group_PINNED.class);
		// The second login asks for the service again; the test delivers that request to the same
		// instance as start id 2.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		service.startCommand(0, 2);
		// Five more minutes make fifteen since the first login, yet nothing starts, so the count
		// restarted at the second login.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertNull("the first login's timer no longer runs", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Ten more minutes make fifteen since the second login (5 + 10 = 15), and PAGE_Login is
		// started.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PAGE_Login.class.getName(), intent.getComponent().getClassName());
	}
}
