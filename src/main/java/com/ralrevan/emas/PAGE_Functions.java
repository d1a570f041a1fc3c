/*
 * Shows a paged list of functions loaded from a server, and either opens a function's details or,
 * in a picking mode, hands the chosen row back to the caller. onCreate builds the layout and the
 * footer paging buttons, then calls init. init sends one GET_INFORMATION request for page
 * _PAGE_NAVIGATE through CUSTOM_AsyncTaskMultiple, whose results arrive in callback. callback
 * passes the XML to parseXML_, which fills dataList, attaches a fresh adapter and calls
 * pageViewControl to switch between the empty text and the list. The paging counters
 * _PAGE_CURRENT, _PAGE_TOTAL and _PAGE_NAVIGATE are inherited fields shared by all of these steps.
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

public class PAGE_Functions extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {
	// ASYNC
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * The async request fields are all rebuilt on every init call, so nothing from an earlier
	 * request is carried into the next one.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>(); 
	Iterator<String> aSyncIterator;
	
	// INCLUDE - LAYOUT LOADON MORE
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;
	LayoutInflater inflater;
	
	// GENERAL
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Each row map holds the display keys "1" to "6" plus extras; the item click handler reads
	 * rows back by list position.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	//ADAPTER
	ADAPTER_Common pageAdapter;
	
	// PASSED REQUEST PARAMETERS
	String param_from;
	
	// MANDATORY PAGE ELEMENT
	TextView empty;
	ListView pageListView;
	boolean loading = true;
	Button home;
	
	/**
	 * A new dialog is created only for a full load; endless-box loads reuse whatever dialog this
	 * field already holds.
	 */
	Dialog loadingDialog;
	Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SET LAYOUT - PAGE
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		// Places the page layout inside the llData container that comes from the base
		// header/footer layout.
		ViewGroup.inflate(PAGE_Functions.this, R.layout.page_general, VGDATA);

		// SET LAYOUT FOOTER
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		// Cleared first so that the general navigator footer replaces whatever footer icons are
		// already there, instead of being added to them.
		VGFooter.removeAllViews();
		ViewGroup.inflate(PAGE_Functions.this, R.layout.include_footer_general_navigator, VGFooter);

		// HEADER - SLIDING MENU CALLER
		// REQUIRED - EXTEND CLASS
		_EXTEND_FROM = "PAGE_Functions";
		_ACTIONBAR.setTitle(R.string.menu_functions);
		_ACTIONBAR.addAction(new searchAction());
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());
		
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);;
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);
		
		// Clears this page's refresh flags at creation, so the onResume that follows onCreate
		// finds no flag and does not load the page a second time.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions");
		
		// Defaults to an empty string when the "from" extra is missing; this value later chooses
		// the row icon and what a row click does.
		param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");
		
		// CONTROL - ACTION
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// _PAGE_NAVIGATE becomes the "page" request parameter in init; for example, on
				// page 2 this requests page 3.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}

		});

		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From page 2 this requests page 1; on page 1 the button is disabled by
				// pageViewControl, so 0 is not requested from here.
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}

		});
		
		// ACTIVITY ONLY EXPAND VIEW
		empty = (TextView) findViewById(R.id.empty);
		pageListView = (ListView)findViewById(R.id.list);
		
		// SET THE VIEW	
		pageViewControl();
		
		// INITIALIZE
		init();
	}
	@Override
	public void onBackPressed() {
		// Back closes the side menu if it is open; otherwise it goes to the pinned home page and
		// ends this activity.
		if (_MENU.isMenuShowing())
			_MENU.toggle();
		else{
			_INTENT = new Intent(this, PAGE_Home_Group_PINNED.class);
			startActivity(_INTENT);
			overridePendingTransition( R.anim.slide_right , R.anim.slide_right);
			finish();
		}
	}

	/******************************************************* PAGE VIEW CONTROLLER *******************************************************/
	public void pageViewControl(){
		pageViewControl("DEFAULT");
	}
	
	/**
	 * Hides every footer button first, so any name other than the two handled below leaves the
	 * footer fully hidden. "RECORD_FOUND" reads pageAdapter, so it must be called only after
	 * parseXML_ has created the adapter.
	 */
	public void pageViewControl(String name){
		boolean isControlEmpty = true;
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		
		if ( name.trim().toUpperCase().equals("DEFAULT") ){
			empty.setVisibility(View.VISIBLE);
			pageListView.setVisibility(View.GONE);
			isDisableFooter(true);
		}else if ( name.trim().toUpperCase().equals("RECORD_FOUND") ){
			
			if ( pageAdapter.getCount() > 0 ){
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			} else {
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);
			}
			
			// With current 1 and total 3, Next is enabled and Previous disabled, so both are
			// shown; with current 1 and total 1, both are disabled and hidden.
			if ( _PAGE_CURRENT < _PAGE_TOTAL ){
				_BTN_FOOTER_NEXT.setEnabled(true);
			}else{
				_BTN_FOOTER_NEXT.setEnabled(false);
			}
			
			if ( _PAGE_CURRENT > 1 ){
				_BTN_FOOTER_PREVIOUS.setEnabled(true);
			}else{
				_BTN_FOOTER_PREVIOUS.setEnabled(false);
			}
			
			// IF BOTH BUTTONS DISABLED, HIDE
			if ( !_BTN_FOOTER_NEXT.isEnabled() && !_BTN_FOOTER_PREVIOUS.isEnabled() ){
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			}else{
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			
			// The footer slides in only when at least one paging button is visible.
			if ( !isControlEmpty )
				slideFooterFromBottom();
		}
	}
	
	/********************************************************** PAGE - INITIALIZATION ***************************************************/
	
	@Override
	public void init(){
		// The default path always runs the request and shows the blocking loading dialog.
		init(true, null);
	}
	
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		// When isRun is false, nothing is requested.
		if (isRun) {
			// A null endless box means a full load with a non-cancelable dialog. Otherwise the
			// endless box itself shows progress, and callback restores it.
			if ( endlessBoxView == null ) {
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			// PREPARE THE PARAMETERS
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			
			aSyncParams = new ArrayList<NameValuePair>();
			// The page number is the only request parameter, sent as text.
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));

			// ADD TASK
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_FUNCTIONS"));
			// This "type" value is the result key that callback matches in order to route the
			// response to parseXML_.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			// The dialog and the endless box are handed to the task so that callback receives them
			// back and can dismiss or reset the right one.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Functions.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute(new String[0]);
		}
	}
	
	/******************************************************************* REFRESH PAGE *******************************************************/
	
	public void refresh() {
		// Reloads the page already shown rather than the next one.
		_PAGE_NAVIGATE = _PAGE_CURRENT;
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
		// The search flag is always discarded. When this page's own flag was set, the current page
		// is reloaded.
		if ( SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Functions") ){
			refresh();
		}
	}
	
	/******************************************************************* PARSE XML **********************************************************/
	
	public boolean parseXML_(String result) {
		// Returns true both when rows are found and when the list is empty; it returns false only
		// when an exception is thrown.
		try {
			_XML_SAX = new XMLPARSER_Sax(PAGE_Functions.this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();

			if (_XML_CHANNEL.getItem().size() > 0) {
				// DEFINE CURRENT PAGE AND TOTAL PAGE
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// For example, a server reply of page 2 of 5 sets the next request to page 3.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				
				// Cleared because rows are inserted by index from 0, and stale rows from an
				// earlier page would otherwise stay in the list.
				dataList.clear(); // CLEAR DATALIST BEFORE UPDATE!

				for (int i = 0; i < _XML_CHANNEL.getItem().size(); i++) {
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					mapList = new HashMap<String,String>();
					
					// DATE TIME FORMAT - BREAK IT INTO ARRAY
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getDateRaw(), "yyyy-MM-dd");
					// Builds text in the form "long weekday, day month-name, year". Calendar.MONTH
					// is zero-based and is passed to dateMonthName unchanged.
					String dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_Functions.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					dateTimeFormated += dateArray.get(Calendar.DATE) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(PAGE_Functions.this, dateArray.get(Calendar.MONTH)) + ", ";
					dateTimeFormated += dateArray.get(Calendar.YEAR);
					
					mapList.put("1", String.valueOf(_XML_ITEM.getName())); // FUNCTION NAME
					mapList.put("2", String.valueOf(_XML_ITEM.getEventName())); // EVENT NAME
					mapList.put("3", String.valueOf(dateTimeFormated)); // DATE_TIME
					// The event id and the code are joined with no separator between them.
					mapList.put("4", String.valueOf(_XML_ITEM.getEventID()) + "" + _XML_ITEM.getCode()); // EVENTCODE
					mapList.put("5", String.valueOf(_XML_ITEM.getType().toUpperCase())); // TYPE
					// Status is compared after trimming and upper-casing: CANCEL maps to red,
					// ACTIVE_PASSED to grey, and any other value, including an empty one, to
					// upcoming in green.
					if ( _XML_ITEM.getStatus().trim().toUpperCase().equals("CANCEL") ) {
						mapList.put("6", getString(R.string.cancelled).toUpperCase()); // STATUS
						// The color resource is stored as text, because the row map only holds
						// strings.
						mapList.put("6_color", getResources().getString(R.color.red_1)); // STATUS COLOR
					} else if ( _XML_ITEM.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED") ){
						mapList.put("6", getString(R.string.passed).toUpperCase()); // STATUS
						mapList.put("6_color", getResources().getString(R.color.grey_4)); // STATUS COLOR
					} else {
						mapList.put("6", getString(R.string.upcoming).toUpperCase()); // STATUS
						mapList.put("6_color", getResources().getString(R.color.green_1)); // STATUS COLOR
					}
					
					// Only the attendance-find caller gets the add icon; any other caller, or no
					// caller at all, gets the arrow icon.
					if ( !param_from.equals("") ) {
						if ( param_from.trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION") ) {
								// MAKE IT ADD TO LIST ICON
								mapList.put("add", "true");
						} else {
								// MAKE IT ARROW TO EVENT INFORMATION
								mapList.put("arrow", "true");
						}
					}else {
						mapList.put("arrow", "true");
					}
					
					// EXTRAS
					mapList.put("event_id", String.valueOf(_XML_ITEM.getEventID()));
					mapList.put("function_id", String.valueOf(_XML_ITEM.getFunctionID()));
					mapList.put("code", String.valueOf(_XML_ITEM.getCode()));
					mapList.put("event_name", String.valueOf(_XML_ITEM.getEventName()));
					mapList.put("function_name", String.valueOf(_XML_ITEM.getName()));
					mapList.put("type", String.valueOf(_XML_ITEM.getType()));
					mapList.put("date_time_raw", String.valueOf(_XML_ITEM.getDateRaw()));

					// The cast always succeeds, because mapList is assigned a new HashMap for each
					// row.
					dataList.add(i, (HashMap<String, String>) mapList);
				}

				// A new adapter is built on each load instead of refreshing the old one.
				pageAdapter = new ADAPTER_Common(PAGE_Functions.this, dataList, "adapter_functions");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageViewControl("RECORD_FOUND");
				
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In attendance-find mode, the whole row map goes back to the caller with
						// RESULT_FIRST_USER. Otherwise, event information opens without animation
						// and function information opens on top of it, so Back from the function
						// page lands on the event page.
						if ( param_from.trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION") ) {
							Intent returnIntent = new Intent();
							returnIntent.putExtra("result", dataList.get(position));
							returnIntent.putExtra("from", param_from);
							setResult(RESULT_FIRST_USER, returnIntent);
							finish();
							overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
						}else {
							Intent i = new Intent(PAGE_Functions.this,PAGE_FRAGMENT_GROUP_Event_Information.class);
							i.putExtra("event_id",dataList.get(position).get("event_id"));
							i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(i);
									
							Intent j = new Intent(PAGE_Functions.this,
									 PAGE_FRAGMENT_GROUP_Function_Information.class);
							j.putExtra("event_id",dataList.get(position).get("event_id"));
							j.putExtra("function_id",dataList.get(position).get("function_id"));
							startActivity(j);
							overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
						}
						
					}

				});
			} else {
				// An empty result shows the empty text and still returns true, so callback shows
				// no error dialog.
				pageViewControl();
			}
			return true;
		} catch (Exception e) {
			// Any exception during parsing, such as a missing field, resets the view to empty and
			// returns false, which makes callback show the parse error dialog.
			pageViewControl();
			return false;
		}
	}
	
	/********************************************************************* ASYNC CALLBACKS **********************************************************/

	@Override
	public void callback(HashMap<String, String> resultHashMap,
			String resultHashMapName, Dialog dialog, INCLUDE_EndlessBox endlessBoxView,
			HashMap<String, String> dataHashMap) {
		
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// A load started from the endless box gets its box and load-more button back; a full load
		// dismisses the dialog that init created.
		if ( endlessBoxView != null ) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			dialog.dismiss();
		}
		
		
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// IF SERVER FAIL - MUST HAVE HIGHEST PRIORITY
			if ( resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##") ) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_Functions.this, "" + resultErrorArray[1].trim());
				break;
			} else if ( resultKey.toUpperCase().equals("GET_INFORMATION") ) {
				if ( !parseXML_(resultInfo) ) {
					CUSTOM_Dialog.errorDialog(PAGE_Functions.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else {
				// Any result key other than GET_INFORMATION is treated as a retrieval failure.
				CUSTOM_Dialog.errorDialog(PAGE_Functions.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
	
	/********************************************************************** HEADER MENU *************************************************************/
	private class searchAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}
		
		@Override
		public void performAction(View view) {
			// The search page is told which page it was opened from through the "search" extra.
			Intent i = new Intent(PAGE_Functions.this, PAGE_SEARCH.class);
			i.putExtra("search", "PAGE_Functions");
			startActivity(i);
			overridePendingTransition( R.anim.push_up_in , R.anim.push_up_in);
		}
	}
	
	private class  homeAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.side_menu;
		}
		@Override
		public void performAction(View view) {
			_MENU.showMenu();
		}
	}
	
	private class  reloadAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}
		@Override
		public void performAction(View view) {
			// Restarts the activity with its own intent, which keeps the "from" extra and resets
			// the list to its first load.
			finish();
			startActivity(getIntent());
		}
	}
}
