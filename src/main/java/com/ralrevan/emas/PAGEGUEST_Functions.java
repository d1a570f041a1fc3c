/*
 * Shows a guest's list of functions one server page at a time, with a status and RSVP line for
 * each. onCreate builds the layout and footer, shows the empty state and calls init(). init()
 * sends a single "page" request through CUSTOM_AsyncTaskMultiple, which reports back to
 * callback(). callback() hands the GET_INFORMATION result to parseXML_, which rebuilds dataList
 * and the adapter and turns on paging. The page counters _PAGE_CURRENT, _PAGE_TOTAL and
 * _PAGE_NAVIGATE are shared by the footer buttons, init() and parseXML_; a button sets
 * _PAGE_NAVIGATE before init() reads it.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * Implementing CUSTOM_AsyncTaskMultipleListener is what lets the background task started in init()
 * deliver its results to callback().
 */
public class PAGEGUEST_Functions extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener 
{
	LayoutInflater inflater;
	
	/**
	 * The request fields are replaced with new objects on each init(), so a task already running
	 * keeps its own list and parameters.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Iterator<String> aSyncIterator;
	
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Holds one row map per list item, kept in the adapter's order, because the item click
	 * listener reads rows from it by position.
	 */
	List<HashMap<String,String>> dataList = new LinkedList<HashMap<String,String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	/**
	 * Created only when init() runs without an endless box, then passed to the task; callback()
	 * dismisses it in that case.
	 */
	Dialog loadingDialog;
	Intent intent;
	
	boolean loading = true;
	
	ADAPTER_Common pageAdapter;
	ListView pageListView;
	
	Button home;
	TextView empty;

	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;

	/**
	 * Order matters: the views must be inflated before findViewById, and empty, pageListView and
	 * the footer buttons must all be assigned before pageViewControl() touches them.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		
		ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
		// Clearing the footer container first means the general navigator footer replaces what was
		// there instead of being added after it.
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		
		_EXTEND_FROM = "PAGEGUEST_Functions";
		_ACTIONBAR.setTitle(R.string.menu_functions);
		_ACTIONBAR.addAction(new searchAction());
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());
		
		_BTN_FOOTER_ADD = (ImageButton)findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton)findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton)findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button)findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton)findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton)findViewById(R.id.btn_footer_next);
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Only the target page is set here; _PAGE_CURRENT changes when the response for
				// that page is parsed.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Previous is only enabled when _PAGE_CURRENT > 1, so the requested page is at
				// least 1.
				_PAGE_NAVIGATE = (_PAGE_CURRENT - 1);
				init();
			}
		});
		
		empty = (TextView)findViewById(R.id.empty);
		pageListView = (ListView)findViewById(R.id.list);
		
		pageViewControl();
		
		init();
	}
	
	/**
	 * Back first closes the side menu if it is open; otherwise it opens the pinned home page and
	 * finishes this activity.
	 */
	public void onBackPressed()
	{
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
 	 * Always hides all six footer buttons first. "DEFAULT" shows the empty text and disables the
 	 * footer. "RECORD_FOUND" shows the list or the empty text, depending on the adapter count, and
 	 * then sets up paging. Any other name only hides the buttons. Example: current 2 of 2 gives
 	 * Next disabled and Previous enabled, both shown, and the footer slides up. Example: 1 of 1
 	 * disables and hides both, and there is no slide.
 	 */
 	public void pageViewControl(String name)
	{
		boolean isControlEmpty = true;
		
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
	    else if(name.trim().toUpperCase().equals("RECORD_FOUND"))
	    {
	    	// pageAdapter is dereferenced here, so "RECORD_FOUND" may only be passed after
	    	// parseXML_ has set the adapter.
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
			
			// Next and Previous are shown or hidden as a pair. The footer only slides in when at
			// least one of them is enabled.
			if(_BTN_FOOTER_NEXT.isEnabled() == false && _BTN_FOOTER_PREVIOUS.isEnabled() == false)
			{
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			}
			else
			{
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			
			if(!isControlEmpty)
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

	/**
	 * With no endless box, a modal, non-cancellable loading dialog covers the page until
	 * callback() dismisses it. The request holds one entry: the functions URL, type
	 * GET_INFORMATION and page=_PAGE_NAVIGATE. callback() treats the result keyed GET_INFORMATION
	 * as this list.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) 
	{
		if(isRun == true)
		{
			if(endlessBoxView == null)
			{
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show(); 
			}
			
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			
			aSyncArrayHashMap = new HashMap<String, Object>();	
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGEGUEST_FUNCTIONS"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();

		}
	}
	
	/**
	 * Returns true whenever parsing and row building finish, even when there are zero items, which
	 * leaves the empty state. Returns false only when an exception is thrown; the view is then
	 * reset and callback() shows a parse error.
	 */
	public boolean parseXML_(String result) 
	{
		boolean success = false;
		
		// Goes after the bold reply label, followed by the reply date, so the reply ends up on its
		// own line under the label.
		String respondedString = "<br>" + getString(R.string.replied_at) + " ";
		
		Log.e("reply", "" + result);
		
		try 
		{
			_XML_SAX = new XMLPARSER_Sax(this, result);
			
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			
			if(_XML_CHANNEL.getItem().size() > 0)
			{
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// After a successful page, _PAGE_NAVIGATE points one past the page that was
				// loaded.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				
				// Clearing before the loop makes the new page's rows replace the previous page's
				// rows instead of adding to them.
				dataList.clear();
				for (int i = 0; i < _XML_CHANNEL.getItem().size(); i++)
				{
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					
					mapList = new HashMap<String, String>();
					
					String responeString = "";
					
					String respondedDate = "";
					
					// The item date is parsed with the yyyy-MM-dd pattern and shown as the long
					// weekday name, the day number, the month name and the year, with commas after
					// the weekday and after the month.
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getDateRaw(), "yyyy-MM-dd");
					
					String dateTimeFormated = "";
					// week day name
					dateTimeFormated += SYSTEM_General.dateWeekName(PAGEGUEST_Functions.this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					// day
					dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
					// month
					dateTimeFormated += SYSTEM_General.dateMonthName(PAGEGUEST_Functions.this, dateArray.get(Calendar.MONTH)) + ", ";
					// year
					dateTimeFormated += dateArray.get(Calendar.YEAR);
					
					mapList.put("1", "" + _XML_ITEM.getName()); // function name
					mapList.put("2", "" + dateTimeFormated); // date
					
			        /* REPLY */
					if(_XML_ITEM.getReplyFromGuestDateRaw() != null)
					{
						if(_XML_ITEM.getReplyFromGuestDateRaw().trim().equals("") == false) // replied
						{
							// The reply date is parsed with dateInArray's own pattern and then
							// reuses dateTimeFormated. That is harmless, because column "2" has
							// already stored the item date.
							Calendar dateArrayGuest = SYSTEM_General.dateInArray(_XML_ITEM.getReplyFromGuestDateRaw());
							
							// week day name
							dateTimeFormated = SYSTEM_General.dateWeekName(PAGEGUEST_Functions.this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
							// day
							dateTimeFormated += dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";
							// month
							dateTimeFormated += SYSTEM_General.dateMonthName(PAGEGUEST_Functions.this, dateArrayGuest.get(Calendar.MONTH)) + ", ";
							// year
							dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);
							
							respondedDate = dateTimeFormated; // replied at
						}
					}
						
					// Column "3" is null for cancelled items and when there is no reply value. It
					// shows Pending_RSVP when the reply date is missing or blank, or when the
					// reply is NOT_RESPONSE. Otherwise it shows the bold uppercase label, "replied
					// at" and the date. A reply value that matches none of the checks stores an
					// empty string.
					if(_XML_ITEM.getStatus().trim().toUpperCase().equals("CANCEL") != true)
					{
						if(_XML_ITEM.getReplyFromGuest() != null)
						{
							if(_XML_ITEM.getReplyFromGuestDateRaw() != null)
							{
								if(_XML_ITEM.getReplyFromGuestDateRaw().trim().equals("") == false) // replied
								{
									if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING") == true)
									{
										responeString += "<b>" + getString(R.string.ATTENDING).toUpperCase() + "</b>" + respondedString + respondedDate;
									}
									if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE") == true)
									{
										responeString += "<b>" + getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase() + "</b>" + respondedString + respondedDate;
									}
									if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_ATTENDING") == true)
									{
										responeString += "<b>" + getString(R.string.NOT_ATTENDING).toUpperCase() + "</b>" + respondedString + respondedDate;
									}
									if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("REPRESENTATIVE") == true)
									{
										responeString += "<b>" + getString(R.string.REPRESENTATIVE).toUpperCase() + "</b>" + respondedString + respondedDate;
									}
									if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_RESPONSE") == true)
									{
										// Assigns rather than appends, so NOT_RESPONSE shows only
										// the pending label, with no reply date.
										responeString = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
									}
									
									mapList.put("3", responeString); // last reply
								}
								else  // not replied
								{
									responeString = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
									mapList.put("3", responeString); // last reply
								}
							}
							else  // not replied
							{
								responeString = "<b>" + getString(R.string.Pending_RSVP) + "</b>";
								mapList.put("3", responeString); // last reply
							}
							
						}
						else
						{
							mapList.put("3", null); // last reply
						}
					}
					else
					{
						mapList.put("3", null); // last reply
					}
					
					mapList.put("4", "" + _XML_ITEM.getCode()); // code
					
					// Column "6" and its colour: CANCEL is red, ACTIVE_PASSED is grey, and any
					// other status, null excepted, counts as upcoming and is green.
					if(_XML_ITEM.getStatus().trim().toUpperCase().equals("CANCEL") == true)
					{
						mapList.put("6", getString(R.string.cancelled).toUpperCase()); // status
						mapList.put("6_color", "" + getResources().getString(R.color.red_1)); // status color
					}
					else if(_XML_ITEM.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED") == true)
					{
						mapList.put("6", getString(R.string.passed).toUpperCase()); // status
						mapList.put("6_color", "" + getResources().getString(R.color.grey_4)); // status color
					}
					else
					{
						mapList.put("6", getString(R.string.upcoming).toUpperCase()); // status
						mapList.put("6_color", "" + getResources().getString(R.color.green_1)); // status color
					}
					
					mapList.put("arrow", "true"); // arrow
					
					/* USE AS PASSING PARAMS */
					mapList.put("function_id", "" + _XML_ITEM.getFunctionID()); // FUNCTION ID
					mapList.put("event_id", "" + _XML_ITEM.getEventID()); // EVENT ID
					mapList.put("function_name", "" + _XML_ITEM.getName()); // FUNCTION NAME
					mapList.put("code", "" + _XML_ITEM.getCode()); // CODE
					mapList.put("date_time_raw", "" + _XML_ITEM.getDateRaw()); // DATE RAW
					mapList.put("ag_id", "" + _XML_ITEM.getAgID()); // AG ID
					mapList.put("ad_id", "" + _XML_ITEM.getAdID()); // AD ID
					
					// The list was just cleared and i counts up from 0, so this index insert
					// appends in item order. The cast holds because mapList was created as a
					// HashMap.
					dataList.add(i, (HashMap<String, String>) mapList);
				}
				
				// A new adapter is built on each successful parse. It is created before
				// pageViewControl("RECORD_FOUND") because that call reads its count.
				pageAdapter = new ADAPTER_Common(this, dataList, "guest_adapter_functions");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageViewControl("RECORD_FOUND");
				
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent,View view, int position, long id) 
					{
						Intent j = new Intent(PAGEGUEST_Functions.this, PAGEGUEST_FRAGMENT_GROUP_Function_Information.class);
					    j.putExtra("event_id", dataList.get(position).get("event_id"));
					    j.putExtra("function_id", dataList.get(position).get("function_id"));
					    j.putExtra("ag_id", dataList.get(position).get("ag_id"));
					    j.putExtra("ad_id", dataList.get(position).get("ad_id"));
					    startActivity(j);
					    overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
					}
				});
			}
			else
			{
				// No items: back to the empty state, but the parse still counts as a success, so
				// no error dialog appears.
				pageViewControl();
			}
			
			success = true;
		} 
		catch(Exception e)
		{
			// Any exception leaves the default empty state, for example a null status, which fails
			// at trim(), or an unparsable date.
			pageViewControl();
		}
		
		return success;
	}
	
	/**
	 * Resets the endless box if one is in use; otherwise it dismisses the dialog passed in, which
	 * must then be non-null. It walks the result keys and stops at the first error. The order of
	 * the keys comes from a HashMap and is not fixed.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap,
							String type, 
							Dialog dialog, 
							INCLUDE_EndlessBox endlessBoxView, 
							HashMap<String, String> infoHashMap)
	{
		aSyncIterator = resultHashMap.keySet().iterator();
		
		if(endlessBoxView != null)
		{
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else
		{
			dialog.dismiss();
		}
		
		while(aSyncIterator.hasNext())
		{
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// The marker check is case-insensitive. Example: "server_fail##split##Timeout" shows
			// "Timeout" in an error dialog.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##") == true) // server reported an error message
			{
				// A limit of -1 keeps trailing empty strings, so a bare "SERVER_FAIL##SPLIT##"
				// still has an index 1, an empty message.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions.this, "" + resultErrorArray[1].trim());
				break;
			}
			else if(resultKey.toUpperCase().equals("GET_INFORMATION") == true)
			{
				if(parseXML_(resultInfo) == false)
				{
					CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}
			else
			{
				// Any result key other than GET_INFORMATION counts as a retrieval error.
				CUSTOM_Dialog.errorDialog(PAGEGUEST_Functions.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
	
	/**
	 * Opens the search page, with the "search" extra naming this list as what is being searched.
	 */
	private class searchAction implements SYSTEM_ActionBar.Action 
	{
		@Override public int getDrawable() 
		{
			return R.drawable.action_search;
		}
		
		@Override public void performAction(View view) 
		{	
			Intent searchIntent = new Intent(PAGEGUEST_Functions.this, PAGE_SEARCH.class);
			searchIntent.putExtra("search", "PAGEGUEST_FUNCTIONS");
			startActivity(searchIntent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
		}
	}
	
	/**
	 * Opens the side menu; onBackPressed closes it again.
	 */
	private class homeAction implements SYSTEM_ActionBar.Action 
	{
		@Override public int getDrawable() 
		{
			return R.drawable.side_menu;
		}
		
		@Override public void performAction(View view) 
		{
			_MENU.showMenu();
		}
	}
	
	/**
	 * Reload finishes this activity and restarts it with the same intent, so paging starts again
	 * from what onCreate sets up.
	 */
	private class reloadAction implements SYSTEM_ActionBar.Action
	{
		@Override public int getDrawable() 
		{
			return R.drawable.navigation_refresh;
		}
		@Override public void performAction(View view) 
		{
			finish();
			startActivity(getIntent());
		}
	}
}
