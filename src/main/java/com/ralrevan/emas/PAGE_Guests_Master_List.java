/*
 * Lists guest master records page by page. onCreate builds the list screen and the prev/next
 * footer and then calls init, which posts one GET_INFORMATION request for page _PAGE_NAVIGATE
 * through CUSTOM_AsyncTaskMultiple. The task reports back through callback, which clears the
 * loading indicator, turns server failures into error dialogs and passes the XML to parseXML_.
 * parseXML_ rebuilds dataList, sets the paging counters and attaches a fresh adapter.
 * pageViewControl then decides from those counters and the adapter which of the list, the empty
 * text and the footer buttons are shown. Tapping a row opens the guest's information page by id.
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

public class PAGE_Guests_Master_List extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener{

	Intent intent;
	LayoutInflater inflater;
	View layoutEndlessBox;
	ListView pageListView;
	ADAPTER_Common pageAdapter;
	TextView empty;
	Button home;
	
	INCLUDE_EndlessBox endlessBox;
	
	Dialog loadingDialog;
	
	CUSTOM_AsyncTaskMultiple aSyncTask;
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	
	ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	boolean loading = true;

	public int selectedPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);    	
        ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		
		// The generic footer icons are cleared and replaced with the navigator layout, whose
		// buttons are looked up right after.
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		
        _EXTEND_FROM = "PAGE_Guests_Master_List";
		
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
		
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Next asks for the page after the one currently shown. pageViewControl disables
				// this button on the last page, and parseXML_ later resets _PAGE_NAVIGATE from the
				// server's reply.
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
		
		// empty and pageListView must be found before init, because the parse path calls
		// pageViewControl, which uses both.
		empty = (TextView) findViewById(R.id.empty);
		pageListView = (ListView) findViewById(R.id.list);
				
		init();
		
	}

	@Override
	public void onBackPressed() {
		// With the side menu closed, back leaves to the pinned home group page instead of
		// returning to the previous activity.
		if(_MENU.isMenuShowing()){
			_MENU.toggle();
		}
		else{
			_INTENT = new Intent(this, PAGE_Home_Group_PINNED.class);
			startActivity(_INTENT);
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
		
	}
	
	private class homeAction implements SYSTEM_ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.side_menu;
        }

        @Override
        public void performAction(View view) {
            _MENU.showMenu();
        }
    }	
	
	private class reloadAction implements SYSTEM_ActionBar.Action {

        @Override
        public int getDrawable() {
            return R.drawable.navigation_refresh;
        }

        @Override
        public void performAction(View view) {
        	// Reloads by restarting the activity with its own intent, so the data is requested
        	// again from onCreate.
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
        	Intent i = new Intent(PAGE_Guests_Master_List.this, PAGE_SEARCH.class); 
        	// The search page is told which list it was opened from through the "search" extra.
        	i.putExtra("search", "PAGE_Guests_Master_List");
        	
        	startActivity(i);
        	overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
        }

    }
	
	public void pageViewControl(){
		pageViewControl("DEFAULT");
	}
	
	public void pageViewControl(String name){
		boolean isControlEmpty = true;
		
		// Every footer button is hidden first. A name other than DEFAULT or RECORD_FOUND leaves
		// only that effect.
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		
		if(name.trim().toUpperCase().equals("DEFAULT")){
			empty.setVisibility(View.VISIBLE);
			pageListView.setVisibility(View.GONE);
			isDisableFooter(true);
		}
		else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
			
			// RECORD_FOUND reads pageAdapter, so it may only be used after parseXML_ has created
			// one.
			if(pageAdapter.getCount() > 0){
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}
			else{
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);
			}

			
			// On page 1 of 3, next is enabled and previous disabled. On page 1 of 1 both are
			// disabled, so the block below hides both and the footer does not slide in.
			if(_PAGE_CURRENT < _PAGE_TOTAL){
				_BTN_FOOTER_NEXT.setEnabled(true);
			}
			else{
				_BTN_FOOTER_NEXT.setEnabled(false);
			}

			if(_PAGE_CURRENT > 1){
				_BTN_FOOTER_PREVIOUS.setEnabled(true);
			}
			else{
				_BTN_FOOTER_PREVIOUS.setEnabled(false);
			}



			if(!_BTN_FOOTER_NEXT.isEnabled() && !_BTN_FOOTER_PREVIOUS.isEnabled()){
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			}
			else{
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			
			// The footer slides in only when at least one navigation button is enabled.
			if(!isControlEmpty){
				slideFooterFromBottom();
			}
			
		}
		
	}
	
	public void init(){
		
		init(true, null);
	}
	
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
		
		if(isRun){

			// The blocking, non-cancelable dialog is used only for a full load without an endless
			// box. callback dismisses it when results arrive.
			if(endlessBoxView == null){

				loadingDialog = new Dialog(PAGE_Guests_Master_List.this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			// Fresh lists are built on every call so parameters from an earlier page are not sent
			// again.
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();

			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));

			/* AsyncTask 1 - Get Information */
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The type string must match the key callback accepts ("GET_INFORMATION"). Any other
			// key is reported as a retrieval error.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_GUESTS_MASTER_LIST"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);	
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(
					PAGE_Guests_Master_List.this, // Current Context
					loadingDialog, // Loading Dialog
					aSyncArrayList, // Array List
					"TASK_HOME", // Loading Type
					endlessBoxView // EndlessBox View
			);

			aSyncTask.execute();

		}
		
	}
	
	/**
	 * Returns true without touching the list when the reply has no items, so the previous page's
	 * rows and footer state stay as they were. Any exception, such as malformed XML, resets the
	 * view to the empty state and returns false, which makes callback show a parse error.
	 */
	public boolean parseXML_(String result){
		boolean success = false; // flag to indicate whether task went ok
		
		try{
			_XML_SAX = new XMLPARSER_Sax(PAGE_Guests_Master_List.this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();

			if(_XML_CHANNEL.getItem().size() > 0){
				
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// The server's current page becomes the base for navigation: after page 2 of 5,
				// _PAGE_NAVIGATE is 3 until a footer button changes it.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
	
				// The list is cleared before it is refilled, so add(i, ...) always inserts at the
				// end and rows keep the server's order.
				dataList.clear();
				for(int i = 0; i < _XML_CHANNEL.getItem().size(); i++){
	
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);			
	
					mapList = new HashMap<String, String>();
					mapList.put("1", String.valueOf(_XML_ITEM.getName() ));
					mapList.put("2", String.valueOf(_XML_ITEM.getTitle() ));
					// Protocol rank 2 and guest rank 7 give "P2 . G7".
					mapList.put("3", String.valueOf("P" + _XML_ITEM.getProtocolRankNo() + " . G" + _XML_ITEM.getGuestRankNo() ));
					// The reference type is appended directly after the number: ref 15 of type A
					// gives "REF# 15A".
					mapList.put("4", String.valueOf( "REF# " + _XML_ITEM.getRefNo() ) + _XML_ITEM.getRefType() );
					
					// A group entry is added only when the group is neither blank nor "OTHERS" in
					// any case.
					if(!_XML_ITEM.getGroup().trim().toUpperCase().equals("OTHERS") && !_XML_ITEM.getGroup().trim().equals("")){
						mapList.put("5", String.valueOf( _XML_ITEM.getGroup() ));
					}
																				
					if(_XML_ITEM.getDeceased().trim().toUpperCase().equals("TRUE")){
						mapList.put("6", getString(R.string.deceased).toUpperCase());
					}
					mapList.put("arrow", "true");
					
					
					// Besides the numbered display entries, each row keeps its raw values under
					// named keys. "id" is what a click sends to the next page.
					mapList.put("name", String.valueOf(_XML_ITEM.getName() ));
					mapList.put("designation", String.valueOf(_XML_ITEM.getTitle() ));
					mapList.put("guest_rank", String.valueOf(_XML_ITEM.getGuestRankNo()) );
					mapList.put("deceased", String.valueOf(_XML_ITEM.getDeceased() ));
					mapList.put("group", String.valueOf(_XML_ITEM.getGroup()) );
					mapList.put("id", String.valueOf(_XML_ITEM.getID()) );
					dataList.add(i, (HashMap<String, String>) mapList);
				}
	
				// A new adapter is created on each parse, so the list always shows just the
				// current page.
				pageAdapter = new ADAPTER_Common(PAGE_Guests_Master_List.this, dataList, "adapter_guests_with_protocol" );
	
	            pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	            pageListView.setAdapter(pageAdapter);
	            
	            pageViewControl("RECORD_FOUND");
	            
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						intent = new Intent(PAGE_Guests_Master_List.this, PAGE_FRAGMENT_GROUP_Guest_Information.class);
						// position indexes dataList directly, which holds because the adapter was
						// built from that same list in the same order.
						intent.putExtra("guest_id", dataList.get(position).get("id"));

						startActivity(intent);
						overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
					}
					
				});
	            
			}
			
			

			success = true;
		}catch(Exception ex){
			pageViewControl();
			success = false;
		}
		
		return success;
	}

	public void callback(
			HashMap<String, String> resultHashMap, // contains result return from do in background
			String type, // contains type set in CUSTOM_AsyncTaskMultiple array
			Dialog dialog, // contains loading dialog
			INCLUDE_EndlessBox endlessBoxView, // contains the endlessBoxView
			HashMap<String, String> infoHashMap
		){
		
		aSyncIterator = resultHashMap.keySet().iterator();
		
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else{
			// Without an endless box the dialog is the loadingDialog made in init, so it is
			// dismissed here before results are handled.
			dialog.dismiss();
		}
		
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// The marker check ignores case, and the text after the marker is shown trimmed. A
			// reply with the marker stops the loop at once.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1); 
				CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List.this, "" + resultErrorArray[1].trim());
				break;
			}
			
			if( resultKey.toUpperCase().equals("GET_INFORMATION") ){

				// On success parseXML_ has already refreshed the list and footer, so nothing more
				// is done. A failed parse shows one error and stops.
				if( parseXML_(resultInfo) ){
					// do nothing
				}
				else{
					CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
				
			}
			else{
				CUSTOM_Dialog.errorDialog(PAGE_Guests_Master_List.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
			
		}
		
	}

}
