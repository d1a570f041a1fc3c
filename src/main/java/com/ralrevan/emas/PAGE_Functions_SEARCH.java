/*
 * Runs a filtered search for functions against the server and shows one page of results at a time
 * in a list. onCreate reads the filter values from the launching Intent, wires the footer next and
 * previous buttons, and calls init. init builds request parameters from those filters and the
 * requested page number and hands them to CUSTOM_AsyncTaskMultiple, which reports back through
 * callback. callback closes the loading dialog or resets the endless box, then passes the
 * GET_INFORMATION response to parseXML_. parseXML_ fills dataList, installs a fresh adapter and
 * takes the paging state from the response; tapping a row either returns it to the caller or opens
 * the event and function pages.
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

public class PAGE_Functions_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener{

	ListView pageListView;
	TextView empty;
	Intent intent;
	LayoutInflater inflater;
	View layoutEndlessBox;
	ADAPTER_Common pageAdapter; 
	Dialog loadingDialog;
	Button home;
	/**
	 * Origin tag read from the Intent; it decides whether rows show an "add" or an "arrow" marker
	 * and what a row tap does.
	 */
	String param_from;
	String param_search_name;
	String param_search_title;
	String param_search_code;
	/**
	 * The date bounds are skipped in init when they hold the literal text "null"; any other text,
	 * including empty, is sent.
	 */
	String param_search_date_from;
	String param_search_date_to;
	String param_search_status;
	/**
	 * A status tag of "-1" means no status filter is sent.
	 */
	String param_search_status_tag;
	String param_search_type;
	/**
	 * A type tag of "-1" or "ACTIVE" means no type filter is sent.
	 */
	String param_search_type_tag;
	INCLUDE_EndlessBox endlessBox;

	//asynctask
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * The request list, entry map and parameter list are replaced on every init call, so each
	 * request carries only the current parameters.
	 */
	ArrayList<HashMap<String,Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	//Main Content
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Row maps for the adapter; a row's index here matches its ListView position, which the click
	 * handler relies on.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	/**
	 * A new map is made for each row, so every dataList entry is a distinct object.
	 */
	Map<String, String> mapList = new HashMap<String, String>();
	boolean loading = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Super - Initialize
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
		// Page content goes into the llData container that the header/footer base layout provides.
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		
		ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
		// The footer container is emptied first so the navigator layout replaces its icons instead
		// of being added after them.
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

		this._EXTEND_FROM = "PAGE_Functions_SEARCH";
		
		this._ACTIONBAR.setTitle(R.string.menu_functions);
		this._ACTIONBAR.addAction(new searchAction());
		this._ACTIONBAR.setHomeAction(new homeAction());
		this._ACTIONBAR.addAction(new reloadAction());
		
		this._BTN_FOOTER_ADD = (ImageButton)findViewById(R.id.btn_footer_add);
		this._BTN_FOOTER_DELETE = (ImageButton)findViewById(R.id.btn_footer_delete);
		this._BTN_FOOTER_EDIT = (ImageButton)findViewById(R.id.btn_footer_edit);
		this._BTN_FOOTER_GO = (Button)findViewById(R.id.btn_footer_go);
		this._BTN_FOOTER_PREVIOUS = (ImageButton)findViewById(R.id.btn_footer_previous);
		this._BTN_FOOTER_NEXT = (ImageButton)findViewById(R.id.btn_footer_next);

		//Passing Parameter
		param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");
		// Clears any pending refresh flag for this page, because onCreate loads fresh data anyway
		// and the following onResume would otherwise reload.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
        
        //Fetching Filter
        param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
        param_search_title = SYSTEM_General.getIntentValue(getIntent(), "title", "");
        param_search_code = SYSTEM_General.getIntentValue(getIntent(), "code", "");
        param_search_date_from = SYSTEM_General.getIntentValue(getIntent(), "date_from", "");
        param_search_date_to = SYSTEM_General.getIntentValue(getIntent(), "date_to", "");
        param_search_status = SYSTEM_General.getIntentValue(getIntent(), "status", "");
        param_search_status_tag = SYSTEM_General.getIntentValue(getIntent(), "status_tag", "");
        param_search_type = SYSTEM_General.getIntentValue(getIntent(), "type", "");
        param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");

        this._BTN_FOOTER_NEXT.setOnClickListener(
            	new View.OnClickListener() {
					public void onClick(View view) {
		            	// Only the requested page changes here. For example, on page 2 of 5 this
		            	// asks for page 3, and _PAGE_CURRENT moves only when parseXML_ reads the
		            	// response.
		            	_PAGE_NAVIGATE = _PAGE_CURRENT  + 1;
		            	init();
					}
				});
            
            this._BTN_FOOTER_PREVIOUS.setOnClickListener(
            	new View.OnClickListener() {
					public void onClick(View view) {
		            	// Asks for the page before the current one; the button is disabled on page
		            	// 1 by pageViewControl.
		            	_PAGE_NAVIGATE = _PAGE_CURRENT  -1;
		            	init();
					}
				});
            
            //UI Animation
            this.slideTooltipFromBottom();
                    
		//Main Page Objects
		empty = (TextView)findViewById(R.id.empty);
		pageListView = (ListView)findViewById(R.id.list);
        // Safe before any data arrives because the DEFAULT branch never reads pageAdapter.
        pageViewControl();

		init();
	}

	public void onBackPressed() {
	  	 //If menu is open, then close menu
	  	 if (this._MENU.isMenuShowing()) 
	  	 { 
	  		// While the side menu is open, back closes the menu and the page stays.
	  		this._MENU.toggle(); 
	  	 }
	  	 //If no, then proceed to close/exit the app, or any other set default both Hardware/Software back button action
	  	 else
	  	 {
	        super.onBackPressed();
	  		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	  		finish();
	  	 }
	}
	
	/* =========================================== START: PAGE PRIMARY FUNCTIONS  */
	
	   public void pageViewControl(){
	        pageViewControl("DEFAULT");
	    }
	    
	    /**
	     * The name is matched trimmed and case-insensitively; an unknown name hides all footer
	     * buttons and changes nothing else.
	     */
	    public void pageViewControl(String name){
	        boolean isControlEmpty = true;
	          
	        // Every footer button starts hidden, so each state reveals only what it needs;
	        // RECORD_FOUND can reveal only next and previous.
	        _BTN_FOOTER_ADD.setVisibility(View.GONE);
	        _BTN_FOOTER_DELETE.setVisibility(View.GONE);
	        _BTN_FOOTER_EDIT.setVisibility(View.GONE);
	        _BTN_FOOTER_NEXT.setVisibility(View.GONE);
	        _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
	        _BTN_FOOTER_GO.setVisibility(View.GONE);
	
	        if(name.trim().toUpperCase().equals("DEFAULT")){
	            empty.setVisibility(View.VISIBLE);
	            pageListView.setVisibility(View.GONE);
	              
	            this.isDisableFooter(true);
	        }    
	
	        else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
	            //List View - Control Display
	            if(pageAdapter.getCount()>0){
	                pageListView.setVisibility(View.VISIBLE);
	                empty.setVisibility(View.GONE);
	            }else{
	                empty.setVisibility(View.VISIBLE);
	                pageListView.setVisibility(View.GONE);
	            }

	            // For page 1 of 3, next is enabled and previous is disabled. For page 1 of 1, both
	            // are disabled, so both are hidden below and the footer does not slide in.
	            if(_PAGE_CURRENT < _PAGE_TOTAL){
	                _BTN_FOOTER_NEXT.setEnabled(true);   
	            }else{
	                _BTN_FOOTER_NEXT.setEnabled(false);   
	            }
	            
	            if(_PAGE_CURRENT > 1){
	                _BTN_FOOTER_PREVIOUS.setEnabled(true);   
	            }else{
	                _BTN_FOOTER_PREVIOUS.setEnabled(false);   
	            }
	                
	            if(!this._BTN_FOOTER_NEXT.isEnabled() && !this._BTN_FOOTER_PREVIOUS.isEnabled()){
	                _BTN_FOOTER_NEXT.setVisibility(View.GONE);
	                _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
	            }else{
	                _BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
	                _BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
	                isControlEmpty = false;
	            }
	
	            // If all of the button in the footer is hidden, then don't show any footer      
	            if(!isControlEmpty){
	                this.slideFooterFromBottom();
	            }
	        }
	    }
	    
	    public void init(){
	    	this.init(true, null);
	    }
	    
		/**
		 * With isRun false nothing happens. A null endlessBoxView means a full, non-cancelable
		 * loading dialog is shown; otherwise progress is left to the box, and loadingDialog is
		 * passed as it last stood.
		 */
		public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
			if(isRun){
				if(endlessBoxView == null){
					loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
					loadingDialog.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}

				aSyncArrayList = new ArrayList<HashMap<String,Object>>();
				aSyncParams = new ArrayList<NameValuePair>();
				// The page number comes from _PAGE_NAVIGATE, which the paging buttons, refresh and
				// parseXML_ set before this runs.
				aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE + ""));
				aSyncParams.add(new BasicNameValuePair("event_name", param_search_name + ""));
				aSyncParams.add(new BasicNameValuePair("function_name", param_search_title + ""));
				aSyncParams.add(new BasicNameValuePair("function_code", param_search_code + ""));
				
				if(!param_search_date_from.equals("null")){
					aSyncParams.add(new BasicNameValuePair("date_range_start", param_search_date_from + ""));
				}
				
				if(!param_search_date_to.equals("null")){
					aSyncParams.add(new BasicNameValuePair("date_range_end", param_search_date_to + ""));
				}

				if(!param_search_type_tag.equals("-1") && !param_search_type_tag.equals("ACTIVE")){
					aSyncParams.add(new BasicNameValuePair("function_type", param_search_type_tag + ""));
				}
				
				if(!param_search_status_tag.equals("-1")){
					aSyncParams.add(new BasicNameValuePair("function_status", param_search_status_tag + ""));
				}
				
				aSyncArrayHashMap = new HashMap<String, Object>();
				// One request is queued under the type GET_INFORMATION, and callback accepts only
				// a result with that key.
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_FUNCTIONS"));
				aSyncArrayHashMap.put("type", "GET_INFORMATION");
				aSyncArrayHashMap.put("params", aSyncParams);
				aSyncArrayList.add(aSyncArrayHashMap);
				
				aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
				aSyncTask.execute();
			}
		}
/* =========================================== END: PAGE PRIMARY FUNCTIONS  */

/* =========================================== START: LIFE CYCLE  */

	   public void refresh()
		{
	    	// Reloads the page already shown instead of the next page that parseXML_ preset.
	    	_PAGE_NAVIGATE = _PAGE_CURRENT;
	 		init();
		}
	   
	   public void onResume()
		{
			super.onResume();
			// The page reloads only when a refresh flag for it was set, not on every resume.
			if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions_SEARCH"))
			{
				refresh();
			}
		}

/* =========================================== END: LIFE CYCLE  */

/* =========================================== START: XML   */
	   public boolean parseXML_(String result)
		{
	  		// The result is false only when parsing throws. An empty result set still returns true
	  		// but shows the empty view.
	  		boolean parsed = true;

			try
			{
				_XML_SAX = new XMLPARSER_Sax(this, result);
				_XML_CHANNEL = _XML_SAX.getXMLChannel();
				// With no items, the previous adapter is left in place but the list is hidden
				// behind the empty view.
				if(_XML_CHANNEL.getItem().size() > 0)
				{
					Calendar dateArray;
					_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
					_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
					// Pre-sets the next page, so a plain init call after parsing moves forward one
					// page.
					_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
					// Cleared so each page replaces the rows of the last one instead of adding to
					// them.
					dataList.clear();
					for(int i = 0; i < _XML_CHANNEL.getItem().size() ; i++)
					{
						_XML_ITEM = _XML_CHANNEL.getItem().get(i);
						mapList = new HashMap<String, String>();
						// The raw date is parsed with the pattern yyyy-MM-dd; a value that fails
						// to parse ends in the catch block below.
						dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getDateRaw(), "yyyy-MM-dd");

						String dateTimeFormated;
						// Builds text shaped as "<weekday>, <day> <month>, <year>". Calendar.MONTH
						// is zero-based, so dateMonthName receives 0 to 11.
						dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_Functions_SEARCH.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
						dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
						dateTimeFormated += SYSTEM_General.dateMonthName(PAGE_Functions_SEARCH.this, dateArray.get(Calendar.MONTH)) + ", ";
						dateTimeFormated += dateArray.get(Calendar.YEAR);

						// The numbered keys are display fields for the adapter_functions layout;
						// the named keys further down carry raw values for the click handler and
						// the returned result.
						mapList.put("1", String.valueOf(_XML_ITEM.getName()));
						mapList.put("2", String.valueOf(_XML_ITEM.getEventName()));
						mapList.put("3", String.valueOf(dateTimeFormated)); 
						// Event id and code are joined with no separator between them.
						mapList.put("4", String.valueOf(_XML_ITEM.getEventID() + "" + _XML_ITEM.getCode()));
						mapList.put("5", String.valueOf(_XML_ITEM.getType().toUpperCase()));

						// CANCEL shows red, ACTIVE_PASSED shows grey, and any other status, empty
						// included, shows as upcoming in green.
						if(_XML_ITEM.getStatus().trim().toUpperCase().equals("CANCEL")){
							mapList.put("6", getString(R.string.cancelled).toUpperCase());
							mapList.put("6_color", getResources().getString(R.color.red_1));
		                }
		                else if(_XML_ITEM.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED")){
		                	mapList.put("6", getString(R.string.passed).toUpperCase());
							mapList.put("6_color", getResources().getString(R.color.grey_4));
		                }
		                else{
		                	mapList.put("6", getString(R.string.upcoming).toUpperCase());
							mapList.put("6_color", getResources().getString(R.color.green_1));
		                }
						
						// Only a caller tagged PAGE_ATTENDANCE_FIND_FUNCTION gets the "add"
						// marker; every other origin, including none, gets the arrow.
						if(!param_from.equals("")){
							if(param_from.trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION")){
								mapList.put("add", "true");
							}
							else{
								mapList.put("arrow", "true");
							}
						}
						else{
							mapList.put("arrow", "true");
						}
						
						       
						mapList.put("event_id", String.valueOf(_XML_ITEM.getEventID()));
						mapList.put("function_id", String.valueOf(_XML_ITEM.getFunctionID()));
						mapList.put("code", String.valueOf(_XML_ITEM.getCode()));
						
						mapList.put("event_name", String.valueOf(_XML_ITEM.getEventName()));
						mapList.put("function_name", String.valueOf(_XML_ITEM.getName()));
						mapList.put("type", String.valueOf(_XML_ITEM.getType()));
						mapList.put("date_time_raw", String.valueOf(_XML_ITEM.getDateRaw()));
						
						// dataList was cleared above, so inserting at i is the same as appending
						// in order.
						dataList.add(i,(HashMap<String, String>) mapList);
					}
					
					// A new adapter is built for every parsed page and the click listener is set
					// again, reading dataList at the moment of the click.
					pageAdapter = new ADAPTER_Common(PAGE_Functions_SEARCH.this, dataList, "adapter_functions");
					pageListView.setAdapter(pageAdapter);
					pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					pageViewControl("RECORD_FOUND");

					pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A tap returns the row only for PAGE_ATTENDANCE_FIND_FUNCTION; every
							// other origin opens the event, as the row's arrow shows.
							if(param_from.trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION")){
								Intent returnIntent = new Intent();
								returnIntent.putExtra("result", dataList.get(position));
								returnIntent.putExtra("from",param_from);
								// The whole row map goes back to the caller with
								// RESULT_FIRST_USER, and this page then closes.
								setResult(RESULT_FIRST_USER, returnIntent);
								finish();
								overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
							}
							else{
								// FIRE UP EVENT INFORMATION PAGE
								Intent i = new Intent(PAGE_Functions_SEARCH.this, PAGE_FRAGMENT_GROUP_Event_Information.class);
								i.putExtra("event_id", dataList.get(position).get("event_id"));
								i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
								startActivity(i);

								// FIRE UP FUNCTION INFORMATION PAGE
								Intent j = new Intent(PAGE_Functions_SEARCH.this, PAGE_FRAGMENT_GROUP_Function_Information.class);
								j.putExtra("event_id", dataList.get(position).get("event_id"));
								j.putExtra("function_id", dataList.get(position).get("function_id"));
								startActivity(j);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
				        }
					});
				}
				else
				{
					pageViewControl();
				}
			}
			catch(Exception e)
			{
				// Any exception, such as a bad date, hides the list and reports failure, which
				// makes callback show the parse error.
				parsed = false;
				pageViewControl();
			}
			return parsed;
		}

		public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
		{
			String resultKey;
			String resultErrorArray[];
			String resultInfo;
			// Each result key the task returned is visited in turn.
			aSyncIterator = resultHashMap.keySet().iterator();
			
			// With an endless box, the box and its load-more button are restored. Otherwise the
			// dialog is dismissed, so it must be non-null when no box is used.
			if(endlessBoxView != null){
				endlessBoxView.setBoxShown(true);
				endlessBoxView.setText("");
				endlessBoxView.setLoadMoreButtonShown(true);
			}
			else{
				dialog.dismiss();
			}
	        
			while(aSyncIterator.hasNext()){
				resultKey = aSyncIterator.next();
				resultInfo = resultHashMap.get(resultKey);
				// The error marker is matched case-insensitively, and the text after the first
				// ##SPLIT## is shown. For example, "server_fail##split##Timeout" shows "Timeout".
				if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
					resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
					CUSTOM_Dialog.errorDialog(PAGE_Functions_SEARCH.this, "" + resultErrorArray[1].trim());
					// The first error ends the loop, so any remaining results are not handled.
					break;
				}
				else{
					if(resultKey.toUpperCase().equals("GET_INFORMATION")){
						if(!parseXML_(resultInfo)){
							CUSTOM_Dialog.errorDialog(PAGE_Functions_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
							break;
						}
					}
					else{
						// Any key other than GET_INFORMATION is treated as a retrieval error.
						CUSTOM_Dialog.errorDialog(PAGE_Functions_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
						break;
					}
				}
			}
		}
/* =========================================== END: XML   */
		
/* =========================================== START: INNER CLASS   */
		   private class searchAction implements SYSTEM_ActionBar.Action{
		        public int getDrawable() {
		        	return R.drawable.action_search;
		        }
		            
		        public void performAction(View view) {
		        	
		        	PAGE_Functions_SEARCH.this.onBackPressed();
		        }
		    }

		private class homeAction implements SYSTEM_ActionBar.Action{
	        public int getDrawable() {
	        	return R.drawable.arrow_back;
	        }
	            
	        public void performAction(View view) {
	        	PAGE_Functions_SEARCH.this.onBackPressed();
	        }
	    }
		
	    /**
	     * Reload restarts this page with its original Intent, which runs the search again with the
	     * same filters and origin.
	     */
	    private class reloadAction implements SYSTEM_ActionBar.Action{
	        public int getDrawable() {
	        	return R.drawable.navigation_refresh;
	        }
	            
	        public void performAction(View view) {
	        	PAGE_Functions_SEARCH.this.finish();
	        	PAGE_Functions_SEARCH.this.startActivity(PAGE_Functions_SEARCH.this.getIntent());
	        }

	    }
/* =========================================== END: INNER CLASS   */
}
