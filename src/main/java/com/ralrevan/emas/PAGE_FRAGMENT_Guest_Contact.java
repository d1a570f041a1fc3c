/*
 * Shows a guest's contact details, and those of the guest's personal assistant, private secretary
 * and driver, in text views on the guest information screen. On start it either reuses the
 * response text cached in the parent activity's tab5 field or calls init(), which shows a blocking
 * loading dialog and starts one CUSTOM_AsyncTaskMultiple request for the guest id from the
 * fragment arguments. The task reports back through callback(), which checks each result for a
 * server failure and hands the response to parseXML_(). parseXML_() copies the same text into all
 * five tab fields of the parent, then fills the text views from the parsed channel.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every view is looked up with getActivity().findViewById, which searches the whole activity
 * window, so the IDs used here must be unique across all tabs shown in it.
 */
public class PAGE_FRAGMENT_Guest_Contact extends Fragment implements CUSTOM_AsyncTaskMultipleListener {

	// defined controller for the current page
	ADAPTER_Common pageAdapter;
	INCLUDE_EndlessBox endlessBox;
	Button home;

	// defined variable for the current page
	LayoutInflater inflater;
	View layoutEndlessBox;
	Intent intent;

	// defined variable about the asyncTask in order to request for request or data
	Dialog loadingDialog;
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Iterator<String> aSyncIterator;
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();

	// defined variable about the data and function for the row
	ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	/**
	 * Each onActivityCreated sets all three to 1, and refresh() copies PAGE_CURRENT into
	 * PAGE_NAVIGATE; the request built in init() sends page "1" whatever they hold.
	 */
	int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;
	/**
	 * Read from the "guest_id" argument with "0" as the default passed in, and appended to the
	 * request URL as "/<id>".
	 */
	String param_guest_id;

	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;

	/**
	 * The host activity, cast in onActivityCreated, so hosting this fragment in any other activity
	 * throws ClassCastException there; its tab1 to tab5 fields act as a response cache shared
	 * between tabs.
	 */
	PAGE_FRAGMENT_GROUP_Guest_Information parent;
	/**
	 * empty and pageView alternate: parseXML_ shows pageView after a successful parse and empty
	 * after a failed one.
	 */
	TextView empty;
	StickyScrollView pageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initialize the variable for the current layout
		View V = inflater.inflate(R.layout.page_guest_contact_information_view, container, false);
		return V;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		parent = (PAGE_FRAGMENT_GROUP_Guest_Information) getActivity();
		empty = (TextView) getActivity().findViewById(R.id.empty);
		pageView = (StickyScrollView) getActivity().findViewById(R.id.pageView);

		// --> Set initial value and action for the variable which related in
		// this layout
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;

		// A non-null tab5 means some tab's parseXML_ stored a response, because a failed parse
		// sets it back to null; the stored text is shown again without a network call.
		if (parent.tab5 == null) {
			init();
		} else {
			parseXML_(parent.tab5);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void init() {
		// Full load with the blocking dialog and no endless box.
		init(true, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		param_guest_id = SYSTEM_General.getBundleValue(getArguments(), "guest_id", "0");

		if (isRun) {
			if (endlessBoxView == null) {
				// Non-cancelable, so the user cannot close it while the request runs; callback()
				// dismisses the dialog it receives.
				loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			// The list, params and map are rebuilt on each call, so a second load does not add a
			// second request to the previous list.
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "1"));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_GUEST", "/" + param_guest_id));
			// callback() only parses a result whose key equals "GET_INFORMATION" ignoring case,
			// which matches this type; any other key is reported as a retrieval error.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}

	public void refresh() {
		// Records the current page in PAGE_NAVIGATE, then reloads through init() with the blocking
		// dialog.
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}

	@SuppressWarnings("rawtypes")
	public boolean parseXML_(String result) {
		boolean status = false;

		try {
			// The raw text is cached in every tab field before parsing, so a later exception still
			// reaches the catch block that clears all of them.
			parent.tab1 = result;
			parent.tab2 = result;
			parent.tab3 = result;
			parent.tab4 = result;
			parent.tab5 = result;

			parent.pageViewControl("tab5", "DEFAULT");

			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();

			TextView val_country = (TextView) getActivity().findViewById(R.id.val_country);
			TextView val_state = (TextView) getActivity().findViewById(R.id.val_state);
			TextView val_home_address = (TextView) getActivity().findViewById(R.id.val_home_address);
			TextView val_postal_address = (TextView) getActivity().findViewById(R.id.val_postal_address);
			TextView val_tel_no_office = (TextView) getActivity().findViewById(R.id.val_tel_no_office);
			TextView val_tel_no_home = (TextView) getActivity().findViewById(R.id.val_tel_no_home);
			TextView val_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_tel_no_mobile);
			TextView val_fax = (TextView) getActivity().findViewById(R.id.val_fax);
			TextView val_email = (TextView) getActivity().findViewById(R.id.val_email);

			TextView val_personal_assistant_name = (TextView) getActivity().findViewById(R.id.val_personal_assistant_name);
			TextView val_personal_assistant_tel_no_home = (TextView) getActivity().findViewById(R.id.val_personal_assistant_tel_no_home);
			TextView val_personal_assistant_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_personal_assistant_tel_no_mobile);
			TextView val_personal_assistant_email = (TextView) getActivity().findViewById(R.id.val_personal_assistant_email);

			TextView val_private_secretary_name = (TextView) getActivity().findViewById(R.id.val_private_secretary_name);
			TextView val_private_secretary_tel_no_home = (TextView) getActivity().findViewById(R.id.val_private_secretary_tel_no_home);
			TextView val_private_secretary_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_private_secretary_tel_no_mobile);
			TextView val_private_secretary_email = (TextView) getActivity().findViewById(R.id.val_private_secretary_email);

			TextView val_driver_name = (TextView) getActivity().findViewById(R.id.val_driver_name);
			TextView val_driver_tel_no_home = (TextView) getActivity().findViewById(R.id.val_driver_tel_no_home);
			TextView val_driver_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_driver_tel_no_mobile);

			val_country.setText(xmlChannel.getCountry());
			val_state.setText(xmlChannel.getState());
			val_home_address.setText(xmlChannel.getHomeAddress());
			val_postal_address.setText(xmlChannel.getPostalAddress());

			val_tel_no_office.setText(xmlChannel.getTelNoOffice());
			val_tel_no_home.setText(xmlChannel.getTelNoHome());
			val_tel_no_mobile.setText(xmlChannel.getTelNoMobile());
			val_fax.setText(xmlChannel.getFax());
			val_email.setText(xmlChannel.getEmail());

			val_personal_assistant_name.setText(xmlChannel.getPersonalAssistantName());
			val_personal_assistant_tel_no_home.setText(xmlChannel.getPersonalAssistantTelNoHome());
			val_personal_assistant_tel_no_mobile.setText(xmlChannel.getPersonalAssistantTelNoMobile());
			val_personal_assistant_email.setText(xmlChannel.getPersonalAssistantEmail());

			val_private_secretary_name.setText(xmlChannel.getPrivateSecretaryName());
			val_private_secretary_tel_no_home.setText(xmlChannel.getPrivateSecretaryTelNoHome());
			val_private_secretary_tel_no_mobile.setText(xmlChannel.getPrivateSecretaryTelNoMobile());
			val_private_secretary_email.setText(xmlChannel.getPrivateSecretaryEmail());

			val_driver_name.setText(xmlChannel.getDriverName());
			val_driver_tel_no_home.setText(xmlChannel.getDriverTelNoHome());
			val_driver_tel_no_mobile.setText(xmlChannel.getDriverTelNoMobile());

			// Reached only after every setText call succeeded.
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(TextView.GONE);
			status = true;
		} catch (Exception e) {
			// Clearing every cached tab and both profile image fields makes the next
			// onActivityCreated here call init() instead of reparsing the same text.
			parent.tab1 = null;
			parent.tab2 = null;
			parent.tab3 = null;
			parent.tab4 = null;
			parent.tab5 = null;
			parent.imgProfileTemp = null;
			parent.imgProfileSpouseTemp = null;

			pageView.setVisibility(View.GONE);
			empty.setVisibility(TextView.VISIBLE);
			status = false;
		}

		return status;
	}

	/**
	 * The listener method the async task calls with its results; the loop stops at the first
	 * result that fails.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		aSyncIterator = resultHashMap.keySet().iterator();
		String resultKey;
		String resultInfo;

		// With an endless box, the box is reset so more can be loaded; without one, the dialog
		// passed in is dismissed before any error dialog opens.
		if (endlessBoxView != null) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			dialog.dismiss();
		}

		while (aSyncIterator.hasNext()) {
			resultKey = aSyncIterator.next();
			resultInfo = resultHashMap.get(resultKey);

			// Failure is detected ignoring case. Example: "SERVER_FAIL##SPLIT##Guest not found"
			// splits into ["SERVER_FAIL", "Guest not found"] and the dialog shows "Guest not
			// found"; the -1 limit keeps a trailing empty part, so "SERVER_FAIL##SPLIT##" still
			// has an element at index 1.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), "" + resultErrorArray[1].trim());
				break;
			}

			if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
				// A false return has already hidden pageView and shown the empty text; the dialog
				// adds the parse error message.
				if (!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else {
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
}
