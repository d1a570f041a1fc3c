/*
 * Fills the guest tab with guest and spouse details taken from an XML response. When the activity
 * is created, it either starts an async request or, if the parent already holds a response in
 * tab1, parses that text without using the network. The async task returns its results keyed by
 * request type. callback closes the loading UI, handles a server failure, and sends
 * GET_INFORMATION results to parseXML_. parseXML_ stores the response in all three of the parent's
 * tab fields and fills the text views. If parsing fails, it clears those fields and shows the
 * empty view instead.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGEGUEST_FRAGMENT_Guest extends Fragment implements CUSTOM_AsyncTaskMultipleListener {
	
	//Parent
	PAGEGUEST_FRAGMENT_GROUP_Guest_Information parent;
	
	//View
	TextView empty;
	StickyScrollView pageView;
	
	//Dialog
	Dialog loadingDialog;
	
	Button				home;
	View 				layoutEndlessBox;
	INCLUDE_EndlessBox	endlessBox;

	//Adapter
	ADAPTER_Common pageAdapter;
   	
   	//AsyncTask 
   	CUSTOM_AsyncTaskMultiple aSyncTask;
   	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
   	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
   	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
   	Iterator<String> aSyncIterator;
	
  	//Array
   	ArrayList<String> arrayList = new ArrayList<String>();
   	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
   	Map<String, String> mapList = new HashMap<String, String>();
	
    LayoutInflater inflater;
	Intent intent;

	XMLPARSER_Sax						xmlSax;
	XMLPARSER_Channel 					xmlChannel;
	XMLPARSER_Item						xmlItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.guest_page_guest_information_view, container, false);
		
		return V;
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		
		// The cast requires the host to be the guest information activity; any other host throws
		// ClassCastException.
		parent = (PAGEGUEST_FRAGMENT_GROUP_Guest_Information)this.getActivity();
		
		// These views are looked up through the activity, so they must already be attached, which
		// is why the lookup happens here and not in onCreateView.
		empty					= (TextView)getActivity().findViewById(R.id.empty);
   		pageView				= (StickyScrollView)getActivity().findViewById(R.id.pageView);
   		
		if(parent.tab1 == null){
			init();
		}else {  
			parseXML_(parent.tab1);
		}
	}
	
	public void init(){
		init(true, null);
	}
	
	/**
	 * When isRun is false, nothing happens. When no endless box is given, a modal dialog that
	 * cannot be cancelled is shown until callback dismisses it. When a box is given, no dialog is
	 * created and the current loadingDialog value is passed along as it is.
	 */
	public void init (boolean isRun, INCLUDE_EndlessBox endlessBoxView) { 
		if(isRun){	
			if(endlessBoxView == null){
				loadingDialog = new Dialog(getActivity(),R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}	
			
			// New collections are built on every call, so a repeated request does not carry over
			// entries from an earlier one.
			aSyncArrayList			= new ArrayList<HashMap<String,Object>>();
	       	aSyncParams 			= new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "1"));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGEGUEST_FRAGMENT_GUEST"));
			// The "type" value is the key that callback matches to send the result to parseXML_.
			aSyncArrayHashMap.put("type","GET_INFORMATION");
			aSyncArrayHashMap.put("params",aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask  			= new CUSTOM_AsyncTaskMultiple(getActivity(),this,loadingDialog, aSyncArrayList,"TASK_HOME",endlessBoxView);
			aSyncTask.execute(new String[0]); 
		}
	}
	
	public boolean parseXML_(String result){
		boolean success= false;
		
		try{
			// The cache is filled before parsing, so the catch block has to clear it again when
			// the text cannot be parsed.
			parent.tab1 = result;
			parent.tab2 = result;
			parent.tab3 = result;
			// The parent has no branch for tab1 with DEFAULT, so this call only hides the footer
			// buttons.
			parent.pageViewControl("tab1","DEFAULT");
	         
			xmlSax				= new XMLPARSER_Sax(getActivity(),result);				
			xmlChannel			= xmlSax.getXMLChannel();
      
	   		TextView val_title = (TextView) getActivity().findViewById(R.id.val_title); 
	   		TextView val_guest_name = (TextView) getActivity().findViewById(R.id.val_guest_name); 
	   		TextView val_ic_no = (TextView) getActivity().findViewById(R.id.val_ic_no); 
	   		TextView val_gender = (TextView) getActivity().findViewById(R.id.val_gender); 
	   		val_title.setText(xmlChannel.getTitle());
	   		val_guest_name.setText(xmlChannel.getGuestName());
	   		val_ic_no.setText(xmlChannel.getICNo());
	   		val_gender.setText(xmlChannel.getGender());
	   		
	   		TextView val_guest_spause_title = (TextView) getActivity().findViewById(R.id.val_guest_spause_title); 
	   		TextView val_guest_spause_name = (TextView) getActivity().findViewById(R.id.val_guest_spause_name); 
	   		TextView val_guest_spause_ic_no = (TextView) getActivity().findViewById(R.id.val_guest_spause_ic_no); 
	   		TextView val_guest_spause_gender = (TextView) getActivity().findViewById(R.id.val_guest_spause_gender); 
	   		val_guest_spause_title.setText(xmlChannel.getSpouseTitle());
	   		val_guest_spause_name.setText(xmlChannel.getSpouseGuestName());
	   		val_guest_spause_ic_no.setText(xmlChannel.getSpouseICNo());
	   		val_guest_spause_gender.setText(xmlChannel.getSpouseGender());
			
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			
			success = true;
		}catch(Exception e){ 
			parent.tab1 = null;
			parent.tab2 = null;
			parent.tab3 = null;
			
			pageView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
		
		return success;
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap,String type,Dialog dialog,INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		aSyncIterator = resultHashMap.keySet().iterator();	
		
		// When no endless box is given, the dialog passed in must be non-null, because it is
		// dismissed directly.
		if(endlessBoxView != null){
   			endlessBoxView.setBoxShown(true);
   			endlessBoxView.setText("");
   			endlessBoxView.setLoadMoreButtonShown(true);
		}else{
			dialog.dismiss();
		}
		
		while (aSyncIterator.hasNext()) { 
			String resultKey   = aSyncIterator.next();
			String resultInfo  = resultHashMap.get(resultKey); 
			String[] 		   resultErrorArray = null;
			
			//SERVER_FAIL##SPLIT##data
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
   				CUSTOM_Dialog.errorDialog(getActivity(),""+resultErrorArray[1].trim());
   				break;
			}
			
			// The key is compared case-insensitively, and any key other than GET_INFORMATION is
			// reported as a retrieval error, which ends the loop.
			if(resultKey.toUpperCase().equals("GET_INFORMATION")){
				if(!parseXML_(resultInfo)){
					CUSTOM_Dialog.errorDialog(getActivity(),getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}else{
				CUSTOM_Dialog.errorDialog(getActivity(),getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		} 
	}
}
