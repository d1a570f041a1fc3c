/*
 * Shows a guest's designations as a clickable list, fetched from the guest endpoint or rebuilt
 * from the raw response cached on the hosting PAGE_FRAGMENT_GROUP_Guest_Information activity.
 * onActivityCreated either parses the cached parent.tab3 string directly or calls init, which
 * shows a blocking loading dialog and runs one CUSTOM_AsyncTaskMultiple request typed
 * "GET_INFORMATION". The task reports back through callback, which closes the dialog or endless
 * box and hands the response to parseXML_. parseXML_ stores the response in all five parent tab
 * fields and turns each XML item into a row map for ADAPTER_Common. On any exception it clears
 * those fields, so the next visit fetches again.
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

public class PAGE_FRAGMENT_Guest_Designation extends Fragment  implements CUSTOM_AsyncTaskMultipleListener{
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Iterator<String> aSyncIterator;
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap=new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	
	INCLUDE_EndlessBox endlessBox;
	LayoutInflater inflater;
	View layoutEndlessBox;
	/**
	 * All three counters start at 1; refresh copies PAGE_CURRENT into PAGE_NAVIGATE, but the
	 * request built in init always sends page 1.
	 */
	int PAGE_CURRENT,PAGE_TOTAL,PAGE_NAVIGATE;
	
	PAGE_FRAGMENT_GROUP_Guest_Information parent;
	Intent intent;
	Dialog loadingDialog;
	TextView empty;
	Button home;
	ListView pageListView;

	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Row maps backing the adapter; list indexes match adapter positions, so a click reads its row
	 * straight from here.
	 */
	List <HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map <String, String> mapList = new HashMap<String, String>();
	ADAPTER_Common pageAdapter;
	
	XMLPARSER_Item xmlItem;
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	
	String param_guest_id;
	
	//---------CREATE VIEW ----------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){						
		View V = inflater.inflate(R.layout.page_general, container, false);
		return V;			        	
	}
		
	//---------ON ACTIVITY CREATED ----------------------------------------------
	@Override				   
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);						   
		parent = (PAGE_FRAGMENT_GROUP_Guest_Information)getActivity();
		
		PAGE_CURRENT=1;
		PAGE_TOTAL=1;
		PAGE_NAVIGATE=1;								
		
		// A non-null tab3 means the parent already holds a response for this guest, so the list is
		// rebuilt from it without a network call; the fresh LinkedList starts the rows empty.
		if(parent.tab3==null){
			init();
		}else{					
			dataList = new LinkedList<HashMap<String, String>>();
			parseXML_(parent.tab3);
		}									
	}
	
	//----------INIT---------------------------------------------------------------------------		
	public void init(){
		init(true, null);
	}
	
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {		
		// The guest id comes from the fragment arguments with "0" as the fallback and becomes a
		// path segment, e.g. id 42 gives "/42" on the PAGE_FRAGMENT_GUEST URL.
		PAGE_FRAGMENT_Guest_Designation.this.param_guest_id = SYSTEM_General.getBundleValue(getArguments(), "guest_id" , "0");
		
		if(isRun){				
			// The modal dialog is shown only when no endless box is given; callback applies the
			// same test to decide whether to dismiss the dialog or reset the box.
			if(endlessBoxView==null){
				loadingDialog = new Dialog(getActivity(),R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);					        
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}			

			//TASK 1: GUEST					
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page",""+1));					
			aSyncArrayHashMap=new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_GUEST", "/"+param_guest_id));					
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);			
			
			aSyncArrayList.add(aSyncArrayHashMap);					
					
			// The dialog and endless box are handed to the task and come back as callback
			// arguments, which is how callback closes the right one.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList,"TASK_HOME",endlessBoxView);
			aSyncTask.execute(new String[0]);				
		}
	}
	
	public void refresh(){
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();		
	}
	
	//--------------------PARSE TO XML-------------------------------------------------------------------					
	public boolean parseXML_(String result){
		boolean status;
		try{
			// Writing the one response into every tab field lets any fragment that checks these
			// fields, as onActivityCreated does with tab3, reuse it instead of fetching again.
			parent.tab1=result;
			parent.tab2=result;
			parent.tab3=result;
			parent.tab4=result;
			parent.tab5=result;
			
			parent.pageViewControl("tab3", "DEFAULT");
			
			xmlSax = new XMLPARSER_Sax(getActivity(),result);
			xmlChannel=xmlSax.getXMLChannel();
			
			//ITEMS					
			if(xmlChannel.getItem().size()>0){
				// Cleared first so that add(i, ...) below places each item at index i and rows
				// line up with adapter positions.
				dataList.clear();
					 
				//LOOP DATA
				for (int i = 0;i < xmlChannel.getItem().size(); i++) {												
	
					//GET ITEM
					xmlItem=xmlChannel.getItem().get(i);
					mapList = new HashMap<String, String>();
					//DESIGNATION_NAME
					mapList.put("1", String.valueOf(xmlItem.getDesignationName()));
					
					// Builds the rank label from the protocol and guest rank numbers, judging
					// blanks after trimming: protocol "2" and guest "5" give "P2 . G5", protocol
					// "2" alone gives "P2", guest "5" alone gives "G5", and both blank give "".
					if(xmlItem.getGuestRankNo().trim().isEmpty() && xmlItem.getProtocolRankNo().trim().isEmpty()){
						mapList.put("2", "");
					}else if(!xmlItem.getGuestRankNo().trim().isEmpty() && !xmlItem.getProtocolRankNo().trim().isEmpty()){
						mapList.put("2", String.valueOf("P" + xmlItem.getProtocolRankNo() + " . G" + xmlItem.getGuestRankNo()));
					}else if(xmlItem.getGuestRankNo().trim().isEmpty() && !xmlItem.getProtocolRankNo().trim().isEmpty()){
						mapList.put("2", String.valueOf("P" + xmlItem.getProtocolRankNo()));
					}else if(!xmlItem.getGuestRankNo().trim().isEmpty() && xmlItem.getProtocolRankNo().trim().isEmpty()){
						mapList.put("2", String.valueOf("G" + xmlItem.getGuestRankNo()));
					}
					
					//MAIN DESIGNATION
					if(xmlItem.getDesignationMain().trim().toUpperCase().equals("TRUE")){
						mapList.put("3", getString(R.string.main));
					}
					
					// Keys "1" to "3" and "arrow" fill the display slots of the
					// "adapter_guest_designation" layout; the named keys carry the full record to
					// the detail screen.
					mapList.put("arrow", "true");
					mapList.put("designation_id", String.valueOf(xmlItem.getDesignationID()));					
					mapList.put("protocol_id", String.valueOf(xmlItem.getProtocolID()));
					mapList.put("protocol_rank", String.valueOf(xmlItem.getProtocolRankNo()));
					mapList.put("designation_name", String.valueOf(xmlItem.getDesignationName()));
					mapList.put("guest_rank", String.valueOf(xmlItem.getGuestRankNo()));
					mapList.put("deleted", String.valueOf(xmlItem.getDeleted()));
					mapList.put("main_designation", String.valueOf(xmlItem.getDesignationMain()));
					mapList.put("agency", String.valueOf(xmlItem.getAgencyName()));
					mapList.put("address", String.valueOf(xmlItem.getAgencyAddress()));
					mapList.put("fax", String.valueOf(xmlItem.getAgencyFax()));
					mapList.put("telephone_no", String.valueOf(xmlItem.getAgencyPhone()));				
					mapList.put("position", String.valueOf(xmlItem.getPosition()));
					mapList.put("description",String.valueOf(xmlItem.getDescription()));
					mapList.put("position", String.valueOf(xmlItem.getPosition()));					
					
					dataList.add(i,(HashMap<String, String>)mapList);								
				}						
					
				pageAdapter = new ADAPTER_Common(getActivity(),dataList,"adapter_guest_designation");					
				pageListView.setAdapter(pageAdapter);					
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);					
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							        		
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {											
						intent = new Intent(getActivity(), PAGE_Guest_Designation_Information.class);							
						// The whole row map travels as a serializable extra, and the position is
						// sent as a string, e.g. "0" for the first row.
						intent.putExtra("ARRAY", dataList.get(position));											    										    										
						intent.putExtra("POSITION", ""+position);										
						startActivity(intent);											    				
						getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_left);	
						}
					});
								
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}else{
				pageListView.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
			
			status=true;
		}catch(Exception e){

			// Any failure while parsing or binding, such as malformed XML, drops every cached tab
			// response and both cached profile images so the next visit refetches, and shows the
			// empty view; false makes callback report a parse error.
			parent.tab1=null;
			parent.tab2=null;
			parent.tab3=null;
			parent.tab4=null;
			parent.tab5=null;						
			parent.imgProfileTemp=null;
			parent.imgProfileSpouseTemp=null;
			
			pageListView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			
			status=false;
		}
		return status;	
	}	
	//-----------------END PARSE TO XML--------------------------------------------------------------------		
	
	//---------CALLBACK ASYNCHRONOUS TASK----------------------------------------------			
	@Override
	public void callback(HashMap<String, String> resultHashMap,String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
			
		// Each key in resultHashMap names a finished request; this fragment queues only
		// "GET_INFORMATION", so any other key is reported as a retrieval error. Every error path
		// breaks, so a callback shows at most one error dialog.
		aSyncIterator = resultHashMap.keySet().iterator();					
		if(endlessBoxView!=null){	
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);						
		}else{
			dialog.dismiss();					
		}			
		
		while (aSyncIterator.hasNext()){				
			String resultKey  = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);					
			
	    	//IF RESULTS CONTAINS "SERVER_FAIL"					
	        if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){											        	
				// The fail check upper-cases the result, so "server_fail##split##Timeout" matches
				// too and splits into ["server_fail", "Timeout"], showing "Timeout". The -1 limit
				// keeps a trailing empty part, so "SERVER_FAIL##SPLIT##" still has an index 1,
				// holding "".
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);													    
	        	CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
	        	break;
	        }
	        
	        //GET INFORMATION TASK
	        if(resultKey.toUpperCase().equals("GET_INFORMATION")){
	        	
	        	boolean status;
				status=parseXML_(resultInfo);
						
				if(!status){
					CUSTOM_Dialog.errorDialog(getActivity(),getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
				
	        }else{	        						
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
	        }
			//--------END GET INFORMATION TASK--------------------------------
		}					//END WHILE
		
    }
			
}
