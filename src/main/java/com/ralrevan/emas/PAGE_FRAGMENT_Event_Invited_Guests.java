/*
 * Shows one event's invited guests as a paged list inside a tab of the hosting activity. On
 * creation it either redraws from XML cached in the activity's tab2 field or starts a background
 * request for the page in PAGE_NAVIGATE. The request's callback passes the XML to parseXML_, which
 * caches it, rebuilds the rows and sets up the activity's shared next and previous footer buttons.
 * Those buttons set PAGE_NAVIGATE relative to PAGE_CURRENT and call init again, so the page fields
 * must stay in step with the last parsed response.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class PAGE_FRAGMENT_Event_Invited_Guests extends Fragment implements CUSTOM_AsyncTaskMultipleListener{
	
	PAGE_FRAGMENT_GROUP_Event_Information parent;

	Dialog loadingDialog;
	CUSTOM_AsyncTaskMultiple aSyncTask; 
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator; 
	ArrayList<String> arrayList = new ArrayList<String>();
	
	String param_event_id;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox; 
	
	LayoutInflater inflater;
	ListView pageListView;
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	Intent intent;
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	ADAPTER_Common pageAdapter;
	/**
	 * PAGE_CURRENT and PAGE_TOTAL hold the values from the last non-empty response; PAGE_NAVIGATE
	 * is the page the next request asks for.
	 */
	int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;
	
	TextView empty;
	Button home;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.page_general, container, false);
        return V; 
    }   
	
	// Called at the start of the visible lifetime. 
    @Override 
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The cast throws ClassCastException under any other activity; parent supplies the cached
        // XML, the footer buttons and the tab view-state control used below.
        parent = (PAGE_FRAGMENT_GROUP_Event_Information) getActivity();
        empty  = (TextView) getView().findViewById(R.id.empty);
        pageListView = (ListView) getView().findViewById(R.id.list);
        
        // The first request asks for page 1; parsing cached XML below overwrites these from that
        // response.
        PAGE_CURRENT = 1;
		PAGE_TOTAL   = 1;
		PAGE_NAVIGATE =1;
		
        // tab2 keeps the last XML that parsed without error, so re-creating the fragment redraws
        // it without a request; a failed parse sets it back to null so the next creation fetches
        // again.
        if(parent.tab2 == null){
        	this.init();
        	
        }
        else {
        	dataList   = new LinkedList<HashMap<String, String>>(); // New instance
        	this.parseXML_(parent.tab2);
        }
    }
    
    
    // Initial...
    public void init(){
    	// Normal condition
    	init(true, null);
    }
    /**
     * isRun false only reads the event id. A non-null endlessBoxView skips the blocking dialog,
     * and the box travels through the task so the callback resets it instead of dismissing a
     * dialog.
     */
    public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
    	
    	// Reads the event_id argument, with "0" given as the fallback value.
    	param_event_id = SYSTEM_General.getBundleValue(this.getArguments(), "event_id", "0");
    	
    	if(isRun){
    		// Dialog
	    	if(endlessBoxView == null){
	    		loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				// The dialog cannot be cancelled; it is dismissed in callback, which receives it
				// back from the task.
				loadingDialog.setCancelable(false);
				loadingDialog.show();
	    	}
			 
	        // Paging
	        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	        aSyncParams = new ArrayList<NameValuePair>();
	        // For example, PAGE_NAVIGATE 3 sends page=3.
	        aSyncParams.add(new BasicNameValuePair("page", ""+PAGE_NAVIGATE));
	        aSyncArrayHashMap = new HashMap<String, Object>();
	        // The event id is wrapped in slashes, so event 42 adds "/42/" to the guest list
	        // address.
	        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_EVENT_GUESTS_LIST", "/"+param_event_id+"/"));
			// The callback only accepts a result under the key GET_INFORMATION and reports any
			// other key as a retrieval error.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), PAGE_FRAGMENT_Event_Invited_Guests.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
    	}
    }
    
    
    // Refresh Page
    public void refresh(){
    	// Asks again for the page now shown, because parseXML_ leaves PAGE_NAVIGATE at
    	// PAGE_CURRENT + 1.
    	PAGE_NAVIGATE = PAGE_CURRENT;
    	init();
    }
    
    
    public boolean parseXML_(String _result){
    	try {
    		
    		Log.e("result", _result);
    		
    		// Cached before parsing; if anything below throws, the catch block clears it again.
    		parent.tab2 = _result;
    		
    		// Pagination
    		parent._BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				PAGE_NAVIGATE = PAGE_CURRENT + 1;
    				init();
    			}
    		});
    		parent._BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				PAGE_NAVIGATE = PAGE_CURRENT - 1;
    				init();
    			}
    		});
    		
    		
    		xmlSax = new XMLPARSER_Sax(getActivity(), _result);
            xmlChannel = xmlSax.getXMLChannel();
            
            // Total List Data
            if(xmlChannel.getItem().size() > 0){
            	PAGE_CURRENT = xmlChannel.getCurrentPage();
            	PAGE_TOTAL   = xmlChannel.getTotalPage();
            	PAGE_NAVIGATE = PAGE_CURRENT + 1;
            	
            	// Clearing first lets add(i, ...) fill rows in order from index 0.
            	dataList.clear();
            	
        		 
        		for(int i=0; i < xmlChannel.getItem().size(); i++){
        			xmlItem    = xmlChannel.getItem().get(i);
        			mapList = new HashMap<String, String>();
        			mapList.put("1", String.valueOf(xmlItem.getName()));
        			mapList.put("2", String.valueOf(xmlItem.getTitle()));
        			// Protocol rank 4 and guest rank 12 give "P4 . G12".
        			mapList.put("3", String.valueOf("P"+xmlItem.getProtocolRankNo() +" . "+ "G"+xmlItem.getGuestRankNo())); 
        			// Reference number and type are joined without a separator, so "105" and "A"
        			// give "REF# 105A".
        			mapList.put("4", String.valueOf("REF# "+ xmlItem.getRefNo() + xmlItem.getRefType())); 
        			// Key "5" is left out when the group is blank or "OTHERS" in any case, so rows
        			// without a real group have no such key.
        			if(!xmlItem.getGroup().trim().toUpperCase().equals("OTHERS") && !xmlItem.getGroup().trim().equals("")){
        				mapList.put("5", String.valueOf(xmlItem.getGroup())); 
        			}
        			if( xmlItem.getDeceased().trim().toUpperCase().equals("TRUE") ){
        				mapList.put("6", getString(R.string.deceased).toUpperCase());
        			}
        			
        			// The named keys carry the raw values next to the numbered display keys.
        			mapList.put("name"      , String.valueOf(xmlItem.getName()));
        			mapList.put("designation", String.valueOf(xmlItem.getTitle()));
        			mapList.put("guest_rank", String.valueOf(xmlItem.getGuestRankNo()));
        			mapList.put("deceased"  , String.valueOf(xmlItem.getDeceased()));
        			mapList.put("group"     , String.valueOf(xmlItem.getGroup()));
        			mapList.put("id"        , String.valueOf(xmlItem.getID()));
        			
        			dataList.add(i, (HashMap<String, String>) mapList);
        		}
        		pageAdapter = new ADAPTER_Common(getActivity(), dataList, "adapter_guests_with_protocol");
        		pageListView.setAdapter(pageAdapter);
        		pageListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        		pageAdapter.setAllEnabled("DISABLED_ALL");
        		
        		parent.pageViewControl("tab2", "RECORD_FOUND");
        		 
        		// Pagination
        		boolean hideFooterEndless = true;
        		// Next Button
        		if(PAGE_CURRENT < PAGE_TOTAL){
        			parent._BTN_FOOTER_NEXT.setEnabled(true);
        		}else{
        			parent._BTN_FOOTER_NEXT.setEnabled(false);
        		}
        		// Previous Button 
        		if(PAGE_CURRENT > 1) {
        			parent._BTN_FOOTER_PREVIOUS.setEnabled(true);
        		}else{
        			parent._BTN_FOOTER_PREVIOUS.setEnabled(false);
        		}
        		// Show or Hide Footer Endless
        		if(parent._BTN_FOOTER_NEXT.isEnabled() || parent._BTN_FOOTER_PREVIOUS.isEnabled()){
        			hideFooterEndless = false;
        			parent._BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
        			parent._BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
        		}else{
        			parent._BTN_FOOTER_NEXT.setVisibility(View.GONE);
        			parent._BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
        		}
        		// The footer slides in only when at least one button is enabled.
        		if(!hideFooterEndless){
        			parent.slideFooterFromBottom();
        		}
        		
        		pageListView.setVisibility(View.VISIBLE);
        		empty.setVisibility(View.GONE);
        		
            }else{
            	parent.pageViewControl("tab2", "DEFAULT");
            	pageListView.setVisibility(View.GONE);
        		empty.setVisibility(View.VISIBLE);
            } 

    		return true;
	    } catch (Exception e) {
	        e.printStackTrace();
	        parent.tab2 = null;
	        parent.pageViewControl("tab2", "DEFAULT");
	        pageListView.setVisibility(View.GONE);
    		empty.setVisibility(View.VISIBLE);
    		return false;
	    } 
    }
	
	
	// AsyncTaskMultiple listener
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog loadingDialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		// Keys of resultHashMap are the "type" values queued in init.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// The endless box is reset when one was passed; otherwise the dialog created in init is
		// dismissed.
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else {
			loadingDialog.dismiss();
		}
		
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// The failure marker is matched in any case. The split uses the same case-insensitive
			// pattern with limit -1, so element 1 is the message after the first marker even when
			// it is empty.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String [] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				// Each error path breaks out of the loop, so only one dialog is shown and later
				// results are not processed.
				break;
			}
			
			if (!resultKey.toUpperCase().equals("GET_INFORMATION")) {
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
			
			// Parse XML
			if(!parseXML_(resultInfo)){
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
				break;
			}
			
		}
	}
	
}
