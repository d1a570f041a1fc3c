/*
 * Checks the staff pages for guests under Robolectric, logged in as the admin account before each
 * test. It covers the table of precedence with its paging and search, the guests who hold a
 * precedence, the master list with paging and flag search, and the five-tab guest information
 * page. Row taps are followed to the next page and checked by the guest_id that page receives. The
 * last tests cover a guest with no photo or designations, and the server's not-found messages.
 */
package com.ralrevan.emas;

import static com.ralrevan.emas.TestSupport.dialogMessage;
import static com.ralrevan.emas.TestSupport.listShows;
import static com.ralrevan.emas.TestSupport.login;
import static com.ralrevan.emas.TestSupport.next;
import static com.ralrevan.emas.TestSupport.shows;
import static com.ralrevan.emas.TestSupport.tab;
import static com.ralrevan.emas.TestSupport.tapRow;
import static com.ralrevan.emas.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Table of precedence, guest master list and guest information. */
@RunWith(RobolectricTestRunner.class)
public class GuestsTest {

	/**
	 * Set by the sign-in before each test; the tests that use the slide menu start from it.
	 */
	PAGE_Home_Group_PINNED home;

	@Before
	public void signIn() throws Exception {
		// Started before login, because login itself talks to the server.
		TestSupport.startServer();
		home = next(login("admin", "admin123"), PAGE_Home_Group_PINNED.class);
	}

	@Test
	public void precedencePagesAndLeadsToTheGuestsThatHoldIt() throws Exception {
		home._MENU.showMenu();
		// Menu id 200 opens the table of precedence.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 200);
		PAGE_Table_Precendent table = next(home, PAGE_Table_Precendent.class);
		ListView list = table.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Governor"));
		// Nothing comes before the first page, so Previous is disabled.
		assertFalse(table._BTN_FOOTER_PREVIOUS.isEnabled());
		table._BTN_FOOTER_NEXT.performClick();
		// Governor is on the first page and Assistant Minister on the second; after one step Next
		// is disabled, so there are two pages.
		waitUntil(() -> listShows(list, "Assistant Minister"));
		assertFalse(listShows(list, "Governor"));
		assertFalse(table._BTN_FOOTER_NEXT.isEnabled());
		// Going back to the first page brings Deputy Chief Minister into view for the tap below.
		table._BTN_FOOTER_PREVIOUS.performClick();
		tapRow(list, "Deputy Chief Minister");
		PAGE_Guests_with_Protocol guests = next(table, PAGE_Guests_with_Protocol.class);
		tapRow(guests.findViewById(R.id.list), "Ismail bin Omar");
		// The tapped guest's row carries guest_id 1 to the information page.
		assertEquals("1", next(guests, PAGE_FRAGMENT_GROUP_Guest_Information.class).getIntent().getStringExtra("guest_id"));
	}

	@Test
	public void precedenceSearchFiltersByDescriptionAndType() throws Exception {
		// "minister" keeps only descriptions that contain that word, which drops Governor, and
		// type STATE drops Federal Minister, as the assertions below check.
		PAGE_Table_Precendent_SEARCH results = Robolectric.buildActivity(PAGE_Table_Precendent_SEARCH.class, new Intent()
				.putExtra("description", "minister").putExtra("protocol_rank_no", "").putExtra("type_tag", "STATE")).setup().get();
		ListView list = results.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Chief Minister"));
		assertTrue(listShows(list, "Assistant Minister"));
		assertFalse(listShows(list, "Federal Minister"));
		assertFalse(listShows(list, "Governor"));
	}

	@Test
	public void masterListPagesAndItsSearchFiltersByFlags() throws Exception {
		home._MENU.showMenu();
		// Menu id 201 opens the guest master list.
		home._LAYOUT_SLIDEMENU.listView.performItemClick(null, 0, 201);
		PAGE_Guests_Master_List master = next(home, PAGE_Guests_Master_List.class);
		ListView list = master.findViewById(R.id.list);
		waitUntil(() -> listShows(list, "Ismail bin Omar"));
		// A second-page guest is absent until Next is pressed, which shows that the list pages.
		assertFalse(listShows(list, "Chong Chieng Jen"));
		master._BTN_FOOTER_NEXT.performClick();
		waitUntil(() -> listShows(list, "Chong Chieng Jen"));
		// Every flag except deceased is 0 and both tags are -1, so the single match is the
		// deceased guest checked below.
		PAGE_Guests_Master_List_SEARCH deceased = Robolectric.buildActivity(PAGE_Guests_Master_List_SEARCH.class, new Intent()
				.putExtra("name", "").putExtra("ref_no", "").putExtra("group_tag", "-1").putExtra("status_tag", "-1")
				.putExtra("opposition", "0").putExtra("to_be_deleted", "0").putExtra("blacklist", "0").putExtra("deceased", "1")).setup().get();
		ListView found = deceased.findViewById(R.id.list);
		tapRow(found, "Abdul Rahman bin Yaakub");
		assertEquals(1, found.getAdapter().getCount());
		// The row also shows the DECEASED label as text.
		assertTrue(listShows(found, "DECEASED"));
		assertEquals("5", next(deceased, PAGE_FRAGMENT_GROUP_Guest_Information.class).getIntent().getStringExtra("guest_id"));
	}

	@Test
	public void guestInformationFillsFiveTabsFromOneAnswer() throws Exception {
		// Guest 1 has a photo, a spouse, designations, decorations and contact details, so every
		// tab has something to check.
		PAGE_FRAGMENT_GROUP_Guest_Information page = Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Guest_Information.class,
				new Intent().putExtra("guest_id", "1")).setup().get();
		View guest = tab(page, "tab1");
		waitUntil(() -> shows(guest, "Ismail bin Omar"));
		ImageView photo = guest.findViewById(R.id.tempImages);
		// the server's portrait (120 wide) replaces the placeholder once downloaded
		waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120);
		View spouse = tab(page, "tab2");
		waitUntil(() -> shows(spouse, "Rohani binti Yusof"));
		View designations = tab(page, "tab3");
		ListView designationList = designations.findViewById(R.id.list);
		// Tapping a designation opens its own page, whose _LL_DATA holds the fields checked next.
		tapRow(designationList, "Minister of Infrastructure");
		PAGE_Guest_Designation_Information designation = next(page, PAGE_Guest_Designation_Information.class);
		assertTrue(shows(designation._LL_DATA, "Ministry of Infrastructure"));
		assertTrue(shows(designation._LL_DATA, "P4"));
		View decorations = tab(page, "tab4");
		waitUntil(() -> listShows(decorations.findViewById(R.id.list), "Panglima Negara"));
		View contact = tab(page, "tab5");
		waitUntil(() -> shows(contact, "12 Jalan Satok, Kuching"));
		assertTrue("the secretary's own mobile", shows(contact, "014-6666666"));
		assertTrue(shows(contact, "ali@example.org"));
	}

	@Test
	public void guestWithoutPhotosOrDesignationsShowsThePlaceholderAndTheEmptyText() throws Exception {
		// Guest 2 has no photos and no designations.
		PAGE_FRAGMENT_GROUP_Guest_Information page = Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Guest_Information.class,
				new Intent().putExtra("guest_id", "2")).setup().get();
		View guest = tab(page, "tab1");
		waitUntil(() -> shows(guest, "Aminah binti Hassan"));
		// With no photo, the placeholder view shows and the image view is gone.
		assertEquals(View.VISIBLE, guest.findViewById(R.id.no_profile_image).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.profile_image).getVisibility());
		View designations = tab(page, "tab3");
		TextView empty = designations.findViewById(R.id.empty);
		// The empty view becomes visible once the empty designation list has loaded.
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("No records found.", empty.getText().toString());
	}

	@Test
	public void unknownGuestOrPrecedenceShowsTheServersMessage() throws Exception {
		// The guest page's message is read straight after setup, while the precedence page's
		// message is waited for.
		Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Guest_Information.class, new Intent().putExtra("guest_id", "99")).setup();
		assertEquals("Guest 99 was not found.", dialogMessage());
		Robolectric.buildActivity(PAGE_Guests_with_Protocol.class, new Intent().putExtra("protocol_id", "99")).setup();
		TestSupport.waitForMessage("Precedence 99 was not found.");
	}
}
