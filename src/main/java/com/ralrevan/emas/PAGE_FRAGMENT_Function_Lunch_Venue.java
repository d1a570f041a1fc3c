/*
 * Shows the list of lunch venue records for one event function and lets the user add, edit or
 * delete them, as far as the permissions in the server's XML allow. On creation it either
 * re-parses XML cached in the host activity's tab3 field or starts an async request through init.
 * The async task reports back through callback, which sends GET_INFORMATION results to parseXML_
 * and delete results to refresh. parseXML_ caches the XML, builds the row maps for the adapter,
 * wires list clicks to an edit/delete chooser and switches between the list and the empty view.
 * Add and edit pages start with request code 1, and onActivityResult reloads when they return
 * RESULT_FIRST_USER.
 */
package com.ralrevan.emas;

import android.app.Activity;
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

/**
 * Acts as the listener for its own async tasks, so every request made here is answered through
 * callback.
 */
public class PAGE_FRAGMENT_Function_Lunch_Venue extends Fragment implements CUSTOM_AsyncTaskMultipleListener
{
	//Layout
	LayoutInflater inflater;
	View layoutEndlessBox;
	Dialog loadingDialog;
	TextView empty;
	ListView pageListView;
	Button home;
	
	//Fragments
	PAGE_FRAGMENT_GROUP_Function_Information parent;
	ADAPTER_Common pageAdapter;
	INCLUDE_EndlessBox endlessBox;
	
	//AsyncTask
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object>            aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair>           aSyncParams = new ArrayList<NameValuePair>();
	CUSTOM_AsyncTaskMultiple           aSyncTask;
	Iterator<String>			       aSyncIterator;
	
	//XML
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item 	  xmlItem;
	XMLPARSER_Sax 	  xmlSax;
	
	/**
	 * Paging counters that onActivityCreated sets to 1 and refresh copies between; every request
	 * still sends page "1".
	 */
	int PAGE_CURRENT;
	int PAGE_TOTAL;
	int PAGE_NAVIGATE;
	
	Intent intent;
	
	String param_event_id;
	String param_function_id;
	
	/**
	 * Row maps backing the adapter, kept in list-position order because the click handlers look
	 * rows up by position.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	
	ArrayList<String> arrayList = new ArrayList<String>();
	
	/**
	 * Set by parseXML_ from the edit and delete permissions; charSequenceItems holds the labels
	 * shown in the edit dialog, in the same order as its item indexes.
	 */
	Boolean isAllowModification;
	CharSequence[] charSequenceItems;

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = _inflater.inflate(R.layout.page_general, container, false);
		return view; 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{		
		super.onActivityCreated(savedInstanceState);				
		// The host must be PAGE_FRAGMENT_GROUP_Function_Information, or this cast throws
		// ClassCastException.
		parent = (PAGE_FRAGMENT_GROUP_Function_Information) this.getActivity();

		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);

		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = PAGE_CURRENT;
		
		// A non-null tab3 holds an earlier response, so the list is rebuilt from it with no
		// network call; init(false, null) only reads the ids from the arguments.
		if(parent.tab3 == null)
			init();
		else
		{
			init(false, null);
			dataList = new LinkedList<HashMap<String, String>>();
			parseXML_(parent.tab3);
		}
	}
	
	public void init()
	{
		init(true, null);
	}
	/**
	 * Reads event_id and function_id, each defaulting to "0". When isRun is true it queues one
	 * GET_INFORMATION request and runs it under the "TASK_HOME" tag. A blocking dialog is shown
	 * only when no endless box is given. For event 5 and function 9 the path "/5/9/" is added to
	 * the list URL.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
	{
		param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
		param_function_id = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");
		
		if(isRun)
		{
			if(endlessBoxView == null)
			{
		        //Loading animation
		        if(loadingDialog != null && loadingDialog.isShowing())
		        {
		        	if(loadingDialog.isShowing() == false)
		        		loadingDialog.show();
		        }
		        else
		        {
		        	loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
		        	loadingDialog.setContentView(R.layout.system_dialog_loading);
		        	loadingDialog.setCancelable(false);
		        	loadingDialog.show();
		        }
			}
			
	        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	        aSyncParams = new ArrayList<NameValuePair>();
	        aSyncParams.add(new BasicNameValuePair("page", "1"));
	        
	        aSyncArrayHashMap = new HashMap<String, Object>();
	        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_LUNCH_VENUE_LIST", "/" + param_event_id + "/" + param_function_id + "/"));
	        // callback matches result keys against this name to send the response to parseXML_.
	        aSyncArrayHashMap.put("type", "GET_INFORMATION");
	        aSyncArrayHashMap.put("params", aSyncParams);
	        aSyncArrayList.add(aSyncArrayHashMap);
	        
	        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
	        aSyncTask.execute();
		}
	}
	
	/**
	 * Sends one delete request for the row id, with the path /event/function/id/, and shows the
	 * same blocking dialog as init.
	 */
	public void delete(String id)
	{
        //Loading animation
        if(loadingDialog != null && loadingDialog.isShowing())
        {
        	if(loadingDialog.isShowing() == false)
        		loadingDialog.show();
        }
        else
        {
        	loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
        	loadingDialog.setContentView(R.layout.system_dialog_loading);
        	loadingDialog.setCancelable(false);
        	loadingDialog.show();
        }
        
        // The old map and list are emptied before new ones are made, so the previous request entry
        // is not reused.
        aSyncArrayHashMap.clear();
        aSyncArrayList.clear();
        
        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
        aSyncParams = new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", "1"));
        
        aSyncArrayHashMap = new HashMap<String, Object>();
        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_LUNCH_VENUE_DELETE", "/" + param_event_id + "/" + param_function_id + "/" + id + "/"));
        aSyncArrayHashMap.put("type", "DELETE_FUNCTION_LUNCH_VENUE");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);
        
        // callback leaves the dialog open for this type; refresh then reuses it, and the reload's
        // callback dismisses it.
        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "DELETE_FUNCTION_LUNCH_VENUE");
        aSyncTask.execute();
	}
	
	/**
	 * Reloads the list from the server with a fresh request, using the same code path as the first
	 * load.
	 */
	public void refresh()
	{
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is used by both the add and the edit launches; RESULT_FIRST_USER marks
		// that the record changed.
		if(requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER)
			refresh();
    }
	
	//XML Parsing
	public boolean parseXML_(String result)
	{
		boolean success = true;
		
		try
		{
			// The response is cached before parsing; if parsing throws, the catch block sets it
			// back to null so the next creation fetches again.
			parent.tab3 = result;
			
    		//Add button
    		parent._BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener() 
    		{
    			@Override
                public void onClick(View v) 
                {
                	Intent i = new Intent(getActivity(), PAGE_ADD.class);
                	i.putExtra("event_id", param_event_id);
                	i.putExtra("function_id", param_function_id);
                	i.putExtra("add", "PAGE_FUNCTION_LUNCH_VENUE");
					startActivityForResult(i, 1);
                	getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
                }
    		});
			
			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			
			//Permission to edit/delete button
			isAllowModification = false;
			charSequenceItems = null;
			// Permission flags are trimmed and compared without case, so " true " also grants
			// access.
			if (xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE") || 
				xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE"))
			{
				isAllowModification = true;
				
				List<String> listOptionItems = new ArrayList<String>();
				if (xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE"))
				{
					listOptionItems.add(getString(R.string.menu_edit));
				}
				
				if (xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE"))
				{
					listOptionItems.add(getString(R.string.menu_delete));
				}
				
	        	if(listOptionItems.size() > 0)
	        	{
	        		// Edit comes before Delete when both are allowed, so index 0 is Edit only when
	        		// edit permission exists.
	        		charSequenceItems = listOptionItems.toArray(new CharSequence[listOptionItems.size()]);
	        	}
			}
				
			if(xmlChannel.getItem().size() > 0)
			{
				// Old rows are dropped so a reload replaces the list instead of adding to it.
				dataList.clear();
				
				for(int i = 0; i < xmlChannel.getItem().size(); i++) 
				{
					xmlItem = xmlChannel.getItem().get(i);
					
					mapList = new HashMap<String, String>();
					// Keys "3", "1" and "2" fill the row layout with label, location and
					// description.
					mapList.put("3", String.valueOf(xmlItem.getLabel()));
					mapList.put("1", String.valueOf(xmlItem.getLocation()));
					mapList.put("2", String.valueOf(xmlItem.getDescription()));
	
					if (isAllowModification == true)
					{
						// Flags each row as having a popup menu when edit or delete is allowed.
						mapList.put("popup", String.valueOf("true"));
					}
					
					// "id" feeds delete; the named keys reach the edit page through the ARRAY
					// extra.
					mapList.put("id", String.valueOf(xmlItem.getID()));
					mapList.put("label", 		String.valueOf(xmlItem.getLabel()));
					mapList.put("venue", 		String.valueOf(xmlItem.getLocation()));	
					mapList.put("description", 	String.valueOf(xmlItem.getDescription()));	
					
					//Add to list
					dataList.add(i, (HashMap<String, String>) mapList);
				}
				
				//Inflate adapter
				pageAdapter = new ADAPTER_Common(getActivity(), dataList, "adapter_function_program_row");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) 
					{
						//Action for list items
		        		if (isAllowModification)
		        		{
		        			CUSTOM_Dialog.editDialog(getActivity(), new DialogInterface.OnClickListener() {
	                    		@Override
	                    		public void onClick(DialogInterface dialog, int item) {
	                    			dialog.dismiss();
	                    			
	                    			// Edit opens the edit page and Delete asks for
	                    			// confirmation before deleting.
	                    			if(charSequenceItems[item].toString().equals(getString(R.string.menu_edit)))
	                    			{
	    		                		Intent i = new Intent(getActivity(), PAGE_EDIT.class);
	    		                		i.putExtra("XML", "ARRAY");
	    		                		i.putExtra("ARRAY", dataList.get(position));
	    		                		i.putExtra("event_id", param_event_id);
	    		                		i.putExtra("function_id", param_function_id);
	    		                		i.putExtra("lunch_venue_id", param_function_id);
	    		                		i.putExtra("edit", "PAGE_FUNCTION_LUNCH_VENUE");
	    		                		startActivityForResult(i, 1);
	    		                    	getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
	                    			}
	                    			else if(charSequenceItems[item].toString().equals(getString(R.string.menu_delete)))
	                    			{
	                    				CUSTOM_Dialog.okCancelConfirmDialog(getActivity(), getString(R.string.SYSTEM_DELETE_RECORD), new DialogInterface.OnClickListener() {
	                                		@Override
                                    		public void onClick(DialogInterface dialog, int item) {
                                    			dialog.dismiss();
                                    			// position is captured from the row click, so this
                                    			// deletes the row that was tapped.
                                    			delete(dataList.get(position).get("id"));
	                                		}
	                                	});
	                    			}
	                    		}
	                    	}, charSequenceItems);
		        		}
					}
				});
				
				// Tells the host that tab3 has records; the else branch reports "DEFAULT" instead.
				parent.pageViewControl("tab3", "RECORD_FOUND");
				
				//Permission to add button
				boolean isControlEmpty = true;
				// The footer add button is shown and slid in only with add permission; both
				// branches apply this same rule.
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE"))
				{
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty = false;
				}
				
				if(isControlEmpty == false)
					parent.slideFooterFromBottom();
				
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			} 
			else 
			{
				parent.pageViewControl("tab3", "DEFAULT");
				
				//Permission to add button
				boolean isControlEmpty = true;
				if (xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE"))
				{
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty = false;
				}
				
				if(isControlEmpty == false)
					parent.slideFooterFromBottom();
				
				pageListView.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception e)
		{
			// Any parse or UI failure clears the cache, shows the empty view and returns false, so
			// callback shows the parse error.
			parent.tab3 = null;
			parent.pageViewControl("tab3", "DEFAULT");
			
			pageListView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			success = false;
		}
		
		return success;
	}
	
	/**
	 * Goes through every result entry. A server failure or an unknown key shows an error and stops
	 * the loop. A server failure looks like "SERVER_FAIL##SPLIT##Not found", and a
	 * case-insensitive split gives "Not found" at index 1 as the message.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
	{
		//Process hashmap for return value from async task
		aSyncIterator=resultHashMap.keySet().iterator();
		
		//Hide /dismiss dialog / box
		if (endlessBoxView != null)
		{
			// Brings back the endless box's load-more control in place of dismissing a dialog.
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else
		{
			// For deletes the dialog stays open through the reload that refresh starts.
			if(type.trim().trim().equals("DELETE_FUNCTION_LUNCH_VENUE") == false)
				dialog.dismiss();
		}
		
		while(aSyncIterator.hasNext())
		{
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
				
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
			{
				if(dialog != null && dialog.isShowing())
					dialog.dismiss();
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), "".concat(resultErrorArray[1].trim()));
				break;
			}
			else
			{
				if(resultKey.toUpperCase().equals("GET_INFORMATION"))
				{
					if(parseXML_(resultInfo) == false)
					{
						CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}
				}
				else if(resultKey.toUpperCase().equals("DELETE_FUNCTION_LUNCH_VENUE"))
				{
					// A successful delete reloads the list so the removed row disappears.
					refresh();
				}
				else
				{
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					break;
				}
			}
		}
	}
}
