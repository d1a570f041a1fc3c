/*
 * Lists the guests invited to one function of one event, a page at a time, and lets the user open
 * a guest, pick one for another screen, add guests, or send every invitation by email or fax.
 * onCreate reads the event, function, name, status tag and "from" values from the intent, wires
 * the footer and calls init, which queues one request for the async task. The first callback
 * passes the list response to parseXML_, which builds dataList rows for the adapter and then calls
 * pageViewControl. The second callback takes the option dialog's choice, confirms it and starts
 * the send, whose result reloads the current page.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.DialogInterface;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements both listener types: request results arrive in the callback taking a result map, and
 * choices from the send-options dialog arrive in the callback taking a DialogInterface.
 */
public class PAGE_Function_Invited_Guest_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener{

	// -- Parameter -- //
	String param_search_name, param_from, param_function_id, param_event_id, param_search_status, param_search_status_tag, param_search_group, param_search_group_tag, param_search_ref_no, param_search_blacklist, param_search_opposition, param_search_to_be_deleted, param_search_deceased;
	
	// -- Page -- //
	Intent intent;
	Button home;
	
	// -- androidview -- //
	LayoutInflater inflater;
	
	// -- AsyncTask -- //
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * Request list, single request map and parameter list are rebuilt by init, sentByEmail and
	 * sentByFax each time they queue a request.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	/**
	 * Walks the result keys in the async callback; it is reassigned on every callback.
	 */
	Iterator<String> aSyncIterator;
	
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Rows shown by the list adapter and read back by the item click listener by position;
	 * parseXML_ clears and refills it on each load.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	/**
	 * Filled from the channel in parseXML_; pageViewControl reads the email and fax permissions
	 * straight from the channel instead.
	 */
	String PAGE_PERMISSION_EMAIL, PAGE_PERMISSION_FAX;
	
	// -- Dialog -- //
	Dialog loadingDialog;
	/**
	 * Shows the send-options dialog; its choice comes back through the DialogInterface callback.
	 */
	CUSTOM_DialogTask dialogTask;
	
	// -- Other -- //
	View layoutEndlessBox;
	ListView pageListView;
	/**
	 * Rebuilt on every successful parse, so each load replaces the rows instead of appending to
	 * them.
	 */
	ADAPTER_Common pageAdapter;
	
	// -- Include -- //
	TextView empty;
	INCLUDE_EndlessBox endlessBox;
	
	/* Global use */
    boolean loading = true;
    public int selectedPosition = 0;
    
    // -- variable -- //
    String optionjson_custom_send = "";
    /**
     * Set from the row's "id" each time a list item is clicked.
     */
    String selectedGuestID;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The general page layout goes into llData and the footer container is emptied before the
        // navigator footer is inflated, so the footer buttons looked up below are found in that
        // layout.
        super.onCreate(savedInstanceState);
        ViewGroup VGDATA = (ViewGroup) this.findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		// -- Footers -- //
		ViewGroup VGFooter = (ViewGroup) this.findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

//      PAGE INIT          
        
        // --
        // INCLUDE_ActionBar
        // --
        _EXTEND_FROM = "PAGE_Guests_Master_List_SEARCH";
        // Search and reload sit on the action bar; home acts as the back arrow.
        _ACTIONBAR.setTitle(R.string.menu_invited_guest_in_function);
        _ACTIONBAR.addAction(new searchAction());
        _ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new reloadAction());
        
        // -- Footers -- //
		_BTN_FOOTER_ADD = (ImageButton)findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton)findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton)findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button)findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton)findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton)findViewById(R.id.btn_footer_next);
		_BTN_FOOTER_ACTION = (ImageButton)findViewById(R.id.btn_footer_action);
		
        // REQUIRED TO REFRESH CALLBACK - START
        SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
        // REQUIRED TO REFRESH CALLBACK - END
        
        // PARAM START
        param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
        // Every value defaults to an empty string when the intent lacks it, so later equals checks
        // never see null.
        param_search_status = SYSTEM_General.getIntentValue(getIntent(), "status", "");
        param_search_status_tag = SYSTEM_General.getIntentValue(getIntent(), "status_tag", "");
        param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "");
        param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "");
        param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");
        // PARAM END
        
        // --------- start of onClick ---------- //
        // next
        _BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {

			// Asks for the page after the one the server last reported and reloads;
			// pageViewControl enables this button only while the current page is below the total.
			@Override
			public void onClick(View v) {
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
        
        // previous
        _BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {

			// Same as next but one page back; enabled only when the current page is above 1.
			@Override
			public void onClick(View v) {
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}
		});
        
        // Add
        _BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the search page in guest-to-function mode, passing the event and function
				// ids so the chosen guests are added to this function.
				Intent searchIntent = new Intent(PAGE_Function_Invited_Guest_SEARCH.this, PAGE_SEARCH.class);
	        	searchIntent.putExtra("search", "PAGE_Search_Guest_Add_to_Function");
	        	searchIntent.putExtra("event_id", param_event_id);
	        	searchIntent.putExtra("function_id", param_function_id);
				startActivity(searchIntent);
				PAGE_Function_Invited_Guest_SEARCH.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
			}
		});
        // -------- end of onClick ------- //
        
        // INIT ACTIONBAR POPIN TOOLTIP
        slideTooltipFromBottom();
        
        // Include
        empty = (TextView)findViewById(R.id.empty);
        
        // Listview
        pageListView = (ListView) findViewById(R.id.list);
        
        // Init default
        init();
        
//      END OF PAGE INIT        
    }
    
    /*
    Back event
     */
    @Override
    public void onBackPressed() {
        // An open side menu is only closed; the page leaves only when the menu is already hidden.
        if(_MENU.isMenuShowing()){
            _MENU.toggle();
        } else{
            // The slide animation and finish follow the default back handling so the page closes
            // sliding to the right.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
            finish();
        }
    }
    
    /**
     * DEFAULT hides the list and shows the empty text, which parseXML_ uses after a failed parse.
     */
    public void pageViewControl(){
    	pageViewControl("DEFAULT");
    }
    
    /**
     * Hides every footer control first, then shows only what the mode, permissions and paging
     * allow; isControlEmpty tracks whether anything became visible. Names other than DEFAULT and
     * RECORD_FOUND, compared trimmed and case-insensitively, leave all footer controls hidden.
     */
    public void pageViewControl(String name){
    	boolean isControlEmpty = true;
    	
    	// hide all
    	_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_ACTION.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
    	
    	// if default
    	if(name.trim().toUpperCase().equals("DEFAULT")){
    		// response display
    		empty.setVisibility(View.VISIBLE);
			pageListView.setVisibility(View.GONE); 
			
			// disable function
			isDisableFooter(true);
			
		// if record found
    	}else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
    		
    		// check datalist is emppty
    		if(_XML_CHANNEL.getItem().size() > 0){
    			// response display
	    		pageListView.setVisibility(View.VISIBLE); 
	    		// With no items the empty text shows in place of the list, but the footer is still
	    		// set up below.
	    		empty.setVisibility(View.GONE);
    		}else{				
    			// response display
	    		empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE); 
    		}
    		
    		// A non-empty "from" means the page is picking a guest for another screen, so the add
    		// and send controls stay hidden.
    		if(param_from.equals("")){
	    		// add view
	    		if(_PAGE_PERMISSION_ADD.trim().toUpperCase().equals("TRUE")){
	    			// Shown only when the server's add permission reads TRUE, ignoring case and
	    			// spaces.
	    			_BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
	    			isControlEmpty = false;
	    		}
	    		
	    		// function show
	    		if(_XML_CHANNEL.getItem().size() > 0){
	    			// Rebuilt from scratch on each call so options don't pile up across reloads.
	    			// With both permissions TRUE it becomes the email label followed by
	    			// "###id###SEND_BY_EMAIL###SPLIT###", then the fax label followed by
	    			// "###id###SEND_BY_FAX###SPLIT###".
	    			optionjson_custom_send = "";
	    			
	    			if(_XML_CHANNEL.getPermissionEmail().trim().toUpperCase().equals("TRUE"))
	    				optionjson_custom_send = optionjson_custom_send + getString(R.string.option_send_all_by_email) + "###id###SEND_BY_EMAIL###SPLIT###";
	    			
	    			if(_XML_CHANNEL.getPermissionFax().trim().toUpperCase().equals("TRUE"))
	    				optionjson_custom_send = optionjson_custom_send + getString(R.string.option_send_all_by_fax) + "###id###SEND_BY_FAX###SPLIT###";
	    			
	    			// check option is not empty
	    			if(!optionjson_custom_send.trim().equals("")){
	    				// The action button appears only when at least one send option was added.
	    				_BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);
	    				isControlEmpty = false;
	    			}else{
	    				_BTN_FOOTER_ACTION.setVisibility(View.GONE);
	    			}
	    			
	    			// pop out listener
					_BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogTask = new CUSTOM_DialogTask(PAGE_Function_Invited_Guest_SEARCH.this, PAGE_Function_Invited_Guest_SEARCH.this);
							// The type "optionjson_custom_send" and the ids SEND_BY_EMAIL and
							// SEND_BY_FAX are what the DialogInterface callback matches,
							// uppercased, as type and tag.
							dialogTask.searchOptionDialogCustomValueJson("optionjson_custom_send", "-1", optionjson_custom_send);
						}
					});
	    		}
    		}
    		
	        // next
	        if (_PAGE_CURRENT < _PAGE_TOTAL)
	        	_BTN_FOOTER_NEXT.setEnabled(true);
	        else
	        	_BTN_FOOTER_NEXT.setEnabled(false);
	        
	        // previous
	        if (_PAGE_CURRENT > 1)
	        	_BTN_FOOTER_PREVIOUS.setEnabled(true);
	        else
	        	_BTN_FOOTER_PREVIOUS.setEnabled(false);
	        
	        // check
	        if(!_BTN_FOOTER_NEXT.isEnabled() && !_BTN_FOOTER_PREVIOUS.isEnabled()){
	        	// Both arrows are hidden only when neither can move; for page 1 of 1 both go, for
	        	// page 1 of 3 both show with previous disabled.
	        	_BTN_FOOTER_NEXT.setVisibility(View.GONE);
	        	_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
	        }else{
	        	_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
	        	_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);		        	
	        	isControlEmpty = false;
	        }
	        
	        // slide if footer exist
	        if(!isControlEmpty){
				// The footer slides in only when at least one control is visible.
				slideFooterFromBottom();
	        }
    	}
    }
    
    @Override
    public void init() {
		// A full load with the blocking loading dialog, asking for page _PAGE_NAVIGATE.
		init(true, null);
    }    

	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		// check if no more result then run
		if(isRun){

			// check if endless load more is empty
			if(endlessBoxView == null){
				// The blocking dialog appears only when no load-more box is given; a load-more run
				// leaves progress to the box and the callback resets it.
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
		        loadingDialog.setContentView(R.layout.system_dialog_loading);
		        loadingDialog.setCancelable(false);
		        loadingDialog.show();
			}
			
			// get values
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			
			aSyncParams = new ArrayList<NameValuePair>();
			// The page comes from _PAGE_NAVIGATE, which parseXML_ sets to one past the current
			// page and the next, previous and refresh paths overwrite before calling init.
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			aSyncParams.add(new BasicNameValuePair("guest_name", "" + param_search_name));
			// The status filter is left out only for "-1"; an empty tag, the default when the
			// intent has none, is still sent.
			if(!param_search_status_tag.equals("-1"))
				aSyncParams.add(new BasicNameValuePair("con_reply_from_guest", "" + param_search_status_tag));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			// Event and function ids form the path, as "/" + event + "/" + function + "/".
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GUESTS_LIST", "/" + param_event_id + "/" + param_function_id + "/"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			// run the process
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			// The "type" value is the key the result comes back under, so GET_INFORMATION is
			// routed to parseXML_ by the callback.
			aSyncTask.execute();
		}
	}
    
    /*
     * send by email
     */
    public void sentByEmail(){
    	// An already showing dialog is kept; otherwise a new non-cancelable loading dialog is
    	// built and shown before the request runs.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.show();
		} else {
			// -- initialize view -- //
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
    	// The old map and list are emptied before new ones are made, so the request list holds
    	// just the one send request.
    	aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		
		aSyncParams = new ArrayList<NameValuePair>();
		// The send-all request always asks for page 1 and carries no other parameters.
		aSyncParams.add(new BasicNameValuePair("page", "" + 1));
		
		aSyncArrayHashMap = new HashMap<String, Object>();
		// Only the page key and the result type differ from the fax version below.
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_EMAIL_ALL", "/" + param_event_id + "/" + param_function_id + "/"));
		aSyncArrayHashMap.put("type", "SEND_BY_EMAIL");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);
		
		// Built with the constructor taking this page twice and no load-more box; the callback
		// receives the result under SEND_BY_EMAIL.
		aSyncTask = new CUSTOM_AsyncTaskMultiple(this, this, loadingDialog, aSyncArrayList, "SEND_BY_EMAIL");
		aSyncTask.execute();
    }
    
    /*
     * send by fax
     */
    public void sentByFax(){
    	// Mirrors sentByEmail, with a non-cancelable loading dialog kept in front of the request.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.show();
		} else {
			// -- initialize view -- //
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
    	aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		
		aSyncParams = new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "" + 1));
		
		aSyncArrayHashMap = new HashMap<String, Object>();
		// Same event and function path as the email request, under the fax page key.
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_FAX_ALL", "/" + param_event_id + "/" + param_function_id + "/"));
		aSyncArrayHashMap.put("type", "SEND_BY_FAX");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);
		
		// The callback receives this result under SEND_BY_FAX and, like email, reloads the list.
		aSyncTask = new CUSTOM_AsyncTaskMultiple(this, this, loadingDialog, aSyncArrayList, "SEND_BY_FAX");
		aSyncTask.execute();
    }
    
    /*
     * refresh
     */
    public void refresh(){
    	// Reloads the page the user is on: parseXML_ had moved _PAGE_NAVIGATE one ahead, so it is
    	// reset to the current page first.
    	_PAGE_NAVIGATE = _PAGE_CURRENT;
    	init();
    }
    
    /**
     * on resume of this page, this is triggered
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// callback by dialog
    	if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH")){
    		// Refreshes only when the global flag for this page was still set; onCreate makes the
    		// same call with its result ignored, before the first load.
    		refresh();
    	}
    }
	
	/**
	 * Returns false when anything in parsing or row building throws, after switching the view to
	 * DEFAULT; the callback then shows the parse error.
	 */
	public boolean parseXML_(String result) {
		try {
			_XML_SAX = new XMLPARSER_Sax(this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			
			// If the server reports page 2 of 5, next will ask for 3, previous for 1 and refresh
			// for 2.
			_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
			_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
			_PAGE_NAVIGATE = _PAGE_CURRENT + 1;

			// check dataList
			dataList.clear();
			// Placed between the bold reply label and the formatted reply date in each row's
			// status text.
			String replied_string = "<br>" + getString(R.string.replied_at) + " ";
			// REQUEST_PERMISSION	
			_PAGE_PERMISSION_ADD = _XML_CHANNEL.getPermissionAdd();
			PAGE_PERMISSION_EMAIL = _XML_CHANNEL.getPermissionEmail();
			PAGE_PERMISSION_FAX = _XML_CHANNEL.getPermissionFax();
			
			// Rows are built only when the channel has items; otherwise only the footer is set up.
			if(_XML_CHANNEL.getItem().size()>0){
				// looping while item available
				for(int i=0;i<_XML_CHANNEL.getItem().size();i++){
					// Each item gets a fresh map; reusing one would make every row point at the
					// same entries.
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					
					/* Add user to List "USERS" into Linked List */
					mapList = new HashMap<String, String>();
					// Keys "1" to "7" are the display slots; the other keys carry the raw values
					// read when a row is opened.
					mapList.put("1", String.valueOf(_XML_ITEM.getName()));
					mapList.put("2", String.valueOf(_XML_ITEM.getTitle()));
					// A protocol rank of 3 and a guest rank of 12 show as "P3 . G12".
					mapList.put("3", String.valueOf("P" + _XML_ITEM.getProtocolRankNo() + " . G" + _XML_ITEM.getGuestRankNo()));
					// The reference type is appended with no space, so ref 45 of type A shows as
					// "REF# 45A".
					mapList.put("4", String.valueOf("REF# " + _XML_ITEM.getRefNo()) + _XML_ITEM.getRefType());
					// The group line is left out for a blank group or OTHERS, ignoring case and
					// spaces.
					if(!_XML_ITEM.getGroup().trim().toUpperCase().equals("OTHERS") && !_XML_ITEM.getGroup().trim().equals(""))
						mapList.put("5", String.valueOf(_XML_ITEM.getGroup()));
					
					String respone_string = "";
					String respone_date = "";
					// status
					if(_XML_ITEM.getReplyFromGuestDateRaw() != null){
						if(!_XML_ITEM.getReplyFromGuestDateRaw().trim().equals("")){
							// The reply date reads as weekday name, comma, day of month, month
							// name, comma, year.
							Calendar dateArrayGuest = SYSTEM_General.dateInArray(_XML_ITEM.getReplyFromGuestDateRaw());
		    				String date_time_formated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
		    				date_time_formated = date_time_formated + dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";
		    				date_time_formated = date_time_formated + SYSTEM_General.dateMonthName(this, dateArrayGuest.get(Calendar.MONTH)) + ", ";
		    				date_time_formated = date_time_formated + dateArrayGuest.get(Calendar.YEAR);
		    				
		    				respone_date = date_time_formated;
						}
					}
					// With no reply value slot "7" is null; with a reply but no reply date it
					// shows Pending RSVP.
					if(_XML_ITEM.getReplyRaw() != null){
						// guest answer questions
						if(_XML_ITEM.getReplyFromGuestDateRaw() != null){
							// A blank reply date counts as no reply, giving Pending RSVP below.
							if(!_XML_ITEM.getReplyFromGuestDateRaw().trim().equals("")){
								// evaluate the answer
								if(_XML_ITEM.getReplyRaw().trim().toUpperCase().equals("ATTENDING"))
									respone_string = respone_string + "<b>" + getString(R.string.ATTENDING).toUpperCase() + "</b>" + replied_string + respone_date;
								
								if(_XML_ITEM.getReplyRaw().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE"))
									respone_string = respone_string + "<b>" + getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase() + "</b>" + replied_string + respone_date;
								
								if(_XML_ITEM.getReplyRaw().trim().toUpperCase().equals("NOT_ATTENDING"))
									respone_string = respone_string + "<b>" + getString(R.string.NOT_ATTENDING).toUpperCase() + "</b>" + replied_string + respone_date;
								
								if(_XML_ITEM.getReplyRaw().trim().toUpperCase().equals("REPRESENTATIVE"))
									respone_string = respone_string + "<b>" + getString(R.string.REPRESENTATIVE).toUpperCase() + "</b>" + replied_string + respone_date;
								
								// No response replaces the text entirely with Pending RSVP, with
								// no reply date.
								if(_XML_ITEM.getReplyRaw().trim().toUpperCase().equals("NOT_RESPONSE"))
									respone_string = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
								
								mapList.put("7", respone_string);
							}else{
								respone_string = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
								mapList.put("7", respone_string);
							}
						}else{
							respone_string = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
							mapList.put("7", respone_string);
						}
					}else{
						mapList.put("7", null);						
					}
					
					if(!param_from.equals("")){
						// Picking mode marks the row with "add" and normal mode with "arrow".
						mapList.put("add", "true");
					}else{
						mapList.put("arrow", "true");
					}
					
					// does not apply in list
					// insert it to dataList [* must be the same code name on adapter]
					mapList.put("id", String.valueOf(_XML_ITEM.getID()));
					mapList.put("guest_rank", String.valueOf(_XML_ITEM.getGuestRankNo()));
		        	mapList.put("protocol_rank", String.valueOf(_XML_ITEM.getProtocolRankNo()));
		        	mapList.put("mail_to_guest", String.valueOf(_XML_ITEM.getMailToGuest()));
		        	mapList.put("mail_to_guest_date_raw", String.valueOf(_XML_ITEM.getMailToGuestDateRaw()));
					mapList.put("fax_to_guest", String.valueOf(_XML_ITEM.getFaxToGuest()));
		        	mapList.put("fax_to_guest_date_raw", String.valueOf(_XML_ITEM.getFaxToGuestDateRaw()));
		        	mapList.put("reply", String.valueOf(_XML_ITEM.getReply()));
		        	mapList.put("reply_raw", String.valueOf(_XML_ITEM.getReplyRaw()));
					mapList.put("attend_raw", String.valueOf(_XML_ITEM.getAttendRaw()));
		        	mapList.put("attend", String.valueOf(_XML_ITEM.getAttend()));
					mapList.put("group", String.valueOf(_XML_ITEM.getGroup()));
					mapList.put("name", String.valueOf(_XML_ITEM.getName()));
					mapList.put("designation", String.valueOf(_XML_ITEM.getTitle()));
					mapList.put("ref_no", String.valueOf(_XML_ITEM.getRefNo()));
					mapList.put("ref_type", String.valueOf(_XML_ITEM.getRefType()));
					// Status fields are always empty strings on this page.
					mapList.put("status_raw", String.valueOf(""));
					mapList.put("status", String.valueOf(""));
					mapList.put("opposition", String.valueOf(_XML_ITEM.getOpposition()));
					mapList.put("blacklist", String.valueOf(_XML_ITEM.getBlacklist()));
					mapList.put("to_be_deleted", String.valueOf(_XML_ITEM.getToBeDeleted()));
					mapList.put("deceased", String.valueOf(_XML_ITEM.getDeceased()));
					mapList.put("reply_from_guest_date_raw", String.valueOf(_XML_ITEM.getReplyFromGuestDateRaw()));
					mapList.put("invited_with_spouse", String.valueOf(_XML_ITEM.getInvitedWithSpouse()));
					mapList.put("representative_name", String.valueOf(_XML_ITEM.getRepresentativeName()));
					
					// get permission
					mapList.put("permission_update_guest_response", String.valueOf(_XML_CHANNEL.getPermissionUpdateGuestResponse()));
					mapList.put("permission_view_guest_response", String.valueOf(_XML_CHANNEL.getPermissionViewGuestResponse()));
					mapList.put("permission_update_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionUpdateActualAttendance()));
					mapList.put("permission_view_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionViewActualAttendance()));
					
					// function info
					mapList.put("function_title", String.valueOf(_XML_CHANNEL.getTitle()));
					// The code is the event id with the channel's function code appended directly.
					mapList.put("function_code", String.valueOf(String.valueOf(_XML_CHANNEL.getEventID()) + _XML_CHANNEL.getCode()));
					mapList.put("function_type", String.valueOf(_XML_CHANNEL.getType().trim().toUpperCase()));
					mapList.put("invited_id", String.valueOf(_XML_ITEM.getInvitedID()));
					
					mapList.put("reply_mode", String.valueOf(_XML_ITEM.getReplyMode()));
					mapList.put("reply_mode_raw", String.valueOf(_XML_ITEM.getReplyModeRaw()));
					mapList.put("spouse_exist", String.valueOf(_XML_ITEM.getSpouseExist()));
					mapList.put("permission_guest_delete", String.valueOf(_XML_ITEM.getPermissionGuestDelete()));
					mapList.put("permission_email", String.valueOf(_XML_ITEM.getPermissionEmail()));
					mapList.put("permission_email_preview", String.valueOf(_XML_ITEM.getPermissionEmailPreview()));
					mapList.put("permission_fax", String.valueOf(_XML_ITEM.getPermissionFax()));
					mapList.put("permission_fax_preview", String.valueOf(_XML_ITEM.getPermissionFaxPreview()));
					mapList.put("table_arrangement_exist", String.valueOf(_XML_ITEM.getTableArrangementExist()));
					mapList.put("guest_name", String.valueOf(_XML_ITEM.getGuestName()));
					mapList.put("guest_id", String.valueOf(_XML_ITEM.getGuestId()));
					mapList.put("guest_tbl", String.valueOf(_XML_ITEM.getGuestTbl()));
					mapList.put("spouse_name", String.valueOf(_XML_ITEM.getSpouseName()));
					mapList.put("spouse_tbl", String.valueOf(_XML_ITEM.getSpouseTbl()));
					mapList.put("guest_representative_name", String.valueOf(_XML_ITEM.getGuestRepresentativeName()));
					mapList.put("guest_representative_tbl", String.valueOf(_XML_ITEM.getGuestRepresentativeTbl()));
					mapList.put("spouse_representative_name", String.valueOf(_XML_ITEM.getSpouseRepresentativeName()));
					mapList.put("spouse_representative_tbl", String.valueOf(_XML_ITEM.getSpouseRepresentativeTbl()));

					// Inserting at index i matches appending, since dataList was cleared before
					// the loop.
					dataList.add(i, (HashMap<String, String>) mapList);						
				}
				
				// binding data with adapter
				pageAdapter = new ADAPTER_Common(this, dataList, "adapter_guests_with_protocol");
				
				// populate data to ListView
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);		
				// Single choice mode is set before the adapter is attached.
				pageListView.setAdapter(pageAdapter);  
				
				// add footer
		    	// populate the footer
				pageViewControl("RECORD_FOUND");		
				
				// add onClickListener to listview
	            pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	            	
	            	@Override
	            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	            		// get raw id
						selectedGuestID = dataList.get(position).get("id");
						
						// check if is selection from
						if(!param_from.equals("")){
							// Of the non-empty "from" values, only this one returns a result; a
							// click under any other does nothing.
							if(param_from.trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION_GUEST")){
								// The invited id, not the guest id, is handed back to the calling
								// page.
								String select_id = dataList.get(position).get("invited_id");
								// set intent
								Intent returnIntent = new Intent();
								returnIntent.putExtra("result", select_id);
								returnIntent.putExtra("from", param_from);
								// RESULT_FIRST_USER is the result code, with the selected id and
								// "from" as extras.
								setResult(RESULT_FIRST_USER, returnIntent);
								finish();
								overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
							}
						}else{
							// -- Intent -- //
							Intent guestIntent = new Intent(PAGE_Function_Invited_Guest_SEARCH.this, PAGE_Guest_Function_Information.class);
							// set value into intent
							guestIntent.putExtra("ARRAY", dataList.get(position));
							// The whole row map travels as ARRAY, with the position as a string.
							guestIntent.putExtra("POSITION", "" + position);
			            	guestIntent.putExtra("event_id", param_event_id);
			            	guestIntent.putExtra("function_id", param_function_id);
			            	guestIntent.putExtra("invited_id", dataList.get(position).get("invited_id"));
							startActivity(guestIntent);
							PAGE_Function_Invited_Guest_SEARCH.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
						}
	            	}
	            });
			}else{
				// populate footer
				pageViewControl("RECORD_FOUND");
			}
						
			// Returns true even with zero items; pageViewControl has already shown the empty text.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			
			// The view falls back to DEFAULT so a failed parse shows the empty text with the
			// footer disabled.
			pageViewControl();
			return false;
		}
	} // parseXML

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, final Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		// Iterates every result key, though the loop below ends after the first key that is not
		// GET_INFORMATION.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// check if load more in run
		if(endlessBoxView != null){
			// A load-more run resets its box and shows its button again, and the dialog is
			// dismissed only on the full load path.
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else{
			dialog.dismiss();
		}
		
		// while loop
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// check if got error
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				// The error text follows the marker, at index 1. The first
				// failure stops processing of every remaining result.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_Function_Invited_Guest_SEARCH.this, "" + resultErrorArray[1].trim());
				return;
			}
			
			// get info
			if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
				// A parse failure shows the parse error and stops; success moves on to the next
				// key.
				if (!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(PAGE_Function_Invited_Guest_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					return;
				}
				// parsed fine, go on with the next result
				continue;
			}else if (resultKey.toUpperCase().equals("SEND_BY_EMAIL")){
				// After a send the returned dialog is kept and the current page is reloaded.
				loadingDialog = dialog;
				// refresh
				refresh();
			}else if (resultKey.toUpperCase().equals("SEND_BY_FAX")){
				loadingDialog = dialog;
				// refresh
				refresh();
			}else{
				// Any other result key shows a retrieval error.
				CUSTOM_Dialog.errorDialog(PAGE_Function_Invited_Guest_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
			}
			
			// Reached after a send result or an unknown key, so at most one such key is handled
			// per callback.
			break;
		}
	}

	@Override
	public void callback(DialogInterface dialog, String text, String tag, String type) {
		try{
			// Only choices from the send-options dialog are handled; type and tag are compared
			// trimmed and uppercased against what pageViewControl set.
			if (type.trim().toUpperCase().equals("OPTIONJSON_CUSTOM_SEND")){
				if (tag.trim().toUpperCase().equals("SEND_BY_EMAIL")){

					// Nothing is sent until the user confirms.
					CUSTOM_Dialog.okCancelConfirmDialog(PAGE_Function_Invited_Guest_SEARCH.this
							, getString(R.string.SYSTEM_CONFIRM_SENT_EMAIL_ALL_INVITATION)
							, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface innerDialog, int which) {
							// On confirm both the option dialog and the confirm dialog are
							// dismissed before the send starts.
							dialog.dismiss();
							innerDialog.dismiss();
							// send email
							sentByEmail();
						}
					});


				}else if (tag.trim().toUpperCase().equals("SEND_BY_FAX")){

					// Same confirm flow as email, with the fax text, leading to sentByFax.
					CUSTOM_Dialog.okCancelConfirmDialog(PAGE_Function_Invited_Guest_SEARCH.this
							, getString(R.string.SYSTEM_CONFIRM_SENT_FAX_ALL_INVITATION)
							, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface innerDialog, int which) {
							dialog.dismiss();
							innerDialog.dismiss();
							// send fax
							sentByFax();
						}
					});

				}
			}
		}catch (Exception e){

		}
	}
	
	  /*
    /////////////////////////////////////////////////
    ACTION BAR
    //////////////////////////////////////////////////
    */
    
    /**
     * Go back to the previous page
     */
    private class homeAction implements SYSTEM_ActionBar.Action {
        /**
         * Back arrow on the action bar, routed through onBackPressed so an open menu is closed
         * first.
         */
        @Override
        public int getDrawable() {
            return R.drawable.arrow_back;
        }

        @Override
        public void performAction(View view) {
            onBackPressed();
        }
    }

    /**
     * Reload finishes this page and starts it again with the same intent and search values.
     */
    private class reloadAction implements SYSTEM_ActionBar.Action{

        @Override
        public int getDrawable() {
            return R.drawable.navigation_refresh;
        }

        @Override
        public void performAction(View view) {
            finish();
            startActivity(getIntent());

        }
    }

    /**
     * The search icon goes back through onBackPressed, the same as the home arrow.
     */
    private class searchAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}

		@Override
		public void performAction(View view) {
			onBackPressed();
		}
	}
    
}
