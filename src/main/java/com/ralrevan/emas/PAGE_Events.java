/*
 * Shows a paged list of events that it loads from a server. onCreate inflates the page and footer
 * layouts, wires up the action bar and footer buttons, and calls init. init builds one
 * GET_INFORMATION request for the page in _PAGE_NAVIGATE and runs it through
 * CUSTOM_AsyncTaskMultiple. The task answers through callback, which ends the loading UI, shows
 * server errors and passes the response to parseXML_. parseXML_ updates the shared paging fields,
 * rebuilds dataList for ADAPTER_Common and calls pageViewControl, which picks the visible list,
 * empty text and footer controls.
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

/**
 * Implements CUSTOM_AsyncTaskMultipleListener so that the task started in init can deliver its
 * results to callback.
 */
public class PAGE_Events  extends INCLUDE_HeaderFooter  implements CUSTOM_AsyncTaskMultipleListener
{
	Dialog loadingDialog;
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * init replaces these request objects on each call, so a later call does not change the list
	 * that an earlier, still running task holds.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new  HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String>aSyncIterator;

	Button home;
	Intent intent;
	
	ListView pageListView;
	ADAPTER_Common pageAdapter;
	LayoutInflater inflater;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	
	TextView empty;
	
	Map<String, String> mapList = new HashMap<String, String>();
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Holds the rows shown by the list. parseXML_ clears and refills it on each successful parse,
	 * and the item click handler looks up rows in it by position.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();

	boolean loading = true;
 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		
		ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
		// The footer is emptied first so that it holds only the navigator layout.
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter); 
		
		_EXTEND_FROM = "PAGE_Events";
		_ACTIONBAR.setTitle(R.string.menu_events);
    	_ACTIONBAR.addAction(new searchAction());
    	_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());
		
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);
		
		// Clears the refresh flags before the first load, so the onResume that follows onCreate
		// does not start a second fetch while init is already loading.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events_SEARCH");
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events");
		
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Requests the page after the current one. parseXML_ then replaces _PAGE_CURRENT
				// with the page the server reports.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
		
		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// This button is enabled only when _PAGE_CURRENT > 1, so the page requested is at
				// least 1.
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}
		});
		
		_BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				Intent i = new Intent(PAGE_Events.this, PAGE_ADD.class);
				i.putExtra("add", "PAGE_Events");
				startActivity(i);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
			}
		});
		
		empty = (TextView)findViewById(R.id.empty);
		pageListView = (ListView)findViewById(R.id.list);
		
		// Shows the empty state with no footer controls until the first response arrives.
		pageViewControl();
		init();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open side menu. Otherwise it goes to the pinned home page and
		// finishes this one.
		if(_MENU.isMenuShowing())
		{
			_MENU.toggle();  
		}
		else
		{
			_INTENT = new Intent(this, PAGE_Home_Group_PINNED.class); 
			startActivity(_INTENT);
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}            
	}
	
		public void pageViewControl()
		{
			pageViewControl("DEFAULT");
		}
		
		/**
		 * The name is trimmed and compared without regard to case. DEFAULT shows only the empty
		 * text, DEFAULT_ADD adds the add button, and RECORD_FOUND sets up the list, paging and add
		 * controls. Any other name leaves every footer control hidden and the list and empty views
		 * unchanged.
		 */
		public void pageViewControl(String name)
		{
			// Stays true until some footer control is shown. The footer slides in only when this
			// becomes false.
			boolean isControlEmpty = true;
			
			// Every footer control starts hidden so each state shows only what it needs.
			_BTN_FOOTER_ADD.setVisibility(View.GONE);
			_BTN_FOOTER_DELETE.setVisibility(View.GONE);
			_BTN_FOOTER_EDIT.setVisibility(View.GONE);
			_BTN_FOOTER_NEXT.setVisibility(View.GONE);
			_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			_BTN_FOOTER_GO.setVisibility(View.GONE);
			
			if(name.trim().toUpperCase().equals("DEFAULT"))
			{
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);  
				isDisableFooter(true);
			}
			else if(name.trim().toUpperCase().equals("DEFAULT_ADD"))
			{
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);  
				
				_BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
				isControlEmpty = false;
				
				if(isControlEmpty==false)
				{
					slideFooterFromBottom();
				}
			}
			else if(name.trim().toUpperCase().equals("RECORD_FOUND"))
			{
				// pageAdapter must already exist here. parseXML_ creates it just before it asks
				// for RECORD_FOUND.
				if(pageAdapter.getCount()>0)
				{
					pageListView.setVisibility(View.VISIBLE); 
					empty.setVisibility(View.GONE);
				}
				else
				{
					empty.setVisibility(View.VISIBLE);
					pageListView.setVisibility(View.GONE); 
				}
				
				// For example, current 2 of total 3 enables both Next and Previous. Current 1 of
				// total 1 disables both, and the block below then hides them.
				if(_PAGE_CURRENT < _PAGE_TOTAL)
				{
					_BTN_FOOTER_NEXT.setEnabled(true);
				}
				else
				{
					_BTN_FOOTER_NEXT.setEnabled(false);
				}
				
				if(_PAGE_CURRENT > 1)
				{
					_BTN_FOOTER_PREVIOUS.setEnabled(true);
				}
				else
				{
					_BTN_FOOTER_PREVIOUS.setEnabled(false);
				}

				// Both buttons are shown together, so a disabled one stays visible next to an
				// enabled one.
				if(_BTN_FOOTER_NEXT.isEnabled()==true || _BTN_FOOTER_PREVIOUS.isEnabled()==true)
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
				
				// _PAGE_PERMISSION_ADD comes from the response in parseXML_ and is matched against
				// TRUE without regard to case.
				if(_PAGE_PERMISSION_ADD.trim().toUpperCase().equals("TRUE"))
				{
					_BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty = false;
				}
				
				if(isControlEmpty==false)
				{
					slideFooterFromBottom();
				}
			}
		}
	
	@Override
	public void init()
	{
		init(true, null);
	}
	
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBox)
	{  
		// When isRun is false, nothing is requested.
		if(isRun)
		{
			// With an endless box, no modal dialog is shown. callback then resets the box instead
			// of dismissing a dialog.
			if(endlessBox==null)
			{
				// A new dialog is created only when none is showing, so repeated calls during a
				// load reuse the visible dialog instead of stacking new ones.
				if(( loadingDialog == null || (loadingDialog != null && loadingDialog.isShowing()==false)))
				{
					loadingDialog = new Dialog(PAGE_Events.this, R.style.ThemeDefaultDialog);
					loadingDialog.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false); 
					loadingDialog.show();
				}
			}

			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			
			aSyncParams = new ArrayList<NameValuePair>();
			// The server receives the page number as a string parameter.
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_EVENTS"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			// callback receives this task label but does not look at it.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Events.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBox);
			aSyncTask.execute(new String[0]);
		}
	}
	
	public void refresh()
	{
		// Reloads the current page, where the default set by parseXML_ would request the next one.
		_PAGE_NAVIGATE = _PAGE_CURRENT;
		init();
	}
 
	
	@Override
	public void onResume()
	{
		super.onResume();  
		
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events_SEARCH");
		// Reloads only when another screen has set the refresh flag for this page. The search flag
		// is only cleared.
		if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events"))
		{
			refresh();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {}
	
	/**
	 * Returns true when the response was parsed and shown. On any exception it falls back to the
	 * DEFAULT view and returns false, and callback then reports a parse error.
	 */
	public boolean parseXML_(String result)
	{
		boolean success = false;
		
		try
		{
			_XML_SAX = new XMLPARSER_Sax(this, result);
			
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
			_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
			// Sets the default next request to the following page, so current 2 gives 3. The
			// Previous button and refresh overwrite this before they call init.
			_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
			_PAGE_PERMISSION_ADD = _XML_CHANNEL.getPermissionAdd();

			// Cleared before refilling so rows from an earlier page do not remain.
			dataList.clear();
			if (_XML_CHANNEL.getItem().size()>0) 
			{
				for(int i=0;i<_XML_CHANNEL.getItem().size();i++)
				{
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					
					mapList = new HashMap<String, String>();  
					
					// The numbered keys and the named keys both go into the row map passed to
					// ADAPTER_Common. The click handler reads only id.
					mapList.put("1", String.valueOf(_XML_ITEM.getName()));
					
					
					// A date line is built only when both raw dates are non-empty. Otherwise key 2
					// holds an empty string.
					if(!_XML_ITEM.getStartDateRaw().equals("") && !_XML_ITEM.getEndDateRaw().equals(""))
					{   
					
						/* START DATE START */
						Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getStartDateRaw(), "yyyy-MM-dd");
                                               
						String dateTimeFormatedStart = "";
						// Builds the weekday's long name, the day of the month, the month name and
						// the year from a yyyy-MM-dd string. Calendar.MONTH is zero-based and is
						// passed to dateMonthName as it is.
						dateTimeFormatedStart += SYSTEM_General.dateWeekName(PAGE_Events.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
						dateTimeFormatedStart += dateArray.get(Calendar.DATE) + " ";
						dateTimeFormatedStart += SYSTEM_General.dateMonthName(PAGE_Events.this, dateArray.get(Calendar.MONTH)) + ", ";
						dateTimeFormatedStart += dateArray.get(Calendar.YEAR);
						/* START DATE END */
						
						/* END DATE START */
						dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getEndDateRaw(), "yyyy-MM-dd");
						
						String dateTimeFormatedEnd = "";
						dateTimeFormatedEnd += SYSTEM_General.dateWeekName(PAGE_Events.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
						dateTimeFormatedEnd += dateArray.get(Calendar.DATE) + " ";
						dateTimeFormatedEnd += SYSTEM_General.dateMonthName(PAGE_Events.this, dateArray.get(Calendar.MONTH)) + ", ";
						dateTimeFormatedEnd += dateArray.get(Calendar.YEAR);
						/* END DATE END */
					   
						mapList.put("2", String.valueOf(getString(R.string.start_date) + " " + dateTimeFormatedStart + "\n" + getString(R.string.end_date) + " " +  dateTimeFormatedEnd));
					}
					else
					{
						mapList.put("2", "");   
					}  
					
					
					mapList.put("4", String.valueOf(_XML_ITEM.getID()));
					// Key 5 holds the type in upper case, while the type key keeps it as received.
					mapList.put("5", String.valueOf(_XML_ITEM.getType().toUpperCase()));
					
					
					mapList.put("arrow", "true");
					mapList.put("id", String.valueOf(_XML_ITEM.getID()));
					mapList.put("name", String.valueOf(_XML_ITEM.getName()));
					mapList.put("type", String.valueOf(_XML_ITEM.getType()));  
					mapList.put("date_time_start_raw", String.valueOf(_XML_ITEM.getStartDateRaw()));
					mapList.put("date_time_end_raw", String.valueOf(_XML_ITEM.getEndDateRaw()));
					 
					// The list was cleared and i counts up from 0, so adding at index i appends in
					// server order.
					dataList.add(i, (HashMap<String, String>)mapList);
				}
				 
					// A new adapter is created on every parse, with the freshly filled dataList.
					pageAdapter = new ADAPTER_Common(PAGE_Events.this, dataList, "adapter_events");
					pageListView.setAdapter(pageAdapter);
					pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					  
					pageViewControl("RECORD_FOUND");
					
						// The listener is set again on each parse. The clicked position indexes
						// dataList to find the event id sent to the detail page.
						pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
						{
					            @Override
					            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					            {	
					            	Intent j = new Intent(PAGE_Events.this, PAGE_FRAGMENT_GROUP_Event_Information.class);  
									j.putExtra("event_id", dataList.get(position).get("id"));
									startActivity(j);
									overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
					            }
						});
			}    
			else
			{
				pageViewControl("DEFAULT_ADD");
			}
			
			success = true;
		}
		catch(Exception e)
		{
			pageViewControl();
			success = false;
		}
		
		return success;
	}
	
	@Override
	public void callback(HashMap<String, String> resultHashMap, String taskType, Dialog loadingDialog, INCLUDE_EndlessBox endlessBox, HashMap<String, String> info)
	{
		// Walks every result key the task returned, normally just GET_INFORMATION.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		if(endlessBox!=null)   
		 {
			endlessBox.setBoxShown(true);
			endlessBox.setText("");
			endlessBox.setLoadMoreButtonShown(true);
		   }
		else
		{
			// Without an endless box, init showed the loading dialog, so it is dismissed here.
			loadingDialog.dismiss();
		}
		 
		while (aSyncIterator.hasNext())  
		{
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			/* DISPLAYING ERROR MESSAGE */
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
			{
				String resultErrorArray[] = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(this, "" + resultErrorArray[1].trim());  
				
				// Stops at the first error, so later results are not processed.
				break;
			}
			
			// Only GET_INFORMATION is expected. Any other key is reported as a retrieval error.
			if(resultKey.toUpperCase().equals("GET_INFORMATION")) 
			{
				if(!parseXML_(resultInfo))
				{
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}
			else
			{
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
	  
	
	private class reloadAction implements SYSTEM_ActionBar.Action 
	{
		@Override
		public int getDrawable() 
		{
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) 
		{
			// Restarts this activity with its own intent, so onCreate rebuilds the page and loads
			// it again from the start.
			finish();
			startActivity(getIntent());
		}
	}
	
	private class homeAction implements SYSTEM_ActionBar.Action 
	{
		@Override
		public int getDrawable() 
		{
			return R.drawable.side_menu;
		}

		@Override
		public void performAction(View view) 
		{
			// The home action opens the side menu instead of leaving the page.
			_MENU.showMenu();
		}

	}

	private class searchAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}

		@Override
		public void performAction(View view) {
			Intent i = new Intent(PAGE_Events.this, PAGE_SEARCH.class);
			// Opens the search page and names this page under the "search" extra.
			i.putExtra("search", "PAGE_Events");
			startActivity(i);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
		}
	}
}
