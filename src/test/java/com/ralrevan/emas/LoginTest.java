package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.dialogMessage;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		assertTrue(SYSTEM_Global.getOptionTypeJson("optionjson_event_type").startsWith("Official###id###1###SPLIT###"));
		assertTrue(SYSTEM_Global.getOptionTypeJson("optionjson_country_state").contains("Sarawak###id###13###PARENT_ID###MY"));
		View list = home.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "State Banquet"));
		assertTrue(listShows(list, "Charity Dinner"));
		assertFalse("a cancelled function is not upcoming", listShows(list, "Cultural Night"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		PAGE_Login page = login("admin", "wrong");
		assertEquals("Invalid username or password.", dialogMessage());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	@Test
	public void emptyUsernameShowsTheServersMessage() throws Exception {
		login("", "admin123");
		assertEquals("Please enter your username.", dialogMessage());
	}

	@Test
	public void guestWhoMustCompleteTheProfileGetsTheContactForm() throws Exception {
		PAGE_Login page = login("aminah", "guest123");
		PAGE_EDIT edit = next(page, PAGE_EDIT.class);
		assertEquals("PAGEGUEST_FRAGMENT_Guest_Contact", edit.getIntent().getStringExtra("edit"));
		assertEquals("aminah@example.org", ((TextView) edit.findViewById(R.id.val_email)).getText().toString());
		assertEquals("Please complete your contact details before you continue.", dialogMessage());
	}

	@Test
	public void logoutFromTheMenuTellsTheServerAndReturnsToLogin() throws Exception {
		PAGE_Home_Group_PINNED home = next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
		home._MENU.showMenu();
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 303);
		TestSupport.dialogMessage();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		PAGE_Logout logout = next(home, PAGE_Logout.class);
		next(logout, PAGE_Login.class);
		assertTrue(logout.isFinishing());
	}

	@Test
	public void serverNotRunningShowsNoResponse() throws Exception {
		TestSupport.stopServer();
		login("admin", "admin123");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SYSTEM_SERVER_NO_RESPONE), dialogMessage());
	}

	@Test
	public void fifteenMinutesWithTheScreenOnReturnToLogin() throws Exception {
		PAGE_Login page = login("admin", "admin123");
		next(page, PAGE_Home_Group_PINNED.class);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SYSTEM_ScreenService.class.getName(), start.getComponent().getClassName());
		SYSTEM_ScreenService service = Robolectric.buildService(SYSTEM_ScreenService.class, start).create().startCommand(0, 1).get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PAGE_Login.class.getName(), intent.getComponent().getClassName());
	}
}
