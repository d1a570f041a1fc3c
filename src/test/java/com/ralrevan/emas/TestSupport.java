package com.ralrevan.emas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the back-end replacement of stubs/server once per test JVM and drives the app's screens. */
final class TestSupport {

	private static final String URL_PROPERTY = "emas.server.url";
	// Kept in the system properties: each Robolectric sandbox loads this class anew.
	private static final String PROCESS_PROPERTY = "emas.server.process";

	/** Starts the server at the URL that the build gives the app (once), with its seed data freshly loaded. */
	static void startServer() throws Exception {
		if (!post("/stub/reset")) {
			String port = System.getProperty(URL_PROPERTY).replaceAll(".*:", "");
			Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"stubs/server/BackendServer.java", port, "stubs/server/seed.txt").redirectErrorStream(true)
					.redirectOutput(new File("target/backend-server.log")).start();
			System.getProperties().put(PROCESS_PROPERTY, server);
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 200 && !post("/stub/reset"); i++) {
				Thread.sleep(100);
			}
		}
	}

	static void stopServer() throws Exception {
		Process server = (Process) System.getProperties().remove(PROCESS_PROPERTY);
		server.destroy();
		server.waitFor();
	}

	private static boolean post(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY) + path).openConnection();
			connection.setRequestMethod("POST");
			return connection.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 400) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The activity that the given one starts next, created and resumed as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		final Intent[] intent = new Intent[1];
		waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!intent[0].getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + intent[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent[0]).setup().get();
	}

	static PAGE_FRAGMENT_GROUP_Function_Information functionPage(String event, String function) {
		return Robolectric.buildActivity(PAGE_FRAGMENT_GROUP_Function_Information.class,
				new Intent().putExtra("event_id", event).putExtra("function_id", function)).setup().get();
	}

	/** The page that the parent started for a result, created and resumed. */
	static <T extends Activity> T forResult(Activity parent, Class<T> page) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		if (!request.getComponent().getClassName().equals(page.getName())) {
			throw new AssertionError("started " + request.getComponent().getClassName());
		}
		return Robolectric.buildActivity(page, request).setup().get();
	}

	/** Once the child finishes, hands its result to the parent, as Android would. */
	static void handBack(Activity child, Activity parent) throws InterruptedException {
		waitUntil(() -> child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Types the credentials into the login page and taps Sign in. */
	static PAGE_Login login(String user, String password) throws Exception {
		PAGE_Login login = Robolectric.buildActivity(PAGE_Login.class).setup().get();
		((TextView) login.findViewById(R.id.txtUsername)).setText(user);
		((TextView) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnSignIn).performClick();
		return login;
	}

	/** The message of the dialog shown last, once it is shown. */
	static String dialogMessage() throws InterruptedException {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	/** Taps the row of the list in the dialog shown last that reads this text, then one of its buttons (0 for none). */
	static void chooseInDialog(String text, int buttonId) throws InterruptedException {
		dialogMessage();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(text)) {
				list.performItemClick(null, i, i);
				if (buttonId != 0) {
					dialog.findViewById(buttonId).performClick();
				}
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Shows the tab of a tabbed page and returns its fragment's view once it is there. */
	static View tab(FragmentActivity page, String tag) throws InterruptedException {
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		Fragment[] fragment = new Fragment[1];
		waitUntil(() -> (fragment[0] = page.getSupportFragmentManager().findFragmentByTag(tag)) != null && fragment[0].getView() != null);
		return fragment[0].getView();
	}

	/** Taps the action bar's text button (SAVE, GO). */
	static void tapActionButton(SYSTEM_ActionBar bar) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof android.widget.Button) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** Taps the row of the list that shows this text, once it does. */
	static void tapRow(ListView list, String text) throws InterruptedException {
		waitUntil(() -> listShows(list, text));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
	}

	/** Whether a row of the list (a ListView or a sticky-header list) shows this text. */
	static boolean listShows(View list, String text) {
		ListAdapter adapter = list instanceof StickyListHeadersListView ? ((StickyListHeadersListView) list).getAdapter() : ((AbsListView) list).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (shows(adapter.getView(i, null, (ViewGroup) list), text)) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the dialog shown last carries this message. */
	static void waitForMessage(String message) throws InterruptedException {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
	}

	/** Whether a shown view under root displays exactly this text. */
	static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
