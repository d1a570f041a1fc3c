/*
 * Lists precedent entries fetched from the server one page at a time. init builds a single
 * GET_INFORMATION request carrying the page number and runs it in CUSTOM_AsyncTaskMultiple, with
 * this page as the listener. callback closes the loading dialog or resets the endless box, checks
 * each result for a server failure, and hands GET_INFORMATION text to parseXML_. parseXML_ fills
 * dataList, the adapter and the page counters, then calls pageViewControl to show the list and the
 * Next/Previous buttons. Those buttons set _PAGE_NAVIGATE and call init again, and tapping a row
 * opens the guest page for that entry's id.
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

public class PAGE_Table_Precendent extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener{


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

	/**
	 * Reload calls finish and then restarts this same intent, so the page is built again from
	 * onCreate.
	 */
	private class reloadAction implements SYSTEM_ActionBar.Action {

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

	private class searchAction implements SYSTEM_ActionBar.Action {

		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}

		@Override
		public void performAction(View view) {
			
			Intent i = new Intent(PAGE_Table_Precendent.this, PAGE_SEARCH.class);
			// The "search" extra tells the search page which page opened it.
			i.putExtra("search", "PAGE_Table_Precendent");
			
			startActivity(i);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
		}

	}

	Button home;
    /*
     * ======================================
     * ASYNCTASK
     * ======================================
     */
	//Async Startup
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	
	CUSTOM_AsyncTaskMultiple aSyncTask ;
	Iterator<String> aSyncIterator;

	/*
	 * ======================================
	 * INTENT
	 * ======================================
	 */
	Intent intent;

    /*
     * ======================================
     * LIST VIEW
     * ======================================
     */
    LayoutInflater inflater;
    ListView pageListView;
	ADAPTER_Common pageAdapter;
	TextView empty;
	
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Rows are kept in display order, because the item click listener looks up the tapped row here
     * by its position.
     */
    List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();

    /*
     * ======================================
     * ENDLESS BOX
     * ======================================
     */
	View layoutEndlessBox ;
	INCLUDE_EndlessBox endlessBox ;
	boolean loading = true; //Note ****** This is to be use when Endless Box is Included *********

    /*
     * ======================================
     * DIALOG
     * ======================================
     */
	Dialog loadingDialog;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			 //Header and Footer
			ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
			// Injects the page body into llData.
			ViewGroup.inflate(this, R.layout.page_general, VGDATA);
			
			ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
			// The existing footer icons are removed so the navigator footer replaces them instead
			// of stacking on top.
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

			//Extends
			_EXTEND_FROM = "PAGE_Table_Precendent";
			
		    //Customize Action Bar
			
			_ACTIONBAR.setTitle(R.string.menu_table_of_precedent);
			
			_ACTIONBAR.addAction(new searchAction());

			_ACTIONBAR.setHomeAction(new homeAction());
			_ACTIONBAR.addAction(new reloadAction());
			
			//Footer
			_BTN_FOOTER_ADD = (ImageButton)findViewById(R.id.btn_footer_add);
			_BTN_FOOTER_DELETE = (ImageButton)findViewById(R.id.btn_footer_delete);
			_BTN_FOOTER_EDIT = (ImageButton)findViewById(R.id.btn_footer_edit);
			_BTN_FOOTER_GO = (Button)findViewById(R.id.btn_footer_go);
			_BTN_FOOTER_PREVIOUS = (ImageButton)findViewById(R.id.btn_footer_previous);
			_BTN_FOOTER_NEXT = (ImageButton)findViewById(R.id.btn_footer_next);
			_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Next asks for the page after the current one, for example page 2 becomes 3,
					// and init then reloads the whole list.
					_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
					init();
				}
			});
			
			_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					
					// Previous asks for the page before the current one and reloads the list the
					// same way.
					_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
					init();
				}
			});

			empty = (TextView) findViewById(R.id.empty);
			pageListView = (ListView)findViewById(R.id.list);

			// The first load uses whatever value _PAGE_NAVIGATE holds when onCreate runs.
			init();
	}
	
	@Override
	public void onBackPressed() {
		
	    // Back first closes the side menu if it is open. Otherwise it opens the pinned home page
	    // and finishes this page.
	    if (_MENU.isMenuShowing()) {
	      _MENU.toggle();
	    } else {
	      _INTENT = new Intent(this, PAGE_Home_Group_PINNED.class);
	      startActivity(_INTENT);
	      overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	      finish();
	    }
	}

	public void pageViewControl() {
		pageViewControl("DEFAULT"); //DEFAULT
	}
	
	/**
	 * All six footer buttons are hidden first, and only RECORD_FOUND shows any of them again. The
	 * name is trimmed and upper-cased before comparing, so " default " also matches. Any other
	 * name leaves the list and empty views unchanged.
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
			
		} else if(name.trim().toUpperCase().equals("RECORD_FOUND"))
		{
			
			// pageAdapter must already exist here, and parseXML_ sets it before calling with
			// RECORD_FOUND.
			if(pageAdapter.getCount() > 0)
			{
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}
			else
			{
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);				
			}
				
			/*
			 * Design for Previous and Next Footer
			 */
			
			if(_PAGE_CURRENT < _PAGE_TOTAL)
				_BTN_FOOTER_NEXT.setEnabled(true);
			else
				_BTN_FOOTER_NEXT.setEnabled(false);
			
			if(_PAGE_CURRENT > 1)
				_BTN_FOOTER_PREVIOUS.setEnabled(true);
			else
				_BTN_FOOTER_PREVIOUS.setEnabled(false);
			
			if(_BTN_FOOTER_NEXT.isEnabled() || _BTN_FOOTER_PREVIOUS.isEnabled())
			{
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			else
			{
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			}
			
			// The footer slides in only when there are paging buttons to show.
			if(!isControlEmpty)
				slideFooterFromBottom();

		}
			

	}

	@Override
	public void init() {
		// This is the entry used by onCreate and the footer buttons: it always runs, and it uses
		// the modal loading dialog because no endless box is given.
		init(true, null);
		
	}
	

	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		
		if(isRun)
		{
			slideFooterFromTop();
			
			if(endlessBoxView == null)
			{
				loadingDialog = new Dialog(PAGE_Table_Precendent.this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			
			aSyncArrayList = new ArrayList<HashMap<String,Object>>();
				
			aSyncParams = new ArrayList<NameValuePair>();
			// The page number is sent as a string, for example "3".
			aSyncParams.add(new BasicNameValuePair("page",_PAGE_NAVIGATE+""));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_TABLE_PRECENDENT"));
			// callback parses only a result whose key is GET_INFORMATION; any other key shows the
			// retrieval error.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
			
	}

	/**
	 * Returns true whenever parsing throws nothing, even when the channel has no items. In that
	 * case the list, counters and footer are left as they were. Any exception switches to the
	 * empty view and returns false, which makes callback show the parse error.
	 */
	public boolean parseXML_(String value) {
		
		try {
			_XML_SAX = new XMLPARSER_Sax(PAGE_Table_Precendent.this, value);
			
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			
			if(_XML_CHANNEL.getItem().size() > 0)
			{
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// After a load, _PAGE_NAVIGATE already points at the next page. For example,
				// current page 2 of 5 gives 3.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				
				// Clearing first means each page replaces the list rather than adding to it.
				// add(i, ...) with i counting up from 0 appends in order.
				dataList.clear();
				
				for(int i = 0; i < _XML_CHANNEL.getItem().size(); i++)
				{
					
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
						
					mapList = new HashMap<String, String>();
					// Keys "1" to "3" are the columns of the row layout. The type is upper-cased
					// only for display, and the rank gets a "P" prefix, so rank 4 shows as "P4".
					// The raw values are kept under their own keys.
					mapList.put("1", String.valueOf(_XML_ITEM.getType().toUpperCase()));
					mapList.put("2", String.valueOf(_XML_ITEM.getDescription()));
					mapList.put("3", String.valueOf("P" + _XML_ITEM.getRankNo()));
					mapList.put("arrow", "true");
					
					mapList.put("protocol_no", String.valueOf(_XML_ITEM.getRankNo()));
					mapList.put("description", String.valueOf(_XML_ITEM.getDescription()));
					mapList.put("type", String.valueOf(_XML_ITEM.getType()));
					mapList.put("id", String.valueOf(_XML_ITEM.getID()));
					
					
					dataList.add(i, (HashMap<String, String>)mapList);
				}
				
				pageAdapter = new ADAPTER_Common(PAGE_Table_Precendent.this, dataList, "adapter_table_precedent_row");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageViewControl("RECORD_FOUND");
				
				//On Click Listener
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						intent = new Intent(PAGE_Table_Precendent.this, PAGE_Guests_with_Protocol.class);
						intent.putExtra("protocol_id", dataList.get(position).get("id"));
						
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							
					}
									
				});
				
			}
			
			return true;
			
		} catch (Exception e) {
		
			pageViewControl();
			
			return false;
		}
		
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		// The dialog or the endless box is handled before any result is read. Results are then
		// read in the map's iteration order, and the loop stops at the first error so that only
		// one error dialog appears.
		aSyncIterator = resultHashMap.keySet().iterator(); //iterator type is String
		
		String resultKey;
		String resultInfo;
		
		
		if(endlessBoxView != null)
		{
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else
			dialog.dismiss();

		while(aSyncIterator.hasNext())
		{
			resultKey = aSyncIterator.next();
			resultInfo = resultHashMap.get(resultKey);
			
			// The failure check upper-cases the text, so the marker matches in any case. The (?i)
			// split matches it the same way, and the -1 limit keeps empty parts, so index 1 always
			// exists. For example, "SERVER_FAIL##SPLIT##Timeout" shows "Timeout".
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
			{
				
				String[] resultErrorArray;
				resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent.this, "" + resultErrorArray[1].trim());
				break;
			}
			
			//Type - GET_INFORMATION
			if(resultKey.toUpperCase().equals("GET_INFORMATION"))
			{
				if(!parseXML_(resultInfo))
				{
					CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}
			else
			{
				//No Parse
				CUSTOM_Dialog.errorDialog(PAGE_Table_Precendent.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
			
	}

	
}
