/*
 * Shows a function's program as a list of time and detail rows. The XML comes either from the
 * parent activity's tab1 cache or from a GET_INFORMATION request run by CUSTOM_AsyncTaskMultiple.
 * The task reports back through callback, which closes the loading dialog or shows the endless
 * box, checks each result for a server failure and passes the program XML to parseXML_. parseXML_
 * stores the raw XML in parent.tab1 so a later onActivityCreated can skip the request, then
 * rebuilds dataList and the adapter and switches between the list and the empty view. parent must
 * be assigned in onActivityCreated before either path runs.
 */
package com.ralrevan.emas;

import android.app.Dialog;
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

public class PAGEGUEST_FRAGMENT_Function_Program extends Fragment implements CUSTOM_AsyncTaskMultipleListener{
	PAGEGUEST_FRAGMENT_GROUP_Function_Information parent;

        XMLPARSER_Channel xmlChannel;
        XMLPARSER_Item xmlItem;
        XMLPARSER_Sax xmlSax;
        
        int PAGE_CURRENT, PAGE_NAVIGATE, PAGE_TOTAL;
        
        String param_event_id,
        param_function_id,
        param_function_ag_id,
        param_function_ad_id;
		CUSTOM_AsyncTaskMultiple aSyncTask;
		
		ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
		ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
		ArrayList<String> arrayList = new ArrayList<String>();
		List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
		Map<String, String> mapList = new HashMap<String, String>();
		
		Dialog loadingDialog;
		Iterator<String> aSyncIterator;

		LayoutInflater inflater;
		Intent intent;
		Button home;
		TextView empty;
		ListView pageListView;
		INCLUDE_EndlessBox endlessBox;
		ADAPTER_Common pageAdapter;
		View layoutEndlessBox;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_general, container, false);
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//FIND VIEWS
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);
		
		// The host activity must be a PAGEGUEST_FRAGMENT_GROUP_Function_Information; any other
		// activity makes this cast throw.
		parent = (PAGEGUEST_FRAGMENT_GROUP_Function_Information)getActivity();
		
        //DEFAULT
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;
		
		// Reuse the cached result of the parent when available
		if(null == parent.tab1) {
			init();
		}else {
			dataList = new LinkedList<HashMap<String,String>>();
			parseXML_(parent.tab1);
		}
	}
	
	public void init () {
		init(true, null);
	}
	
	/**
	 * When isRun is false, this only reloads the four ids from the arguments. Passing an endless
	 * box skips the blocking dialog, and the task then reports through that box instead.
	 */
	public void init (boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		
		//GET PARAMETER
		param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0"); 
		param_function_id = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");
		param_function_ag_id = SYSTEM_General.getBundleValue(getArguments(), "ag_id", "0");
		param_function_ad_id = SYSTEM_General.getBundleValue(getArguments(), "ad_id", "0");
		
		//RUN GET INFORMATION
		if(isRun) {
			if(null == endlessBoxView) {
				// The user cannot cancel this dialog; callback dismisses it when the task returns.
				loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			//ADD ASYNCTASK 1
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "1"));
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The ids form the path "/event/function/ag/ad/"; for example, 5, 12, 0 and 0 give
			// "/5/12/0/0/". The page parameter here is always "1".
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGEGUEST_FRAGMENT_FUNCTION", "/"+param_event_id + "/" + param_function_id + "/" + param_function_ag_id + "/" + param_function_ad_id + "/"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView); 
		    aSyncTask.execute();
		}
	}

	public void refresh() {
		// Keeps the current page as the page to navigate to, then reruns the request with the
		// blocking loading dialog.
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}
	
	/*
	 * CALLBACK AND CUSTOM FUNCTION IS HERE
	 */
	
	/*
	 * PARSE XML
	 */
	public boolean parseXML_(String result) {
		try {
			//DEFAULT XML
			parent.tab1 = result;
		    xmlSax = new XMLPARSER_Sax(getActivity(), result);
	        xmlChannel = xmlSax.getXMLChannel();
	        dataList.clear();
	        for(int i = 0;i < xmlChannel.getItem().size();i++){
		        xmlItem = xmlChannel.getItem().get(i);
		        mapList = new HashMap<String, String>();
		        // Each row map carries the same time and detail under the numbered keys "1" and
		        // "2" and under named keys, plus arrow set to "false", for the
		        // adapter_function_program_row layout.
		        mapList.put("1", String.valueOf(xmlItem.getTime()));
		        mapList.put("2", String.valueOf(xmlItem.getDetail()));
		        // EXTRA (!important)
		        mapList.put("arrow", "false");
		        mapList.put("time", String.valueOf(xmlItem.getTime()));
		        mapList.put("detail", String.valueOf(xmlItem.getDetail()));
		        dataList.add(i, (HashMap<String, String>) mapList);
	        }
	        
	        //SET PAGE ADAPTER
	        pageAdapter = new ADAPTER_Common(getActivity(),dataList, "adapter_function_program_row");
	        pageAdapter.setAllEnabled("DISABLED_ALL");
	        pageListView.setAdapter(pageAdapter);
	        pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        
	        //CHECK ADAPTER ITEM
	        if (pageAdapter.getCount() > 0) {
	        		// Both branches report the same tab2 state to the parent; only the visibility
	        		// of the list and the empty view differs.
	        		parent.pageViewControl("tab2", "DEFAULT");
					pageListView.setVisibility(View.VISIBLE);
	        		empty.setVisibility(View.GONE);
		     }
			else {
					parent.pageViewControl("tab2", "DEFAULT");
					pageListView.setVisibility(View.GONE);
	        	 	empty.setVisibility(View.VISIBLE);
				}
			
			//LISTENER
			pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapter,View view, int position, long id) {}
			});
			
			return true;
        }catch (Exception e) {
        		// Any exception, from bad XML or from list setup, drops the cache and shows the
        		// empty view; when called from callback, a parse error dialog follows.
        		parent.tab1 = null;
        	
	        	parent.pageViewControl("tab2", "DEFAULT");
	        	pageListView.setVisibility(View.GONE);
	        	empty.setVisibility(View.VISIBLE);
					
			return false;
        }
    }
	
	public  void callback(HashMap<String, String> resultHashMap, String type, final Dialog dialog, final INCLUDE_EndlessBox endlessBoxView, final HashMap<String, String> infoHashMap) {
		aSyncIterator = resultHashMap.keySet().iterator();
	 	
		// With an endless box, the box is shown with blank text and its load-more button.
		// Otherwise the blocking dialog is dismissed, so dialog must be non-null when no box is
		// passed.
		if(null != endlessBoxView) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else {
			dialog.dismiss();
		}
	 	
	 	for(;aSyncIterator.hasNext();) {
	 		String resultKey = aSyncIterator.next();
	 		String resultInfo = resultHashMap.get(resultKey);
	 		
	 		// MAIN Type
	 		if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
	 			String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
	 			CUSTOM_Dialog.errorDialog(getActivity(), resultErrorArray[1].trim() + "");
				break;
			}else if(resultKey.toUpperCase().equals("GET_INFORMATION")) {
				//PARSE XML
				if(!parseXML_(resultInfo)){
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}else{
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
	 	}

	}
}
