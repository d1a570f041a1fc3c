/*
 * Shows a paged list of functions that match the search title and code passed in the starting
 * intent. onCreate builds the layout and footer, then init sends a GET_INFORMATION request for
 * page _PAGE_NAVIGATE to CUSTOM_AsyncTaskMultiple. callback receives the results keyed by type and
 * closes the loading dialog or restores the endless box. It then passes the XML to parseXML_,
 * which refills dataList, rebuilds the adapter and calls pageViewControl to switch between the
 * list and empty views and the next/previous buttons. The page counters are inherited fields; the
 * footer buttons set _PAGE_NAVIGATE before each init, and tapping a row opens the function detail
 * screen.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGEGUEST_Functions_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {
	
	/* ASYNC EXECUTION VAR */
	Iterator<String> 									aSyncIterator;
	/**
	 * Replaced by a new task on every init run.
	 */
	CUSTOM_AsyncTaskMultiple 											aSyncTask;
	/**
	 * These three request holders are rebuilt on each init, so no request carries params from an
	 * earlier one.
	 */
	ArrayList<HashMap<String, Object>> 						aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> 									aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> 									aSyncParams = new ArrayList<NameValuePair>();
	
	/* PARAMS VARIABLE */
	String param_search_title;
	/**
	 * Filled once in onCreate from the "title" and "code" extras (empty string when absent) and
	 * sent with every page request.
	 */
	String param_search_code;
	
	/* FUNCTION PARAMS */
	ArrayList<String> 					arrayList = new ArrayList<String>();
	LayoutInflater 						inflater;
	Intent 								intent;
	/**
	 * Backs both the adapter and the row click handler, so a row's position indexes straight into
	 * this list.
	 */
	List<HashMap<String, String>> 		dataList = new LinkedList<HashMap<String, String>>();
	/**
	 * Replaced by a fresh map for each parsed item; the cast in parseXML_ relies on it being a
	 * HashMap.
	 */
	Map<String, String> 				mapList = new HashMap<String, String>();
	ListView 							pageListView;
	View 								layoutEndlessBox;
	INCLUDE_EndlessBox				endlessBox;
	ADAPTER_Common 					pageAdapter;
	Dialog 								loadingDialog;
	Button 								home;
	TextView 							empty;
	
	boolean								loading = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        //ADD VIEW
        ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
        ViewGroup.inflate(this, R.layout.page_general, VGDATA);
        ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
        // Cleared first so the footer holds only the navigator layout.
        VGFooter.removeAllViews();
        ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
        
        //GET SPECIFIED VARIABLE
        _EXTEND_FROM = "PAGEGUEST_Functions_SEARCH";       
        
        //ACTIONBAR
        _ACTIONBAR.setTitle(R.string.menu_functions);
        _ACTIONBAR.addAction(new searchAction());
		_ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new reloadAction());
		
		//init footer
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add); 
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete); 
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit); 
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go); 
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		// These footer buttons must be assigned before pageViewControl runs, because it
		// dereferences every one of them.
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);
		
        //get search title
        param_search_title = SYSTEM_General.getIntentValue(getIntent(), "title", "");
        // Default empty string, so the request then sends an empty function_code.
        param_search_code = SYSTEM_General.getIntentValue(getIntent(), "code", "");
         
        
        //SET LISTENER FOR EVERY CLICKABLE OBJECT
        _BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Next asks for the page after the one last shown, e.g. current 2 gives navigate
				// 3, then reloads through init with the loading dialog.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
        _BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Previous reads from _PAGE_CURRENT rather than _PAGE_NAVIGATE, because parseXML_
				// has already moved _PAGE_NAVIGATE one past the current page.
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();					
			}
		});
        
		//PAGE VIEWS
		empty = (TextView) findViewById(R.id.empty);
    	// Also needed before pageViewControl, which toggles these two views.
    	pageListView = (ListView) findViewById(R.id.list);
		//ANIMATION
		slideTooltipFromBottom();			
		
		//init page view control
		pageViewControl();
		
		//RUN INIT
		init();
		
    }
    
    /**
     * Back first closes an open sliding menu; only a second press leaves the screen, using the
     * slide-right animation.
     */
    @Override
	public void onBackPressed() 
    {
		//Show or hide menu
		if (_MENU.isMenuShowing()) {
			_MENU.toggle();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
	}
    
    public void pageViewControl(){
    	pageViewControl("DEFAULT");
    }
    
    /**
     * The name is trimmed and compared case-insensitively. Any name other than DEFAULT or
     * RECORD_FOUND still hides every footer button but leaves the list and empty views as they
     * were.
     */
    public void pageViewControl(String name){
    	
    	// Stays true when both paging buttons end up disabled, in which case the footer is not
    	// slid in.
    	boolean isControlEmpty = true;
    	
    	//default - put everything invisible
    	_BTN_FOOTER_ADD.setVisibility(View.GONE);
    	_BTN_FOOTER_DELETE.setVisibility(View.GONE);
    	_BTN_FOOTER_EDIT.setVisibility(View.GONE);
    	_BTN_FOOTER_NEXT.setVisibility(View.GONE);
    	_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
    	_BTN_FOOTER_GO.setVisibility(View.GONE);
    	
    	if (name.trim().toUpperCase().equals("DEFAULT")){
    		//page view
    		empty.setVisibility(View.VISIBLE);
        	pageListView.setVisibility(View.GONE);
        	//footer
    		isDisableFooter(true);
    	}else if (name.trim().toUpperCase().equals("RECORD_FOUND")){
    		
    		// Needs pageAdapter set; parseXML_ assigns it just before calling this.
    		if (pageAdapter.getCount() > 0){
    			pageListView.setVisibility(View.VISIBLE);
        		empty.setVisibility(View.GONE);
        	}else{
        		empty.setVisibility(View.VISIBLE);
        		pageListView.setVisibility(View.GONE);
        	}
    		
    		// E.g. page 3 of 5 enables both Next and Previous; page 1 of 1 disables both, so they
    		// are hidden below.
    		if (_PAGE_CURRENT < _PAGE_TOTAL){
        		_BTN_FOOTER_NEXT.setEnabled(true);
        	}else{
        		_BTN_FOOTER_NEXT.setEnabled(false);
        	}
    		
    		if (_PAGE_CURRENT > 1){
        		_BTN_FOOTER_PREVIOUS.setEnabled(true);
        	}else{
        		_BTN_FOOTER_PREVIOUS.setEnabled(false);
        	}

        	if (!_BTN_FOOTER_NEXT.isEnabled() && !_BTN_FOOTER_PREVIOUS.isEnabled()){
        		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
            	_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
        	}else{
        		_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
            	_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
            	isControlEmpty = false;
        	}

        	//footer
        	if (!isControlEmpty) slideFooterFromBottom();
        	
    	}
    }
    
    public void init() {
    	// The null endless box makes init show the blocking loading dialog.
    	init(true, null);
    }
    
    /**
     * Does nothing when isRun is false. With an endless box, no dialog is created, and the
     * previous loadingDialog (possibly null) is handed to the task.
     */
    public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
	    //RUN ASYNC TASK HERE
	    if (isRun){
	    	
	    	//only call loadingDialog on non endlessBoxView
	    	if (endlessBoxView == null){
				loadingDialog = new Dialog(PAGEGUEST_Functions_SEARCH.this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				// Not cancelable, so the user cannot dismiss it while the request runs; callback
				// dismisses it.
				loadingDialog.setCancelable(false);
				loadingDialog.show();
	    	}
	    	
			//prepare aSyncTask
			aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			aSyncParams.add(new BasicNameValuePair("function_name", "" + param_search_title));
			aSyncParams.add(new BasicNameValuePair("function_code", "" + param_search_code));
			
			//prepare variable
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGEGUEST_FUNCTIONS"));
			// This type is the key that callback expects for the response; any other key is
			// treated as a retrieval error.
			aSyncArrayHashMap.put("type","GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			// execute aSyncTask 
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGEGUEST_Functions_SEARCH.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();

	    }
	}

    /**
     * Returns true whenever parsing does not throw, including a response with zero items, which
     * leaves the current list and page counters untouched. Any exception resets the screen to
     * DEFAULT and returns false.
     */
    public boolean parseXML_(String result) {
    	
    	boolean isSuccess = false;
    	
    	String repliedString = "<br>" + getString(R.string.replied_at) + " ";
    	
    	try{
    		_XML_SAX = new XMLPARSER_Sax(PAGEGUEST_Functions_SEARCH.this, result);
    		_XML_CHANNEL = _XML_SAX.getXMLChannel();
    		
    		if (_XML_CHANNEL.getItem().size() > 0) {
    			
    			//set global page acccess
    			_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// _PAGE_NAVIGATE is moved one past the current page here, ready for the Next
				// button.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
    			
    			//clear data
				dataList.clear();
    			
				for (int i = 0; i <  _XML_CHANNEL.getItem().size(); i++) {
    				_XML_ITEM = _XML_CHANNEL.getItem().get(i);
    				
    				mapList = new HashMap<String, String>();
    				
    				//format the raw date as "weekday, day month, year"
					String dateCombined = "";
					String responeString = "";
					String responeDate = "";
					
					// The raw date is read as yyyy-MM-dd and rebuilt as "weekday, day month, year"
					// using the long weekday name.
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getDateRaw(), "yyyy-MM-dd");
					dateCombined += SYSTEM_General.dateWeekName(PAGEGUEST_Functions_SEARCH.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					dateCombined += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
					// Calendar.MONTH is zero-based (January is 0), and this value is passed as is.
					dateCombined += SYSTEM_General.dateMonthName(PAGEGUEST_Functions_SEARCH.this, dateArray.get(Calendar.MONTH)) + ", ";
					dateCombined += dateArray.get(Calendar.YEAR);
					
					// == PUT DATA == //
					mapList.put("1", String.valueOf(_XML_ITEM.getName()));
					mapList.put("2", String.valueOf(dateCombined));
					
					// responeDate stays empty when the reply date is null or empty.
					if (_XML_ITEM.getReplyFromGuestDateRaw() != null) {
						if(!"".equals(_XML_ITEM.getReplyFromGuestDateRaw())){
								

    						Calendar dateArrayGuest = SYSTEM_General.dateInArray(_XML_ITEM.getReplyFromGuestDateRaw());
    						responeDate += SYSTEM_General.dateWeekName(PAGEGUEST_Functions_SEARCH.this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
    						responeDate += dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";	
    						responeDate += SYSTEM_General.dateMonthName(PAGEGUEST_Functions_SEARCH.this, dateArrayGuest.get(Calendar.MONTH)) + ", ";
    						responeDate += dateArrayGuest.get(Calendar.YEAR);

						}else{
							responeDate = "";
						}
					}
					
					if (_XML_ITEM.getReplyFromGuest() != null) {
						
						// A null reply date also passes this check, since "".equals(null) is
						// false. Only an empty reply date sets key "3" to null; a null reply
						// leaves key "3" absent.
						if (!"".equals(_XML_ITEM.getReplyFromGuestDateRaw())){
							
							// The status values are distinct, so at most one branch matches. Each
							// appends the bold label, the "replied at" text and the formatted
							// reply date.
							if (_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING")) {
								//format date && time							
								responeString += "<b>" + getString(R.string.ATTENDING).toUpperCase() +  "</b>" + repliedString + responeDate;
							}
							if (_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE")) {
								//format date && time	
								responeString += "<b>" + getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase() + "</b>" + repliedString + responeDate;
							}
							if (_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_ATTENDING")) {
								//format date && time
								responeString += "<b>" + getString(R.string.NOT_ATTENDING).toUpperCase() +  "</b>" + repliedString + responeDate;
							}
							if (_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("REPRESENTATIVE")) {
								//format date && time	
								responeString += "<b>" + getString(R.string.REPRESENTATIVE).toUpperCase() + "</b>" + repliedString + responeDate;
							}
							// A pending reply replaces the whole text with the pending label and
							// shows no date.
							if (_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_RESPONSE")) {
								responeString = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
							}
							
							mapList.put("3", responeString);
						}else{
							mapList.put("3", null);
						}
					}   				
    				// Numbered keys and "arrow" are the displayed values; the keys below are
    				// hidden fields, four of which the row click handler passes on.
    				mapList.put("4", String.valueOf(_XML_ITEM.getCode()));
    				mapList.put("arrow", "true");
    			
    				
					// == PUT HIDDEN DATA == //
    				mapList.put("function_id", String.valueOf(_XML_ITEM.getFunctionID()));
					mapList.put("event_id", String.valueOf(_XML_ITEM.getEventID()));
					mapList.put("function_name", String.valueOf(_XML_ITEM.getName()));
					mapList.put("code", String.valueOf(_XML_ITEM.getCode()));
					mapList.put("date_time_raw", String.valueOf(_XML_ITEM.getDateRaw()));
					mapList.put("ag_id", String.valueOf(_XML_ITEM.getAgID()));
					mapList.put("ad_id", String.valueOf(_XML_ITEM.getAdID()));
									
					//PUT IN HASHMAP LIST
					dataList.add(i, (HashMap<String, String>) mapList);
                }
    			
				//call adapter
				pageAdapter  = new ADAPTER_Common(PAGEGUEST_Functions_SEARCH.this, dataList, "guest_adapter_functions");
				//pass in adapter
				pageListView.setAdapter(pageAdapter);
				//set type
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				
				//UPDATE page
				pageViewControl("RECORD_FOUND");
				
                pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              	  @Override
              	  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
              		
              		  Intent detailIntent = new Intent(PAGEGUEST_Functions_SEARCH.this, PAGEGUEST_FRAGMENT_GROUP_Function_Information.class);
              		  	
              		  	//PASS PARAMS VARIABLE
              		  	detailIntent.putExtra("event_id", dataList.get(position).get("event_id"));
              			detailIntent.putExtra("function_id", dataList.get(position).get("function_id"));
              			detailIntent.putExtra("ag_id", dataList.get(position).get("ag_id"));
              			detailIntent.putExtra("ad_id", dataList.get(position).get("ad_id"));
									
						//GO TO PAGE
              			startActivity(detailIntent);
              			overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
						
              	  }
                });

    		}
    		
    		isSuccess = true;
    		
    	}catch(Exception e){
    		pageViewControl();
    	}
    	
    	return isSuccess;
    	
    }
    
    /**
     * Called by the async task with results keyed by request type. It processes them in key order
     * and stops at the first failure.
     */
    public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap){
    	aSyncIterator = resultHashMap.keySet().iterator();
    	
    	//check if have endless box, if no - gonna dismiss the loading dialog
    	if (endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
    		endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
    	}else{
    		// Without an endless box the caller supplied a dialog, which is dismissed before any
    		// result is handled.
    		dialog.dismiss();
    	}
    	
		while(aSyncIterator.hasNext()){
    		String resultKey = aSyncIterator.next();
        	String resultInfo = resultHashMap.get(resultKey);

        	// A server failure is detected case-insensitively. For "server_fail##SPLIT##Timeout",
        	// the split gives ["server_fail", "Timeout"] and the dialog shows "Timeout".
        	if (resultInfo.toUpperCase().contains("SERVER_FAIL" + "##SPLIT##")){
        		String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
        		CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions_SEARCH.this, "" + resultErrorArray[1].trim());
        		break;
        	}else{
        		
	        	// checking of result according to task
	        	// success get information from server
	            if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
	            	
	            	//parse and process the xml
	            	if (!parseXML_(resultInfo)){
	            		// A parse failure shows one error and skips any remaining results.
	            		CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
	            		break;
	            	}
	            	
	            }else{
	            	CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
	            	break;
	            }
        	}
    	}
    }
    
    /*Menu*/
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
			// Reload finishes this screen and restarts it with the same intent, so the same title
			// and code are searched again.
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
			// Search goes back, like the home action.
			onBackPressed();
		}
	}
}
