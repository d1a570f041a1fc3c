/*
 * Exercises the guest-facing pages under Robolectric, against a test server started before each
 * test. A guest signs in, then the tests open the invitation list, the function page with its QR
 * code and answer form, the invitation card and programme, and the guest's own profile.
 * Robolectric records started activities instead of running them, so several steps take the
 * recorded Intent and build the next activity from it by hand. The last test covers an account
 * that must complete its profile at login.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.chooseInDialog;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.shows;
import static com.ralrevan.emas.TestSupport.tab;
import static com.ralrevan.emas.TestSupport.tapActionButton;
import static com.ralrevan.emas.TestSupport.tapRow;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The guest's side: my invitations, answering them, the invitation card and my profile. */
@RunWith(RobolectricTestRunner.class)
public class GuestSideTest {

	/**
	 * Home page reached by signIn; the tests that open the slide menu need it set first.
	 */
	PAGE_Home_Group_PINNED home;

	@Before
	public void startServer() throws Exception {
		// Runs before each test; sign-in and every page load below talk to this server.
		TestSupport.startServer();
	}

	private void signIn(String user) throws Exception {
		// Logs in as the given guest and expects home to be the next activity; all guest accounts
		// here share one password.
		home = next(login(user, "guest123"), PAGE_Home_Group_PINNED.class);
	}

	/**
	 * Builds the guest function page directly from the extras it reads; ag_id and ad_id are fixed
	 * at 3 and 7 for every call, so only the event and function vary.
	 */
	private static PAGEGUEST_FRAGMENT_GROUP_Function_Information myFunction(String event, String function) {
		return Robolectric.buildActivity(PAGEGUEST_FRAGMENT_GROUP_Function_Information.class, new Intent().putExtra("event_id", event)
				.putExtra("function_id", function).putExtra("ag_id", "3").putExtra("ad_id", "7")).setup().get();
	}

	@Test
	public void myFunctionsListTheRsvpAndSearchByTitle() throws Exception {
		signIn("tan");
		home._MENU.showMenu();
		// The third argument is the menu item id that picks the page; 102 leads to
		// PAGEGUEST_Functions, as the next line checks.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 102);
		PAGEGUEST_Functions functions = next(home, PAGEGUEST_Functions.class);
		ListView list = functions.findViewById(R.id.list);
		// The list fills after the server answers, so the test waits for one row before asserting
		// on the others.
		waitUntil(() -> listShows(list, "Charity Dinner"));
		assertTrue(listShows(list, "Opening Ceremony"));
		tapRow(list, "Charity Dinner");
		// Tapping a row only records the started Intent; the test reads it back to check the
		// target page and the function id 103 carried for that row.
		Intent open = shadowOf(functions).getNextStartedActivity();
		assertEquals(PAGEGUEST_FRAGMENT_GROUP_Function_Information.class.getName(), open.getComponent().getClassName());
		assertEquals("103", open.getStringExtra("function_id"));
		// The result page is built straight from the extras the search form would send: title
		// "banquet" and an empty code.
		PAGEGUEST_Functions_SEARCH search = Robolectric.buildActivity(PAGEGUEST_Functions_SEARCH.class,
				new Intent().putExtra("title", "banquet").putExtra("code", "")).setup().get();
		ListView found = search.findViewById(R.id.list);
		waitUntil(() -> listShows(found, "State Banquet"));
		// Exactly one function matches "banquet", so any extra row would mean the title filter was
		// not applied.
		assertEquals(1, found.getAdapter().getCount());
	}

	@Test
	public void functionTabShowsTheQrCodeAndTheAnswerIsSaved() throws Exception {
		signIn("tan");
		// Event 41, function 102 is the function this test answers.
		PAGEGUEST_FRAGMENT_GROUP_Function_Information page = myFunction("41", "102");
		View details = tab(page, "tab1");
		// Waits for both the title and the edit button, so the click below does not land on a
		// hidden button.
		waitUntil(() -> shows(details, "OPENING CEREMONY") && page._BTN_FOOTER_EDIT.getVisibility() == View.VISIBLE);
		ImageView qr = details.findViewById(R.id.img_qrcode);
		// The QR image counts as loaded once its bitmap is 264 pixels wide; the cast relies on the
		// ImageView holding a BitmapDrawable by then.
		waitUntil(() -> ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 264);
		page._BTN_FOOTER_EDIT.performClick();
		// The edit button starts PAGE_UPDATE for a result; that Intent is reused to build the
		// form, so the form gets the same extras.
		ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
		ActivityController<PAGE_UPDATE> form = Robolectric.buildActivity(PAGE_UPDATE.class, request.intent).setup();
		tapRow(form.get().findViewById(R.id.list), "Not attending");
		tapActionButton(form.get()._ACTIONBAR);
		// Saving finishes the form, and the test waits for that before checking that home is
		// marked for refresh.
		waitUntil(() -> form.get().isFinishing());
		assertTrue(SYSTEM_Global.isTempPageRequiredToRefresh("PAGE_Home_Group_PINNED"));
		// A new page is built instead of reusing the old one, so the answer shown comes from a
		// fresh load.
		PAGEGUEST_FRAGMENT_GROUP_Function_Information again = myFunction("41", "102");
		View answered = tab(again, "tab1");
		// The answer is matched upper-cased against the localized NOT_ATTENDING string.
		waitUntil(() -> shows(answered, again.getString(R.string.NOT_ATTENDING).toUpperCase()));
	}

	@Test
	public void invitationCardIsAPdfHandedToAViewerAndTheProgrammeIsListed() throws Exception {
		signIn("tan");
		PAGEGUEST_FRAGMENT_GROUP_Function_Information page = myFunction("41", "101");
		// tab1 being set and the action button being visible together mean the function has
		// loaded.
		waitUntil(() -> page.tab1 != null && page._BTN_FOOTER_ACTION.getVisibility() == View.VISIBLE);
		page._BTN_FOOTER_ACTION.performClick();
		Intent[] view = new Intent[1];
		// The viewer Intent is started only after the card is fetched, so the test polls for it;
		// the one-element array lets the lambda store the Intent.
		waitUntil(() -> (view[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals("application/pdf", view[0].getType());
		// Only the end of the path is checked: the card is handed over under the name
		// invitation_card_preview.pdf.
		assertTrue(view[0].getData().getPath().endsWith("invitation_card_preview.pdf"));
		View programme = tab(page, "tab2");
		waitUntil(() -> listShows(programme.findViewById(R.id.list), "Arrival of the Chief Minister"));
		// The map link on the details tab opens PAGE_Map, which next() asserts.
		tab(page, "tab1").findViewById(R.id.val_map_url).performClick();
		next(page, PAGE_Map.class);
	}

	@Test
	public void myProfileContactIsEditedWithTheCountryAndStatePickers() throws Exception {
		signIn("tan");
		home._MENU.showMenu();
		// Menu id 101 opens the guest's own profile.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 101);
		PAGEGUEST_FRAGMENT_GROUP_Guest_Information profile = next(home, PAGEGUEST_FRAGMENT_GROUP_Guest_Information.class);
		View guest = tab(profile, "tab1");
		waitUntil(() -> shows(guest, "Lim Kok Wing"));
		assertTrue(shows(guest, "Wong Mei Ling"));
		View decorations = tab(profile, "tab2");
		waitUntil(() -> listShows(decorations.findViewById(R.id.list), "Panglima Setia Bintang Sarawak"));
		View contact = tab(profile, "tab3");
		waitUntil(() -> shows(contact, "8 Jalan Padungan, Kuching") && profile._BTN_FOOTER_EDIT.getVisibility() == View.VISIBLE);
		profile._BTN_FOOTER_EDIT.performClick();
		// forResult builds PAGE_EDIT from the Intent that the edit button started for a result.
		PAGE_EDIT form = TestSupport.forResult(profile, PAGE_EDIT.class);
		form.findViewById(R.id.row_country).performClick();
		// Choosing Singapore as the country narrows the state picker that opens next.
		chooseInDialog("Singapore", R.id.button1);
		form.findViewById(R.id.row_state).performClick();
		// only "All" and the chosen country's states are offered
		ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// With Singapore chosen the count is 2: the All row plus one state.
		assertEquals(2, states.getAdapter().getCount());
		chooseInDialog("Singapore", R.id.button1);
		assertEquals("Singapore", ((TextView) form.findViewById(R.id.val_state)).getText().toString());
		((EditText) form.findViewById(R.id.val_home_address)).setText("1 Orchard Road");
		tapActionButton(form._ACTIONBAR);
		// handBack returns the form's result to the profile page, after which the contact tab
		// shows the new address.
		TestSupport.handBack(form, profile);
		waitUntil(() -> shows(contact, "1 Orchard Road"));
	}

	@Test
	public void guestWhoMustCompleteTheProfileLandsHomeAndIsNotAskedAgain() throws Exception {
		// This account must complete its profile, so login leads to PAGE_EDIT instead of home.
		PAGE_Login page = login("aminah", "guest123");
		PAGE_EDIT form = next(page, PAGE_EDIT.class);
		TestSupport.waitForMessage("Please complete your contact details before you continue.");
		// Dismisses the prompt with its OK button before typing.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		((EditText) form.findViewById(R.id.val_tel_no_mobile)).setText("012-9876543");
		tapActionButton(form._ACTIONBAR);
		next(form, PAGE_Home_Group_PINNED.class);
		// After saving, the pending-profile value held in SYSTEM_Global is cleared.
		assertEquals("", SYSTEM_Global.getGuestRequiredEditProfile());
		// Logging in again goes straight home, so the profile is not asked for a second time.
		next(login("aminah", "guest123"), PAGE_Home_Group_PINNED.class);
	}
}
