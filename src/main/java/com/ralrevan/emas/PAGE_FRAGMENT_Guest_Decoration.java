/*
 * Lists a guest's decorations in a ListView on the guest information screen. onActivityCreated
 * reuses the parent's tab4 text if it is set; otherwise init() requests the guest record and
 * callback() hands the response to parseXML_(). parseXML_() caches the text in all five tab fields
 * of the parent, splits the channel's decorations string into segments keyed by id, and turns each
 * segment into a row map for ADAPTER_Common with the "adapter_decoration_row" layout. When no row
 * is built, the empty text is shown instead of the list.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGE_FRAGMENT_Guest_Decoration extends Fragment implements CUSTOM_AsyncTaskMultipleListener {

	// defined controller for the current page
	ListView pageListView;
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
	 * Each onActivityCreated sets all three to 1; the request in init() sends page "1" whatever
	 * they hold.
	 */
	int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;
	String param_guest_id;

	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	/**
	 * The host activity, cast in onActivityCreated; its tab fields hold the response shared
	 * between tabs.
	 */
	PAGE_FRAGMENT_GROUP_Guest_Information parent;

	/**
	 * Shown in place of pageListView when the adapter has no rows.
	 */
	TextView empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initialize the variable for the current layout
		View V = inflater.inflate(R.layout.page_general, container, false);
		return V;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These views come from this fragment's own page_general layout through getView(), which
		// is non-null here because onCreateView returned it.
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);
		parent = (PAGE_FRAGMENT_GROUP_Guest_Information) getActivity();

		// --> Set initial value and action for the variable which related in
		// this layout
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;

		// tab4 is also filled when another tab parsed the same guest response, because parseXML_
		// writes all five fields.
		if (parent.tab4 == null) {
			init();
		} else {
			dataList = new LinkedList<HashMap<String, String>>();
			parseXML_(parent.tab4);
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
				loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			// Rebuilt on each call so each task gets a single request with page "1", the guest URL
			// and the type "GET_INFORMATION" that callback() accepts.
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "1"));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_GUEST", "/" + param_guest_id));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}

	public void refresh() {
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}

	@SuppressWarnings("rawtypes")
	public boolean parseXML_(String result) {
		boolean status = false;
		// Reset on every parse so that parsing the cached text again does not append rows to the
		// old list.
		dataList = new LinkedList<HashMap<String, String>>();

		try {
			// Cached before parsing, so an exception further down still reaches the catch block
			// that clears these fields.
			parent.tab1 = result;
			parent.tab2 = result;
			parent.tab3 = result;
			parent.tab4 = result;
			parent.tab5 = result;

			parent.pageViewControl("tab4", "DEFAULT");

			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			LinkedHashMap<String, HashMap<String, String>> tempXMLArrayGroup = new LinkedHashMap<String, HashMap<String, String>>();
			HashMap<String, String> tempXMLArray = new HashMap<String, String>();

			// An empty decorations string skips the loop and leaves the group empty; the parse
			// still succeeds, and the empty text is shown.
			if (!xmlChannel.getDecorations().equals("")) {
				tempXMLArrayGroup = new LinkedHashMap<String, HashMap<String, String>>();
				// Example: "Medal###id###12###date_receive###<date text>" yields tempXMLString2
				// ["Medal###id###12", "<date text>"] and tempXMLString3 ["Medal", "12"], so the
				// row is keyed "12" and named "Medal". A segment ending in "###date_receive###"
				// splits to one element and gets an empty date.
				String[] tempXMLString = xmlChannel.getDecorations().trim().split("###SPLIT###");
				if (tempXMLString.length > 0) {
					for (int i = 0; i < tempXMLString.length; i++) {
						// A segment without a date marker gets no date text.
						String[] tempXMLString2 = (tempXMLString[i].contains("###date_receive###") ? tempXMLString[i].trim().split("###date_receive###") : new String[] { tempXMLString[i] });
						// The -1 limit keeps a trailing empty id, so "Medal###id###" gives
						// ["Medal", ""] and the check below skips it; a segment without "###id###"
						// gives one element, so reading index 1 throws and the whole parse goes to
						// the catch block.
						String[] tempXMLString3 = tempXMLString2[0].trim().split("###id###", -1);

						if (!tempXMLString3[1].equals("")) {
							tempXMLArray = new HashMap<String, String>();

							if (tempXMLString2.length > 1) {
								// The label is built as "<long week day name>, <day of month>
								// <month name>, <year>"; the month passed to dateMonthName is
								// Calendar.MONTH, which counts from zero.
								Calendar dateArray = SYSTEM_General.dateInArray(tempXMLString2[1]);

								String dateTimeFormated = SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
								dateTimeFormated = dateTimeFormated + dateArray.get(Calendar.DATE) + " ";
								dateTimeFormated = dateTimeFormated + SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ";
								dateTimeFormated = dateTimeFormated + dateArray.get(Calendar.YEAR);
								tempXMLArray.put("date_receive", dateTimeFormated);
							} else {
								tempXMLArray.put("date_receive", "");
							}

							if (tempXMLString3.length > 0) {
								tempXMLArray.put("name", tempXMLString3[0]);
							} else {
								tempXMLArray.put("name", "");
							}
							// Keyed by id in a LinkedHashMap, so a repeated id replaces the
							// earlier row's values but keeps that row's first position.
							tempXMLArrayGroup.put(tempXMLString3[1], tempXMLArray);
						}
					}
				}
			}

			// i counts up from 0, so each add appends at the end and the list keeps the
			// LinkedHashMap order.
			int i = 0;
			if (tempXMLArrayGroup != null) {
				for (Map.Entry<String, HashMap<String, String>> entry : tempXMLArrayGroup.entrySet()) {
					HashMap<String, String> array = entry.getValue();
					String id = entry.getKey();

					mapList = new HashMap<String, String>();
					// "1" and "2" carry the name and the date label; "arrow" is "false", and id,
					// name and date_receive are also kept under their own keys.
					mapList.put("1", array.get("name"));
					mapList.put("2", array.get("date_receive"));
					mapList.put("arrow", "false");
					mapList.put("id", id);
					mapList.put("name", array.get("name"));
					mapList.put("date_receive", array.get("date_receive"));

					dataList.add(i, (HashMap<String, String>) mapList);
					i++;
				}
			}

			// A new adapter replaces any earlier one, so the list shows only this parse's rows.
			pageAdapter = new ADAPTER_Common(getActivity(), dataList, "adapter_decoration_row");
			pageListView.setAdapter(pageAdapter);
			pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			pageAdapter.setAllEnabled("DISABLED_ALL");

			// A count of 0 means every segment was skipped or the decorations string was empty.
			if (pageAdapter.getCount() > 0) {
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(TextView.GONE);
			} else {
				empty.setVisibility(TextView.VISIBLE);
				pageListView.setVisibility(View.GONE);
			}

			pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});

			status = true;
		} catch (Exception e) {
			// Clears the shared cache and both profile image fields so that the next
			// onActivityCreated calls init(); the list and the empty text keep the visibility they
			// had before.
			parent.tab1 = null;
			parent.tab2 = null;
			parent.tab3 = null;
			parent.tab4 = null;
			parent.tab5 = null;
			parent.imgProfileTemp = null;
			parent.imgProfileSpouseTemp = null;
			status = false;
		}

		return status;
	}

	/**
	 * Runs when the async task finishes, with results keyed by request type; it stops at the first
	 * failing result.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		aSyncIterator = resultHashMap.keySet().iterator();
		String resultKey;
		String resultInfo;

		// With an endless box, the box is reset for another load; otherwise the dialog passed in
		// is dismissed before any error dialog opens.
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

			// Example: "server_fail##split##Timeout" matches after upper-casing, and the
			// case-insensitive split shows "Timeout"; the -1 limit keeps index 1 even when the
			// message is empty.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), "" + resultErrorArray[1].trim());
				break;
			}

			// Only the "GET_INFORMATION" result is parsed; any other key ends the loop with the
			// retrieval error message.
			if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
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
