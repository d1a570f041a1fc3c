/*
 * Shows a guest's contact details in a sticky scroll view hosted by
 * PAGEGUEST_FRAGMENT_GROUP_Guest_Information: address, phone numbers and email, plus the name,
 * phones and email of a personal assistant, a private secretary and a driver. On first display,
 * onActivityCreated calls init, which queues one GET_INFORMATION request and shows a blocking
 * loading dialog. callback then closes the dialog and hands the response string to parseXML_.
 * parseXML_ caches that string in the parent's tab1, tab2 and tab3 fields, so a later visit
 * renders from tab3 without a new request. The footer edit button opens PAGE_EDIT with request
 * code 1, and a RESULT_FIRST_USER reply fetches again through refresh.
 */
package com.ralrevan.emas;

import android.app.Activity;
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

public class PAGEGUEST_FRAGMENT_Guest_Contact extends Fragment implements CUSTOM_AsyncTaskMultipleListener {
	LayoutInflater inflater;
	TextView empty;
	StickyScrollView pageView;
	
	/**
	 * Hosting activity, assigned in onActivityCreated; parseXML_ reads and writes its tab fields,
	 * so that assignment must happen before any parse.
	 */
	PAGEGUEST_FRAGMENT_GROUP_Guest_Information parent;
	Button home;
	Intent intent;
	//### XML
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	XMLPARSER_Sax xmlSax;
	//### Endless 
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	//#ASync Task
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * Request description handed to the task: a list of maps, each with url, type and params. init
	 * replaces all three objects on every run, so a refresh never reuses the previous request.
	 */
	ArrayList<HashMap<String,Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String,Object> aSyncArrayHashMap = new HashMap<String,Object>();		
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	/**
	 * Created only when init runs without an endless box; in that same case callback dismisses the
	 * dialog it is handed.
	 */
	Dialog loadingDialog;
	//#Adapter
	ADAPTER_Common pageAdapter;
	//#Array List
	ArrayList<String> arrayList = new ArrayList<String>();//string array
	List<HashMap<String,String>> dataList = new LinkedList<HashMap<String,String>>();//list of hashmap list
	Map<String,String> mapList = new HashMap<String,String>();//hashmap list
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.page_guest_contact_information_view, container, false);
		return V;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//#set parent
		parent = (PAGEGUEST_FRAGMENT_GROUP_Guest_Information) getActivity();
		
		// Views are looked up through the activity rather than this fragment's own view, so these
		// ids must resolve to the intended views in the activity's whole layout.
		empty = (TextView) getActivity().findViewById(R.id.empty); // Empty is used when there is no data from server to be display
		pageView = (StickyScrollView) getActivity().findViewById(R.id.pageView); // pageView is ScrollView
		
		if(parent.tab3 == null){//first time load this page
			init();
		} else { //inheriting loaded data
			// tab3 may also have been filled by the decoration tab, which stores the same response
			// in all three fields.
			parseXML_(parent.tab3);
		}
		
	}
	
	public void init(){ init(true,null); }
	/**
	 * Does nothing when isRun is false. With no endless box, a non-cancelable dialog blocks the
	 * screen until callback dismisses it. With a box, no dialog is created, and loadingDialog
	 * keeps whatever value it already had when it is passed to the task.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
		if(isRun){
			if(endlessBoxView == null){
				//dialog
				loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);  
		        loadingDialog.setContentView(R.layout.system_dialog_loading);
		        loadingDialog.setCancelable(false);
		        loadingDialog.show();
			}
	        
	        aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			// Always asks for page 1; this view has no further pages.
			aSyncParams.add(new BasicNameValuePair("page","1"));
			
	        aSyncArrayHashMap = new HashMap<String,Object>();
			// Same URL and type as the decoration tab, which is why one response can serve both
			// tabs through the shared cache.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGEGUEST_FRAGMENT_GUEST"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
	        
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), PAGEGUEST_FRAGMENT_Guest_Contact.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}
	
	/**
	 * Reloads from the server behind the loading dialog; a successful parseXML_ then overwrites
	 * the cached tab strings.
	 */
	public void refresh(){
		init();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 1: //when back from the edit page
			// Only a RESULT_FIRST_USER reply from the edit page reloads; any other result leaves
			// the shown data as it is.
			if(resultCode == Activity.RESULT_FIRST_USER){
				refresh(); 
			}
			break;
		case 2:
			
		default: break;
		}
	}
	
	/**
	 * Returns true when every step ran and false when any step threw; callback shows the parse
	 * error dialog on false.
	 */
	public boolean parseXML_(String result){
		
		boolean success = true;
		
		try {
			
			//#Remember Data
			parent.tab1 = result;
			parent.tab2 = result;
			parent.tab3 = result;
			
			//Edit Profile Address
			parent._BTN_FOOTER_EDIT.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					Intent i = new Intent(getActivity(), PAGE_EDIT.class);
					i.putExtra("XML", parent.tab3);
					i.putExtra("edit", "PAGEGUEST_FRAGMENT_Guest_Contact");
					startActivityForResult(i,1);
					
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
				}
			});
			
			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			
			//ADDRESS
			TextView val_country = (TextView) getActivity().findViewById(R.id.val_country);
			val_country.setText(xmlChannel.getCountry());
			
			TextView val_state = (TextView) getActivity().findViewById(R.id.val_state);
			val_state.setText(xmlChannel.getState());
			
			TextView val_home_address = (TextView) getActivity().findViewById(R.id.val_home_address);
			val_home_address.setText(xmlChannel.getHomeAddress());
			
			TextView val_postal_address = (TextView) getActivity().findViewById(R.id.val_postal_address);
			val_postal_address.setText(xmlChannel.getPostalAddress());
			
			TextView val_tel_no_office = (TextView) getActivity().findViewById(R.id.val_tel_no_office);
			val_tel_no_office.setText(xmlChannel.getTelNoOffice());
			
			TextView val_tel_no_home = (TextView) getActivity().findViewById(R.id.val_tel_no_home);
			val_tel_no_home.setText(xmlChannel.getTelNoHome());
			
			TextView val_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_tel_no_mobile);
			val_tel_no_mobile.setText(xmlChannel.getTelNoMobile());
			
			TextView val_fax = (TextView) getActivity().findViewById(R.id.val_fax);
			val_fax.setText(xmlChannel.getFax());
			
			TextView val_email = (TextView) getActivity().findViewById(R.id.val_email);
			val_email.setText(xmlChannel.getEmail());
			
			//PERSONAL ASSISTANT
			TextView val_personal_assistant_name = (TextView) getActivity().findViewById(R.id.val_personal_assistant_name);
			val_personal_assistant_name.setText(xmlChannel.getPersonalAssistantName());
			
			TextView val_personal_assistant_tel_no_home = (TextView) getActivity().findViewById(R.id.val_personal_assistant_tel_no_home);
			val_personal_assistant_tel_no_home.setText(xmlChannel.getPersonalAssistantTelNoHome());
			
			TextView val_personal_assistant_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_personal_assistant_tel_no_mobile);
			val_personal_assistant_tel_no_mobile.setText(xmlChannel.getPersonalAssistantTelNoMobile());
			
			TextView val_personal_assistant_email = (TextView) getActivity().findViewById(R.id.val_personal_assistant_email);
			val_personal_assistant_email.setText(xmlChannel.getPersonalAssistantEmail());
			
			//PRIVATE SECRETARY
			TextView val_private_secretary_name = (TextView) getActivity().findViewById(R.id.val_private_secretary_name);
			val_private_secretary_name.setText(xmlChannel.getPrivateSecretaryName());
			
			TextView val_private_secretary_tel_no_home = (TextView) getActivity().findViewById(R.id.val_private_secretary_tel_no_home);
			val_private_secretary_tel_no_home.setText(xmlChannel.getPrivateSecretaryTelNoHome());
			
			TextView val_private_secretary_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_private_secretary_tel_no_mobile);
			val_private_secretary_tel_no_mobile.setText(xmlChannel.getPrivateSecretaryTelNoMobile());
			
			TextView val_private_secretary_email = (TextView) getActivity().findViewById(R.id.val_private_secretary_email);
			val_private_secretary_email.setText(xmlChannel.getPrivateSecretaryEmail());
			
			//DRIVER
			TextView val_driver_name = (TextView) getActivity().findViewById(R.id.val_driver_name);
			val_driver_name.setText(xmlChannel.getDriverName());
			
			TextView val_driver_tel_no_home = (TextView) getActivity().findViewById(R.id.val_driver_tel_no_home);
			val_driver_tel_no_home.setText(xmlChannel.getDriverTelNoHome());
			
			TextView val_driver_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_driver_tel_no_mobile);
			val_driver_tel_no_mobile.setText(xmlChannel.getDriverTelNoMobile());
			
			//### Check Action Bar Button
			parent.pageViewControl("tab3","RECORD_FOUND");
			
			//Show layout
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			
		} catch(Exception ex){
			
			//#Reset Duplicate Data
			parent.tab1 = null;
			parent.tab2 = null;
			parent.tab3 = null;
			
			//#Tab 
			parent.pageViewControl("tab3","DEFAULT");
			
			pageView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			success = false;
		}	
		
		return success;
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type,
			Dialog dialog, INCLUDE_EndlessBox endlessBoxView,
			HashMap<String, String> infoHashMap) {

		// Each result key is compared with the type set in init, and the first problem ends the
		// loop after showing one error dialog.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		//close dialog
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			dialog.dismiss();
		}
		
		while(aSyncIterator.hasNext()) {			
			String resultKey = aSyncIterator.next();
			String resultInfo  = resultHashMap.get(resultKey);
			
			// A failure reply is a prefix, ##SPLIT## and a message. For "SERVER_FAIL##SPLIT##
			// Timed out", the case-insensitive split gives ["SERVER_FAIL", " Timed out"], and the
			// trimmed second part is shown.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				String resultErrorArray[] = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				break;
			}
			
			// Any key other than GET_INFORMATION, in any letter case, is treated as a retrieval
			// error.
			if(resultKey.toUpperCase().equals("GET_INFORMATION")){
				if(!parseXML_(resultInfo)){
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else {
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
}
