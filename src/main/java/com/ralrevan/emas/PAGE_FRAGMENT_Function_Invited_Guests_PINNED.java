/*
 * Shows one page of a function's invited guests in a sticky-header list, loading the guest XML
 * from the server or from a copy cached on the hosting activity. init starts a paged request,
 * callback checks the result for errors, and parseXML_ turns it into list rows and wires the
 * activity's footer buttons for add, next, previous and bulk send. The send-by-email and
 * send-by-fax actions go through an option dialog and a confirmation before their request runs.
 * After the send completes, the page is reloaded. The paging fields and the cached response are
 * shared by all these paths, so each reload depends on what the last parse left in them.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PAGE_FRAGMENT_Function_Invited_Guests_PINNED extends Fragment implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener, StickyListHeadersListView.OnHeaderClickListener{
	
	View layoutEndlessBox;
	
	Dialog loadingDialog;
	
	CUSTOM_AsyncTaskMultiple 	aSyncTask;
	
	Iterator<String> 			aSyncIterator;

	/**
	 * Request descriptors for the async task; each entry holds a url, a type that comes back as
	 * the result key in callback, and its params.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	
	HashMap<String, Object> 	aSyncArrayHashMap = new HashMap<String, Object>();	
	
	ArrayList<NameValuePair> 	aSyncParams = new ArrayList<NameValuePair>();
	
	INCLUDE_EndlessBox 			endlessBox;
	
	CUSTOM_DialogTask 			dialogTask;

	LayoutInflater 				inflater; 
	
	/**
	 * Hosting activity; it holds the cached response in tab4 and the footer buttons this fragment
	 * configures.
	 */
	PAGE_FRAGMENT_GROUP_Function_Information 			parent;
	StickyListHeadersListView 	pageListView; 
	TextView 					empty; 
	Button 						home;

	ArrayList<String> 			arrayList = new ArrayList<String>();
	/**
	 * Rows of the current page, in server order, indexed by the list click position when a guest
	 * is opened.
	 */
	ArrayList<HashMap<String, String>> dataList =  new ArrayList<HashMap<String, String>>();
	Map<String, String>			mapList 	=  new HashMap<String, String>();
	Intent 						intent;
	
	String 						param_event_id, param_function_id;
	
	/**
	 * PAGE_CURRENT and PAGE_TOTAL come from the last parsed response; PAGE_NAVIGATE is the page
	 * the next init requests and is moved to PAGE_CURRENT + 1 after each parse.
	 */
	int 						PAGE_CURRENT;
	int 						PAGE_TOTAL;
	int 						PAGE_NAVIGATE;
	
	XMLPARSER_Sax 				xmlSax;
	XMLPARSER_Channel 			xmlChannel;
	XMLPARSER_Item				xmlItem;
	
	/**
	 * Options for the bulk-send dialog, each encoded as label###id###TAG###SPLIT###; stays empty
	 * when neither email nor fax is permitted.
	 */
	String 						optionjson_custom_send = "";
	
	ADAPTER_PinnedHeaderSection pageAdapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{		
		View v = inflater.inflate(R.layout.page_general_pinned,container, false);

	    return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// The cast ties this fragment to that activity type; the fragment reads and writes its
		// tab4 cache and footer buttons.
		parent = (PAGE_FRAGMENT_GROUP_Function_Information) getActivity();
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (StickyListHeadersListView) getView().findViewById(R.id.list);
		// Paging restarts at page 1 each time the activity is created.
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;

		// These refresh flags are cleared on creation because a load follows anyway; a flag set
		// for this page drops the cached response, so that load is fresh.
		if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests"))
		{
			parent.tab4 = null;
		}
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Guest_Function_Information");
		
		// With a cached response, init(false, null) only reads the event and function ids, which
		// parseXML_ needs for its click handlers, and no request is sent.
		if (parent.tab4 == null)
		{
			init();
		}
		else
		{
			init(false, null);
			// A fresh list is needed so the rows built from the cache do not mix with a list left
			// from an earlier view.
			dataList = new ArrayList<HashMap<String,String>>();
			parseXML_(parent.tab4);
		}
	}
	
	public void init(){
		init(true, null);
	}
	
	/**
	 * Reads the ids from the fragment arguments, defaulting each to "0", and, when isRun is true,
	 * sends one GET_INFORMATION request for page PAGE_NAVIGATE. A blocking loading dialog is shown
	 * only when no endless box is given. The response arrives in callback under the key
	 * "GET_INFORMATION".
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
	{
		param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
		param_function_id = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");
		
		if (isRun == true)
		{
			if(endlessBoxView == null){
				
				// A dialog that is still showing is reused, which is how a refresh after a send
				// keeps the same dialog on screen.
				if (loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.show();
				}else{
					loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
					loadingDialog.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}	
			}
						
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();

			
			aSyncParams.add(new BasicNameValuePair("page", PAGE_NAVIGATE+""));
			
			aSyncArrayHashMap = new HashMap<String, Object>();			
			// The path suffix is built from the two ids, e.g. event 12 and function 3 give
			// "/12/3/".
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GUESTS_LIST", "/"+param_event_id+"/"+param_function_id+"/"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}
	
	/**
	 * Sends all invitations of this function by email; the result returns to callback under
	 * "SEND_BY_EMAIL", which keeps the dialog open and reloads the page.
	 */
	public void sentByEmail()
	{
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.show();
		}else{
			loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		// The old map and list are cleared before being replaced, so the old objects no longer
		// hold the last request.
		aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		aSyncParams = new ArrayList<NameValuePair>();

		aSyncParams.add(new BasicNameValuePair("page",  "1"));
		
		aSyncArrayHashMap = new HashMap<String, Object>();			
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_EMAIL_ALL", "/"+param_event_id+"/"+param_function_id+"/"));
		aSyncArrayHashMap.put("type", "SEND_BY_EMAIL");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);
		
		aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "SEND_BY_EMAIL");
		aSyncTask.execute();
	}
	
	/**
	 * Same flow as sentByEmail, but with the fax URL and the "SEND_BY_FAX" result key.
	 */
	public void sentByFax()
	{
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.show();
		}else{
			loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
		
		aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		aSyncParams = new ArrayList<NameValuePair>();

		aSyncParams.add(new BasicNameValuePair("page",  "1"));
		
		aSyncArrayHashMap = new HashMap<String, Object>();			
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_FAX_ALL", "/"+param_event_id+"/"+param_function_id+"/"));
		aSyncArrayHashMap.put("type", "SEND_BY_FAX");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);
		
		aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "SEND_BY_FAX");
		aSyncTask.execute();
	}
	
	/**
	 * Parsing moves PAGE_NAVIGATE one page ahead, so it is reset to PAGE_CURRENT here to reload
	 * the page on screen: on page 2 of 5, PAGE_NAVIGATE is 3 after the parse and goes back to 2.
	 */
	public void refresh(){
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The search page's flag is dropped without effect; only this page's own flag triggers a
		// reload.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
		if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests")){
			refresh();
		}
	}
	
	/**
	 * Caches the raw response, builds one row map per guest and sets up the list, footer buttons
	 * and empty view. It returns false on any exception, after clearing the cache and showing the
	 * empty view, so callback can report a parse error.
	 */
	public boolean parseXML_(String result)
	{
		try
		{	
			// Stored before parsing, so the catch block below can clear it again when the response
			// turns out unusable.
			parent.tab4 = result;
			
			parent._BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent searchIntent = new Intent(getActivity(),  PAGE_SEARCH.class);
					searchIntent.putExtra("search", "PAGE_Search_Guest_Add_to_Function");
					searchIntent.putExtra("event_id", param_event_id);
					searchIntent.putExtra("function_id", param_function_id);
					startActivity(searchIntent); 
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
				}
			});
			
			parent._BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					// Paging goes from PAGE_CURRENT, not PAGE_NAVIGATE, so repeated taps before a
					// response still ask for the same page.
					PAGE_NAVIGATE = PAGE_CURRENT + 1;
					init();
				}
			});
			
			parent._BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					PAGE_NAVIGATE = PAGE_CURRENT - 1;
					init();
				}
			});
		
			xmlSax = new XMLPARSER_Sax(getActivity(), result);

			xmlChannel = xmlSax.getXMLChannel();
			
			// PAGE_CURRENT and PAGE_TOTAL change only when the response has items; an empty page
			// leaves the previous paging values in place.
			if(xmlChannel.getItem().size()  > 0)
			{		
				PAGE_CURRENT = xmlChannel.getCurrentPage();
				PAGE_TOTAL = xmlChannel.getTotalPage();
				PAGE_NAVIGATE = PAGE_CURRENT + 1;
				
				dataList.clear();
				
				String dateTimeFormated = "";
				String repliedString = "<br>"+getString(R.string.replied_at)+" ";
				
				for (int i=0; i < xmlChannel.getItem().size(); i++) 
				{	
					xmlItem = xmlChannel.getItem().get(i);
					
					mapList = new HashMap<String, String>();	
					mapList.put("1", String.valueOf(xmlItem.getName() + ""));
					mapList.put("2", String.valueOf(xmlItem.getTitle() + ""));
					// Rank line combining protocol and guest rank, e.g. protocol 2 and guest 5
					// give "P2 . G5".
					mapList.put("3", String.valueOf("P"+xmlItem.getProtocolRankNo() + " . G"+xmlItem.getGuestRankNo()));
					// Reference number and type are joined without a separator, e.g. "REF# 104"
					// and "A" give "REF# 104A".
					mapList.put("4", String.valueOf("REF# "+xmlItem.getRefNo()) + xmlItem.getRefType());
					
					// The group label is shown only when it is not blank and not OTHERS, compared
					// trimmed and in any case.
					if((!xmlItem.getGroup().trim().toUpperCase().equals("OTHERS")) && (!xmlItem.getGroup().trim().equals("")))
					{
						mapList.put("5", String.valueOf(xmlItem.getGroup() + ""));
					}
					
					Calendar dateTimePicked;
					
					String responeDate = "";
					String responeString = "";
					
					if (xmlItem.getReplyFromGuestDateRaw()!= null)
					{
						if (!xmlItem.getReplyFromGuestDateRaw().trim().equals(""))
						{
							// A reply date that cannot be parsed leaves responeDate empty, and the
							// status still shows, just without a date.
							dateTimePicked = SYSTEM_General.dateInArray(xmlItem.getReplyFromGuestDateRaw());
							
							if (dateTimePicked != null)
							{
								// Built as "weekday, day month, year" from the Calendar fields,
								// using the app's names for weekday and month.
								dateTimeFormated = SYSTEM_General.dateWeekName(getActivity(), dateTimePicked.get(Calendar.DAY_OF_WEEK), "LONG") +", ";
								dateTimeFormated = dateTimeFormated + dateTimePicked.get(Calendar.DAY_OF_MONTH) +" ";
								dateTimeFormated = dateTimeFormated + SYSTEM_General.dateMonthName(getActivity(), dateTimePicked.get(Calendar.MONTH)) +", ";
								dateTimeFormated = dateTimeFormated + dateTimePicked.get(Calendar.YEAR);
								
								responeDate = dateTimeFormated + "";
							}
						}
					}
					
					// Key "7" holds the HTML reply status. It is null when there is no reply
					// value, Pending RSVP when the reply date is missing or blank, and otherwise
					// the matching reply label followed by the reply date. NOT_RESPONSE replaces
					// any label with Pending RSVP. Any other reply value leaves an empty string.
					if (xmlItem.getReplyRaw() != null)
					{
						if (xmlItem.getReplyFromGuestDateRaw()!= null)
						{
							if (!xmlItem.getReplyFromGuestDateRaw().trim().equals(""))
							{
								if (xmlItem.getReplyRaw().trim().toUpperCase().equals("ATTENDING")) 
								{ 
									responeString = responeString + "<b>"+getString(R.string.ATTENDING).toUpperCase()+"</b>" + repliedString + responeDate;
								}
								
								if (xmlItem.getReplyRaw().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE")) 
								{ 
									responeString = responeString + "<b>"+getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase()+"</b>" + repliedString + responeDate;
								}
								
								if (xmlItem.getReplyRaw().trim().toUpperCase().equals("NOT_ATTENDING")) 
								{ 
									responeString = responeString + "<b>"+getString(R.string.NOT_ATTENDING).toUpperCase()+"</b>" + repliedString + responeDate;
								}
								
								if (xmlItem.getReplyRaw().trim().toUpperCase().equals("REPRESENTATIVE")) 
								{ 
									responeString = responeString + "<b>"+getString(R.string.REPRESENTATIVE).toUpperCase()+"</b>" + repliedString + responeDate; 
								}
								
								if (xmlItem.getReplyRaw().trim().toUpperCase().equals("NOT_RESPONSE")) { responeString = "<b>"+getString(R.string.Pending_RSVP)+"</b>"; }
								mapList.put("7", responeString);
							}
							else
							{
								responeString = "<b>"+getString(R.string.Pending_RSVP)+"</b>";
								mapList.put("7", responeString);
							}
						}
						else
						{
							responeString = "<b>"+getString(R.string.Pending_RSVP)+"</b>";
							mapList.put("7", responeString);
						}
					}
					else
					{
						mapList.put("7", null);
					}

					mapList.put("arrow", "false");
					mapList.put("id", String.valueOf(xmlItem.getID()));
					mapList.put("guest_rank", String.valueOf(xmlItem.getGuestRankNo() ));
					mapList.put("protocol_rank", String.valueOf(xmlItem.getProtocolRankNo() ));
					mapList.put("mail_to_guest", String.valueOf(xmlItem.getMailToGuest() +"" ));
					mapList.put("mail_to_guest_date_raw", String.valueOf(xmlItem.getMailToGuestDateRaw() +""));
					mapList.put("fax_to_guest", String.valueOf(xmlItem.getFaxToGuest() +"" ));
					mapList.put("fax_to_guest_date_raw", String.valueOf(xmlItem.getFaxToGuestDateRaw() +""));
					mapList.put("reply", String.valueOf(xmlItem.getReply() +"" ));
					mapList.put("reply_raw", String.valueOf(xmlItem.getReplyRaw() +"" ));
					mapList.put("attend_raw", String.valueOf(xmlItem.getAttendRaw() +"" ));
					mapList.put("attend", String.valueOf(xmlItem.getAttend() +"" ));
					mapList.put("group", String.valueOf(xmlItem.getGroup() +"" ));
					mapList.put("name", String.valueOf(xmlItem.getName() +"" ));
					mapList.put("designation", String.valueOf(xmlItem.getTitle() +"" ));
					mapList.put("ref_no", String.valueOf(xmlItem.getRefNo() +"" ));
					mapList.put("ref_type", String.valueOf(xmlItem.getRefType() +"" ));
					mapList.put("status_raw", String.valueOf(""));
					mapList.put("status", String.valueOf(""));
					mapList.put("opposition", String.valueOf(xmlItem.getOpposition()));
					mapList.put("blacklist", String.valueOf(xmlItem.getBlacklist()));
					mapList.put("to_be_deleted", String.valueOf(xmlItem.getToBeDeleted()));
					mapList.put("deceased", String.valueOf(xmlItem.getDeceased()));
					mapList.put("reply_from_guest_date_raw", String.valueOf(xmlItem.getReplyFromGuestDateRaw() +"" ));
					mapList.put("invited_with_spouse", String.valueOf(xmlItem.getInvitedWithSpouse()+"" ));
					mapList.put("representative_name", String.valueOf(xmlItem.getRepresentativeName()+"" ));
					// Channel-level values such as permissions and function details are copied
					// into every row, so a single row carries all that the guest page needs.
					mapList.put("permission_update_guest_response", String.valueOf(xmlChannel.getPermissionUpdateGuestResponse()+"" ));
					mapList.put("permission_view_guest_response", String.valueOf(xmlChannel.getPermissionViewGuestResponse()+"" ));
					mapList.put("permission_view_actual_attendance", String.valueOf(xmlChannel.getPermissionViewActualAttendance() +"" ));
					mapList.put("function_title", String.valueOf(xmlChannel.getTitle() + "" ));
					// Event id and function code are concatenated as they are.
					mapList.put("function_code", String.valueOf(xmlChannel.getEventID()) + xmlChannel.getCode());
					mapList.put("function_type", String.valueOf(xmlChannel.getType().trim().toUpperCase() +"" ));
					mapList.put("invited_id", String.valueOf(xmlItem.getInvitedID() + ""));
					mapList.put("reply_mode", String.valueOf(xmlItem.getReplyMode() + ""));
					mapList.put("reply_mode_raw", String.valueOf(xmlItem.getReplyModeRaw() + ""));
					mapList.put("spouse_exist", String.valueOf(xmlItem.getSpouseExist() + ""));					
					mapList.put("permission_guest_delete", String.valueOf(xmlItem.getPermissionGuestDelete()) + "");
					mapList.put("permission_email", String.valueOf(xmlItem.getPermissionEmail()) + "");
					mapList.put("permission_email_preview", String.valueOf(xmlItem.getPermissionEmailPreview()) + "");
					mapList.put("permission_fax", String.valueOf(xmlItem.getPermissionFax()) + "");
					mapList.put("permission_fax_preview", String.valueOf(xmlItem.getPermissionFaxPreview()) + "");
					mapList.put("permission_update_actual_attendance", String.valueOf(xmlItem.getPermissionUpdateActualAttendance()) + "");
					mapList.put("table_arrangement_exist", String.valueOf(xmlItem.getTableArrangementExist()) + "");

					mapList.put("guest_name", String.valueOf(xmlItem.getGuestName() +""));
					mapList.put("guest_id", String.valueOf(xmlItem.getGuestId() +""));
					mapList.put("guest_tbl", String.valueOf(xmlItem.getGuestTbl() + ""));
					mapList.put("spouse_name", String.valueOf(xmlItem.getSpouseName() + ""));
					mapList.put("spouse_tbl", String.valueOf(xmlItem.getSpouseTbl() + ""));
					mapList.put("guest_representative_name", String.valueOf(xmlItem.getGuestRepresentativeName() + ""));
					mapList.put("guest_representative_tbl", String.valueOf(xmlItem.getGuestRepresentativeTbl() +"" ));
					mapList.put("spouse_representative_name", String.valueOf(xmlItem.getSpouseRepresentativeName() +""));
					mapList.put("spouse_representative_tbl", String.valueOf(xmlItem.getSpouseRepresentativeTbl() + ""));
					
					//Default pin group; the guest's own group is kept for the guest page
					mapList.put("guest_group", mapList.get("group"));
					mapList.put("group", "0");
					
					// dataList was cleared above, so inserting at index i appends the rows in
					// server order.
					dataList.add(i, (HashMap<String, String>) mapList);
				}
				
				//pinned view
				
				ArrayList<HashMap<String, String>> groups = new ArrayList<HashMap<String, String>>();
				ArrayList<ArrayList<HashMap<String, String>>> childs = new ArrayList<ArrayList<HashMap<String, String>>>();
				ArrayList<HashMap<String, String>> groupedChilds = new ArrayList<HashMap<String, String>>();
				
				childs.add(dataList);
				
				//Header row with the headcount
				mapList = new HashMap<String, String>();
				
				// One header row showing the channel's headcount; child_size carries the number of
				// rows under it.
				mapList.put("1", getString(R.string.headcount)+": "+xmlChannel.getHeadcount());
				
				if(dataList.size()>0){
					mapList.put("child_size", dataList.size()+"");
				}else{
					mapList.put("child_size", "1");
				}
				
				groups.add((HashMap<String, String>)mapList);
				
				//Child rows
				if(dataList.size() > 0){
					for(int i=0; i<dataList.size(); i++){
						groupedChilds.add(dataList.get(i));
					}
				}
				
				pageAdapter = new ADAPTER_PinnedHeaderSection(getActivity(), groups, groupedChilds, "adapter_home_group", "adapter_guests_with_protocol");
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						intent = new Intent(getActivity(),  PAGE_Guest_Function_Information.class);

						// A copy is sent so restoring the guest's own group does not change the
						// row shown in the list.
						HashMap<String, String> guest = new HashMap<String, String>(dataList.get(position));
						guest.put("group", guest.get("guest_group"));
						intent.putExtra("ARRAY", guest);
						intent.putExtra("POSITION", position+"");
						intent.putExtra("event_id", param_event_id);
						intent.putExtra("function_id", param_function_id);
						intent.putExtra("invited_id", dataList.get(position).get("invited_id"));
						startActivity(intent); 
						getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
					}
				});
				
				pageListView.setDrawingListUnderStickyHeader(true);
				pageListView.setAreHeadersSticky(true);				
				pageListView.setAdapter(pageAdapter);
				
				parent.pageViewControl("tab4", "RECORD_FOUND");
				boolean isControlEmpty = true;
				
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")){
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty = false;
				}
				
				//BEGIN SET NEXT / PREVIOUS PAGE BUTTON
				if (PAGE_CURRENT < PAGE_TOTAL) { parent._BTN_FOOTER_NEXT.setEnabled(true); }
					else { parent._BTN_FOOTER_NEXT.setEnabled(false); }
							
				if (PAGE_CURRENT > 1) { parent._BTN_FOOTER_PREVIOUS.setEnabled(true); }
					else { parent._BTN_FOOTER_PREVIOUS.setEnabled(false);	}
							
				if ((parent._BTN_FOOTER_NEXT.isEnabled() == true) || (parent._BTN_FOOTER_PREVIOUS.isEnabled() == true))
				{
					parent._BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
					parent._BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);	
					isControlEmpty = false;
				}
				else
				{
					parent._BTN_FOOTER_NEXT.setVisibility(View.GONE);
					parent._BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
				}
				//END SET NEXT / PREVIOUS PAGE BUTTON

				optionjson_custom_send = "";
				
				if (xmlChannel.getPermissionEmail().trim().toUpperCase().equals("TRUE")){
					optionjson_custom_send += getString(R.string.option_send_all_by_email)+"###id###SEND_BY_EMAIL###SPLIT###";
				}
				
				if (xmlChannel.getPermissionFax().trim().toUpperCase().equals("TRUE")){
					optionjson_custom_send += getString(R.string.option_send_all_by_fax)+"###id###SEND_BY_FAX###SPLIT###";
				}
				
				if(!optionjson_custom_send.trim().equals("")){
					parent._BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);
					isControlEmpty = false;
				}else{
					parent._BTN_FOOTER_ACTION.setVisibility(View.GONE);
				}		
				
				parent._BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						dialogTask = new CUSTOM_DialogTask(getActivity(), PAGE_FRAGMENT_Function_Invited_Guests_PINNED.this);
						// The option the user picks comes back through the dialog callback with
						// type "optionjson_custom_send" and its tag.
						dialogTask.searchOptionDialogCustomValueJson("optionjson_custom_send", "-1", optionjson_custom_send);
					}
				});	
				
				// The footer slides in only when at least one control (add, paging or send) is
				// visible.
				if(!isControlEmpty){
					parent.slideFooterFromBottom();
				}
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}
			else
			{
				// An empty page offers only the add button, which still depends on the add
				// permission.
				parent.pageViewControl("tab4", "DEFAULT");
				boolean isControlEmpty = true;
				
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")){
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);	
					isControlEmpty = false;
				}
				
				if(!isControlEmpty){
					parent.slideFooterFromBottom();
				}
				
				pageListView.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
			
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			parent.tab4 = null;
			parent.pageViewControl("tab4", "DEFAULT");
			pageListView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			return false;
		}
	}

	/**
	 * Handles the async task result. An endless box is reset, or the loading dialog is closed,
	 * except for send results, whose dialog stays up during the reload. Each result is checked for
	 * a server failure marker; GET_INFORMATION is parsed, a send result triggers a refresh, and
	 * any other key is reported as a retrieval error.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) 
	{
		aSyncIterator = resultHashMap.keySet().iterator();

		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else{
			if(type.toUpperCase().equals("SEND_BY_EMAIL") || type.toUpperCase().equals("SEND_BY_FAX")){	
				
			}else{
				dialog.dismiss();
			}
		}
		
		// Check Error
		while(aSyncIterator.hasNext())
		{
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
			{
				// The split ignores case and keeps empty parts, so "SERVER_FAIL##SPLIT##Timeout"
				// gives "Timeout" as the message shown.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				if (dialog != null) dialog.dismiss();
				CUSTOM_Dialog.errorDialog(getActivity(), "" + resultErrorArray[1].trim());
				break;
			}
			else
			{
				if (resultKey.toUpperCase().equals("GET_INFORMATION"))
				{
					// A failed parse stops the loop after one error dialog; a successful one goes
					// on to the next result key.
					if(!parseXML_(resultInfo))
					{
						CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}
				}
				else
				{
					if (resultKey.toUpperCase().equals("SEND_BY_EMAIL")){					
						// The still-open dialog becomes loadingDialog, so init shows it again for
						// the reload instead of making a new one.
						loadingDialog = dialog;
						refresh();
					}else if (resultKey.toUpperCase().equals("SEND_BY_FAX")){	
						loadingDialog = dialog;
						refresh();
					}else
					{
						if (dialog != null) dialog.dismiss();
						CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					}
					break;
				}
			}
		}
	}

	@Override
	public void callback(DialogInterface dialog, String text, String tag, String type) {
		try{							
			if(type.trim().toUpperCase().equals("OPTIONJSON_CUSTOM_SEND")){				
				
				if(tag.trim().toUpperCase().equals("SEND_BY_EMAIL")){
					CUSTOM_Dialog.okCancelConfirmDialog(getActivity(), getString(R.string.SYSTEM_CONFIRM_SENT_EMAIL_ALL_INVITATION), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface confirmDialog, int which) {
							dialog.dismiss();
							confirmDialog.dismiss();
							sentByEmail();
						}});
				}else if(tag.trim().toUpperCase().equals("SEND_BY_FAX")){
					CUSTOM_Dialog.okCancelConfirmDialog(getActivity(), getString(R.string.SYSTEM_CONFIRM_SENT_FAX_ALL_INVITATION), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface confirmDialog, int which) {
							dialog.dismiss();
							confirmDialog.dismiss();
							sentByFax();
						}});
				}
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,	int itemPosition, long headerId, boolean currentlySticky) {

		
	}
}
