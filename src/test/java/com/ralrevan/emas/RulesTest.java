/*
 * Tests the helper rules the pages build on, without the test server. They cover parsing the
 * ###-delimited option strings into JSON keyed by id, filtering that JSON by parent, the failure
 * strings returned by the HTTP post helper, and the page URLs chosen by user group.
 */
package com.ralrevan.emas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void optionStringsBecomeOrderedOptionsKeyedById() throws Exception {
		// Each SPLIT entry holds a name, an id and an optional parent; the entry without ###id###
		// is dropped, so three keys remain, in input order.
		JSONObject options = SYSTEM_General.splitOPTIONJSon("All###id###-1###PARENT_ID###0###SPLIT###Sarawak###id###13###PARENT_ID###MY###SPLIT###broken###SPLIT###Postpone###id###POSTPONE###SPLIT###");
		Iterator<String> keys = options.keys();
		assertEquals("-1", keys.next());
		assertEquals("13", keys.next());
		assertEquals("POSTPONE", keys.next());
		assertEquals(3, options.length());
		assertEquals("Sarawak", options.getJSONObject("13").get("name"));
		// order counts the kept entries from 0: Sarawak is second, so it gets 1.
		assertEquals("1", options.getJSONObject("13").get("order"));
		assertEquals("MY", options.getJSONObject("13").get("parent_id"));
		// An entry with no PARENT_ID gets parent 0.
		assertEquals("0", options.getJSONObject("POSTPONE").get("parent_id"));
		// An empty string gives an empty object.
		assertEquals(0, SYSTEM_General.splitOPTIONJSon("").length());
	}

	@Test
	public void filteringByParentRenumbersTheOrder() throws Exception {
		// The second argument keeps only parent MY, so Singapore drops out and order is counted
		// again over the two kept entries: Sarawak 0, Sabah 1.
		JSONObject states = SYSTEM_General.splitOPTIONJSon("Sarawak###id###13###PARENT_ID###MY###SPLIT###Singapore###id###SG01###PARENT_ID###SG###SPLIT###Sabah###id###12###PARENT_ID###MY###SPLIT###", "MY");
		assertEquals(2, states.length());
		assertEquals("0", states.getJSONObject("13").get("order"));
		assertEquals("1", states.getJSONObject("12").get("order"));
	}

	@Test
	public void requestFailuresGiveTheStringsTheTaskChecks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A null URI gives SERVER_NO_RESPONE.
		assertEquals("SERVER_NO_RESPONE", SYSTEM_General.postHttpResponse(activity, null, new ArrayList<>()));
		try (ServerSocket silent = new ServerSocket(0)) {
			// The socket accepts connections but never answers, so the request times out.
			assertEquals("SERVER_TIMEOUT", SYSTEM_General.postHttpResponse(activity, new URI("http://localhost:" + silent.getLocalPort() + "/index/home"), new ArrayList<>()));
		}
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the helper reports NO_INTERNET.
		assertEquals("NO_INTERNET", SYSTEM_General.postHttpResponse(activity, new URI("http://localhost/index/home"), new ArrayList<>()));
	}

	@Test
	public void theUserGroupChoosesTheHomeUrl() {
		// Spaces around the group name are ignored when the home URL is chosen.
		SYSTEM_Global.setUserGroupName(" guest ");
		assertTrue(SYSTEM_GetPageURL.getURL("PAGE_HOME_GROUP").endsWith("/guest_dashboard/guest_home"));
		SYSTEM_Global.setUserGroupName("ADMIN");
		assertTrue(SYSTEM_GetPageURL.getURL("PAGE_HOME_GROUP").endsWith("/index/home"));
		// getURLWithParams appends the given path to the page's URL.
		assertTrue(SYSTEM_GetPageURL.getURLWithParams("PAGE_EVENT_VIEW", "/41/").endsWith("/event/view/41/"));
		// An unknown page key yields null.
		assertNull(SYSTEM_GetPageURL.getURL("NO_SUCH_PAGE"));
	}
}
