/*
 * Drives home, the slide menu, the search and add forms, About, the language switch and the map
 * page under Robolectric, against the test server started before each test. Most tests sign in
 * through the home helper. It returns only after home has built its page adapter, so the grouped
 * rows can be read directly. Pages reached by a tap are checked through the Intents Robolectric
 * records, not by running them. Search forms are checked by the extras they send to their result
 * pages.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.chooseInDialog;
import static com.ralrevan.emas.TestSupport.dialogMessage;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.SupportMapFragment;

/** Home, the slide menu, the search forms, About, the language switch and the map page. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Signs in and returns home only once pageAdapter is set, so callers can read groupedChilds at
	 * once.
	 */
	private static PAGE_Home_Group_PINNED home(String user, String password) throws Exception {
		PAGE_Home_Group_PINNED home = next(login(user, password), PAGE_Home_Group_PINNED.class);
		waitUntil(() -> home.pageAdapter != null);
		return home;
	}

	@Test
	public void homeListsTodayThenUpcomingSortedAndLoadsTheNextPage() throws Exception {
		PAGE_Home_Group_PINNED home = home("admin", "admin123");
		View list = home.findViewById(R.id.list);
		// groupedChilds holds the rows in display order; the first row is in group "0", ahead of
		// the upcoming rows.
		assertEquals("State Banquet", home.groupedChilds.get(0).get("name"));
		assertEquals("0", home.groupedChilds.get(0).get("group"));
		assertEquals("Opening Ceremony", home.groupedChilds.get(1).get("name"));
		// This row belongs to the second page and is not loaded yet.
		assertFalse(listShows(list, "Volunteer Appreciation Lunch"));
		// The endless box's refresh button asks for the next page.
		home.endlessBox.endlessLoadingRefreshButton.performClick();
		waitUntil(() -> listShows(list, "Volunteer Appreciation Lunch"));
		// After one more page, the current page and the total are both 2.
		assertEquals(2, home._PAGE_CURRENT);
		assertEquals(2, home._PAGE_TOTAL);
		// at the last page the list asks for no more
		home.new EndlessScrollListener().onScroll(null, 6, 1, 7);
		assertFalse(home.endlessBox.isBoxShown());
	}

	@Test
	public void homeRowOpensEventThenFunctionForStaffAndBackAsksToLogOut() throws Exception {
		PAGE_Home_Group_PINNED home = home("admin", "admin123");
		// Position 0 is State Banquet, function 101 of event 41.
		home.onItemClick(null, null, 0, 0);
		// the most recent first: the function page, started over the event page
		Intent function = shadowOf(home).getNextStartedActivity();
		assertEquals(PAGE_FRAGMENT_GROUP_Function_Information.class.getName(), function.getComponent().getClassName());
		assertEquals("101", function.getStringExtra("function_id"));
		Intent event = shadowOf(home).getNextStartedActivity();
		assertEquals(PAGE_FRAGMENT_GROUP_Event_Information.class.getName(), event.getComponent().getClassName());
		assertEquals("41", event.getStringExtra("event_id"));
		// Back on home does not leave the page; it asks to log out.
		home.onBackPressed();
		assertEquals(home.getString(R.string.SYSTEM_LOGOUT), dialogMessage());
	}

	@Test
	public void guestHomeRowOpensTheGuestFunctionPage() throws Exception {
		PAGE_Home_Group_PINNED home = home("tan", "guest123");
		// Guest rows show the code 41F101 for that same function.
		assertTrue(listShows(home.findViewById(R.id.list), "41F101"));
		home.onItemClick(null, null, 0, 0);
		Intent function = shadowOf(home).getNextStartedActivity();
		assertEquals(PAGEGUEST_FRAGMENT_GROUP_Function_Information.class.getName(), function.getComponent().getClassName());
		// The guest function page receives the row's ag_id, here 3.
		assertEquals("3", function.getStringExtra("ag_id"));
	}

	@Test
	public void theMenuShowsOnlyPermittedItemsAndOpensTheirPages() throws Exception {
		PAGE_Home_Group_PINNED staff = home("admin", "admin123");
		// Staff see both the Events and My Functions entries, and the menu header shows the user's
		// name.
		assertTrue(listShows(staff._LAYOUT_SLIDEMENU.listView, "Events"));
		assertTrue(listShows(staff._LAYOUT_SLIDEMENU.listView, "My Functions"));
		assertTrue(TestSupport.shows(staff._LAYOUT_SLIDEMENU, "Ahmad bin Ali"));
		staff._MENU.showMenu();
		staff._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 202);
		assertEquals(PAGE_Events.class.getName(), nextStarted(staff).getComponent().getClassName());
		// A second login replaces the permissions: the guest menu drops Events but keeps Logout.
		PAGE_Home_Group_PINNED guest = home("tan", "guest123");
		assertFalse(listShows(guest._LAYOUT_SLIDEMENU.listView, "Events"));
		assertTrue(listShows(guest._LAYOUT_SLIDEMENU.listView, "Logout"));
	}

	@Test
	public void withoutPermissionsTheMenuOffersOnlyLogout() {
		// An empty permission map leaves only the logout entry, id 303.
		SYSTEM_Global.setPermissionSlidingMenuMap("");
		PAGE_Login page = Robolectric.buildActivity(PAGE_Login.class).setup().get();
		assertEquals(1, page._LAYOUT_SLIDEMENU.list.size());
		assertEquals("303", page._LAYOUT_SLIDEMENU.list.get(0).get("id"));
	}

	/**
	 * Polls until the activity has a recorded started Intent and returns it; the array lets the
	 * lambda store the value.
	 */
	private static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
		Intent[] intent = new Intent[1];
		waitUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}

	@Test
	public void searchFormSendsTheTypedValuesAndThePickedOption() throws Exception {
		next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
		// The search extra chooses which form is shown; PAGE_Events gives the event fields.
		PAGE_SEARCH form = Robolectric.buildActivity(PAGE_SEARCH.class, new Intent().putExtra("search", "PAGE_Events")).setup().get();
		((EditText) form.findViewById(R.id.val_Name)).setText("Gala");
		form.findViewById(R.id.row_Type).performClick();
		// Choosing Private is sent as type_tag 2.
		chooseInDialog("Private", R.id.button1);
		assertEquals("Private", ((TextView) form.findViewById(R.id.val_Type)).getText().toString());
		TestSupport.tapActionButton(form._ACTIONBAR);
		Intent results = shadowOf(form).getNextStartedActivity();
		assertEquals(PAGE_Events_SEARCH.class.getName(), results.getComponent().getClassName());
		assertEquals("Gala", results.getStringExtra("name"));
		assertEquals("2", results.getStringExtra("type_tag"));
		// the next option dialog's OK with no row tapped keeps the shown choice, not the row picked here
		PAGE_ADD add = Robolectric.buildActivity(PAGE_ADD.class, new Intent().putExtra("add", "PAGE_Events")).setup().get();
		// A new event PAGE_ADD opens its type dialog.
		add.findViewById(R.id.row_type).performClick();
		TestSupport.dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// OK with no row tapped leaves Official, the first event type.
		assertEquals("Official", ((TextView) add.findViewById(R.id.val_type)).getText().toString());
	}

	@Test
	public void everySearchFormOpensItsResultPage() throws Exception {
		next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
		// Each search key is paired with the result page it must open; PAGE_Home_Group and
		// PAGE_Events share one result page.
		Object[][] forms = { { "PAGE_Home_Group", PAGE_Events_SEARCH.class }, { "PAGE_Table_Precendent", PAGE_Table_Precendent_SEARCH.class },
				{ "PAGE_Guests_Master_List", PAGE_Guests_Master_List_SEARCH.class }, { "PAGE_Events", PAGE_Events_SEARCH.class },
				{ "PAGE_Functions", PAGE_Functions_SEARCH.class }, { "PAGEGUEST_FUNCTIONS", PAGEGUEST_Functions_SEARCH.class },
				{ "PAGE_Search_Guest_Add_to_Function", PAGE_Find_Guests_Add_To_Function_SEARCH.class },
				{ "PAGE_FUNCTION_GUEST", PAGE_Function_Invited_Guest_SEARCH.class } };
		for (Object[] form : forms) {
			PAGE_SEARCH page = Robolectric.buildActivity(PAGE_SEARCH.class, new Intent().putExtra("search", (String) form[0])
					.putExtra("event_id", "41").putExtra("function_id", "101")).setup().get();
			TestSupport.tapActionButton(page._ACTIONBAR);
			Intent results = shadowOf(page).getNextStartedActivity();
			// The key is passed as the failure message, so a wrong pairing names its form.
			assertEquals((String) form[0], ((Class<?>) form[1]).getName(), results.getComponent().getClassName());
			if (form[0].equals("PAGE_Functions")) {
				// the empty form sends no filters
				assertEquals("null", results.getStringExtra("date_from"));
				assertEquals("-1", results.getStringExtra("type_tag"));
				assertEquals("", results.getStringExtra("title"));
			}
		}
	}

	@Test
	public void aboutShowsTheVersionName() {
		PAGE_About about = Robolectric.buildActivity(PAGE_About.class).setup().get();
		// About shows the version as V 1.0.
		assertEquals("V 1.0", ((TextView) about._LL_DATA.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void languageSwitchStoresBmAndRelaunchesTheApp() throws Exception {
		PAGE_Home_Group_PINNED home = home("admin", "admin123");
		// Item 301 opens the language choice.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 301);
		chooseInDialog("Bahasa Melayu", 0);
		// Choosing Bahasa Melayu restarts the app at the splash screen and finishes home.
		Intent relaunch = shadowOf(home).getNextStartedActivity();
		assertEquals(PAGE_Splash_Screen.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertEquals("bm", SYSTEM_Global.getLanguage());
		// A new login page picks up the stored language: its sign-in button reads Log Masuk.
		PAGE_Login login = Robolectric.buildActivity(PAGE_Login.class).setup().get();
		assertEquals("Log Masuk", ((TextView) login.findViewById(R.id.btnSignIn)).getText().toString());
		// English is restored at the end, so later tests see English text.
		SYSTEM_Global.updateLanguage(RuntimeEnvironment.getApplication(), "en");
	}

	@Test
	public void mapPageShowsTheMapStandIn() {
		PAGE_Map map = Robolectric.buildActivity(PAGE_Map.class).setup().get();
		SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
		// The map fragment returns a map object, and its view is on screen.
		assertNotNull(fragment.getMap());
		assertTrue(fragment.getView().isShown());
	}
}
