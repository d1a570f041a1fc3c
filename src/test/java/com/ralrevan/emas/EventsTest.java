/*
 * Drives the event screens under Robolectric against the test server, signed in as admin before
 * each test unless the test logs in again. Each test either reaches a page as a user would,
 * through the home slide menu and footer buttons, or builds the page straight from an intent
 * carrying the extras it reads, such as event_id or search filters. Pages load asynchronously, so
 * checks on loaded content go through waitUntil before asserting. Checks on the information page
 * first pick one of its tabs by tag and then look inside that tab's view.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.chooseInDialog;
import static com.ralrevan.emas.TestSupport.dialogMessage;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.shows;
import static com.ralrevan.emas.TestSupport.tab;
import static com.ralrevan.emas.TestSupport.tapActionButton;
import static com.ralrevan.emas.TestSupport.tapRow;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Events: list, search, event information, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/**
	 * Home page opened by the admin login; events() opens its slide menu to reach the events list.
	 */
	PAGE_Home_Group_PINNED home;

	/**
	 * Runs before each test: starts the test server, then signs in as admin and keeps the home
	 * page it lands on.
	 */
	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		home = next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
	}

	/**
	 * Opens the events list from the home page. The slide menu is shown first, and then its list
	 * takes a click on row 0; the page that click starts is returned.
	 */
	private PAGE_Events events() throws Exception {
		home._MENU.showMenu();
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 202);
		return next(home, PAGE_Events.class);
	}

	@Test
	public void eventsPageAndSearch() throws Exception {
		PAGE_Events events = events();
		ListView list = events.findViewById(R.id.list);
		// The first page of the list holds State Visit 2026 but not Heritage Day, which appears
		// only after the footer's next button loads the following page.
		waitUntil(() -> listShows(list, "State Visit 2026"));
		assertFalse(listShows(list, "Heritage Day"));
		events._BTN_FOOTER_NEXT.performClick();
		waitUntil(() -> listShows(list, "Heritage Day"));
		// The search page reads its filters from intent extras; a name of week with type_tag 3
		// must match exactly one event.
		PAGE_Events_SEARCH search = Robolectric.buildActivity(PAGE_Events_SEARCH.class,
				new Intent().putExtra("name", "week").putExtra("type_tag", "3")).setup().get();
		ListView found = search.findViewById(R.id.list);
		waitUntil(() -> listShows(found, "Charity Week"));
		assertEquals(1, found.getAdapter().getCount());
		// With no match, the empty view is made visible and shows the fixed no-records text.
		PAGE_Events_SEARCH none = Robolectric.buildActivity(PAGE_Events_SEARCH.class, new Intent().putExtra("name", "zzz")).setup().get();
		TextView empty = none.findViewById(R.id.empty);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No records found.", empty.getText().toString());
	}

	@Test
	public void addedEventOpensAndShowsInTheList() throws Exception {
		PAGE_Events events = events();
		// The add button is only visible once the page has loaded, so the click waits for it.
		waitUntil(() -> events._BTN_FOOTER_ADD.getVisibility() == View.VISIBLE);
		events._BTN_FOOTER_ADD.performClick();
		PAGE_ADD add = next(events, PAGE_ADD.class);
		((EditText) add.findViewById(R.id.val_name)).setText("Harvest Festival");
		((EditText) add.findViewById(R.id.val_organiser)).setText("Culture Office");
		// Tapping the type row opens a choice dialog; Private is chosen and confirmed with
		// button1, and the details tab later shows it upper-cased as PRIVATE.
		add.findViewById(R.id.row_type).performClick();
		chooseInDialog("Private", R.id.button1);
		// Saving opens the new event's information page, which gets the event's id, 47 here, as
		// its event_id extra.
		tapActionButton(add._ACTIONBAR);
		PAGE_FRAGMENT_GROUP_Event_Information info = next(add, PAGE_FRAGMENT_GROUP_Event_Information.class);
		assertEquals("47", info.getIntent().getStringExtra("event_id"));
		View details = tab(info, "tab1");
		waitUntil(() -> shows(details, "Harvest Festival"));
		assertTrue(shows(details, "PRIVATE"));
		// onResume is called by hand so the list page reloads; like Heritage Day, the new event is
		// only reached after tapping next.
		events.onResume();
		events._BTN_FOOTER_NEXT.performClick();
		waitUntil(() -> listShows(events.findViewById(R.id.list), "Harvest Festival"));
	}

	/**
	 * Builds an information page for one event straight from an intent, without going through the
	 * list.
	 */
	private static PAGE_FRAGMENT_GROUP_Event_Information eventPage(String id) {
		return Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Event_Information.class, new Intent().putExtra("event_id", id)).setup().get();
	}

	@Test
	public void editedEventIsSavedAndShown() throws Exception {
		PAGE_FRAGMENT_GROUP_Event_Information info = eventPage("43");
		View details = tab(info, "tab1");
		waitUntil(() -> shows(details, "Youth Festival") && info._BTN_FOOTER_EDIT.getVisibility() == View.VISIBLE);
		info._BTN_FOOTER_EDIT.performClick();
		// The edit form is started for a result; its edit extra names the fragment being edited,
		// and its name field starts filled with the current name.
		PAGE_EDIT edit = TestSupport.forResult(info, PAGE_EDIT.class);
		assertEquals("PAGE_FRAGMENT_Event", edit.getIntent().getStringExtra("edit"));
		EditText name = edit.findViewById(R.id.val_name);
		assertEquals("Youth Festival", name.getText().toString());
		name.setText("Youth Festival 2027");
		tapActionButton(edit._ACTIONBAR);
		// Handing the form's result back to the information page is what lets the details tab
		// reload and show the new name.
		TestSupport.handBack(edit, info);
		waitUntil(() -> shows(details, "Youth Festival 2027"));
	}

	@Test
	public void aUserWhoMayOnlyViewGetsNoEditOrDelete() throws Exception {
		// Logs in again as a viewer, replacing the admin session, before the page is built so the
		// page reads the viewer's rights.
		next(login("viewer", "viewer123"), PAGE_Home_Group_PINNED.class);
		PAGE_FRAGMENT_GROUP_Event_Information info = eventPage("43");
		View details = tab(info, "tab1");
		waitUntil(() -> shows(details, "Youth Festival"));
		assertEquals(View.GONE, info._BTN_FOOTER_EDIT.getVisibility());
		assertEquals(View.GONE, info._BTN_FOOTER_DELETE.getVisibility());
	}

	/**
	 * Waits until tab1 exists and the delete button is visible, taps it, then confirms with
	 * button1 of the latest dialog.
	 */
	private static void delete(PAGE_FRAGMENT_GROUP_Event_Information info) throws InterruptedException {
		waitUntil(() -> info.tab1 != null && info._BTN_FOOTER_DELETE.getVisibility() == View.VISIBLE);
		info._BTN_FOOTER_DELETE.performClick();
		dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
	}

	@Test
	public void deletedEventLeavesTheListsAndDeletingItAgainShowsTheServersMessage() throws Exception {
		// Both pages are opened on event 46 before either deletes it, so the first still shows the
		// event after the second has removed it.
		PAGE_FRAGMENT_GROUP_Event_Information first = eventPage("46");
		PAGE_FRAGMENT_GROUP_Event_Information second = eventPage("46");
		delete(second);
		// A successful delete finishes the page and flags PAGE_Events for a refresh.
		waitUntil(() -> second.isFinishing());
		assertTrue(SYSTEM_Global.isTempPageRequiredToRefresh("PAGE_Events"));
		// After the delete, a search for Heritage matches nothing, so the empty view is shown.
		PAGE_Events_SEARCH search = Robolectric.buildActivity(PAGE_Events_SEARCH.class, new Intent().putExtra("name", "Heritage")).setup().get();
		waitUntil(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		// Deleting again from the stale page gets the server's not-found message, and that page
		// stays open.
		delete(first);
		TestSupport.waitForMessage("Event 46 was not found.");
		assertFalse(first.isFinishing());
	}

	@Test
	public void eventTabsListItsFunctionsAndInvitedGuests() throws Exception {
		PAGE_FRAGMENT_GROUP_Event_Information info = eventPage("42");
		View functions = tab(info, "tab3");
		ListView functionList = functions.findViewById(R.id.list);
		waitUntil(() -> listShows(functionList, "Charity Dinner"));
		assertTrue(listShows(functionList, "PASSED"));
		// The footer add button acts for the tab on show, so it is awaited after tab3 exists; it
		// starts the functions form with the event's raw type 3.
		waitUntil(() -> info.tab3 != null && info._BTN_FOOTER_ADD.getVisibility() == View.VISIBLE);
		info._BTN_FOOTER_ADD.performClick();
		Intent add = shadowOf(info).getNextStartedActivity();
		assertEquals("PAGE_Functions", add.getStringExtra("add"));
		assertEquals("3", add.getStringExtra("event_type_raw"));
		// Tapping a function row starts its page with that row's function_id, 104 for Prize
		// Giving.
		tapRow(functionList, "Prize Giving");
		assertEquals("104", shadowOf(info).getNextStartedActivity().getStringExtra("function_id"));
		View guests = tab(info, "tab2");
		waitUntil(() -> listShows(guests.findViewById(R.id.list), "Ismail bin Omar"));
		assertTrue(listShows(guests.findViewById(R.id.list), "Lim Kok Wing"));
	}
}
