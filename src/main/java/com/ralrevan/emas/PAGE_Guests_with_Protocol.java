/*
 * Screen that lists the guests linked to one protocol id taken from the launching intent. onCreate
 * builds the layout and calls init, which sends a single GET_INFORMATION request through
 * CUSTOM_AsyncTaskMultiple with this activity as the listener. callback takes the results by key,
 * dismisses the loading dialog or resets the endless box, and hands the XML to parseXML_.
 * parseXML_ appends one row per item to dataList, binds or refreshes the shared adapter, and wires
 * row taps to the guest information screen. The reload action restarts the activity with the same
 * intent.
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

public class PAGE_Guests_with_Protocol
	extends INCLUDE_HeaderFooter
	implements CUSTOM_AsyncTaskMultipleListener{

	
    ListView pageListView;
    TextView empty;
    ADAPTER_Common pageAdapter;
    
    Dialog loadingDialog;

    /**
     * Set once in onCreate and put into every request URL, so all pages fetched by this activity
     * belong to the same protocol.
     */
    String param_protocol_id;
    
	/**
	 * These request containers are replaced with new instances on each init run, so an earlier
	 * request's params or map are never sent again.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;

	
	ArrayList<String> arrayList = new ArrayList<String>();
	
	CUSTOM_AsyncTaskMultiple aSyncTask;
	
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;
	
	LayoutInflater inflater;
	
	Map<String, String> mapList = new HashMap<String, String>();
	/**
	 * Backs the adapter and the row-click lookup; rows are only appended, never removed, for the
	 * life of the activity.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Intent intent;
	
	Button home;
	
	boolean loading = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
//      layout content
		ViewGroup VGDATA = (ViewGroup) this.findViewById(R.id.llData); 
		ViewGroup.inflate(this, R.layout.page_general, VGDATA);
		
		// Read from the intent under key protocol_id, with "0" given as the third argument.
		param_protocol_id = SYSTEM_General.getIntentValue(this.getIntent(), "protocol_id", "0");
		
		Log.e("param_protocol_id", "" + param_protocol_id);
		
		_EXTEND_FROM = "PAGE_Guests_with_Protocol";
		
			//topbar
			_ACTIONBAR.setTitle(R.string.menu_guests_with_protocol);
			_ACTIONBAR.setHomeAction(new homeAction());
			_ACTIONBAR.addAction(new reloadAction());
			isDisableFooter(true);
			
        		empty = (TextView) this.findViewById(R.id.empty);
        		pageListView = (ListView) this.findViewById(R.id.list);
        		
        		init();
    }
    
    @Override
	public void onBackPressed() {
    		// An open side menu takes the back press, so the first back only closes it and the
    		// screen stays.
    		if(_MENU.isMenuShowing()){
    			_MENU.toggle();
    		}
    		else{
    			super.onBackPressed();
    			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
    			finish();
    		}
    }
    
    public void pageViewControl(){
    	pageViewControl("DEFAULT");
    }
    
    public void pageViewControl(String name){
    	// Stays true in this method, so the footer slide below is not reached.
    	boolean isControlEmpty = true;
    	
       	//hide all footer items
    		_BTN_FOOTER_ADD.setVisibility(View.GONE);
    		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
    		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
    		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
    		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
    		_BTN_FOOTER_GO.setVisibility(View.GONE);
    		
    	//view control
			if(name.trim().toUpperCase().equals("DEFAULT")){
				empty.setVisibility(TextView.VISIBLE);
				pageListView.setVisibility(ListView.GONE);
    				isDisableFooter(true);
			}
    		else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
        		// In RECORD_FOUND, whether the list or the empty text shows depends only on the
        		// adapter count, so pageAdapter must already exist when this mode is used.
        		if(pageAdapter.getCount() > 0){
        			pageListView.setVisibility(ListView.VISIBLE);
        			empty.setVisibility(TextView.GONE);
        		}
        		else{
        			empty.setVisibility(TextView.VISIBLE);
        			pageListView.setVisibility(ListView.GONE);
        		}
				if(isControlEmpty == false)
					slideFooterFromBottom();
    		}
    }
    
	@Override
	public void init(){
		init(true, null);
	}
    
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
		if(isRun){
			// With no endless box, a non-cancelable modal dialog blocks input until callback
			// dismisses it. With a box, no new dialog is made, and the box shows progress instead.
			if(endlessBoxView == null){
				loadingDialog = new Dialog(PAGE_Guests_with_Protocol.this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
			//add params
	 		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		    	aSyncParams = new ArrayList<NameValuePair>();
		    	
		    	
						aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			    	
			 	aSyncArrayHashMap = new HashMap<String, Object>();
			 	// The protocol id is appended as a path segment, for example "/42" for protocol_id
			 	// 42. The "type" value is the key callback matches to route the response to
			 	// parseXML_.
			 	aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_GUESTS_WITH_PROTOCOL", "/" + param_protocol_id ));
			 	aSyncArrayHashMap.put("type", "GET_INFORMATION");
			 	aSyncArrayHashMap.put("params", aSyncParams);
			 aSyncArrayList.add(aSyncArrayHashMap);
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Guests_with_Protocol.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			 aSyncTask.execute(new String[0]);
	 	}
 	}
	  
	public boolean parseXML_(String result){
		boolean isParsed = false;
		try{
    			_XML_SAX = new XMLPARSER_Sax(this, result);
    			_XML_CHANNEL = _XML_SAX.getXMLChannel();
    		
	    		for(int i=0; i < _XML_CHANNEL.getItem().size(); i++){
	    			_XML_ITEM = _XML_CHANNEL.getItem().get(i);
	    			
	    			mapList = new HashMap<String, String>();
	    						mapList.put("1", "" + _XML_ITEM.getName());
	    						mapList.put("2", "" + _XML_ITEM.getDesignation());
	    						// Rank is prefixed with G, so rank 3 shows as "G3". The reference
	    						// number and type are joined with no space, so 12 and "A" show as
	    						// "REF# 12A".
	    						mapList.put("3", "" + "G"+ _XML_ITEM.getGuestRankNo());
	    						mapList.put("4", "" + "REF# " + _XML_ITEM.getRefNo() + _XML_ITEM.getRefType());
		    					// The group row is left out when it is blank or equals OTHERS in
		    					// any case.
		    					if(!_XML_ITEM.getGroup().trim().toUpperCase().equals("OTHERS") && !_XML_ITEM.getGroup().trim().equals(""))
			    						mapList.put("5", "" + _XML_ITEM.getGroup());
		    					if(_XML_ITEM.getDeceased().trim().toUpperCase().equals("TRUE"))
		    						mapList.put("6", "" + getString(R.string.deceased).toUpperCase());
		    					
	    						mapList.put("arrow", "true");
	    				
				    	mapList.put("name", "" + _XML_ITEM.getName());
				    	mapList.put("designation", "" + _XML_ITEM.getDesignation());
				    	mapList.put("guest_rank", "" + "G"+ _XML_ITEM.getGuestRankNo());
				    	mapList.put("id", "" + _XML_ITEM.getID());
					// Appends in server order; dataList is not cleared here, so this response's
					// items follow any earlier entries.
					dataList.add((HashMap<String, String>)mapList);
				}
			
	    		// The adapter holds dataList itself, so later pages only need a change
	    		// notification, not a new adapter.
	    		if(pageAdapter != null){
	    			pageAdapter.notifyDataSetChanged();
	    		}
	    		else{
					pageAdapter = new ADAPTER_Common(this, dataList, "adapter_guests_with_protocol");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    		}
	    		
	    		if(pageAdapter.getCount() > 0){
	    			pageListView.setVisibility(ListView.VISIBLE);
	    			empty.setVisibility(TextView.GONE);
	    		}
	    		else{
	    			empty.setVisibility(TextView.VISIBLE);
	    			pageListView.setVisibility(ListView.GONE);
	    		}
	    		
			// The listener is set again on every parse. position indexes dataList directly, which
			// works because the adapter was built on that same list.
			pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                		intent = new Intent(PAGE_Guests_with_Protocol.this, PAGE_FRAGMENT_GROUP_Guest_Information.class);
                		intent.putExtra("guest_id", dataList.get(position).get("id"));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
                }
			});
	    		
        		isParsed = true;
		}
	    	catch(Exception e){
	    		
	    	}
		return isParsed;
	}
	
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap){
		aSyncIterator = resultHashMap.keySet().iterator();
		
	   	//dismiss loading view
	   	if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
	   	}
	   	else{
		    	dialog.dismiss();
	   	}
	
	   	while(aSyncIterator.hasNext()){
	   		String resultKey = aSyncIterator.next();
	   		String resultInfo = resultHashMap.get(resultKey);
	   		
	   		// The check runs before key routing, so a server failure on any key shows its message
	   		// and stops the loop. For example, "server_fail##split##Timeout" splits, ignoring
	   		// case, into ["server_fail", "Timeout"], and "Timeout" is shown. The -1 limit keeps an
	   		// empty trailing part, so index 1 exists even when the message is empty.
	   		if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
	        		String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
                 	CUSTOM_Dialog.errorDialog(this, "" + resultErrorArray[1].trim());
				break;
	        	}
	        	else if(resultKey.toUpperCase().equals("GET_INFORMATION")){
	        		if(!parseXML_(resultInfo)){
	        	  	  	CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
	        	  	  	break;
	        		}
	        	}
	   		else{
	  			// A result under any key other than GET_INFORMATION counts as a retrieval error.
	  			// The break means only the first error dialog is shown.
	  			CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
	  			break;
	  		}
	 	}
	}
	
	private class homeAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable(){
			return R.drawable.arrow_back;
		}
		@Override
		public void performAction(View view){
    			onBackPressed();
		}
	}
    
	private class reloadAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable(){
			return R.drawable.navigation_refresh;
		}
		@Override
		public void performAction(View view){
    			// Restarting with the same intent keeps protocol_id but starts with a new, empty
    			// dataList and adapter, so the first page loads again.
    			finish();
    			startActivity(getIntent());
		}
	}
    
}
