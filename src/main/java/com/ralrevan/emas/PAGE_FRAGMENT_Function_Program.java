/*
 * Lists the program items of one event function and lets the user add, edit or delete them, as the
 * "tab2" page of a PAGE_FRAGMENT_GROUP_Function_Information activity. onActivityCreated either
 * rebuilds the list from XML already cached in parent.tab2 or calls init, which queues a
 * GET_INFORMATION request on a CUSTOM_AsyncTaskMultiple. The task reports back through callback,
 * which passes the XML to parseXML_; that method caches it, fills dataList, binds the adapter and
 * wires the edit/delete dialog and add button according to the permissions in the XML. A delete
 * request ends in refresh, which reloads the whole list. Add and edit screens are started with
 * request code 1, and onActivityResult reloads only when they return RESULT_FIRST_USER.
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

public class PAGE_FRAGMENT_Function_Program extends Fragment implements CUSTOM_AsyncTaskMultipleListener{

	Intent intent;
	LayoutInflater inflater;
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * Request descriptors handed to the async task; each map holds "url", "type" and "params", and
	 * a new list is built for every request.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList=new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap=new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams=new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	ArrayList<String> arrayList=new ArrayList<String>();
	Map<String, String> mapList;
	/**
	 * Rows bound to the list view; a row's index equals its list position, which the click
	 * handlers use to find its "id".
	 */
	List<HashMap<String, String>> dataList;

	ListView pageListView;
	PAGE_FRAGMENT_GROUP_Function_Information parent;
	Button home;


	TextView empty;
	Dialog loadingDialog;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	
	ADAPTER_Common pageAdapter;

	String  param_event_id
			,param_function_id;

	int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;

	/**
	 * Labels shown in the edit/delete dialog, built from the permissions in parseXML_; null when
	 * neither edit nor delete is allowed.
	 */
	CharSequence[] charSequenceItems;
	Boolean isAllowModification;

	/*******XML*****/
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;

	/**
	 * Allocates the collections up front so parseXML_ can clear dataList even when it runs before
	 * any request.
	 */
	public PAGE_FRAGMENT_Function_Program() {
		super();

		aSyncArrayList=new ArrayList<HashMap<String, Object>>();
		aSyncArrayHashMap=new HashMap<String, Object>();

		dataList=new LinkedList<HashMap<String,String>>();
		mapList=new HashMap<String,String>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState
			) {
		View V = inflater.inflate(R.layout.page_general, container, false);

		return V;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The hosting activity must be a PAGE_FRAGMENT_GROUP_Function_Information, otherwise this
		// cast throws ClassCastException.
		parent = (PAGE_FRAGMENT_GROUP_Function_Information) getActivity();
		empty = (TextView) getView().findViewById(R.id.empty);

		pageListView = (ListView) getView().findViewById(R.id.list);

		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;

		// With cached XML the page is rebuilt without a network call; init(false, null) then only
		// reads the ids from the arguments.
		if(parent.tab2==null){

			init();

		}else{

			init(false,null);
			// Gives the rebuilt page a new list instance instead of the one an earlier adapter was
			// bound to.
			dataList=new LinkedList<HashMap<String,String>>();
			parseXML_(parent.tab2);
		}
	}

	
	/**
	 * Full load: sends the request and shows the loading dialog.
	 */
	public void init(){
		init(true,null);
	}
	/**
	 * Always reads event_id and function_id from the arguments, each defaulting to "0"; a request
	 * goes out only when isRun is true. With a null endlessBoxView the blocking dialog is used,
	 * otherwise the box is handed to the task and callback updates it instead.
	 */
	public void init(
						boolean isRun,
						INCLUDE_EndlessBox endlessBoxView
					){

		param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
		param_function_id = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");

		
		if(isRun==true){
			

			if(endlessBoxView==null){
				// A new non-cancelable dialog is created whenever none is showing, so a dialog
				// that is already visible is reused.
				if (loadingDialog==null || loadingDialog.isShowing()==false){
					loadingDialog=new Dialog(getActivity(), R.style.ThemeDefaultDialog);
					loadingDialog.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}else{
					if(loadingDialog.isShowing()==false){
						loadingDialog.show();
					}
				}
			}

			aSyncArrayList=new ArrayList<HashMap<String, Object>>();
			aSyncParams=new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "1"));

			aSyncArrayHashMap=new HashMap<String, Object>();
			// The path is "/event_id/function_id/"; for event 5 and function 12 it is "/5/12/".
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_PROGRAM_LIST","/"+param_event_id+"/"+param_function_id+"/")); //URL here!!!
			aSyncArrayHashMap.put("type", "GET_INFORMATION"); //Remember to use unique & relevant identifier
			aSyncArrayHashMap.put("params", aSyncParams);

			aSyncArrayList.add(aSyncArrayHashMap);

			// The "type" value becomes the key of this request's result in callback.
			aSyncTask=new CUSTOM_AsyncTaskMultiple(getActivity(),this,loadingDialog,aSyncArrayList,"TASK_HOME",endlessBoxView);

			aSyncTask.execute();
		}
	}

	/**
	 * Deletes one program item; the id is appended to the path, for example "/5/12/40/" for item
	 * 40.
	 */
	public void delete(String id) {
		
		if (loadingDialog==null || loadingDialog.isShowing()==false){
			loadingDialog=new Dialog(getActivity(), R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}else{
			if(loadingDialog.isShowing()==false){
				loadingDialog.show();
			}
		}

		// Empties the previous request's map and list before new instances replace them.
		aSyncArrayHashMap.clear();
		aSyncArrayList.clear();

		aSyncArrayList=new ArrayList<HashMap<String, Object>>();
		aSyncParams=new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "1"));

		aSyncArrayHashMap=new HashMap<String, Object>();
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_PROGRAM_DELETE","/"+param_event_id+"/"+param_function_id+"/"+id+"/")); //URL here!!!
		aSyncArrayHashMap.put("type", "DELETE_FUNCTION_PROGRAM"); //Remember to use unique & relevant identifier
		aSyncArrayHashMap.put("params", aSyncParams);

		aSyncArrayList.add(aSyncArrayHashMap);

		// No endless box is passed, so callback works with the dialog; for this type it leaves the
		// dialog open for the refresh that follows.
		aSyncTask=new CUSTOM_AsyncTaskMultiple(getActivity(),this,loadingDialog,aSyncArrayList,"DELETE_FUNCTION_PROGRAM");

		aSyncTask.execute();

	}

	/**
	 * Records the current page and then runs a full reload.
	 */
	public void refresh(){
		PAGE_NAVIGATE=PAGE_CURRENT;
		init();
	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		// Request code 1 is used by both the add and the edit launches; any other result, such as
		// a cancel, leaves the list as it is.
		if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER)
		{
			refresh();
		}
	}


	/***********************XML *************************/
	public boolean parseXML_(String result){
		
		// Returns false when any exception is thrown while parsing or binding; the catch block
		// then clears the cache and shows the empty state.
		boolean isOK = true;

		try {

			// Caches the raw XML before parsing; the catch resets it to null, so a document that
			// failed is not reused on the next onActivityCreated.
			parent.tab2=result;
			// The add listener is set on every parse and opens PAGE_ADD for this event and
			// function.
			parent._BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getActivity(), PAGE_ADD.class);
					i.putExtra("event_id",param_event_id);
					i.putExtra("function_id",param_function_id);
					i.putExtra("add","PAGE_FUNCTION_PROGRAM");
					startActivityForResult(i, 1);
					getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
				}
			});
			xmlSax = new XMLPARSER_Sax(getActivity(),result);
			xmlChannel = xmlSax.getXMLChannel();
			
			isAllowModification=false;
			charSequenceItems=null;
			
			// Permission values are trimmed and compared case-insensitively, so "true" and " TRUE
			// " both grant the permission.
			if (xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE")
				|| xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE")){
			
				isAllowModification=true;
				
				List<String> listOptionItems = new ArrayList<String>();
				// Edit is added before delete, so with both permissions index 0 is edit and index
				// 1 is delete.
				if(xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE")){
					listOptionItems.add(getString(R.string.menu_edit));
				}
				if(xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE")){
					listOptionItems.add(getString(R.string.menu_delete));
				}
				
				if(listOptionItems.size()>0){
					charSequenceItems = listOptionItems.toArray(new CharSequence[listOptionItems.size()]);
				}
			}
			
			
			if(xmlChannel.getItem().size()>0){

				dataList.clear();
				for(int i=0; i<xmlChannel.getItem().size(); i++){
					xmlItem = xmlChannel.getItem().get(i);


					// Keys "1" and "2" carry time and detail, "time", "detail" and "id" carry them
					// again, and "popup" is present only when edit or delete is allowed.
					mapList=new HashMap<String, String>();
					mapList.put("1",String.valueOf(xmlItem.getTime()));
					mapList.put("2",String.valueOf(xmlItem.getDetail()));
					if(isAllowModification==true){
						mapList.put("popup","true");
					}
					mapList.put("id",String.valueOf(xmlItem.getID()));
					mapList.put("time",String.valueOf(xmlItem.getTime()));
					mapList.put("detail",String.valueOf(xmlItem.getDetail()));

					// Inserting at i is the same as appending, because the list was cleared above.
					dataList.add(i,(HashMap<String, String>) mapList);

				}

				pageAdapter = new ADAPTER_Common(getActivity(),dataList, "adapter_function_program_row");
				pageListView.setAdapter(pageAdapter);
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// A click does nothing unless edit or delete is permitted.
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						//Edit & Delete
						if(isAllowModification==true){

							CUSTOM_Dialog.editDialog(getActivity(), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// The choice is matched by label text rather than by index,
									// because the index depends on which permissions were granted.
									if (charSequenceItems[which].toString().equals(getString(R.string.menu_edit))) //Edit
									{
										Intent i = new Intent(getActivity(), PAGE_EDIT.class);
										i.putExtra("XML","ARRAY");
										i.putExtra("ARRAY",dataList.get(position));
										i.putExtra("event_id",param_event_id);
										i.putExtra("function_id",param_function_id);
										i.putExtra("program_id",param_function_id);
										i.putExtra("edit","PAGE_FUNCTION_PROGRAM");
										startActivityForResult(i, 1);
										getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);

									}
									else if (charSequenceItems[which].toString().equals(getString(R.string.menu_delete))) //Delete
									{

										// Nothing is deleted until the user confirms; the id comes
										// from the clicked row.
										CUSTOM_Dialog.okCancelConfirmDialog(
												getActivity(),
												getString(R.string.SYSTEM_DELETE_RECORD),
												new DialogInterface.OnClickListener() {

													public void onClick(DialogInterface dialog, int which) {

														dialog.dismiss();

														delete(dataList.get(position).get("id"));


													}


												}
												);

									}
									
								}
							}, charSequenceItems
							);
						}



					}
				});
				
				
				// pageViewControl hides every footer button first, so the add button is shown
				// again only with add permission, and the footer slides in only when a button is
				// visible.
				parent.pageViewControl("tab2", "RECORD_FOUND");
				boolean isControlEmpty=true;
				if(xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")){
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty=false;
				}
				
				if(isControlEmpty==false){
					parent.slideFooterFromBottom();
				}
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			}
			else{
				// With no items the empty view is shown, but the add button can still appear.
				parent.pageViewControl("tab2", "DEFAULT");
				boolean isControlEmpty=true;
				if(xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE")){
					parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
					isControlEmpty=false;
				}
				
				if(isControlEmpty==false){
					parent.slideFooterFromBottom();
				}
				pageListView.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

			isOK = false;
			parent.tab2 = null;
			
			parent.pageViewControl("tab2", "DEFAULT");
			pageListView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
		return isOK;
	}//end of parseXML_

	@Override
	public void callback(HashMap<String, String> resultHashMap,
			String type, Dialog dialog,
			INCLUDE_EndlessBox endlessBoxView
			,HashMap<String, String> infoHashMap) {

		// The result map is keyed by the "type" of each request.
		aSyncIterator = resultHashMap.keySet().iterator();

		// For deletes the dialog stays open, because the refresh that follows reuses the loading
		// dialog while it is showing.
		if(endlessBoxView!=null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else{ //Don't close dialog if endless box is present.
			if(type.trim().trim().equals("DELETE_FUNCTION_PROGRAM")==false){
				dialog.dismiss();	
			}
			
		}

		while(aSyncIterator.hasNext() == true){

			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);

			// A server failure is detected case-insensitively; "SERVER_FAIL##SPLIT##Not found"
			// shows "Not found", and the loop stops at the first failure.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){

				// The -1 limit keeps trailing empty parts, so "SERVER_FAIL##SPLIT##" still yields
				// an element at index 1.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				// Closes the dialog that a delete left open.
				if(endlessBoxView==null && dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}

				break;


			} else if(resultKey.toUpperCase().equals("GET_INFORMATION")){

				// parseXML_ has already switched to the empty state; this only adds the error
				// message.
				if(parseXML_(resultInfo)==false){

					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));

					break;

				}

			} else if(resultKey.toUpperCase().equals("DELETE_FUNCTION_PROGRAM")){

				// A delete result triggers a full reload, which reuses the open dialog.
				refresh();	

			} else {


				// Any unrecognised result key is reported as a retrieval error and stops the loop.
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));

				break;


			}



		}//end while





	}//end callback

}
