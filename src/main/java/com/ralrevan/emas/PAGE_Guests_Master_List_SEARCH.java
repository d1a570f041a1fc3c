/*
 * Shows one page of guest search results and lets the user move between pages. onCreate reads the
 * search filters from the launching intent and calls init, which builds a single request for the
 * page in _PAGE_NAVIGATE and runs it through CUSTOM_AsyncTaskMultiple. The result comes back in
 * callback, which hands the "GET_INFORMATION" response to parseXML_; that method fills dataList,
 * binds the adapter and updates the page counters. pageViewControl then picks between the empty
 * text and the list, and shows the paging buttons only when another page exists. The footer
 * buttons, init and parseXML_ all read and write the shared counters _PAGE_CURRENT, _PAGE_TOTAL
 * and _PAGE_NAVIGATE.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGE_Guests_Master_List_SEARCH extends INCLUDE_HeaderFooter  implements
CUSTOM_AsyncTaskMultipleListener {

	Intent intent;
	LayoutInflater inflater;
	View layoutEndlessBox;

	ADAPTER_Common pageAdapter;
	ListView pageListView;
	TextView empty;

	Iterator<String> aSyncIterator;
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * The request list, map and params are rebuilt on every init call, so these initial values
	 * only matter before the first load.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();

	Dialog loadingDialog;

	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Holds the rows of the page now shown; the item click listener indexes it by list position,
	 * so it must stay aligned with the adapter rows.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();

	Button home;
	boolean loading = true;
	public int selectedPosition = 0;

	String param_search_name;
	String param_search_ref_no;
	String param_search_group;
	String param_search_group_tag;
	String param_search_status;
	String param_search_status_tag;
	String param_search_opposition;
	String param_search_to_be_deleted;
	String param_search_blacklist;
	String param_search_deceased;
	
	INCLUDE_EndlessBox endlessBox;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		_EXTEND_FROM = "PAGE_Guests_Master_List_SEARCH";

		_ACTIONBAR.setTitle(R.string.menu_guest_master_list);
		_ACTIONBAR.addAction(new searchAction());
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());

		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);

		// Every filter defaults to an empty string when the intent lacks the extra, so the equals
		// checks in init never see null.
		param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
		param_search_ref_no = SYSTEM_General.getIntentValue(getIntent(), "ref_no", "");
		param_search_group = SYSTEM_General.getIntentValue(getIntent(), "group", "");
		param_search_group_tag = SYSTEM_General.getIntentValue(getIntent(), "group_tag", "");
		param_search_status = SYSTEM_General.getIntentValue(getIntent(), "status", "");
		param_search_status_tag = SYSTEM_General.getIntentValue(getIntent(), "status_tag", "");
		param_search_opposition = SYSTEM_General.getIntentValue(getIntent(), "opposition", "");
		param_search_to_be_deleted = SYSTEM_General.getIntentValue(getIntent(), "to_be_deleted", "");
		param_search_blacklist = SYSTEM_General.getIntentValue(getIntent(), "blacklist", "");
		param_search_deceased = SYSTEM_General.getIntentValue(getIntent(), "deceased", "");
		
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for the page after the current one and reloads; for example, on page 2 this
				// requests page 3.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();

			}
		});

		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On page 3 this requests page 2; the button is only enabled when the current page
				// is greater than 1.
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}
		});

		slideTooltipFromBottom();
		// These views must be looked up before init runs, because parseXML_ and pageViewControl
		// use them once the response arrives.
		empty = (TextView) findViewById(R.id.empty);
		pageListView = (ListView) findViewById(R.id.list);

		init();

	}

	private class homeAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.arrow_back;
		}

		@Override
		public void performAction(View view) {
			onBackPressed();
		}
	}

	private class reloadAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) {
			// Restarts this activity with the same intent, so the same search filters are sent
			// again from a fresh instance.
			finish();
			startActivity(getIntent());
		}
	}

	private class searchAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}

		@Override
		public void performAction(View view) {
			// The search icon does the same as the home arrow: it leaves this page through
			// onBackPressed.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// A back press first closes the side menu if it is open; only a second press leaves the
		// page, with the slide animation.
		if (_MENU.isMenuShowing()) {
			_MENU.toggle();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}

	}

	public void pageViewControl() {

		pageViewControl("DEFAULT");
	}

	/**
	 * Starts by hiding every footer button, so any name other than DEFAULT or RECORD_FOUND
	 * (compared trimmed and case-insensitively) leaves the footer empty.
	 */
	public void pageViewControl(String name) {

		boolean isControlEmpty = true;

		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);

		if (name.trim().toUpperCase().equals("DEFAULT")) {

			empty.setVisibility(View.VISIBLE);
			pageListView.setVisibility(View.GONE);
			isDisableFooter(true);

		} else if (name.trim().toUpperCase().equals("RECORD_FOUND")) {

			// pageAdapter must already be set here; parseXML_ assigns it just before calling with
			// RECORD_FOUND.
			if (pageAdapter.getCount() > 0) {
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			} else {
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);
			}

			// With current page 2 of 5, both buttons are enabled; with page 1 of 1, neither is, so
			// both stay hidden and the footer does not slide in.
			if (_PAGE_CURRENT < _PAGE_TOTAL)
				_BTN_FOOTER_NEXT.setEnabled(true);
			else
				_BTN_FOOTER_NEXT.setEnabled(false);

			if (_PAGE_CURRENT > 1)
				_BTN_FOOTER_PREVIOUS.setEnabled(true);
			else
				_BTN_FOOTER_PREVIOUS.setEnabled(false);

			// Both buttons appear together when either one is usable, so on the first or last page
			// one of them shows but is disabled.
			if (_BTN_FOOTER_NEXT.isEnabled() || _BTN_FOOTER_PREVIOUS.isEnabled()) {
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			} else {
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			}

			if (!isControlEmpty)
				slideFooterFromBottom();
		}
	}

	@Override
	public void init() {
		init(true, null);
	}

	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {

		// When isRun is false, nothing is requested.
		if (isRun) {
			
			// The blocking loading dialog is used only when no endless box reports progress;
			// callback uses the same null test to decide whether to dismiss the dialog.
			if (endlessBoxView == null){
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			// The page sent is _PAGE_NAVIGATE, which the footer buttons set and parseXML_
			// advances.
			aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
			aSyncParams.add(new BasicNameValuePair("guest_name", ""+param_search_name));
			aSyncParams.add(new BasicNameValuePair("guest_ref_no", ""+param_search_ref_no));
			
			// A tag of "-1" means no filter, so the parameter is left out; the four flags below
			// are only sent when their value is "1".
			if (!param_search_group_tag.equals("-1"))
				aSyncParams.add(new BasicNameValuePair("guest_group", ""+param_search_group_tag));
			
			if (!param_search_status_tag.equals("-1"))
				aSyncParams.add(new BasicNameValuePair("guest_status", ""+param_search_status_tag));
			
			if (param_search_opposition.equals("1"))
				aSyncParams.add(new BasicNameValuePair("guest_opposition", ""+param_search_opposition));
			
			if (param_search_to_be_deleted.equals("1"))
				aSyncParams.add(new BasicNameValuePair("guest_to_be_deleted", ""+param_search_to_be_deleted));
			
			if (param_search_blacklist.equals("1"))
				aSyncParams.add(new BasicNameValuePair("guest_blacklist", ""+param_search_blacklist));
			
			if (param_search_deceased.equals("1"))
				aSyncParams.add(new BasicNameValuePair("guest_deceased", ""+param_search_deceased));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The "type" value becomes the result key that callback routes on, so it must match
			// the "GET_INFORMATION" check there.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_GUESTS_MASTER_LIST"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}

	/**
	 * Returns true whenever the response parses, even with no items (the empty text is shown
	 * then); it returns false only when an exception is thrown, after resetting the view to
	 * DEFAULT.
	 */
	public boolean parseXML_(String result) {

		boolean isParsed = false;

		try {

			_XML_SAX = new XMLPARSER_Sax(PAGE_Guests_Master_List_SEARCH.this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();

			if (_XML_CHANNEL.getItem().size() > 0) {

				// Page counters come from the response; _PAGE_NAVIGATE is moved one page ahead,
				// and the footer buttons overwrite it before each request.
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;

				// The list is replaced rather than appended to, so each page shows only its own
				// rows.
				dataList.clear();
				for (int i = 0; i<_XML_CHANNEL.getItem().size(); i++) {

					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					mapList = new HashMap<String, String>();
					mapList.put("1", String.valueOf(_XML_ITEM.getName()));
					mapList.put("2", String.valueOf(_XML_ITEM.getTitle()));
					// A protocol rank of 2 and a guest rank of 7 give "P2 . G7".
					mapList.put("3", String.valueOf(("P" + _XML_ITEM.getProtocolRankNo() + " . G" + _XML_ITEM.getGuestRankNo())));
					// A ref number of 15 with type "A" gives "REF# 15A"; keys "1" to "6" are
					// display slots, and the named keys below carry data for other uses.
					mapList.put("4", String.valueOf(("REF# " + _XML_ITEM.getRefNo())) + _XML_ITEM.getRefType());

					// The group line is left out when the group is "OTHERS" in any case or blank.
					if ((!_XML_ITEM.getGroup().trim().toUpperCase().equals("OTHERS")) && (!_XML_ITEM.getGroup().trim().equals("")))
						mapList.put("5", String.valueOf(_XML_ITEM.getGroup()));

					// The deceased label is added only when the value reads "TRUE", ignoring case
					// and surrounding spaces.
					if (_XML_ITEM.getDeceased().trim().toUpperCase().equals("TRUE"))
						mapList.put("6", getString(R.string.deceased).toUpperCase());

					mapList.put("arrow", "true");

					mapList.put("name", String.valueOf(_XML_ITEM.getName()));
					mapList.put("designation", String.valueOf(_XML_ITEM.getTitle()));
					mapList.put("guest_rank", String.valueOf(_XML_ITEM.getGuestRankNo()));
					mapList.put("deceased", String.valueOf(_XML_ITEM.getDeceased()));
					mapList.put("group", String.valueOf(_XML_ITEM.getGroup()));
					mapList.put("id", String.valueOf(_XML_ITEM.getID()));

					// Because the list was just cleared, index i is both the item position and the
					// list position.
					dataList.add(i, (HashMap<String, String>) mapList);

				}

				pageAdapter = new ADAPTER_Common(this, dataList, "adapter_guests_with_protocol");
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setAdapter(pageAdapter);
				pageViewControl("RECORD_FOUND");

				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

						intent = new Intent(PAGE_Guests_Master_List_SEARCH.this, PAGE_FRAGMENT_GROUP_Guest_Information.class);
						// Opens the guest details for the tapped row, passing that row's id.
						intent.putExtra("guest_id", dataList.get(position).get("id"));
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left, R.anim.slide_left);

					}
				});

			} else
				pageViewControl();

			// Set for both the filled and the empty case; only the catch below leaves it false.
			isParsed = true;

		}

		catch (Exception e) {
			pageViewControl();
		}

		return isParsed;

	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {

		aSyncIterator = resultHashMap.keySet().iterator();
		
		// An endless box is reset to show its load-more button again; otherwise the loading dialog
		// that init opened is closed.
		if (endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else
			dialog.dismiss();

		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			// Check if got Server Fail first.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				// The limit of -1 keeps trailing empty strings, so index 1 exists even when
				// nothing follows the marker.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List_SEARCH.this, "" + resultErrorArray[1].trim());
				break; // break out of the while loop.
			}
			// Only the GET_INFORMATION result is parsed; any other key shows a retrieval error.
			// Every error path breaks, so at most one error dialog appears per callback.
			if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
				// Send the result to parseXML method, Wait for return
				if (!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break; // break out of the while loop.
				}
			} else {
				CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break; // break out of the while loop.
			}
		}
	}
}
