/*
 * Lets the user edit one guest's reply or actual attendance for a function and posts the choice to
 * the server, picking one of three screen setups from the "update" intent extra. onCreate copies
 * the intent extras into the param_ fields and builds a single-choice option list from a stored
 * option JSON, sorted by each option's order value. It pre-checks the row that matches the current
 * value, then wires the action-bar save button to build one request entry and run it through
 * CUSTOM_AsyncTaskMultiple. tempValue holds the chosen option key and is shared by the list click
 * handler and the save handler. The result callback shows a server error, or marks other pages for
 * refresh and closes this one.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the page can hand itself to CUSTOM_AsyncTaskMultiple and
 * CUSTOM_DialogTask as the receiver of their results.
 */
public class PAGE_UPDATE extends INCLUDE_HeaderFooter implements
		CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener {

	ListView pageListView;
	ADAPTER_Common pageAdapter;
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;
	LayoutInflater inflater;
	TextView empty;
	View footer;
	
	LinearLayout llSearch;
	
	View viewInflater;
	LayoutInflater layoutInflater;

	/**
	 * On each save this list is rebuilt to hold a single map with the keys "url", "type" and
	 * "params".
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	CUSTOM_AsyncTaskMultiple aSyncTask;

	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();

	Dialog loadingDialog;

	JSONObject jsonObj;

	/**
	 * Rows shown by the adapter, each with the keys "1", "name", "order", "key" and "checkbox".
	 * The list is sorted in place, so a clicked position indexes it directly.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	/**
	 * Reassigned to a fresh map for every option row, so each list entry is its own map and not
	 * one shared object.
	 */
	Map<String, String> mapList = new HashMap<String, String>();

	/**
	 * Trimmed and upper-cased, so the branch tests compare against upper-case names. The default
	 * "0" matches no branch, which leaves the page without a list or save button.
	 */
	String param_update;
	String param_event_id;
	String param_function_id;
	String param_invited_id;
	String param_xml;
	/**
	 * The current reply key. It is compared case-insensitively with option keys to pre-select a
	 * row, and the value "REPRESENTATIVE" opens the representative row.
	 */
	String param_reply_raw;
	String param_reply_mode;
	String param_reply_mode_raw;
	String param_representative_name;
	String param_attend_raw;
	/**
	 * Read only by the actual-attendance branch. The guest-reply branches ask
	 * SYSTEM_Global.getUserSpouseAvailable instead.
	 */
	String param_spouse_exist;
	/**
	 * Used only in the URL built by the PAGEGUEST_ATTENDANCE_GUEST_RESPONE branch.
	 */
	String param_ag_id;
	String param_ad_id;
	/**
	 * In the result callback, "PAGE_ATTENDANCE" in any case chooses which pages are marked for
	 * refresh.
	 */
	String param_from;
	
	TableLayout table_container;
	
	RelativeLayout row_representative;
	View divider_representative;
	EditText val_representative;

	RelativeLayout row_mode_of_response;
	View divider_mode_of_response;
	TextView val_mode_of_response;
	
	Iterator<String> aSyncIterator;
	
	/**
	 * The option key of the selected row. It stays null until the pre-selection scan or a click
	 * sets it, and it is sent as "" while null.
	 */
	String tempValue;
	/**
	 * Stays -1 when no option key matches the incoming value. It is never reset, so the scan
	 * leaves it at the last matching row.
	 */
	int tempCheckedPosition = -1;
	int currentSelectedID = 0;
	/**
	 * Recreated on every tap of the mode-of-response row.
	 */
	CUSTOM_DialogTask dialogTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(PAGE_UPDATE.this, R.layout.page_search, VGDATA);

		_EXTEND_FROM = "PAGE_Update";
		_ACTIONBAR.setHomeAction(new homeAction());

		isDisableSlidingMenu(true);
		isDisableFooter(true);

		// The dialog cannot be cancelled, so it stays up while a request runs. The request
		// callback dismisses the dialog it receives.
		loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
		loadingDialog.setContentView(R.layout.system_dialog_loading);
		loadingDialog.setCancelable(false);

		// Upper-casing makes "page_attendance_guest_respone" select the same branch as the
		// upper-case name.
		param_update = SYSTEM_General.getIntentValue(getIntent(), "update", "0").trim().toUpperCase();
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "0");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "0");
		param_invited_id = SYSTEM_General.getIntentValue(getIntent(), "invited_id", "0");
		param_xml = SYSTEM_General.getIntentValue(getIntent(), "XML", "");
		param_reply_raw = SYSTEM_General.getIntentValue(getIntent(), "reply_raw", "");
		param_reply_mode = SYSTEM_General.getIntentValue(getIntent(), "reply_mode", "");
		
		param_reply_mode_raw = SYSTEM_General.getIntentValue(getIntent(), "reply_mode_raw", "");
		param_representative_name = SYSTEM_General.getIntentValue(getIntent(), "representative_name", "");
		param_attend_raw = SYSTEM_General.getIntentValue(getIntent(), "attend_raw", "");
		
		param_spouse_exist = SYSTEM_General.getIntentValue(getIntent(), "spouse_exist", "");
		
		param_ag_id = SYSTEM_General.getIntentValue(getIntent(), "ag_id", "0");
		param_ad_id = SYSTEM_General.getIntentValue(getIntent(), "ad_id", "0");
		
		param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");
		
		llSearch = (LinearLayout) findViewById(R.id.llSearch);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Staff-side guest reply: the option list, the footer with the representative and mode
		// rows, and a save to PAGE_FUNCTION_UPDATE_ATTENDANCE.
		if (param_update.equals("PAGE_ATTENDANCE_GUEST_RESPONE")) {
			_ACTIONBAR.setTitle(R.string.menu_update_guest_respone);

			viewInflater = layoutInflater.inflate(R.layout.page_update_guest_respone, llSearch);

			// FOOTER ICON
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			// The existing footer icons are cleared first, so only the general navigator layout
			// remains.
			VGFooter.removeAllViews();
			ViewGroup.inflate(PAGE_UPDATE.this, R.layout.include_footer_general_navigator, VGFooter);
			
			empty = (TextView) findViewById(R.id.empty);
			pageListView = (ListView) findViewById(R.id.list);

			dataList.clear();
			
			// The footer is inflated without a parent and added as not selectable. Taps on its
			// rows therefore never reach the list's item click handler.
			footer = layoutInflater.inflate(R.layout.page_update_guest_respone_include, null);
			pageListView.addFooterView(footer, null, false);
			
			table_container = (TableLayout) findViewById(R.id.table_container);
			
			row_representative = (RelativeLayout) findViewById(R.id.row_representative);
			divider_representative = findViewById(R.id.divider_representative);
			val_representative = (EditText) findViewById(R.id.val_representative);
			
			row_mode_of_response = (RelativeLayout) findViewById(R.id.row_mode_of_response);
			divider_mode_of_response = findViewById(R.id.divider_mode_of_response);
			val_mode_of_response = (TextView) findViewById(R.id.val_mode_of_response);
			
			// Only the REPRESENTATIVE reply opens the representative row and fills in the stored
			// name. For other replies the row keeps the visibility set in its layout.
			if (param_reply_raw.trim().toUpperCase().equals("REPRESENTATIVE")) {
				row_representative.setVisibility(View.VISIBLE);
				divider_representative.setVisibility(View.VISIBLE);
				val_representative.setText(param_representative_name);
			}
			
			// The label is what the user sees. The raw tag is sent as reply_from_guest_mode and is
			// passed to the picker as its current selection.
			val_mode_of_response.setText(param_reply_mode);
			val_mode_of_response.setTag(param_reply_mode_raw);
			
			row_mode_of_response.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The page passes itself as the dialog listener, so the choice comes back
					// through callback(DialogInterface, ...).
					dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE.this, PAGE_UPDATE.this);
					dialogTask.searchOptionDialogWithDefaultJson("option_guest_response_mode", String.valueOf(val_mode_of_response.getTag()), "", "");
					
				}
				
			});
			
			try {
				// The user's spouse flag decides whether the spouse or the single set of reply
				// options is loaded.
				if (SYSTEM_Global.getUserSpouseAvailable().trim().toUpperCase().equals("TRUE")) {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_function_guest_response_spouse"));
				} else {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_function_guest_response_single"));
				}

				// Each key of the option JSON becomes one row. counter always equals the list
				// size, so add(counter, ...) appends.
				Iterator<?> keyIterator = jsonObj.keys();
				int counter = 0;
				while (keyIterator.hasNext()) {
					mapList = new HashMap<String, String>();
					String key = (String) keyIterator.next();
					JSONObject obj = (JSONObject) jsonObj.get(key);

					mapList.put("1", String.valueOf(obj.get("name")));
					mapList.put("name", String.valueOf(obj.get("name")));
					mapList.put("order", String.valueOf(obj.get("order")));
					mapList.put("key", String.valueOf(key));
					mapList.put("checkbox", "true");

					dataList.add(counter, (HashMap<String, String>) mapList);
					counter++;
				}

				// ordering data
				Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {
					// Order values are compared as text, character by character. For example, "1"
					// comes before "2", and "10" also comes before "2".
					public int compare(final Map<String, String> m1, final Map<String, String> m2) {
						int result = m1.get("order").compareTo(m2.get("order")); 
						
						if (result == 0) 
							result = m1.get("order").compareTo(m2.get("order"));
						
						return result;
					}
				};

				// Sorting runs before the scan, so tempCheckedPosition indexes the rows in the
				// order the list shows them.
				Collections.sort(dataList, mapComparator);
				
				// Matching ignores case and surrounding spaces. For example, reply_raw "
				// representative" matches the key "REPRESENTATIVE".
				for (int i=0; i<dataList.size(); i++) {
					HashMap<String, String> tmpData = dataList.get(i);
					
					if (param_reply_raw.trim().toUpperCase().equals(tmpData.get("key").trim().toUpperCase())) {
						tempCheckedPosition = i;
					}
				}
				
				// Seeding tempValue means a save without any click resends the current reply.
				if (tempCheckedPosition > -1) 
					tempValue = dataList.get(tempCheckedPosition).get("key");
				
				// ADAPTER COMMON
				pageAdapter = new ADAPTER_Common(this, dataList, "adapter_update_guest_respone_or_actual_attendance");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setItemChecked(tempCheckedPosition, true);

				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position equals the dataList index, because no header is added and
						// the footer cannot be clicked.
						tempValue = dataList.get(position).get("key");
						
						// Choosing another option hides the representative row, but its text is
						// still read and sent on save.
						if (dataList.get(position).get("key").trim().toUpperCase().equals("REPRESENTATIVE")) {
							row_representative.setVisibility(View.VISIBLE);
							divider_representative.setVisibility(View.VISIBLE);
						} else {
							row_representative.setVisibility(View.GONE);
							divider_representative.setVisibility(View.GONE);
						}
						
					}
				});

			} catch (Exception e) {
				// Any failure while reading or parsing the options is only logged. The save button
				// below is still wired, so saving then sends tempValue as "".
				e.printStackTrace();
			}

			_ACTIONBAR.showButtonAction();
			_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));

			_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingDialog.show();

					// Both the map and the list are replaced, so each save sends exactly one
					// request entry.
					aSyncArrayHashMap.clear();
					aSyncArrayList.clear();
					aSyncArrayList = new ArrayList<HashMap<String, Object>>();

					aSyncParams = new ArrayList<NameValuePair>();
					// _PAGE_NAVIGATE comes from the header/footer base class.
					aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE + ""));
					aSyncParams.add(new BasicNameValuePair("representative_name",
							val_representative.getText() + ""));
					aSyncParams.add(new BasicNameValuePair("guest_response", tempValue == null ? "" : tempValue));
					aSyncParams.add(new BasicNameValuePair("reply_from_guest_mode", val_mode_of_response.getTag() + ""));

					aSyncArrayHashMap = new HashMap<String, Object>();
					// The path joins three ids. For example, event 5, function 7 and invited 9
					// give "/5/7/9/".
					aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_UPDATE_ATTENDANCE", "/" + param_event_id + "/" + param_function_id + "/" + param_invited_id
									+ "/"));
					aSyncArrayHashMap.put("type", "UPDATE_GUEST_RESPONE");
					aSyncArrayHashMap.put("params", aSyncParams);
					aSyncArrayList.add(aSyncArrayHashMap);

					// The type name is the same name the result callback tests for to decide where
					// to go after success.
					aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_UPDATE.this, loadingDialog, aSyncArrayList, "UPDATE_GUEST_RESPONE");
					aSyncTask.execute();
				}
			});
			
		} else if (param_update.equals("PAGE_ATTENDANCE_ACTUAL_ATTENDANCE")) {
			// Actual attendance: no footer is added, so the representative and mode fields stay
			// null in this branch. The dialog callback only touches them in the first branch.
			_ACTIONBAR.setTitle(R.string.menu_update_guest_actual_attendance);

			viewInflater = layoutInflater.inflate(R.layout.page_update_guest_respone, llSearch);

			// FOOTER ICON
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(PAGE_UPDATE.this, R.layout.include_footer_general_navigator, VGFooter);
			
			empty = (TextView) findViewById(R.id.empty);
			pageListView = (ListView) findViewById(R.id.list);

			dataList.clear();

			try {
				// Unlike the guest-reply branches, the spouse choice here comes from the
				// spouse_exist intent extra.
				if (param_spouse_exist.toUpperCase().trim().equals("TRUE")) {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("option_actual_attendance"));
				} else {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("option_actual_attendance_single"));
				}
				
				Iterator<?> keyIterator = jsonObj.keys();
				int counter = 0;
				while (keyIterator.hasNext()) {
					mapList = new HashMap<String, String>();
					String key = (String) keyIterator.next();
					JSONObject obj = (JSONObject) jsonObj.get(key);

					mapList.put("1", String.valueOf(obj.get("name")));
					mapList.put("name", String.valueOf(obj.get("name")));
					mapList.put("order", String.valueOf(obj.get("order")));
					mapList.put("key", String.valueOf(key));
					mapList.put("checkbox", "true");

					dataList.add(counter, (HashMap<String, String>) mapList);
					counter++;
				}

				// ordering data
				Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {
					public int compare(final Map<String, String> m1, final Map<String, String> m2) {
						int result = m1.get("order").compareTo(m2.get("order")); 
						
						if (result == 0) 
							result = m1.get("order").compareTo(m2.get("order"));
						
						return result;
					}
				};

				Collections.sort(dataList, mapComparator);
				
				
				for (int i=0; i<dataList.size(); i++) {
					HashMap<String, String> tmpData = dataList.get(i);
					
					// Pre-selects the row whose key matches attend_raw, using the same case and
					// space rules as the reply scan.
					if (param_attend_raw.trim().toUpperCase().equals(tmpData.get("key").trim().toUpperCase())) {
						tempCheckedPosition = i;
					}
				}
				
				if (tempCheckedPosition > -1) 
					tempValue = dataList.get(tempCheckedPosition).get("key");
				
				// ADAPTER COMMON
				pageAdapter = new ADAPTER_Common(this, dataList, "adapter_update_guest_respone_or_actual_attendance");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setItemChecked(tempCheckedPosition, true);

				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Only records the key, because this branch has no representative row to
						// toggle.
						tempValue = dataList.get(position).get("key");

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			_ACTIONBAR.showButtonAction();
			_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));

			_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingDialog.show();

					aSyncArrayHashMap.clear();
					aSyncArrayList.clear();
					aSyncArrayList = new ArrayList<HashMap<String, Object>>();

					aSyncParams = new ArrayList<NameValuePair>();
					aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE + ""));
					// Only the page and the chosen attendance key are sent.
					aSyncParams.add(new BasicNameValuePair("actual_attendance", tempValue == null ? "" : tempValue));

					aSyncArrayHashMap = new HashMap<String, Object>();
					aSyncArrayHashMap
					.put("url",
							SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_UPDATE_ACTUAL_ATTENDANCE",
									"/" + param_event_id + "/" + param_function_id + "/" + param_invited_id + "/"));
					aSyncArrayHashMap.put("type", "UPDATE_ACTUAL_ATTENDANCE");
					aSyncArrayHashMap.put("params", aSyncParams);
					aSyncArrayList.add(aSyncArrayHashMap);

					aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_UPDATE.this, loadingDialog, aSyncArrayList, "UPDATE_ACTUAL_ATTENDANCE");
					aSyncTask.execute();
				}
			});
			
		} else if (param_update.equals("PAGEGUEST_ATTENDANCE_GUEST_RESPONE")) {
			// Guest-side reply: the same option list and footer as the first branch, but the mode
			// row is hidden and the save goes to PAGEGUEST_UPDATE_ATTENDANCE.
			_ACTIONBAR.setTitle(R.string.menu_update_guest_respone);

			viewInflater = layoutInflater.inflate(R.layout.page_update_guest_respone, llSearch);

			// FOOTER ICON
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(PAGE_UPDATE.this, R.layout.include_footer_general_navigator, VGFooter);
			
			empty = (TextView) findViewById(R.id.empty);
			pageListView = (ListView) findViewById(R.id.list);

			dataList.clear();
			
			footer = layoutInflater.inflate(R.layout.page_update_guest_respone_include, null);
			pageListView.addFooterView(footer, null, false);
			
			table_container = (TableLayout) findViewById(R.id.table_container);
			
			row_representative = (RelativeLayout) findViewById(R.id.row_representative);
			divider_representative = findViewById(R.id.divider_representative);
			val_representative = (EditText) findViewById(R.id.val_representative);
			
			row_mode_of_response = (RelativeLayout) findViewById(R.id.row_mode_of_response);
			divider_mode_of_response = findViewById(R.id.divider_mode_of_response);
			val_mode_of_response = (TextView) findViewById(R.id.val_mode_of_response);
			
			// With the row hidden the mode picker cannot open, and no reply_from_guest_mode value
			// is sent.
			row_mode_of_response.setVisibility(View.GONE);
			
			if (param_reply_raw.trim().toUpperCase().equals("REPRESENTATIVE")) {
				row_representative.setVisibility(View.VISIBLE);
				divider_representative.setVisibility(View.VISIBLE);
				val_representative.setText(param_representative_name);
			}
			
			try {
				if (SYSTEM_Global.getUserSpouseAvailable().trim().toUpperCase().equals("TRUE")) {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_function_guest_response_spouse"));
				} else {
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_function_guest_response_single"));
				}

				Iterator<?> keyIterator = jsonObj.keys();
				int counter = 0;
				while (keyIterator.hasNext()) {
					mapList = new HashMap<String, String>();
					String key = (String) keyIterator.next();
					JSONObject obj = (JSONObject) jsonObj.get(key);

					mapList.put("1", String.valueOf(obj.get("name")));
					mapList.put("name", String.valueOf(obj.get("name")));
					mapList.put("order", String.valueOf(obj.get("order")));
					mapList.put("key", String.valueOf(key));
					mapList.put("checkbox", "true");

					dataList.add(counter, (HashMap<String, String>) mapList);
					counter++;
				}

				// ordering data
				Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>() {
					public int compare(final Map<String, String> m1, final Map<String, String> m2) {
						int result = m1.get("order").compareTo(m2.get("order")); 
						
						if (result == 0) 
							result = m1.get("order").compareTo(m2.get("order"));
						
						return result;
					}
				};

				Collections.sort(dataList, mapComparator);
				
				for (int i=0; i<dataList.size(); i++) {
					HashMap<String, String> tmpData = dataList.get(i);
					
					if (param_reply_raw.trim().toUpperCase().equals(tmpData.get("key").trim().toUpperCase())) {
						tempCheckedPosition = i;
					}
				}
				
				if (tempCheckedPosition > -1) 
					tempValue = dataList.get(tempCheckedPosition).get("key");
				
				// ADAPTER COMMON
				pageAdapter = new ADAPTER_Common(this, dataList, "adapter_update_guest_respone_or_actual_attendance");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setItemChecked(tempCheckedPosition, true);

				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						tempValue = dataList.get(position).get("key");
						
						if (dataList.get(position).get("key").trim().toUpperCase().equals("REPRESENTATIVE")) {
							row_representative.setVisibility(View.VISIBLE);
							divider_representative.setVisibility(View.VISIBLE);
						} else {
							row_representative.setVisibility(View.GONE);
							divider_representative.setVisibility(View.GONE);
						}
						
						
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			_ACTIONBAR.showButtonAction();
			_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));

			_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingDialog.show();

					aSyncArrayHashMap.clear();
					aSyncArrayList.clear();
					aSyncArrayList = new ArrayList<HashMap<String, Object>>();

					aSyncParams = new ArrayList<NameValuePair>();
					// The page number is fixed at "1" here, while the other branches send
					// _PAGE_NAVIGATE.
					aSyncParams.add(new BasicNameValuePair("page", "1"));

					aSyncArrayHashMap = new HashMap<String, Object>();
					// The path uses ag_id and ad_id in place of the invited id. For example,
					// "/5/7/3/4/" for event 5, function 7, ag 3 and ad 4.
					aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGEGUEST_UPDATE_ATTENDANCE", "/" + param_event_id + "/" + param_function_id + "/" + param_ag_id + "/" + param_ad_id + "/"));
					
					// These parameters are added after the map already holds the list. The map
					// stores the same list object, so they are still sent.
					aSyncParams.add(new BasicNameValuePair("guest_response", tempValue == null ? "" : tempValue));
					aSyncParams.add(new BasicNameValuePair("representative_name", val_representative.getText() + ""));
					
					aSyncArrayHashMap.put("type", "UPDATE_CLIENT_RESPONE");
					aSyncArrayHashMap.put("params", aSyncParams);
					aSyncArrayList.add(aSyncArrayHashMap);

					aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_UPDATE.this, loadingDialog, aSyncArrayList, "UPDATE_CLIENT_RESPONE");
					aSyncTask.execute();
				}
			});
			
		}
	}

	@Override
	public void onBackPressed() {
		// The result is cancelled with an empty intent, so the caller gets no data back from a
		// back press.
		Intent returnIntent = new Intent();

		setResult(RESULT_CANCELED, returnIntent);
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	}

	/**
	 * Gives the action bar a back arrow that takes the same cancel-and-close path as the Back key.
	 */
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


	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog,
			INCLUDE_EndlessBox endlessBox, HashMap<String, String> infoHashMap) {
		
		// Results are read in the key order of the map the task returns.
		aSyncIterator = resultHashMap.keySet().iterator();
		String resultKey,resultInfo;
		
		dialog.dismiss();

		while (aSyncIterator.hasNext()) {
			resultKey = aSyncIterator.next();
			resultInfo = resultHashMap.get(resultKey);

			// A failure value carries the marker followed by the message, for example
			// "SERVER_FAIL##SPLIT##Not allowed" gives "Not allowed" at index 1, and an empty
			// message gives "". After the first failure the loop stops, so
			// no success branch runs and the page stays open.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_UPDATE.this, ""+resultErrorArray[1].trim());
				break;
			} else if (resultKey.toUpperCase().equals("UPDATE_GUEST_RESPONE")) {
				// Opened from the attendance page, only that page is marked for refresh. Otherwise
				// the three invited-guest pages are marked.
				if (param_from.toUpperCase().equals("PAGE_ATTENDANCE")) {
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Attendance");
				} else {
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Guest_Function_Information");
				}
				
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
			} else if (resultKey.toUpperCase().equals("UPDATE_ACTUAL_ATTENDANCE")) {
				if (param_from.toUpperCase().equals("PAGE_ATTENDANCE")) {
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Attendance");
				} else {
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Guest_Function_Information");
				}
				
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
			} else if (resultKey.toUpperCase().equals("UPDATE_CLIENT_RESPONE")) {
				// A guest-side save marks the pinned home group and the guest function fragment
				// for refresh.
				SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");
				SYSTEM_Global.addTempPageRequiredToRefresh("PAGEGUEST_FRAGMENT_Function");
				
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
			}
		}
	}

	@Override
	public void callback(DialogInterface dialog, String text, String tag, String type) {
		try {
			if (param_update.equals("PAGE_ATTENDANCE_GUEST_RESPONE")) {
				
				dialog.dismiss();
				
				// The chosen label is shown, and its raw tag is stored for the next save and the
				// next picker opening.
				val_mode_of_response.setText(text);
				val_mode_of_response.setTag(tag);
			}
		} catch (Exception e) {
			
		}
		
	}

}
