/*
 * Shows a paged list of one event's functions inside the tab3 area of the parent event-information
 * activity. onActivityCreated either re-parses the response cached in parent.tab3 or calls init,
 * which sends a GET_INFORMATION request for page PAGE_NAVIGATE through CUSTOM_AsyncTaskMultiple.
 * The result comes back through callback into parseXML_. parseXML_ caches the raw response,
 * rebuilds dataList for the list adapter and wires the parent's footer Add, Next and Previous
 * buttons; Next and Previous set PAGE_NAVIGATE and call init again. onResume reloads the current
 * page when this fragment's pending-refresh flag is set.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGE_FRAGMENT_Event_Functions extends Fragment implements CUSTOM_AsyncTaskMultipleListener{
	
	/**
	 * Host activity, set in onActivityCreated; it owns the tab3 response cache, the footer buttons
	 * and the tab view states used below.
	 */
	PAGE_FRAGMENT_GROUP_Event_Information parent;
	/**
	 * PAGE_CURRENT is the page last parsed, PAGE_TOTAL the page count reported with it, and
	 * PAGE_NAVIGATE the page the next init call requests.
	 */
	int PAGE_CURRENT;
	int PAGE_TOTAL;
	int PAGE_NAVIGATE;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	
	LayoutInflater inflater;
	
	TextView empty;
	ListView pageListView;
	ADAPTER_Common pageAdapter;
	
	/**
	 * Reused across requests and handed to the async task, which passes it back to callback for
	 * dismissal.
	 */
	Dialog loadingDialog;
	Button home;
	String param_event_id;
	
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Iterator<String> aSyncIterator;
	
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	XMLPARSER_Sax xmlSax;
	
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Backs the list adapter: each row maps keys "1" to "6", "6_color" and "arrow" plus hidden
	 * keys that the item click reads.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	Intent intent;
	
	String	delete_function_id;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_general, container, false);
		return view;
    }
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		parent = (PAGE_FRAGMENT_GROUP_Event_Information) getActivity();
		
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);
		// All three start at 1 so the first request asks for page 1.
		PAGE_CURRENT = 1; PAGE_TOTAL = 1; PAGE_NAVIGATE = 1;
		
		// The pending-refresh flag is cleared because this load is fresh, so onResume does not
		// immediately reload the same page. A set flag drops the cached response.
		if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions")) parent.tab3 = null;
		if (parent.tab3 == null) {
			init();
		} else {
			dataList = new LinkedList<HashMap<String, String>>();
			// With isRun false, init only reads event_id from the arguments and sends no request,
			// so the cached XML is parsed with param_event_id already set for the Add button.
			init(false, null);
			parseXML_(parent.tab3);
		}
	}
	public void init() { init(true, null); }
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		// Falls back to "0" when the argument is absent; the id becomes a path segment, so event
		// 42 yields "/42/".
		param_event_id = SYSTEM_General.getBundleValue(getArguments(),"event_id","0");
		
		if (isRun) {
			// REQUEST INFORMATION
			if (endlessBoxView == null) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.show();
				} else {
					loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
					loadingDialog.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}
			}
			// The request list and params are rebuilt on every call so earlier requests do not
			// accumulate; a request for page 3 carries the single pair page=3.
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", ""+PAGE_NAVIGATE));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_EVENT_FUNCTIONS_LIST", "/"+param_event_id+"/"));
			// callback's GET_INFORMATION branch compares against this same string.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			// Passing this fragment as the listener is what routes the response into callback.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
			
		}
	}
	public void refresh() {
		// Unlike Next, refresh re-requests the page already shown.
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}

	@Override 
	public void onResume() {
		super.onResume();
		// Reading the flag removes it, so one flag triggers one reload.
		if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions")) {
			refresh();
		}
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public boolean parseXML_(String result) {
		boolean isSuccess = true;
		try {
			// The response is cached before parsing; the catch block clears it again so a response
			// that fails to parse is not reused by onActivityCreated.
			parent.tab3 = result;
			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			
			// INITIAL FOOTER BUTTON
			parent._BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("param_event_type 1", ""+xmlChannel.getEventType());
					Log.e("param_event_type_raw 1", ""+xmlChannel.getEventTypeRaw());
					
					Intent i = new Intent(getActivity(),  PAGE_ADD.class);
					i.putExtra("add","PAGE_Functions");
					i.putExtra("event_id",""+param_event_id);
					i.putExtra("event_type",xmlChannel.getEventType());
					i.putExtra("event_type_raw",xmlChannel.getEventTypeRaw());
					i.putExtra("invitation_title",xmlChannel.getInvTitle());
					i.putExtra("invitation_reply_to",xmlChannel.getInvReplyTo());
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
				}
			});
			// Both targets derive from PAGE_CURRENT: on page 2, Next requests 3 and Previous
			// requests 1.
			parent._BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {public void onClick(View arg0) {PAGE_NAVIGATE = PAGE_CURRENT + 1; init();}});
			parent._BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {public void onClick(View arg0) {PAGE_NAVIGATE = PAGE_CURRENT - 1; init();}});
			
			if (xmlChannel.getItem().size() > 0) {
				PAGE_CURRENT = xmlChannel.getCurrentPage();
				PAGE_TOTAL = xmlChannel.getTotalPage();
				// PAGE_NAVIGATE is advanced one page ahead here; refresh overrides it with
				// PAGE_CURRENT.
				PAGE_NAVIGATE = PAGE_CURRENT + 1;
				
				dataList.clear();
				for (int i = 0; i < xmlChannel.getItem().size(); i++) {
					xmlItem = xmlChannel.getItem().get(i);
					mapList = new HashMap<String, String>();
					
					// The raw date is read as yyyy-MM-dd and rendered as long weekday name, day of
					// month, month name, then year, for example "<weekday>, 5 <month>, <year>".
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(xmlItem.getDateRaw(),"yyyy-MM-dd");
					
					String dateTimeFormated = SYSTEM_General.dateWeekName(getActivity(),dateArray.get(Calendar.DAY_OF_WEEK),"LONG")+", ";
					dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH)+" ";
					dateTimeFormated += SYSTEM_General.dateMonthName(getActivity(),dateArray.get(Calendar.MONTH))+", ";
					dateTimeFormated += dateArray.get(Calendar.YEAR);
					
					mapList.put("1", String.valueOf(xmlItem.getName()));
					mapList.put("2", String.valueOf(xmlItem.getEventName()));
					mapList.put("3", String.valueOf(dateTimeFormated));
					mapList.put("4", String.valueOf(xmlItem.getEventID()+xmlItem.getCode()));
					mapList.put("5", String.valueOf(xmlItem.getType().toUpperCase()));
					// Status is compared trimmed and upper-cased: CANCEL maps to cancelled in red,
					// ACTIVE_PASSED to passed in grey, and any other value, blank included, to
					// upcoming in green.
					if (xmlItem.getStatus().trim().toUpperCase().equals("CANCEL")) {
						mapList.put("6", getString(R.string.cancelled).toUpperCase());
						mapList.put("6_color", getResources().getString(R.color.red_1));
					} else if (xmlItem.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED")) {
						mapList.put("6", getString(R.string.passed).toUpperCase());
						mapList.put("6_color", getResources().getString(R.color.grey_4));
					} else {
						mapList.put("6", getString(R.string.upcoming).toUpperCase());
						mapList.put("6_color", getResources().getString(R.color.green_1));
					}
					mapList.put("arrow", "true");
					
					// LIST HIDDEN VALUE
					mapList.put("function_id", String.valueOf(xmlItem.getFunctionID()));
					mapList.put("event_id", String.valueOf(xmlItem.getEventID()));
					mapList.put("event_name", String.valueOf(xmlItem.getEventName()));
					mapList.put("code", String.valueOf(xmlItem.getCode()));
					mapList.put("function_name", String.valueOf(xmlItem.getFunctionName()));
					mapList.put("type", String.valueOf(xmlItem.getType()));
					mapList.put("date_time_raw", String.valueOf(xmlItem.getDateRaw()));
					// After clear, i always equals the list size, so add(i, ...) appends rows in
					// server order.
					dataList.add(i, (HashMap<String, String>) mapList);
				}
				pageAdapter = new ADAPTER_Common(getActivity(),dataList,"adapter_functions");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						// position indexes dataList directly, since the adapter was built from it.
						@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent j = new Intent(getActivity(),  PAGE_FRAGMENT_GROUP_Function_Information.class);
							j.putExtra("event_id",((Map<String, String>) dataList.get(position)).get("event_id"));
							j.putExtra("function_id",((Map<String, String>) dataList.get(position)).get("function_id"));
							startActivity(j);
							getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
						}
					}
				);
				
				
				parent.pageViewControl("tab3","RECORD_FOUND");
				// The footer slides in only if at least one button became visible; page 1 of 1
				// without add permission leaves it hidden.
				boolean isControlEmpty = true;
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")) { parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE); isControlEmpty = false; }
				if (PAGE_CURRENT < PAGE_TOTAL) { parent._BTN_FOOTER_NEXT.setVisibility(View.VISIBLE); isControlEmpty = false; }
				if (PAGE_CURRENT > 1) { parent._BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE); isControlEmpty = false; }
				if (isControlEmpty == false) parent.slideFooterFromBottom();
				
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			} else {
				// With no items only Add can appear, and the empty text replaces the list.
				parent.pageViewControl("tab3","DEFAULT");
				
				boolean isControlEmpty = true;
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")) { parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE); isControlEmpty = false; }
				if (isControlEmpty == false) parent.slideFooterFromBottom();
				
				pageListView.setVisibility(View.GONE);
				empty.setVisibility(Button.VISIBLE);
			}
		} catch (Exception e) {	
			// Any parse error clears the cache, shows the empty state and returns false, so
			// callback shows the parse-error dialog.
			parent.tab3 = null;
			parent.pageViewControl("tab3","DEFAULT");
			pageListView.setVisibility(View.GONE);
			empty.setVisibility(Button.VISIBLE);	
			
			isSuccess = false;
		}
		return isSuccess;
	}
	

	@SuppressWarnings("rawtypes")
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// An endless box is reset for further loading; otherwise the dialog is dismissed, except
		// for DELETE_FUNCTION results.
		if (endlessBoxView != null) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			if (!type.toUpperCase().equals("DELETE_FUNCTION")) dialog.dismiss();
		}
		
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			// Server failures carry the message after the marker: "SERVER_FAIL##SPLIT##Not found"
			// shows "Not found". The split is case-insensitive, so index 1 exists whenever the
			// marker matched.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				// Each error branch stops the loop, so at most one error dialog appears per
				// callback.
				break;
			} else if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
				
				if (!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
				
			} else {
				// Any key other than GET_INFORMATION is reported as a retrieval error.
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
}
