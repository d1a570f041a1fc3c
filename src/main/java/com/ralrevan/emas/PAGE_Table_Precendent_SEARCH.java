/*
 * Shows one page at a time of table-of-precedent search results, filtered by the description, rank
 * number and type tag passed in the launching intent. Each page is fetched through
 * CUSTOM_AsyncTaskMultiple: init builds the request and starts the task, the task calls back into
 * callback, and callback hands the response to parseXML_, which fills the list and sets up the
 * footer with pageViewControl. The paging counters _PAGE_CURRENT, _PAGE_TOTAL and _PAGE_NAVIGATE
 * are shared across these steps. Tapping a row opens PAGE_Guests_with_Protocol with that row's id.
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

public class PAGE_Table_Precendent_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {
		
	ListView pageListView;
	ADAPTER_Common pageAdapter;

	/**
	 * Request list handed to the async task; init replaces it with a new list on each load.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;
	
	Dialog loadingDialog;
	
	Button home;
	
	LayoutInflater inflater;
	
	CUSTOM_AsyncTaskMultiple aSyncTask;

	Iterator<String> aSyncIterator;
	ArrayList<String> arrayList = new ArrayList<String>();
	
	Intent intent;
	TextView empty;
	
	String param_search_description, param_search_protocol_rank_no, param_search_type, param_search_type_tag;
	
	/**
	 * Row maps that back the list adapter. parseXML_ refills this list for every page, and the
	 * item-click listener reads it by position.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();  
	Map<String, String> mapList = new HashMap<String, String>();
			
	boolean loading = true;
	
	@Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         // The page body is inflated into the shared llData container, and the footer area is
         // emptied before the navigator footer goes in.
         ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
         ViewGroup.inflate(this, R.layout.page_general, VGDATA);
         
         ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
         VGFooter.removeAllViews();
         ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
         
   		_EXTEND_FROM = "PAGE_Table_Precendent_SEARCH";
   		
   		_ACTIONBAR.setTitle(R.string.menu_table_of_precedent);
		_ACTIONBAR.addAction(new searchAction());	
		_ACTIONBAR.setHomeAction(new homeAction());	
		_ACTIONBAR.addAction(new reloadAction());	
		
		_BTN_FOOTER_ADD			= (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE		= (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT		= (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO			= (Button) findViewById(R.id.btn_footer_go);	
		_BTN_FOOTER_PREVIOUS	= (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT		= (ImageButton) findViewById(R.id.btn_footer_next);
		
		// Search filters are read once here, with "" as the default for any missing extra. Every
		// later page request reuses them.
		param_search_description 		= SYSTEM_General.getIntentValue(getIntent(),"description","");
		param_search_protocol_rank_no	= SYSTEM_General.getIntentValue(getIntent(),"protocol_rank_no","");
		param_search_type				= SYSTEM_General.getIntentValue(getIntent(),"type","");
		param_search_type_tag			= SYSTEM_General.getIntentValue(getIntent(),"type_tag","");	
		
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button sets _PAGE_NAVIGATE one above the current page, and init sends that
				// value as the "page" parameter.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
		
		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}
		});
		
		slideTooltipFromBottom();
		
		empty				= (TextView) findViewById(R.id.empty);
		pageListView 		= (ListView) findViewById(R.id.list);
		// Loads the first page straight away, using whatever _PAGE_NAVIGATE already holds.
		init();
		
	 }
	 
	 @Override
		public void onBackPressed()
		{
			// Back first closes an open side menu and leaves the page only when the menu is
			// already closed.
			if (_MENU.isMenuShowing())
			{
				_MENU.toggle();
			}
			else 
			{					  
				
				super.onBackPressed();				
				overridePendingTransition(R.anim.slide_right, R.anim.slide_right); 
				finish();
			}
		}

	 /**
	  * Without a name, pageViewControl falls back to the "DEFAULT" (no records) state.
	  */
	 public void pageViewControl(){
		 this.pageViewControl("DEFAULT"); 
	 }
	
	 public void pageViewControl(String name){
			
			boolean isControlEmpty = true;
			
			// Every footer button is hidden first, so the chosen state only has to show the ones
			// it needs.
			_BTN_FOOTER_ADD.setVisibility(View.GONE);
			_BTN_FOOTER_DELETE.setVisibility(View.GONE);
			_BTN_FOOTER_EDIT.setVisibility(View.GONE);
			_BTN_FOOTER_NEXT.setVisibility(View.GONE);
			_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			_BTN_FOOTER_GO.setVisibility(View.GONE);		
				
			// The name is trimmed and upper-cased, so "default" or " Default " also match. A name
			// that matches neither branch leaves all footer buttons hidden.
			if (name.trim().toUpperCase().equals("DEFAULT")){
				
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);
				isDisableFooter(true);
						
			}else if (name.trim().toUpperCase().equals("RECORD_FOUND")){
				
				if (pageAdapter.getCount() > 0){
					pageListView.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				}else{
					
					empty.setVisibility(View.VISIBLE);
					pageListView.setVisibility(View.GONE);
					
				}
				
				// Next is enabled while pages remain and Previous is enabled past page one. For
				// example, current 1 of total 3 enables Next only.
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
				
				// When both buttons are disabled, as with current 1 of total 1, both stay hidden
				// and the footer does not slide in. Otherwise both are shown, even if one of them
				// is disabled.
				if (!_BTN_FOOTER_NEXT.isEnabled()&&
					!_BTN_FOOTER_PREVIOUS.isEnabled()){
					_BTN_FOOTER_NEXT.setVisibility(View.GONE);
					_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
				}else{					
					_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
					_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
					isControlEmpty = false;					
				}
				
				if (!isControlEmpty){
					slideFooterFromBottom();
				}
			}	
			
		}
	 
	public void init(){
		init(true, null);	
	}
	
	/**
	 * When isRun is false nothing happens. A null endless box means a blocking loading dialog is
	 * shown, and the async task later receives that dialog for dismissal.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){			
		
		if (isRun){
			
			if (endlessBoxView == null)
			{
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
			
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		
			// Clear Array/List
			aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			
			// Define Parameter
			aSyncParams.add(new BasicNameValuePair("page",""+ _PAGE_NAVIGATE));
					
			aSyncParams.add(new BasicNameValuePair("protocol_rank_no",""+ param_search_protocol_rank_no));
			aSyncParams.add(new BasicNameValuePair("protocol_description",""+ param_search_description));
			
  		
	  		// The tag "-1" leaves protocol_type out of the request entirely, so the search is not
	  		// filtered by type.
	  		if (!param_search_type_tag.equals("-1")) {
	  			aSyncParams.add(new BasicNameValuePair("protocol_type",""+ param_search_type_tag));
	  		}
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The "type" value GET_INFORMATION is the result key that callback accepts; any other
			// key is reported as an error.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_TABLE_PRECENDENT"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);	
			
			aSyncArrayList.add(aSyncArrayHashMap);
			
			
			// ASync Call Parameter
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Table_Precendent_SEARCH.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);			
			aSyncTask.execute();
			
		}
	}
		
	/**
	 * Returns false only when parsing throws. An empty item list still returns true and just shows
	 * the empty view.
	 */
	public boolean parseXML_(String result) {
		
		boolean checking = true;
		
		try {		
			
			_XML_SAX = new XMLPARSER_Sax( PAGE_Table_Precendent_SEARCH.this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
						
			// Paging counters change only when the page has items, so an empty response keeps the
			// previous page numbers.
			if (_XML_CHANNEL.getItem().size()>0) {
					  
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				
				// Sets up the next request to ask for the following page. For example, with
				// current 2 the next load asks for page 3.
				_PAGE_NAVIGATE = _PAGE_CURRENT+1;
				
				// The list is cleared, so each page replaces the old rows rather than adding to
				// them. Adding at index i after the clear keeps the server order.
				dataList.clear();
																 
				 for (int i=0; i < _XML_CHANNEL.getItem().size(); i++) 
				 {
			
					 _XML_ITEM = _XML_CHANNEL.getItem().get(i); 
					 
					 mapList = new HashMap<String, String>();
					 
					 mapList.put("1", String.valueOf(_XML_ITEM.getType().toUpperCase()));
					 mapList.put("2", String.valueOf(_XML_ITEM.getDescription()));
					 // Column "3" shows the rank with a P prefix, for example rank 12 becomes
					 // "P12". The raw fields are also kept under their own keys for later use.
					 mapList.put("3", String.valueOf("P"+_XML_ITEM.getRankNo()));
					 mapList.put("arrow", "true");
					 mapList.put("protocol_no", String.valueOf(_XML_ITEM.getRankNo()));
					 mapList.put("description", String.valueOf(_XML_ITEM.getDescription()));
					 mapList.put("type",  String.valueOf(_XML_ITEM.getType()));
					 mapList.put("id", String.valueOf(_XML_ITEM.getID()));
					 
					 dataList.add(i, (HashMap<String, String>) mapList);    
				
				 }
				 
				 // A new adapter is built for every page, and pageViewControl then reads its count
				 // to choose between the list and the empty text.
				 pageAdapter = new ADAPTER_Common(PAGE_Table_Precendent_SEARCH.this, dataList, "adapter_table_precedent_row");	
				 pageListView.setAdapter(pageAdapter);
				 pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				 
				 pageViewControl("RECORD_FOUND");
				 
				 pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						 intent = new Intent(PAGE_Table_Precendent_SEARCH.this, PAGE_Guests_with_Protocol.class);
						 // The position indexes dataList, so the adapter and dataList must
						 // describe the same rows.
						 intent.putExtra("protocol_id", dataList.get(position).get("id"));			 				 
						 startActivity(intent);	
						 overridePendingTransition(R.anim.slide_left, R.anim.slide_left); 
					 }
				 });
				 
			}else{
				pageViewControl();
			}
		
		} catch (Exception e) {
			// Any parse failure falls back to the empty view and reports failure to callback.
			pageViewControl();
			checking = false;
		}
		
		return checking;
	}	
		
	 /**
	  * The loading UI is cleared before the results are read: an endless box is reset, and
	  * otherwise the dialog is dismissed. The dialog must therefore be non-null whenever no
	  * endless box is passed.
	  */
	 public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
	 {
			
			aSyncIterator = resultHashMap.keySet().iterator();
			
			if (endlessBoxView != null) { 			
				endlessBoxView.setBoxShown(true);
				endlessBoxView.setText("");
				endlessBoxView.setLoadMoreButtonShown(true);				
			} else {
				dialog.dismiss();
			}
			
			while (this.aSyncIterator.hasNext()) 
			{
			     
				String resultKey = this.aSyncIterator.next();
				String resultInfo = resultHashMap.get(resultKey);
				
				String[] resultErrorArray;
				
				// A server failure is sent as a marker, then ##SPLIT##, then the message. The
				// split ignores case and keeps empty parts, and index 1 is the message that gets
				// displayed.
				if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
				{
					
					resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
					
					CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent_SEARCH.this, ""+ resultErrorArray[1].trim());
					break;
					
				}else if (!resultKey.toUpperCase().equals("GET_INFORMATION")){
					
					// The first error stops the loop, so at most one error dialog appears per
					// callback.
					CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					break;
					
				}else{
					
					if (!this.parseXML_(resultInfo)){
						
						CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));					
						break;
						
					}
				}		
			}
		}
			
	// Back Action
	private class homeAction implements SYSTEM_ActionBar.Action {
		
		/**
		 * Back arrow for the action bar; it uses the same menu-aware back handling as the hardware
		 * key.
		 */
		public int getDrawable() {
			return R.drawable.arrow_back;
		}

		public void performAction(View view) {	
			onBackPressed();
		}

	}  
	
	private class reloadAction implements SYSTEM_ActionBar.Action {
		
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		public void performAction(View view) {	
			// Reload finishes this screen and starts it again with the same intent, so the search
			// filters are read afresh.
			finish();
			startActivity(getIntent());
		}

	}  
		
	private class searchAction implements SYSTEM_ActionBar.Action {
		
		public int getDrawable() {
			return R.drawable.action_search;
		}

		/**
		 * Search leaves this results page through the back handling, returning to the previous
		 * screen.
		 */
		public void performAction(View view) {	
			onBackPressed();
		}

	}
	
}
