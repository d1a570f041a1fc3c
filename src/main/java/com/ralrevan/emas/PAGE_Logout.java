/*
 * Ends a session without showing a layout of its own. onCreate at once sends one GET_LOGOUT
 * request, with an empty parameter list, through CUSTOM_AsyncTaskMultiple under a modal loading
 * dialog. When callback fires, the result map is not read: the dialog is dismissed and control
 * moves to PAGE_Login, so the user reaches the login page whatever the server answered.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PAGE_Logout extends Activity implements CUSTOM_AsyncTaskMultipleListener{

	//HTTPRequest for page content request
	CUSTOM_AsyncTaskMultiple			aSyncTask;
	ArrayList<HashMap<String, Object>>	aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object>				aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> 			aSyncParams = new ArrayList<NameValuePair>();

	//Dialog
	Dialog								loadingDialog;

	//Views & Layout
	LayoutInflater 						inflater;
	EditText							txtUsername;
	EditText							txtPassword;
	Button								btnSignIn;
	Button								home;
	TextView							empty;
	ListView							pageListView;
	View								layoutEndlessBox;
	INCLUDE_EndlessBox					endlessBox;

	//intent
	Intent								intent;

	JSONObject                          jsonObj;

	String[]							tempXMLString;
	String[]							tempXMLString2;
	String[]							tempXMLString3;

	//Array
	ArrayList<String>					arrayList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logout request is sent as soon as the activity is created.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void init() {
		init(true,null);
	}

	/**
	 * Same contract as PAGE_Login.init: nothing is sent when isRun is false, and a blocking dialog
	 * is shown only when no endless box is given.
	 */
	public void init(boolean isRun,INCLUDE_EndlessBox endlessBoxView) {

		if(isRun){
			if(endlessBoxView==null){
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			//logout request
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			// The list stays empty, so this request carries neither credentials nor a page number.
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGE_LOGOUT"));
			aSyncArrayHashMap.put("type","GET_LOGOUT");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "", endlessBoxView);
			aSyncTask.execute();
		}
	}


	Map<String, String> slidingMenuPermissionhMap 	= new HashMap<String, String>();
	Map<String, HashMap<String, String>> tempXMLArrayGroup	= new HashMap<String, HashMap<String, String>>();
	Map<String, String>	tempXMLArray 						= new HashMap<String, String>();
	Iterator<String>				aSyncIterator;
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog,INCLUDE_EndlessBox endlessBoxView,HashMap<String, String> infoHashMap) {
		// dialog is the one created in init, since init() always passes a null endless box; unlike
		// PAGE_Login, there is no endless-box branch here.
		dialog.dismiss();
		// The session ends here: its timer stops, and no page of it stays beneath the login page.
		stopService(new Intent(this, SYSTEM_ScreenService.class));
		Intent intent = new Intent(PAGE_Logout.this, PAGE_Login.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

}
