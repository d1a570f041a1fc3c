/*
 * Drives the function screens under Robolectric against the test server, signed in as admin before
 * each test. Pages are built straight from intents or reached by taps. Changes made in forms
 * started for a result are checked by handing the result back and waiting for the calling page to
 * reload. Postpone and amend save a new function and open its page, while cancel changes and
 * delete removes the current one. Date fields are set through the date slider dialog, and list
 * content is awaited before being asserted.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.chooseInDialog;
import static com.ralrevan.emas.TestSupport.forResult;
import static com.ralrevan.emas.TestSupport.functionPage;
import static com.ralrevan.emas.TestSupport.handBack;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.shows;
import static com.ralrevan.emas.TestSupport.tab;
import static com.ralrevan.emas.TestSupport.tapActionButton;
import static com.ralrevan.emas.TestSupport.tapRow;
import static com.ralrevan.emas.TestSupport.waitForMessage;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ralrevan.emas.dateslider.DateSlider;

/** Functions: list, search, information, add, edit, amend, postpone, cancel, delete; programmes and lunch venues. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	/**
	 * Starts the test server and signs in as admin before each test; the home page it opens is not
	 * kept.
	 */
	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
	}

	/** Runs the form started for a result from the page through SAVE and hands its result back. */
	private static void saveForm(Activity page, java.util.function.Consumer<Activity> fill) throws Exception {
		PAGE_EDIT form = forResult(page, PAGE_EDIT.class);
		// The form is filled only after it has been started, so fill sees the live activity.
		fill.accept(form);
		tapActionButton(form._ACTIONBAR);
		// The calling page only learns of the save once the form's result is handed back to it.
		handBack(form, page);
	}

	/** Picks the date in the date slider shown last; returns the date it opened on. */
	private static Calendar pickDate(int year, int month, int day) throws InterruptedException {
		// Waits until the newest dialog is a DateSlider that is showing, since the click that
		// opens it may not show it at once.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DateSlider && ShadowDialog.getLatestDialog().isShowing());
		DateSlider slider = (DateSlider) ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) findDatePicker(slider.getWindow().getDecorView());
		// The opening date is copied before updateDate changes it; clear() first resets every
		// field so only year, month and day come from the picker.
		Calendar shown = Calendar.getInstance();
		shown.clear();
		shown.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		picker.updateDate(year, month, day);
		java.util.ArrayList<View> ok = new java.util.ArrayList<>();
		// The OK button is found by its text, the SYSTEM_OK string, and the first match is
		// clicked; with no match, get(0) throws.
		slider.getWindow().getDecorView().findViewsWithText(ok, slider.getContext().getString(R.string.SYSTEM_OK), View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		return shown;
	}

	/**
	 * Searches the view tree depth first and returns the first DatePicker found, the root itself
	 * included, or null if the tree holds none.
	 */
	private static View findDatePicker(View root) {
		if (root instanceof DatePicker) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View found = findDatePicker(((android.view.ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void functionsListShowStatusAndSearchFilters() throws Exception {
		// The full list shows PASSED, CANCELLED and UPCOMING rows together.
		PAGE_Functions functions = Robolectric.buildActivity(PAGE_Functions.class).setup().get();
		ListView list = functions.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Prize Giving"));
		assertTrue(listShows(list, "PASSED"));
		assertTrue(listShows(list, "CANCELLED"));
		assertTrue(listShows(list, "UPCOMING"));
		// Tapping State Banquet starts its page with function_id 101.
		tapRow(list, "State Banquet");
		assertEquals("101", shadowOf(functions).getNextStartedActivity().getStringExtra("function_id"));
		// Only status_tag carries a real filter value; the other extras are blank, the string null
		// or -1. For CANCEL, exactly one function, Cultural Night, is expected.
		PAGE_Functions_SEARCH search = Robolectric.buildActivity(PAGE_Functions_SEARCH.class, new Intent().putExtra("name", "")
				.putExtra("title", "").putExtra("code", "").putExtra("date_from", "null").putExtra("date_to", "null")
				.putExtra("status_tag", "CANCEL").putExtra("type_tag", "-1")).setup().get();
		ListView found = search.findViewById(R.id.list);
		waitUntil(() -> listShows(found, "Cultural Night"));
		assertEquals(1, found.getAdapter().getCount());
	}

	@Test
	public void functionInformationShowsNamesLookedUpInTheOptions() throws Exception {
		// For function 101 of event 41, the details tab shows the upper-cased name and looked-up
		// names such as Sarawak, Kuching, English and Astana Negeri; tapping the map link opens
		// PAGE_Map.
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "101");
		View details = tab(page, "tab1");
		waitUntil(() -> shows(details, "STATE BANQUET"));
		assertTrue(shows(details, "Sarawak"));
		assertTrue(shows(details, "Kuching"));
		assertTrue(shows(details, "English"));
		assertTrue(shows(details, "Astana Negeri"));
		details.findViewById(R.id.val_map_url).performClick();
		next(page, PAGE_Map.class);
	}

	@Test
	public void editedFunctionIsSavedAndShown() throws Exception {
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "101");
		View details = tab(page, "tab1");
		// Waits for both the loaded details and the edit button; the form changes only the venue,
		// and the reloaded tab must show it.
		waitUntil(() -> shows(details, "Astana Negeri") && page._BTN_FOOTER_EDIT.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_EDIT.performClick();
		saveForm(page, form -> ((EditText) form.findViewById(R.id.val_venue)).setText("Civic Centre"));
		waitUntil(() -> shows(details, "Civic Centre"));
	}

	@Test
	public void postponeGivesANewFunctionOnTheNewDate() throws Exception {
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "102");
		View details = tab(page, "tab1");
		// The action button appears once tab1 exists; these tests pick Postpone, Amend or Cancel
		// from its dialog and confirm with button1.
		waitUntil(() -> page.tab1 != null && page._BTN_FOOTER_ACTION.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ACTION.performClick();
		chooseInDialog("Postpone", R.id.button1);
		saveForm(page, form -> {
			form.findViewById(R.id.val_date).performClick();
			try {
				// the slider opens on the function's own date
				Calendar opened = pickDate(2027, Calendar.MARCH, 9);
				// The expected opening day is three days after today. Only the day of month is
				// compared, so on the 30th of a 31-day month the expected day is 2.
				Calendar current = Calendar.getInstance();
				current.add(Calendar.DAY_OF_MONTH, 3);
				assertEquals(current.get(Calendar.DAY_OF_MONTH), opened.get(Calendar.DAY_OF_MONTH));
			} catch (InterruptedException e) {
				// The consumer cannot throw checked exceptions, so an interrupted wait fails the
				// test as an AssertionError.
				throw new AssertionError(e);
			}
			// The chosen date is kept as the field's tag in year-month-day form; Calendar months
			// count from zero, so MARCH (2) becomes 03.
			assertEquals("2027-03-09", form.findViewById(R.id.val_date).getTag());
		});
		// Saving a postpone starts an information page for the new function, 109. A page built
		// from that same intent must show the name, the UPCOMING status and the date written out
		// in full.
		Intent restarted = shadowOf(page).getNextStartedActivity();
		assertEquals("109", restarted.getStringExtra("function_id"));
		PAGE_FRAGMENT_GROUP_Function_Information postponed = Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Function_Information.class, restarted).setup().get();
		View moved = tab(postponed, "tab1");
		waitUntil(() -> shows(moved, "OPENING CEREMONY") && shows(moved, "UPCOMING"));
		assertTrue(shows(moved, "Tuesday, 9 March, 2027"));
	}

	@Test
	public void amendGivesANewFunctionAndCancelsTheOldOne() throws Exception {
		// Amend saves the form as a new function, 109, and opens its page. The old function 108 is
		// then marked CANCELLED, which is checked on a freshly built page for 108.
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("42", "108");
		waitUntil(() -> page.tab1 != null && page._BTN_FOOTER_ACTION.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ACTION.performClick();
		chooseInDialog("Amend", R.id.button1);
		saveForm(page, form -> ((EditText) form.findViewById(R.id.val_name)).setText("Volunteer Lunch"));
		PAGE_FRAGMENT_GROUP_Function_Information amended = next(page, PAGE_FRAGMENT_GROUP_Function_Information.class);
		assertEquals("109", amended.getIntent().getStringExtra("function_id"));
		View details = tab(amended, "tab1");
		waitUntil(() -> shows(details, "VOLUNTEER LUNCH"));
		View old = tab(functionPage("42", "108"), "tab1");
		waitUntil(() -> shows(old, "CANCELLED"));
	}

	@Test
	public void cancelShowsTheFunctionAsCancelled() throws Exception {
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("43", "106");
		waitUntil(() -> page.tab1 != null && page._BTN_FOOTER_ACTION.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ACTION.performClick();
		// Cancel asks for confirmation in a second dialog; confirming restarts the information
		// page, which then shows CANCELLED.
		chooseInDialog("Cancel", R.id.button1);
		TestSupport.dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		PAGE_FRAGMENT_GROUP_Function_Information restarted = next(page, PAGE_FRAGMENT_GROUP_Function_Information.class);
		View details = tab(restarted, "tab1");
		waitUntil(() -> shows(details, "CANCELLED"));
	}

	@Test
	public void deletedFunctionClosesItsPageAndLeavesItsGuestsListWhole() throws Exception {
		// Deleting function 103 finishes its page and flags PAGE_Functions for a refresh.
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("42", "103");
		waitUntil(() -> page.tab1 != null && page._BTN_FOOTER_DELETE.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_DELETE.performClick();
		TestSupport.dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitUntil(() -> page.isFinishing());
		assertTrue(SYSTEM_Global.isTempPageRequiredToRefresh("PAGE_Functions"));
		// Logs in as a guest whose own functions list still holds State Banquet but no longer the
		// deleted Charity Dinner.
		next(login("tan", "guest123"), PAGE_Home_Group_PINNED.class);
		ListView mine = Robolectric.buildActivity(PAGEGUEST_Functions.class).setup().get().findViewById(R.id.list);
		waitUntil(() -> listShows(mine, "State Banquet"));
		assertFalse(listShows(mine, "Charity Dinner"));
	}

	/**
	 * Builds the add form for a function of event 43 straight from an intent; the extras carry the
	 * event's type as text and as the raw value 3, plus its invitation title and reply-to.
	 */
	private static PAGE_ADD addFunctionForm() {
		return Robolectric.buildActivity(PAGE_ADD.class, new Intent().putExtra("add", "PAGE_Functions").putExtra("event_id", "43")
				.putExtra("event_type", "Community").putExtra("event_type_raw", "3").putExtra("invitation_title", "Youth Festival")
				.putExtra("invitation_reply_to", "Youth Office")).setup().get();
	}

	@Test
	public void addedFunctionOpensItsPage() throws Exception {
		PAGE_ADD add = addFunctionForm();
		((EditText) add.findViewById(R.id.val_name)).setText("Closing Dinner");
		add.findViewById(R.id.val_date).performClick();
		// The date is set through the slider; the returned opening date is not needed here.
		pickDate(2027, Calendar.JANUARY, 20);
		add.findViewById(R.id.row_division).performClick();
		chooseInDialog("Sibu", R.id.button1);
		assertEquals("Sibu", ((TextView) add.findViewById(R.id.val_division)).getText().toString());
		// Choosing the district also fills the state, Sarawak here, which is why the state is only
		// read, never picked.
		add.findViewById(R.id.row_district).performClick();
		chooseInDialog("Sibu", R.id.button1);
		assertEquals("Sarawak", ((TextView) add.findViewById(R.id.val_state)).getText().toString());
		tapActionButton(add._ACTIONBAR);
		PAGE_FRAGMENT_GROUP_Function_Information page = next(add, PAGE_FRAGMENT_GROUP_Function_Information.class);
		View details = tab(page, "tab1");
		waitUntil(() -> shows(details, "CLOSING DINNER"));
		assertTrue(shows(details, "Sibu"));
	}

	@Test
	public void savingAFunctionWithNoDateShowsTheServersMessage() throws Exception {
		PAGE_ADD add = addFunctionForm();
		((EditText) add.findViewById(R.id.val_name)).setText("Undated");
		// With no date the server refuses the save; its message is shown and the form stays open.
		tapActionButton(add._ACTIONBAR);
		waitForMessage("Please choose the date of the function.");
		assertFalse(add.isFinishing());
	}

	@Test
	public void programmeAndLunchVenueTabsAddEditAndDelete() throws Exception {
		// Programme items on tab2 and lunch venues on tab3 go through the same steps. Adding uses
		// a form started for a result, editing taps a row and chooses Edit, and deleting chooses
		// Delete and confirms. The footer add button acts for the tab on show, so it is awaited
		// together with that tab's list.
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "101");
		View programme = tab(page, "tab2");
		ListView list = programme.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Arrival of guests") && page._BTN_FOOTER_ADD.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ADD.performClick();
		PAGE_ADD add = forResult(page, PAGE_ADD.class);
		((EditText) add.findViewById(R.id.val_program_time)).setText("22:00");
		((EditText) add.findViewById(R.id.val_program_description)).setText("Fireworks");
		tapActionButton(add._ACTIONBAR);
		handBack(add, page);
		waitUntil(() -> listShows(list, "Fireworks"));
		// Tapping a row opens a dialog of actions; choosing Edit starts the edit form that
		// saveForm fills and hands back.
		tapRow(list, "Fireworks");
		chooseInDialog("Edit", R.id.button1);
		saveForm(page, form -> ((EditText) form.findViewById(R.id.val_program_description)).setText("Fireworks by the river"));
		waitUntil(() -> listShows(list, "Fireworks by the river"));
		tapRow(list, "Arrival of guests");
		chooseInDialog("Delete", R.id.button1);
		// Delete asks for confirmation first, and the row leaves the list only after button1 is
		// tapped.
		TestSupport.dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitUntil(() -> !listShows(list, "Arrival of guests"));
		// Switching to tab3 makes the footer add button act for venues, so it is awaited again
		// before use.
		View venues = tab(page, "tab3");
		ListView venueList = venues.findViewById(R.id.list);
		waitUntil(() -> listShows(venueList, "Hall A") && page._BTN_FOOTER_ADD.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ADD.performClick();
		PAGE_ADD addVenue = forResult(page, PAGE_ADD.class);
		((EditText) addVenue.findViewById(R.id.val_label)).setText("Hall B");
		((EditText) addVenue.findViewById(R.id.val_venue)).setText("Astana Negeri, Hall B");
		tapActionButton(addVenue._ACTIONBAR);
		handBack(addVenue, page);
		waitUntil(() -> listShows(venueList, "Hall B"));
		tapRow(venueList, "Hall B");
		chooseInDialog("Edit", R.id.button1);
		saveForm(page, form -> ((EditText) form.findViewById(R.id.val_label)).setText("Hall C"));
		waitUntil(() -> listShows(venueList, "Hall C"));
		tapRow(venueList, "Hall A");
		chooseInDialog("Delete", R.id.button1);
		TestSupport.dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		waitUntil(() -> !listShows(venueList, "Hall A"));
	}
}
