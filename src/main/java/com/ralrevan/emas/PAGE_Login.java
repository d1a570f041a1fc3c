/*
 * Signs a user in. The login form sits inside the inherited header and footer layout, and the
 * sign-in button sends three requests in one CUSTOM_AsyncTaskMultiple batch: the login itself plus
 * two option lists, each carrying the typed username and password. The batch answers through
 * callback, which sends each result by its type key to a parse method that copies the data into
 * SYSTEM_Global. A successful login then opens the home page or, when the profile must be
 * completed first, fetches a guest form and opens PAGE_EDIT. The request fields and loadingDialog
 * are shared: init and parseXML_ rebuild them, and callback dismisses the dialog.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/* PAGE_Login class handles the login page of the application
 * The class extends:
 *  - INCLUDE_HeaderFooter class, to retrieve the _header _and _footer of the page
*/
public class PAGE_Login extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {

	//HTTPRequest for page content request
	CUSTOM_AsyncTaskMultiple			aSyncTask;
	/**
	 * Batch of request descriptors. Each entry is a map with "url", "type" and "params", and its
	 * type comes back as the result key in callback.
	 */
	ArrayList<HashMap<String, Object>>	aSyncArrayList 			= new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object>				aSyncArrayHashMap		= new HashMap<String, Object>();
	ArrayList<NameValuePair> 			aSyncParams 			= new ArrayList<NameValuePair>();

	//Dialog
	Dialog								loadingDialog; //A dialog variable used to show loading status to the user

	//General Variable
	ArrayList<String>					arrayList				= new ArrayList<String>();

	//View & Layout Initiation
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Show Header & Footer for this page
		ViewGroup VGDATA	= (ViewGroup) findViewById(R.id.llData);
		// The login form is inflated into the llData container found in the inherited layout.
		ViewGroup.inflate(this, R.layout.page_login, VGDATA);

		_ACTIONBAR.setTitle(R.string.menu_login);
		_ACTIONBAR.setHomeAction(new homeAction());
		// The page runs with no sliding menu, no footer and no visible action bar; the title and
		// home action are still set on the hidden bar.
		isDisableSlidingMenu(true);
		isDisableFooter(true);
		_ACTIONBAR.setVisibility(View.GONE);

		// Clears the logout flag on entry; onBackPressed sets it again when the user leaves this
		// page.
		SYSTEM_Global.setIsLogout(false);

		txtUsername = (EditText)findViewById(R.id.txtUsername);
		txtPassword = (EditText)findViewById(R.id.txtPassword);

		btnSignIn = (Button)findViewById(R.id.btnSignIn);
		// Each tap goes through init() to init(true, null), which shows the blocking loading
		// dialog and sends the login batch.
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// When the sliding menu is open, back only closes it; otherwise the activity is left and
		// the logout flag is set after super.onBackPressed.
		if (_MENU.isMenuShowing()) {
			_MENU.toggle();
		}else{
			//perform back press operation here
			super.onBackPressed();
			SYSTEM_Global.setIsLogout(true);;
		}
	}

	/**
	 * Shorthand for a run with the loading dialog, used by the sign-in button.
	 */
	public void init() {
		init(true,null);
	}

	/**
	 * Builds and sends the three-request batch when isRun is true, and does nothing otherwise.
	 * With no endless box, a modal, non-cancelable loading dialog is shown and handed to the task.
	 * With a box, loadingDialog keeps whatever it last held, and callback updates the box instead
	 * of dismissing a dialog.
	 */
	public void init(boolean isRun,INCLUDE_EndlessBox endlessBoxView) {

		if(isRun){
			if(endlessBoxView==null){
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			//get user info
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			// Every request asks for page 1 and sends the credentials read from the text fields at
			// the moment of the tap.
			aSyncParams.add(new BasicNameValuePair("page","1"));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_USER_ID__",txtUsername.getText().toString()));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_PASSWORD__",txtPassword.getText().toString()));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_APP_LOGIN__","true")); //must be included when login. so that the webservice knows it is a authorize flow
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The "type" value becomes the result key seen in callback; GET_LOGIN routes this
			// answer to parseXML_.
			aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGE_LOGIN"));
			aSyncArrayHashMap.put("type","GET_LOGIN");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			//get options
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page","1"));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_USER_ID__",txtUsername.getText().toString()));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_PASSWORD__",txtPassword.getText().toString()));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGE_SHARE_OPTIONS"));
			aSyncArrayHashMap.put("type","GET_OPTIONS");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			//get options_country
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page","1"));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_USER_ID__",txtUsername.getText().toString()));
			aSyncParams.add(new BasicNameValuePair("__MOONLIGHT_PASSWORD__",txtPassword.getText().toString()));
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGE_SHARE_OPTIONS_COUNTRY"));
			// Same shape as the options request, keyed GET_OPTIONS_COUNTRY so that its answer goes
			// to parseOPTIONSCOUNTRY_.
			aSyncArrayHashMap.put("type","GET_OPTIONS_COUNTRY");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			// The task receives the dialog and the endless box so both come back in callback; the
			// descriptors are passed in the order login, options, country options.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "", endlessBoxView);
			aSyncTask.execute();
		}
	}

	JSONObject                  jsonObj;

	String[]					tempXMLString;
	String[]					tempXMLString2;
	String[]					tempXMLString3;
	/**
	 * Rebuilt in each parseXML_ call and stored in SYSTEM_Global as a JSON string.
	 */
	Map<String, String> slidingMenuPermissionhMap 	= new HashMap<String, String>();
	Map<String, HashMap<String, String>> tempXMLArrayGroup = new HashMap<String, HashMap<String, String>>();
	Map<String, String> tempXMLArray = new HashMap<String, String>();

	/**
	 * Reads the login XML into SYSTEM_Global and then navigates onward. It returns true only when
	 * every step, including the navigation, finishes without an exception. Any exception, such as
	 * a null field meeting equals or trim, yields false, and callback then shows the parse error.
	 */
	public boolean parseXML_(String result) {
		boolean _return 				= false;
		try{
			_XML_SAX = new XMLPARSER_Sax(this,result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			// Profile fields are copied one by one from the parsed channel; the typed username and
			// password are stored too, and the catch block resets them on failure.
			SYSTEM_Global.setUserFullName(_XML_CHANNEL.getFullName());
			SYSTEM_Global.setUserShortName(_XML_CHANNEL.getShortName());
			SYSTEM_Global.setUserID(_XML_CHANNEL.getUserID());
			SYSTEM_Global.setUserEmployeeID(_XML_CHANNEL.getEmployeeID());
			SYSTEM_Global.setUserEmail(_XML_CHANNEL.getUserEmail());
			SYSTEM_Global.setCurrentUserAgencyID(_XML_CHANNEL.getAgencyID());
			SYSTEM_Global.setCurrentUserDepartmentID(_XML_CHANNEL.getDepartmentID());
			SYSTEM_Global.setUserPositionList(_XML_CHANNEL.getItem());
			SYSTEM_Global.setUserGroupName(_XML_CHANNEL.getGroupName());
			SYSTEM_Global.setUserGroupDescription(_XML_CHANNEL.getGroupDesc());
			SYSTEM_Global.setUserName(txtUsername.getText().toString());
			SYSTEM_Global.setUserPassword(txtPassword.getText().toString());
			SYSTEM_Global.setIsLogout(false);
			// The screen service is started with screen_state true once the user data is stored;
			// PAGE_Logout stops the same service.
			startService(new Intent(this, SYSTEM_ScreenService.class).putExtra("screen_state", true));
			SYSTEM_Global.setDefaultAddEventTypeValue(_XML_CHANNEL.getDefaultAddEventTypeValue());
			SYSTEM_Global.setDefaultAddEventTypeRaw(_XML_CHANNEL.getDefaultAddEventTypeRaw());
			SYSTEM_Global.setDefaultAddFunctionStateValue(_XML_CHANNEL.getDefaultAddFunctionStateValue());
			SYSTEM_Global.setDefaultAddFunctionStateRaw(_XML_CHANNEL.getDefaultAddFunctionStateRaw());
			SYSTEM_Global.setDefaultAddFunctionDivisionValue(_XML_CHANNEL.getDefaultAddFunctionDivisionValue());
			SYSTEM_Global.setDefaultAddFunctionDivisionRaw(_XML_CHANNEL.getDefaultAddFunctionDivisionRaw());
			SYSTEM_Global.setDefaultAddFunctionDistrictValue(_XML_CHANNEL.getDefaultAddFunctionDistrictValue());
			SYSTEM_Global.setDefaultAddFunctionDistrictRaw(_XML_CHANNEL.getDefaultAddFunctionDistrictRaw());
			SYSTEM_Global.setDefaultAddFunctionLanguageValue(_XML_CHANNEL.getDefaultAddFunctionLanguageValue());
			SYSTEM_Global.setDefaultAddFunctionLanguageRaw(_XML_CHANNEL.getDefaultAddFunctionLanguageRaw());
			SYSTEM_Global.setGuestRequiredEditProfile(_XML_CHANNEL.getGuestRequiredEditProfile());
			SYSTEM_Global.setGuestRequiredEditProfileMessage(_XML_CHANNEL.getGuestRequiredEditProfileMessage());

			//spouse info
			if(_XML_CHANNEL.getSpouseAvailable()!=null){
				SYSTEM_Global.setUserSpouseAvailable(_XML_CHANNEL.getSpouseAvailable() );
			}

			//Permission
			slidingMenuPermissionhMap 	= new HashMap<String, String>();
			slidingMenuPermissionhMap.put("GENERAL_HOME", _XML_CHANNEL.getPermissionMenuGeneralHome());
			slidingMenuPermissionhMap.put("GENERAL_PROFILE", _XML_CHANNEL.getPermissionMenuGeneralProfile());
			slidingMenuPermissionhMap.put("GENERAL_FUNCTIONS", _XML_CHANNEL.getPermissionMenuGeneralFunctions());
			slidingMenuPermissionhMap.put("ADMIN_TABLE_OF_PRECENDENT", _XML_CHANNEL.getPermissionMenuAdminTableOfPrecendent());
			slidingMenuPermissionhMap.put("ADMIN_GUEST_MASTER_LIST", _XML_CHANNEL.getPermissionMenuAdminGuestMasterList());
			slidingMenuPermissionhMap.put("ADMIN_EVENTS", _XML_CHANNEL.getPermissionMenuAdminEvents());
			slidingMenuPermissionhMap.put("ADMIN_FUNCTIONS", _XML_CHANNEL.getPermissionMenuAdminFunctions());
			slidingMenuPermissionhMap.put("ADMIN_ATTENDANCE", _XML_CHANNEL.getPermissionMenuAdminAttendance());
			slidingMenuPermissionhMap.put("SETTING_LANGUAGE", _XML_CHANNEL.getPermissionMenuSettingLanguage());
			slidingMenuPermissionhMap.put("SETTING_LOGOUT", _XML_CHANNEL.getPermissionMenuSettingLogout());
			//convert hashmap to JSON
			JSONObject obj = new JSONObject(slidingMenuPermissionhMap);
			SYSTEM_Global.setPermissionSlidingMenuMap(obj.toString());



			//loop based on roleid to get the location info
			for(int i=0;i<_XML_CHANNEL.getItem().size();i++){
				_XML_ITEM = _XML_CHANNEL.getItem().get(i);

				if(_XML_ITEM.getAgID().equals(_XML_CHANNEL.getAgencyID())){
					if(_XML_ITEM.getAdID().equals(_XML_CHANNEL.getDepartmentID())){
						SYSTEM_Global.setCurrentUserAgencyName(_XML_ITEM.getAgName());
						SYSTEM_Global.setCurrentUserDepartmentName(_XML_ITEM.getAdName());
						SYSTEM_Global.setCurrentUserAgencyShortName(_XML_ITEM.getAgShortName());
						SYSTEM_Global.setCurrentUserDepartmentShortName(_XML_ITEM.getAdShortName());
					}
				}
			}

			// The flag is compared after trimming and upper-casing, so " true " or "True" both
			// count; any other value goes to the home page.
			if(SYSTEM_Global.getGuestRequiredEditProfile().trim().toUpperCase().equals("TRUE")){
				SYSTEM_Global.setIsLogout(false);
				//prompt user to enter guest profile
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();

				// Reassigning the shared request fields does not disturb the batch already
				// running, which holds its own reference to the earlier list.
				aSyncArrayList = new ArrayList<HashMap<String, Object>>();
				aSyncParams = new ArrayList<NameValuePair>();
				aSyncParams.add(new BasicNameValuePair("page","1"));
				aSyncArrayHashMap = new HashMap<String, Object>();
				aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGEGUEST_FRAGMENT_GUEST"));
				aSyncArrayHashMap.put("type","PAGEGUEST_FRAGMENT_GUEST");
				aSyncArrayHashMap.put("params", aSyncParams);
				aSyncArrayList.add(aSyncArrayHashMap);
				aSyncTask = new CUSTOM_AsyncTaskMultiple(this,this, loadingDialog, aSyncArrayList, "TASK_HOME",null);
				aSyncTask.execute();
			}else{
				SYSTEM_Global.setIsLogout(false);
				//go to page home, if login success
				Intent intent = new Intent(PAGE_Login.this, PAGE_Home_Group_PINNED.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
			}

			_return = true;
		} catch (Exception ex) {
			// On any failure, the stored username and password are reset to empty strings,
			// replacing the values set earlier in the try block.
			Log.e("PAGE_Login", "Failed to parse login response", ex);
			SYSTEM_Global.setUserName("");
			SYSTEM_Global.setUserPassword("");
		}

		return _return;
	}

	/**
	 * Stores each option list under its own key in SYSTEM_Global. A list that is blank after
	 * trimming is skipped, so an earlier stored list is kept. A null field throws, and the method
	 * then returns false.
	 */
	public boolean parseOPTIONS_(String result) {
		boolean _return 				= false;
		try {
			_XML_SAX = new XMLPARSER_Sax(this,result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			if(!_XML_CHANNEL.getOptionFunctionGuestResponseSpouse().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionGuestResponseSpouse(), "optionjson_function_guest_response_spouse");
			}

			if(!_XML_CHANNEL.getOptionFunctionGuestResponseSingle().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionGuestResponseSingle(), "optionjson_function_guest_response_single");
			}

			if(!_XML_CHANNEL.getOptionEvent().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionEvent(), "optionjson_event_type");
			}
			if(!_XML_CHANNEL.getOptionFunctionType().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionType(), "optionjson_function_type");
			}
			if(!_XML_CHANNEL.getOptionProtocolType().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionProtocolType(), "optionjson_protocol_type");
			}
			if(!_XML_CHANNEL.getOptionGuestStatus().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionGuestStatus(), "optionjson_guest_status");
			}
			if(!_XML_CHANNEL.getOptionGuestGroup().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionGuestGroup(), "optionjson_guest_group");
			}
			if(!_XML_CHANNEL.getOptionFunctionStatus().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionStatus(), "optionjson_function_status");
			}
			if(!_XML_CHANNEL.getOptionFunctionLanguage().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionLanguage(), "optionjson_function_language");
			}
			if(!_XML_CHANNEL.getOptionInviteGuest().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionInviteGuest(), "option_invite_guest");
			}
			if(!_XML_CHANNEL.getOptionGuestResponseMode().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionGuestResponseMode(), "option_guest_response_mode");
			}
			if(!_XML_CHANNEL.getOptionActualAttendance().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionActualAttendance(), "option_actual_attendance");
			}
			if(!_XML_CHANNEL.getOptionActualAttendanceSingle().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionActualAttendanceSingle(), "option_actual_attendance_single");
			}
			if(!_XML_CHANNEL.getOptionFunctionGuestResponse().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionFunctionGuestResponse(), "option_function_guest_response");
			}



			_return = true;
		} catch (Exception ex) {
			Log.e("PAGE_Login", "Failed to parse options response", ex);
		}

		return _return;
	}

	//new querying for option.
	public boolean parseOPTIONSCOUNTRY_(String result) {
		boolean _return 				= false;
		try {
			_XML_SAX = new XMLPARSER_Sax(this,result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();
			if(!_XML_CHANNEL.getOptionCountry().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionCountry(), "optionjson_country");
			}

			if(!_XML_CHANNEL.getOptionCountryState().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionCountryState(), "optionjson_country_state");
			}

			if(!_XML_CHANNEL.getOptionCountryStateDivision().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionCountryStateDivision(), "optionjson_country_state_division");
			}

			if(!_XML_CHANNEL.getOptionCountryStateDivisionDistrict().trim().equals("")){
				SYSTEM_Global.setOptionTypeJson(_XML_CHANNEL.getOptionCountryStateDivisionDistrict(), "optionjson_country_state_division_district");
			}
			_return = true;
		} catch (Exception ex) {

		}

		return _return;
	}

	Iterator<String>				aSyncIterator;
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog,INCLUDE_EndlessBox endlessBoxView,HashMap<String, String> infoHashMap) {
		// HashMap key order is unspecified, so the login, options and country results may be
		// handled in any order; a break on an error skips whichever results remain.
		aSyncIterator = resultHashMap.keySet().iterator();

		// With an endless box, the box is reset and shown; otherwise the loading dialog is
		// dismissed before any result is handled.
		if(endlessBoxView!=null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}else{
			dialog.dismiss();
		}

		while(aSyncIterator.hasNext()){
			String resultKey 	= aSyncIterator.next();
			String resultInfo 	= resultHashMap.get(resultKey);
			Log.e("","" + resultKey);
			Log.e("","" + resultInfo);
			// Server failures are recognised by the marker regardless of case, and the text is
			// split on it with limit -1, which keeps trailing empty parts. For
			// "server_fail##SPLIT##Bad password" the parts are "server_fail" and "Bad password",
			// and the second is shown. "SERVER_FAIL##SPLIT##" still yields an empty second part
			// rather than an index error.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(this, "" + resultErrorArray[1].trim());
				break;
			}else{
				// Keys are upper-cased before comparison, so the type strings match in any case. A
				// key not listed here falls to the final branch, which shows the retrieving error
				// and stops.
				if(resultKey.toUpperCase().equals("GET_LOGIN")){
					if(parseXML_(resultInfo)){

					}else{
						CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}
				}else if(resultKey.toUpperCase().equals("PAGEGUEST_FRAGMENT_GUEST")){
					// The raw guest-form XML and the edit target are passed to PAGE_EDIT.
					Intent i = new Intent(PAGE_Login.this, PAGE_EDIT.class);
					i.putExtra("XML",resultInfo);
					i.putExtra("edit","PAGEGUEST_FRAGMENT_Guest_Contact");
					startActivity(i);
					overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
				}else 	if(resultKey.toUpperCase().equals("GET_OPTIONS")){
					if(parseOPTIONS_(resultInfo)){

					}else{
						CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}
				}else if(resultKey.toUpperCase().equals("GET_OPTIONS_COUNTRY")){
					if(parseOPTIONSCOUNTRY_(resultInfo)){

					}else{
						CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}

				}else{
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					break;
				}
			}
		}
	}

	/**
	 * Supplies the action bar's home icon; the bar itself is hidden in onCreate.
	 */
	private class homeAction implements SYSTEM_ActionBar.Action {

		@Override
		public int getDrawable() {
			//Set Drawable
			return R.drawable.device_access_accounts;
		}

		@Override
		public void performAction(View view) {
			//Set Action that performed when the View in tapped//

		}
	}


}
