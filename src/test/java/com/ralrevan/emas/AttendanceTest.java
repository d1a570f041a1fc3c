/*
 * Runs end-to-end Robolectric tests of the guest and attendance pages against the stub server that
 * TestSupport starts, after logging in with the admin account. The tests act as a user would: they
 * open tabs, tap rows, pick dialog choices and press the action-bar button, then wait until the
 * page shows the expected text, because pages load off the main thread. Robolectric does not start
 * the activities a page requests, so each form is built from the intent that page started. After a
 * SAVE, the calling page is resumed by hand so that it reloads. Several tests change server data
 * and then read it back in later steps.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.chooseInDialog;
import static com.ralrevan.emas.TestSupport.dialogMessage;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Invited guests, invitations, RSVP, actual attendance with seating, and the attendance tracker. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	/**
	 * This runs before each test, so every test starts the server and the login again; the login
	 * must lead to the pinned home group page.
	 */
	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
	}

	/** Opens one invited guest from the function's invited-guests tab. */
	private static PAGE_Guest_Function_Information invitedGuest(String event, String function, String name) throws Exception {
		// Tab "tab4" holds the invited guests. The wait is needed because the list fills
		// asynchronously and is empty at first.
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage(event, function);
		View guests = tab(page, "tab4");
		StickyListHeadersListView list = guests.findViewById(R.id.list);
		waitUntil(() -> listShows(list, name));
		// Every row showing the name is clicked, not only the first; the click goes to the wrapped
		// ListView, with the position also used as the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), name)) {
				list.getWrappedList().performItemClick(null, i, i);
			}
		}
		PAGE_Guest_Function_Information guest = next(page, PAGE_Guest_Function_Information.class);
		// Waits until the guest page has loaded data that includes the name, and only then hands
		// the page back.
		waitUntil(() -> shows(guest._LL_DATA, name));
		return guest;
	}

	/**
	 * Waits for a message dialog, then presses its button1 to accept it.
	 */
	private static void confirm() throws InterruptedException {
		dialogMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
	}

	/** Runs the update form through SAVE; the page the form flags reloads on resume. */
	private static void save(ActivityController<? extends Activity> form, SYSTEM_ActionBar bar) throws InterruptedException {
		// The form finishes itself only after a successful save, so isFinishing shows that the
		// save went through.
		tapActionButton(bar);
		waitUntil(() -> form.get().isFinishing());
	}

	@Test
	public void invitedGuestsListUnderTheHeadcountAndSendAllByEmail() throws Exception {
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "101");
		View guests = tab(page, "tab4");
		StickyListHeadersListView list = guests.findViewById(R.id.list);
		// Both conditions are waited for, because the footer button becomes visible only after the
		// list has loaded.
		waitUntil(() -> listShows(list, "Lim Kok Wing") && page._BTN_FOOTER_ACTION.getVisibility() == View.VISIBLE);
		// The first section header must show the headcount label followed by ": 4".
		assertTrue(shows(list.getAdapter().getHeaderView(0, null, list), page.getString(R.string.headcount) + ": 4"));
		page._BTN_FOOTER_ACTION.performClick();
		// Picks send-all-by-email and accepts the confirmation; the guest page opened next must
		// then show the yes text.
		chooseInDialog(page.getString(R.string.option_send_all_by_email), R.id.button1);
		confirm();
		PAGE_Guest_Function_Information guest = invitedGuest("41", "101", "Aminah binti Hassan");
		assertTrue(shows(guest._LL_DATA, page.getString(R.string.yes)));
		// The search is given a lowercase name, and the single-row assertion below shows that
		// exactly one guest matches it.
		PAGE_Function_Invited_Guest_SEARCH search = Robolectric.buildActivity(PAGE_Function_Invited_Guest_SEARCH.class, new Intent()
				.putExtra("name", "lim").putExtra("status_tag", "-1").putExtra("event_id", "41").putExtra("function_id", "101")).setup().get();
		ListView found = search.findViewById(R.id.list);
		waitUntil(() -> listShows(found, "Lim Kok Wing"));
		assertEquals(1, found.getAdapter().getCount());
		tapRow(found, "Lim Kok Wing");
		PAGE_Guest_Function_Information fromSearch = next(search, PAGE_Guest_Function_Information.class);
		waitUntil(() -> shows(fromSearch._LL_DATA, "Lim Kok Wing"));
	}

	@Test
	public void addedGuestShowsInTheInvitedList() throws Exception {
		// An empty name lists the candidates that can be added to event 41's function 101.
		PAGE_Find_Guests_Add_To_Function_SEARCH add = Robolectric.buildActivity(PAGE_Find_Guests_Add_To_Function_SEARCH.class, new Intent()
				.putExtra("name", "").putExtra("group_tag", "-1").putExtra("event_id", "41").putExtra("function_id", "101")).setup().get();
		ListView list = add.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Ahmad bin Ali"));
		// A guest who is already invited is not offered for adding.
		assertFalse("already invited", listShows(list, "Lim Kok Wing"));
		tapRow(list, "Ahmad bin Ali");
		// Picks "Single" in the dialog; invitedGuest then fails unless the added guest appears in
		// the invited list.
		chooseInDialog("Single", R.id.button1);
		waitForMessage(add.getString(R.string.dialog_message_successfully_add_guest));
		invitedGuest("41", "101", "Ahmad bin Ali");
	}

	@Test
	public void invitedGuestPreviewIsAPdfHandedToAViewerAndDeleteRemovesTheGuest() throws Exception {
		PAGE_Guest_Function_Information guest = invitedGuest("41", "101", "Chong Chieng Jen");
		assertEquals("OFFICIAL", ((TextView) guest.findViewById(R.id.val_group)).getText().toString());
		guest._BTN_FOOTER_ACTION.performClick();
		chooseInDialog(guest.getString(R.string.option_preview_email), R.id.button1);
		// A one-element array lets the lambda store the captured intent, since a lambda cannot
		// assign a local variable.
		Intent[] view = new Intent[1];
		waitUntil(() -> (view[0] = shadowOf(guest).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("application/pdf", view[0].getType());
		// ISO-8859-1 maps every byte to one character, so the binary file decodes without error
		// and the "%PDF" header can be checked.
		assertTrue(new String(Files.readAllBytes(new File(view[0].getData().getPath()).toPath()), "ISO-8859-1").startsWith("%PDF"));
		guest._BTN_FOOTER_DELETE.performClick();
		// Accepting the delete closes the guest page, and a search for that guest afterwards shows
		// only the empty view.
		confirm();
		waitUntil(() -> guest.isFinishing());
		PAGE_Function_Invited_Guest_SEARCH search = Robolectric.buildActivity(PAGE_Function_Invited_Guest_SEARCH.class, new Intent()
				.putExtra("name", "Chong").putExtra("status_tag", "-1").putExtra("event_id", "41").putExtra("function_id", "101")).setup().get();
		waitUntil(() -> search.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rsvpUpdateWithARepresentativeIsShown() throws Exception {
		PAGE_Guest_Function_Information guest = invitedGuest("41", "101", "Aminah binti Hassan");
		guest.findViewById(R.id.btn_respone_box).performClick();
		// The form is built from the intent the button started, since Robolectric does not launch
		// it.
		Intent request = shadowOf(guest).getNextStartedActivity();
		ActivityController<PAGE_UPDATE> form = Robolectric.buildActivity(PAGE_UPDATE.class, request).setup();
		ListView options = form.get().findViewById(R.id.list);
		// Choosing Representative reveals the representative field, which is filled in before the
		// mode of response is picked.
		tapRow(options, "Representative");
		waitUntil(() -> form.get().findViewById(R.id.row_representative).getVisibility() == View.VISIBLE);
		((EditText) form.get().findViewById(R.id.val_representative)).setText("Encik Rahim");
		form.get().findViewById(R.id.row_mode_of_response).performClick();
		chooseInDialog("Letter", R.id.button1);
		save(form, form.get()._ACTIONBAR);
		// onResume is called directly; the flagged page reloads there and must then show the
		// representative and the uppercase status.
		guest.onResume();
		waitUntil(() -> shows(guest._LL_DATA, "Encik Rahim"));
		assertTrue(shows(guest._LL_DATA, "REPRESENTATIVE"));
		// her representative, who has no table yet, is the one to be placed
		guest.findViewById(R.id.btn_actual_attendance_box).performClick();
		PAGE_UPDATE_ACTUAL_ATTENDANCE seating = Robolectric.buildActivity(PAGE_UPDATE_ACTUAL_ATTENDANCE.class, shadowOf(guest).getNextStartedActivity()).setup().get();
		waitUntil(() -> seating.findViewById(R.id.pageScrollView).getVisibility() == View.VISIBLE);
		seating.findViewById(R.id.row_Actual_Attendance).performClick();
		chooseInDialog("Representative attends", R.id.button1);
		waitUntil(() -> seating.findViewById(R.id.row_Placement_Method).getVisibility() == View.VISIBLE);
		// With "Representative attends" chosen, the placement label names the representative, not
		// the guest.
		assertEquals("Representative placement method", ((TextView) seating.findViewById(R.id.view_Placement_Method)).getText().toString());
	}

	@Test
	public void actualAttendanceWithoutTablesIsSaved() throws Exception {
		PAGE_Guest_Function_Information guest = invitedGuest("42", "103", "Lim Kok Wing");
		guest.findViewById(R.id.btn_actual_attendance_box).performClick();
		Intent request = shadowOf(guest).getNextStartedActivity();
		// At event 42's function 103 this button opens the plain update form, while at event 41's
		// function 101 it opens the seating form.
		assertEquals(PAGE_UPDATE.class.getName(), request.getComponent().getClassName());
		ActivityController<PAGE_UPDATE> form = Robolectric.buildActivity(PAGE_UPDATE.class, request).setup();
		tapRow(form.get().findViewById(R.id.list), "Attend");
		save(form, form.get()._ACTIONBAR);
		guest.onResume();
		waitUntil(() -> shows(guest._LL_DATA, "ATTEND"));
	}

	/** Lim's actual-attendance form at the State Banquet, as his page starts it. */
	private static Intent limsSeatingRequest() throws Exception {
		PAGE_Guest_Function_Information guest = invitedGuest("41", "101", "Lim Kok Wing");
		guest.findViewById(R.id.btn_actual_attendance_box).performClick();
		Intent request = shadowOf(guest).getNextStartedActivity();
		assertEquals(PAGE_UPDATE_ACTUAL_ATTENDANCE.class.getName(), request.getComponent().getClassName());
		return request;
	}

	/** Opens the seating form and picks "Guest attends". */
	private static ActivityController<PAGE_UPDATE_ACTUAL_ATTENDANCE> guestAttends(Intent request) throws InterruptedException {
		// A new form is built on each call, so the same request serves both the first fill and the
		// reopening that checks the result.
		ActivityController<PAGE_UPDATE_ACTUAL_ATTENDANCE> form = Robolectric.buildActivity(PAGE_UPDATE_ACTUAL_ATTENDANCE.class, request).setup();
		// The scroll view becomes visible only once the form's data has loaded, so waiting for it
		// comes before any tap.
		waitUntil(() -> form.get().findViewById(R.id.pageScrollView).getVisibility() == View.VISIBLE);
		form.get().findViewById(R.id.row_Actual_Attendance).performClick();
		chooseInDialog("Guest attends", R.id.button1);
		return form;
	}

	@Test
	public void seatingPlacesTheGuestAtAFloatingTable() throws Exception {
		Intent request = limsSeatingRequest();
		ActivityController<PAGE_UPDATE_ACTUAL_ATTENDANCE> form = guestAttends(request);
		PAGE_UPDATE_ACTUAL_ATTENDANCE seating = form.get();
		waitUntil(() -> seating.findViewById(R.id.row_Placement_Method).getVisibility() == View.VISIBLE);
		// radio1 reveals the table row, where "Table 3 (6 free)" is chosen.
		seating.findViewById(R.id.radio1).performClick();
		waitUntil(() -> seating.findViewById(R.id.row_Guest_Table).getVisibility() == View.VISIBLE);
		seating.findViewById(R.id.edt_Guest_Table).performClick();
		chooseInDialog("Table 3 (6 free)", R.id.button1);
		save(form, seating._ACTIONBAR);
		// opened again, the form shows the guest's table read-only
		PAGE_UPDATE_ACTUAL_ATTENDANCE again = guestAttends(request).get();
		// After the save, the reopened form must show the guest at table 3, seat 1.
		waitUntil(() -> shows(again._LL_DATA, "Table 3, seat 1"));
	}

	@Test
	public void seatingInsertsTheGuestAtASeatListedWithItsHolder() throws Exception {
		Intent request = limsSeatingRequest();
		ActivityController<PAGE_UPDATE_ACTUAL_ATTENDANCE> form = guestAttends(request);
		PAGE_UPDATE_ACTUAL_ATTENDANCE seating = form.get();
		waitUntil(() -> seating.findViewById(R.id.row_Placement_Method).getVisibility() == View.VISIBLE);
		// radio2 reveals the insert-into rows; the seat list is shown only after a table is
		// picked.
		seating.findViewById(R.id.radio2).performClick();
		waitUntil(() -> seating.findViewById(R.id.row_Insert_Into).getVisibility() == View.VISIBLE);
		seating.findViewById(R.id.val_Insert_Into_Table).performClick();
		chooseInDialog("Table 1", R.id.button1);
		waitUntil(() -> seating.findViewById(R.id.row_Table_No).getVisibility() == View.VISIBLE);
		seating.findViewById(R.id.val_Table_No).performClick();
		// the spouse's seat carries her own name
		chooseInDialog("Seat 2 (Rohani binti Yusof)", R.id.button1);
		save(form, seating._ACTIONBAR);
		PAGE_UPDATE_ACTUAL_ATTENDANCE again = guestAttends(request).get();
		// After inserting at table 1's second seat, the reopened form must show "Table 1, seat 2".
		waitUntil(() -> shows(again._LL_DATA, "Table 1, seat 2"));
	}

	@Test
	public void manualTrackerPicksAFunctionThenAGuestAndUpdatesTheRsvp() throws Exception {
		PAGE_Attendance tracker = Robolectric.buildActivity(PAGE_Attendance.class, new Intent().putExtra("option", "Manual")).setup().get();
		tracker.findViewById(R.id.btn_function_box).performClick();
		// forResult returns the page started for a result; handBack then passes each pick back up
		// the chain, from the list to the search form to the tracker.
		PAGE_SEARCH functionForm = forResult(tracker, PAGE_SEARCH.class);
		tapActionButton(functionForm._ACTIONBAR);
		PAGE_Functions_SEARCH functions = forResult(functionForm, PAGE_Functions_SEARCH.class);
		tapRow(functions.findViewById(R.id.list), "Charity Dinner");
		handBack(functions, functionForm);
		handBack(functionForm, tracker);
		// The guest button is enabled only after a function has been picked.
		waitUntil(() -> shows(tracker._LL_DATA, "Charity Dinner") && tracker.findViewById(R.id.btn_guest_box).isEnabled());
		tracker.findViewById(R.id.btn_guest_box).performClick();
		PAGE_SEARCH guestForm = forResult(tracker, PAGE_SEARCH.class);
		tapActionButton(guestForm._ACTIONBAR);
		PAGE_Function_Invited_Guest_SEARCH guests = forResult(guestForm, PAGE_Function_Invited_Guest_SEARCH.class);
		tapRow(guests.findViewById(R.id.list), "Ismail bin Omar");
		handBack(guests, guestForm);
		handBack(guestForm, tracker);
		waitUntil(() -> shows(tracker._LL_DATA, "Ismail bin Omar"));
		tracker.findViewById(R.id.btn_respone_box).performClick();
		Intent update = shadowOf(tracker).getNextStartedActivity();
		ActivityController<PAGE_UPDATE> form = Robolectric.buildActivity(PAGE_UPDATE.class, update).setup();
		tapRow(form.get().findViewById(R.id.list), "Not attending");
		save(form, form.get()._ACTIONBAR);
		tracker.onResume();
		// The status must appear as the uppercase NOT_ATTENDING string.
		waitUntil(() -> shows(tracker._LL_DATA, tracker.getString(R.string.NOT_ATTENDING).toUpperCase()));
	}

	@Test
	public void trackerLoadsTheScannedGuestAndRejectsAnotherFunctionsCode() throws Exception {
		PAGE_Attendance tracker = Robolectric.buildActivity(PAGE_Attendance.class, new Intent().putExtra("option", "2D_Barcode")).setup().get();
		// In 2D_Barcode mode the tracker starts the scanner at once; receiveResult then delivers
		// the scanned text as the scanner's result.
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(tracker).getNextStartedActivityForResult();
		assertEquals("la.droid.qr.scan", scan.intent.getAction());
		shadowOf(tracker).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("la.droid.qr.result", "@$8!42/103/3!8$@"));
		// The tracker resolves the code to a guest at the Charity Dinner.
		waitUntil(() -> shows(tracker._LL_DATA, "Lim Kok Wing") && shows(tracker._LL_DATA, "Charity Dinner"));
		PAGE_FRAGMENT_GROUP_Function_Information page = functionPage("41", "101");
		// tab1 is waited for before runQRAction, because it exists only after the page has loaded.
		waitUntil(() -> page.tab1 != null);
		page.runQRAction("2D_Barcode");
		PAGE_Guest_Function_Information guest = next(page, PAGE_Guest_Function_Information.class);
		waitUntil(() -> shows(guest._LL_DATA, "State Banquet"));
		org.robolectric.shadows.ShadowActivity.IntentForResult other = shadowOf(guest).getNextStartedActivityForResult();
		// The same code is fed to the guest page of the State Banquet, which must reject it with
		// the invalid QR code message.
		shadowOf(guest).receiveResult(other.intent, Activity.RESULT_OK, new Intent().putExtra("la.droid.qr.result", "@$8!42/103/3!8$@"));
		waitForMessage(guest.getString(R.string.SYSTEM_ERROR_INVALID_QRCODE_INFORMATION));
	}
}
