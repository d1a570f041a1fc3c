/*
 * Shows one invited guest's reply and actual attendance for one function, and opens the screens
 * that change them. The user reaches a guest in one of two ways. One is to pick a function and
 * then a guest through PAGE_SEARCH, both answered in onActivityResult. The other is to scan a code
 * that carries the event, function and invited ids. A chosen guest triggers init, which sends one
 * GET_INFORMATION request through CUSTOM_AsyncTaskMultiple. Its result comes back through
 * callback, parseXML_ flattens the XML into mapList, and updateXML fills the views and shows each
 * section only when its permission flag reads TRUE. The param_* id fields are shared state: search
 * intents, request URLs and the update screens' extras all read them when they run.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fields with a leading underscore are used here but not declared here, so they come from the
 * superclass chain. Implementing CUSTOM_AsyncTaskMultipleListener is what lets the task created in
 * init deliver its results to callback.
 */
public class PAGE_Attendance extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {

	/**
	 * The scroll view holding the whole record; pageViewControl swaps it against the empty text
	 * view.
	 */
	ScrollView pageView;

	/**
	 * The val_* views show function and guest details, the txt_* views show the reply and actual
	 * attendance, and empty is the placeholder shown when pageViewControl is given DEFAULT.
	 */
	TextView 
	val_function_title,
	val_function_code,
	val_function_type,
	val_name,
	val_designation_title,
	val_designation_title_no,
	val_group,
	val_ref_no,
	val_mail_to_guest_date,
	val_fax_to_guest_date,
	val_mail_to_guest,
	val_fax_to_guest,
	txt_respone_status,
	txt_respone_date_time,
	txt_respone_representative,
	txt_actual_attendance_status,
	empty;

	/**
	 * Section containers; updateXML sets the reply and actual attendance containers to GONE and
	 * reopens each only when its view permission reads TRUE.
	 */
	LinearLayout 
	layout_guest_box,
	layout_function_box,
	layout_respone_box,
	layout_actual_attendance_box;

	/**
	 * Section bodies; onCreate hides all four, and updateFunctionXML or updateXML reopens them.
	 */
	TableLayout 
	content_actual_attendance_box,
	content_respone_box,
	content_guest_box,
	content_function_box;

	Button 
	btn_guest_box,
	btn_function_box,
	btn_respone_box,
	btn_actual_attendance_box,
	home;

	// AsyncTask List
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	/**
	 * One request description with the keys url, type and params; init and delete build a fresh
	 * map for each request and put it in aSyncArrayList.
	 */
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();  
	Iterator<String> aSyncIterator;
	ADAPTER_Common pageAdapter;
	ArrayList<String> arrayList = new ArrayList<String>();

	List<HashMap<String,String>> dataList = new LinkedList<HashMap<String,String>>();
	/**
	 * Filled by parseXML_ and passed to updateXML. Because the field is reused, each parse
	 * overwrites the same keys rather than starting from an empty map.
	 */
	Map<String,String> mapList = new HashMap<String,String>();

	// Pass in from other page
	String 
	param_event_id,
	param_function_id,
	param_invited_id,
	param_option;

	boolean 
	loading = true,
	isControlEmpty = true;

	/**
	 * Replaced by every request, so it refers to the most recent task only.
	 */
	CUSTOM_AsyncTaskMultiple aSyncTask;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	LayoutInflater inflater;
	Dialog loadingDialog;
	/**
	 * task is reused by both search buttons for the intent they start.
	 */
	Intent task, intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page layout goes into the llData container, and the footer container is emptied and
		// refilled with the general navigator layout. The findViewById calls below run after both
		// inflations, so they can reach views from either layout.
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_attendance_view, VGDATA);
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

		// DO THIS FOR EVERY PAGE 
		_EXTEND_FROM = "PAGE_Guest_Function_Information";

		// DO THIS FOR EVERY PAGE WITH FOOTER
		_ACTIONBAR.setTitle(R.string.menu_guest_function_information);
		_ACTIONBAR.addAction(new qrAction());
		_ACTIONBAR.setHomeAction(new homeAction());

		//  For footer Icon
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);

		// onResume uses this same call to decide whether to refresh, so calling it here first
		// consumes any flag left from before this page was created.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Attendance");

		// A missing extra becomes "0". actionBarFilter treats an invited id of "0" or "" as no
		// guest chosen, and option decides whether the scanner opens at once.
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "0");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "0");
		param_invited_id = SYSTEM_General.getIntentValue(getIntent(), "invited_id", "0");
		param_option = SYSTEM_General.getIntentValue(getIntent(), "option", "0");

		val_function_title = (TextView) findViewById(R.id.val_function_title);
		val_function_code = (TextView) findViewById(R.id.val_function_code);
		val_function_type = (TextView) findViewById(R.id.val_function_type);
		val_name = (TextView) findViewById(R.id.val_name);
		val_designation_title = (TextView) findViewById(R.id.val_designation_title);
		val_designation_title_no = (TextView) findViewById(R.id.val_designation_title_no);
		val_ref_no = (TextView) findViewById(R.id.val_ref_no);
		val_group = (TextView) findViewById(R.id.val_group);

		val_mail_to_guest = (TextView) findViewById(R.id.val_mail_to_guest);
		val_fax_to_guest = (TextView) findViewById(R.id.val_fax_to_guest);
		val_mail_to_guest_date = (TextView) findViewById(R.id.val_mail_to_guest_date);
		val_fax_to_guest_date = (TextView) findViewById(R.id.val_fax_to_guest_date);

		// txt_respone_status
		txt_respone_status = (TextView) findViewById(R.id.txt_respone_status);
		txt_respone_representative = (TextView) findViewById(R.id.txt_respone_representative);
		txt_respone_date_time = (TextView) findViewById(R.id.txt_respone_date_time);
		txt_actual_attendance_status = (TextView) findViewById(R.id.txt_actual_attendance_status);

		layout_guest_box = (LinearLayout) findViewById(R.id.layout_guest_box);
		layout_function_box = (LinearLayout) findViewById(R.id.layout_function_box);
		layout_respone_box = (LinearLayout) findViewById(R.id.layout_respone_box);
		layout_actual_attendance_box = (LinearLayout) findViewById(R.id.layout_actual_attendance_box);

		btn_guest_box = (Button) findViewById(R.id.btn_guest_box);
		btn_function_box = (Button) findViewById(R.id.btn_function_box);
		btn_respone_box = (Button) findViewById(R.id.btn_respone_box);
		btn_actual_attendance_box = (Button) findViewById(R.id.btn_actual_attendance_box);

		content_actual_attendance_box = (TableLayout) findViewById(R.id.content_actual_attendance_box);
		content_respone_box = (TableLayout) findViewById(R.id.content_respone_box);
		content_guest_box = (TableLayout) findViewById(R.id.content_guest_box);
		content_function_box = (TableLayout) findViewById(R.id.content_function_box);

		// The containers themselves do not react to touches; only the buttons inside them start
		// actions.
		layout_guest_box.setClickable(false);
		layout_function_box.setClickable(false);
		layout_respone_box.setClickable(false);
		layout_actual_attendance_box.setClickable(false);

		// Starting state: every section body is hidden until a function or a guest record is
		// loaded.
		content_actual_attendance_box.setVisibility(View.GONE);
		content_respone_box.setVisibility(View.GONE);
		content_guest_box.setVisibility(View.GONE);
		content_function_box.setVisibility(View.GONE);

		btn_actual_attendance_box.setVisibility(View.GONE);
		btn_respone_box.setVisibility(View.GONE);
		btn_guest_box.setVisibility(View.GONE);
		btn_function_box.setVisibility(View.GONE);

		// Only the function and guest buttons are shown. The guest button stays disabled until
		// updateFunctionXML or updateXML enables it, because guest search needs an event and
		// function id first.
		btn_function_box.setVisibility(View.VISIBLE);
		btn_guest_box.setVisibility(View.VISIBLE);
		btn_guest_box.setEnabled(false);

		// Request code 1 sends the chosen function back to onActivityResult, where the echoed
		// "from" extra separates this search from the guest search.
		btn_function_box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				task = new Intent(PAGE_Attendance.this, PAGE_SEARCH.class);
				task.putExtra("search", "PAGE_FUNCTIONS");
				task.putExtra("from", "PAGE_ATTENDANCE_FIND_FUNCTION"); 
				startActivityForResult(task, 1);

				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
			}
		});

		// The guest search is scoped by the event and function ids currently held, which were set
		// by a picked function, a scan or the intent.
		btn_guest_box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				task = new Intent(PAGE_Attendance.this, PAGE_SEARCH.class);
				task.putExtra("search", "PAGE_FUNCTION_GUEST"); 
				task.putExtra("from", "PAGE_ATTENDANCE_FIND_FUNCTION_GUEST"); 
				task.putExtra("event_id", param_event_id); 
				task.putExtra("function_id", param_function_id); 
				startActivityForResult(task, 1);

				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
			}
		});

		// The option test trims and ignores case, so " 2d_barcode" also opens the scanner, and the
		// scan result arrives under request code 0.
		if(param_option.trim().toUpperCase().equals("2D_BARCODE"))
		{
			try{
				// Barcode scanner -- la.droid.qr
				Intent data = new Intent("la.droid.qr.scan");
				// Formats the scanner may read, passed as one comma-separated list in its
				// SCAN_FORMATS extra.
				data.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
				startActivityForResult(data, 0);
			}
			catch(Exception e){
				// Scanner not installed: open its market page
				Uri marketUri = Uri.parse("market://details?id=la.droid.qr");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
			} 
		}

		empty = (TextView) findViewById(R.id.empty);
		pageView = (ScrollView) findViewById(R.id.pageView);

		// The page view is shown at once, even before any record has loaded, so the empty
		// placeholder is not used on this path.
		pageViewControl("RECORD_FOUND");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);

		// Barcode scanner -- la.droid.qr
		if (requestCode == 0) {
			// The scanner's text (extra la.droid.qr.result) must hold event, function and invited
			// ids separated by "/" after the two marker strings are removed. For example,
			// "12/34/56" gives event 12, function 34 and invited 56. Parts after the third are
			// ignored. Fewer than three parts, or a null result, throws and shows the parse error.
			if (resultCode == RESULT_OK) {
				try{
					String contents = data.getStringExtra("la.droid.qr.result");
					contents = contents.replace("@$8!", "");
					contents = contents.replace("!8$@", "");
					String[] scanResult = contents.split("/");

					// A scan replaces all three ids, so the search buttons and the update screens
					// afterwards use the scanned event and function, not any picked earlier.
					param_event_id = scanResult[0].trim();
					param_function_id = scanResult[1].trim();
					param_invited_id = scanResult[2].trim();

					// init keeps the current _PAGE_NAVIGATE, unlike refresh, which first resets it
					// to _PAGE_CURRENT.
					init();

				}catch(Exception e){
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
				}
			}
		}

		// The search screen answers with RESULT_FIRST_USER; any other result code, such as a
		// cancel, leaves the page as it is.
		if (requestCode == 1 && resultCode == RESULT_FIRST_USER) 
		{	
			if(!SYSTEM_General.getIntentValue(data, "from", "").equals(""))
			{
				if(data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION"))
				{
					// The function result is a serialized map. updateFunctionXML reads
					// function_name, event_id, code, type and function_id from it, and this cast
					// is unchecked.
					Map<String, String> map = (Map<String, String>)data.getSerializableExtra("result");
					this.updateFunctionXML(map);
				}
				else if(data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION_GUEST"))
				{
					// The guest result is the invited id as text; an empty result changes nothing,
					// otherwise the record for that guest is reloaded.
					if(!SYSTEM_General.getIntentValue(data, "result", "").equals(""))
					{  
						param_invited_id = SYSTEM_General.getIntentValue(data, "result", "");
						this.refresh();
					}
				}
			}
		}

	}

	@Override
	public void onBackPressed() { 
		// An open side menu takes the back press first, and only a second press leaves the page
		// with the slide-right animation.
		if(_MENU.isMenuShowing())
			_MENU.toggle();
		else{
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right,R.anim.slide_right);

			finish();
		}
	}

	/**
	 * Runs after every parse or update attempt, success or failure, so the reload action follows
	 * the current param_invited_id. A reload is added only when the bar holds at most one action,
	 * the QR action added in onCreate, so repeated calls do not stack copies.
	 */
	public void actionBarFilter(){
		if(param_invited_id.equals("0") || param_invited_id.equals("")){
			_ACTIONBAR.removeAction(new reloadAction());
		}
		else{
			if(_ACTIONBAR.getActionCount() <= 1)
				_ACTIONBAR.addAction(new reloadAction());
		}
	}

	/**
	 * Loads with a blocking dialog, because no endless box is passed.
	 */
	@Override
	public void init() { 
		this.init(true, null);
	}

	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		// With isRun false nothing happens.
		if(isRun){
			// With no endless box, a modal, non-cancelable dialog is shown and callback dismisses
			// it. With a box, the box shows progress and the existing loadingDialog field is
			// passed through unchanged.
			if(endlessBoxView == null) { // First Page
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			// Task 1: Create active list if this activity not has static list value
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();

			// Task 2: Setting params for this request
			aSyncParams = new ArrayList<NameValuePair>();                
			// The page number sent is _PAGE_NAVIGATE as text, so refresh's reset to _PAGE_CURRENT
			// controls which page is asked for.
			aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE+""));

			// Task 3: Store URL from SYSTEM_GetPageURL
			aSyncArrayHashMap = new HashMap<String, Object>();

			// Task 3: Store action label
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_GET_ATTENDANCE", "/" + param_invited_id + "/"));
			// callback rejects any result key other than GET_INFORMATION, so this type label and
			// that check must stay in step.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			// Task 4: Start sync . . .
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}

	/**
	 * Resets navigation to the current page before reloading the same guest.
	 */
	public void refresh(){
		_PAGE_NAVIGATE = _PAGE_CURRENT;
		init();
	}

	public void delete(String id) { 
		// A new non-cancelable loading dialog is built unless the field already holds one that is
		// showing.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.show();
		else{ 
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		// Task 1: Create active list if this activity not has static list value
		aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();

		// Task 2: Setting params for this request
		aSyncParams = new ArrayList<NameValuePair>();                
		// A delete always sends page 1, whatever page is being shown.
		aSyncParams.add(new BasicNameValuePair("page", "1"));

		// Task 3: Store URL from SYSTEM_GetPageURL
		aSyncArrayHashMap = new HashMap<String, Object>();

		// Task 3: Store action label
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_INVITED_GUEST_DELETE", "/" + param_event_id+ "/" + param_function_id + "/" + id + "/"));
		aSyncArrayHashMap.put("type", "DELETE_GUEST");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);

		// Task 4: Start sync . . .
		aSyncTask = new CUSTOM_AsyncTaskMultiple(this, this, loadingDialog, aSyncArrayList, "DELETE_GUEST");
		aSyncTask.execute();
	}

	@Override
	public void onResume(){
		super.onResume();
		// if this page is need to be refresh
		if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Attendance")) 
			this.refresh();
	}

	/**
	 * Returns false only when something in the try block throws; callback then shows the parse
	 * error. Every getter value goes through String.valueOf, which turns a null object into the
	 * text "null", and that is why updateXML tests names, tables and the reply date against
	 * "null".
	 */
	public boolean parseXML_(String result) {
		try{
			// Parsing process
			_XML_SAX = new XMLPARSER_Sax(this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();

			mapList.put("id", String.valueOf(_XML_CHANNEL.getID()));
			mapList.put("guest_rank", String.valueOf(_XML_CHANNEL.getGuestRankNo()));
			mapList.put("protocol_rank", String.valueOf(_XML_CHANNEL.getProtocolRankNo()));
			mapList.put("mail_to_guest", String.valueOf(_XML_CHANNEL.getMailToGuest()));
			mapList.put("mail_to_guest_date_raw", String.valueOf(_XML_CHANNEL.getMailToGuestDateRaw()));
			mapList.put("fax_to_guest", String.valueOf(_XML_CHANNEL.getFaxToGuest()));
			mapList.put("fax_to_guest_date_raw", String.valueOf(_XML_CHANNEL.getFaxToGuestDateRaw()));
			mapList.put("reply", String.valueOf(_XML_CHANNEL.getReply()));
			mapList.put("reply_raw", String.valueOf(_XML_CHANNEL.getReplyRaw()));
			mapList.put("attend_raw", String.valueOf(_XML_CHANNEL.getAttendRaw()));
			mapList.put("attend", String.valueOf(_XML_CHANNEL.getAttend()));
			mapList.put("group", String.valueOf(_XML_CHANNEL.getGroup()));
			mapList.put("name", String.valueOf(_XML_CHANNEL.getName()));
			mapList.put("designation", String.valueOf(_XML_CHANNEL.getTitle()));
			mapList.put("ref_no", String.valueOf(_XML_CHANNEL.getRefNo()));
			mapList.put("ref_type", String.valueOf(_XML_CHANNEL.getRefType()));

			// status and status_raw are always stored as empty strings, not read from the channel.
			mapList.put("status_raw", String.valueOf(""));
			mapList.put("status", String.valueOf(""));
			mapList.put("opposition", String.valueOf(_XML_CHANNEL.getOpposition()));
			mapList.put("blacklist", String.valueOf(_XML_CHANNEL.getBlacklist()));
			mapList.put("to_be_deleted", String.valueOf(_XML_CHANNEL.getToBeDeleted()));
			mapList.put("deceased", String.valueOf(_XML_CHANNEL.getDeceased()));
			mapList.put("reply_from_guest_date_raw", String.valueOf(_XML_CHANNEL.getReplyFromGuestDateRaw()));
			mapList.put("invited_with_spouse", String.valueOf(_XML_CHANNEL.getInvitedWithSpouse()));
			mapList.put("representative_name", String.valueOf(_XML_CHANNEL.getRepresentativeName()));
			mapList.put("permission_update_guest_response", String.valueOf(_XML_CHANNEL.getPermissionUpdateGuestResponse()));
			mapList.put("permission_view_guest_response", String.valueOf(_XML_CHANNEL.getPermissionViewGuestResponse()));
			mapList.put("permission_update_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionUpdateActualAttendance()));
			mapList.put("permission_view_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionViewActualAttendance()));
			mapList.put("function_title", String.valueOf(_XML_CHANNEL.getFunctionName()));
			// The event id and code are joined with no separator: event 12 and code A3 give
			// "12A3", the same form updateFunctionXML builds.
			mapList.put("function_code", String.valueOf(_XML_CHANNEL.getEventID()) + _XML_CHANNEL.getCode());
			// A null type throws here, so the whole parse returns false.
			mapList.put("function_type", String.valueOf(_XML_CHANNEL.getType().trim().toUpperCase()));
			mapList.put("invited_id", String.valueOf(_XML_CHANNEL.getInvitedID()));
			mapList.put("reply_mode", String.valueOf(_XML_CHANNEL.getReplyMode()));
			mapList.put("reply_mode_raw", String.valueOf(_XML_CHANNEL.getReplyModeRaw()));
			mapList.put("spouse_exist", String.valueOf(_XML_CHANNEL.getSpouseExist())); 
			mapList.put("permission_guest_delete", String.valueOf(_XML_CHANNEL.getPermissionGuestDelete()));

			// Table arrangement update
			Log.e("_XML_CHANNEL.getGuestsName()", _XML_CHANNEL.getGuestsName()+"");

			mapList.put("table_arrangement_exist", String.valueOf(_XML_CHANNEL.getTableArrangementExist()));
			mapList.put("guest_name", String.valueOf(_XML_CHANNEL.getGuestsName()));  
			mapList.put("guest_id", String.valueOf(_XML_CHANNEL.getGuestId())); 
			mapList.put("guest_tbl", String.valueOf(_XML_CHANNEL.getGuestTbl())); 
			mapList.put("spouse_name", String.valueOf(_XML_CHANNEL.getSpouseName())); 
			mapList.put("spouse_tbl", String.valueOf(_XML_CHANNEL.getSpouseTbl())); 
			mapList.put("guest_representative_name", String.valueOf(_XML_CHANNEL.getGuestRepresentativeName())); 
			mapList.put("guest_representative_tbl", String.valueOf(_XML_CHANNEL.getGuestRepresentativeTbl())); 
			mapList.put("spouse_representative_name", String.valueOf(_XML_CHANNEL.getSpouseRepresentativeName())); 
			mapList.put("spouse_representative_tbl", String.valueOf(_XML_CHANNEL.getSpouseRepresentativeTbl())); 

			// updateXML reports its own failures by returning false, and that value is not
			// checked, so parseXML_ still returns true in that case.
			updateXML(mapList); 
		}
		catch(Exception e){
			// Add this too next time u call this method
			actionBarFilter();
			return false;
		}

		// Add this too next time u call this method
		actionBarFilter();

		return true;
	}

	/**
	 * Applies a function picked in search: it shows the title, the code (event id plus code) and
	 * the type in upper case, then enables the guest button. The guest, reply and attendance
	 * sections are hidden because no guest is chosen for the new function yet. The ids are stored
	 * last, so when a missing "type" throws first, the old ids stay and the catch puts the page
	 * back in its disabled-guest state.
	 */
	public boolean updateFunctionXML(Map<String, String> map){
		try{ 
			val_function_title.setText(map.get("function_name"));
			val_function_code.setText(map.get("event_id")+ map.get("code"));
			val_function_code.setVisibility(View.VISIBLE);
			val_function_type.setText(map.get("type").toUpperCase()); 
			val_function_type.setVisibility(View.VISIBLE);

			btn_guest_box.setVisibility(View.VISIBLE);
			btn_guest_box.setEnabled(true);
			content_function_box.setVisibility(View.VISIBLE);
			content_guest_box.setVisibility(View.GONE);
			layout_respone_box.setVisibility(View.GONE);
			layout_actual_attendance_box.setVisibility(View.GONE);

			param_event_id = map.get("event_id");
			param_function_id = map.get("function_id");
		}
		catch(Exception e){
			btn_guest_box.setVisibility(View.VISIBLE);
			btn_guest_box.setEnabled(false);
			content_function_box.setVisibility(View.GONE);
			content_guest_box.setVisibility(View.GONE);
			layout_respone_box.setVisibility(View.GONE);
			layout_actual_attendance_box.setVisibility(View.GONE);

			actionBarFilter();
			e.printStackTrace();
			return false;
		}

		// Add this too next time u call this method
		actionBarFilter();

		return true;
	}
	/**
	 * Expects every key that parseXML_ puts into the map. A missing key throws a
	 * NullPointerException, and the catch returns false with whatever views were already changed
	 * left as they are. The map is final because the click listeners below capture it, so each
	 * listener sends the values from the load that created it, while the ids are read from the
	 * fields at click time.
	 */
	public boolean updateXML(final Map<String, String> map) {

		try{
			val_function_title.setText(map.get("function_title"));
			val_function_code.setText(map.get("function_code"));
			val_function_code.setVisibility(View.VISIBLE);

			if(!map.get("function_code").equals("")){
				val_function_code.setText(map.get("function_code"));
				val_function_code.setVisibility(View.VISIBLE);
			}

			if(!map.get("function_type").equals("")){
				val_function_type.setText(map.get("function_type"));
				val_function_type.setVisibility(View.VISIBLE);
			}

			val_name.setText(map.get("name")); 
			val_designation_title.setText(map.get("designation")); 
			// Protocol rank 3 and guest rank 7 display as "P3 . G7".
			val_designation_title_no.setText("P" + map.get("protocol_rank") + " . G" + map.get("guest_rank"));
			val_designation_title_no.setVisibility(View.VISIBLE);
			val_group.setText(map.get("group")); 

			// The reference number and type are joined with no separator.
			val_ref_no.setText(map.get("ref_no") + map.get("ref_type")); 

			String dateTimeFormated;

			// Only a value of "TRUE" (trimmed, any case) counts as sent. When the date is empty,
			// the date view keeps whatever visibility it already had.
			if(map.get("mail_to_guest").trim().toUpperCase().equals("TRUE")){
				val_mail_to_guest.setText(R.string.yes);
				if(!map.get("mail_to_guest_date_raw").equals("")) {
					Calendar dateArrayGuest = SYSTEM_General.dateInArray(map.get("mail_to_guest_date_raw"));
					// The date reads as weekday, day month, year. Calendar.MONTH counts from zero,
					// so dateMonthName gets 0 for the first month.
					dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, (dateArrayGuest.get(Calendar.MONTH))) + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);
					val_mail_to_guest_date.setText(getString(R.string.sended_at) + " " + dateTimeFormated);
					val_mail_to_guest_date.setVisibility(View.VISIBLE);
				}
			}
			else{
				val_mail_to_guest.setText(R.string.no);
				val_mail_to_guest_date.setVisibility(View.GONE);
			}

			if(map.get("fax_to_guest").trim().toUpperCase().equals("TRUE")){
				val_fax_to_guest.setText(R.string.yes);
				if(!map.get("fax_to_guest_date_raw").equals("")) {
					Calendar dateArrayGuest = SYSTEM_General.dateInArray(map.get("fax_to_guest_date_raw"));
					dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, (dateArrayGuest.get(Calendar.MONTH))) + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);
					val_fax_to_guest_date.setText(getString(R.string.sended_at) + " " + dateTimeFormated);
					val_fax_to_guest_date.setVisibility(View.VISIBLE);
				}
			}
			else{
				val_fax_to_guest.setText(R.string.no);
				val_fax_to_guest_date.setVisibility(View.GONE);
			}

			// ******************** RESPONE SECTION
			txt_respone_date_time.setVisibility(View.GONE);
			txt_respone_representative.setVisibility(View.GONE);
			layout_respone_box.setVisibility(View.GONE);
			if(map.get("permission_view_guest_response").trim().toUpperCase().equals("TRUE")){
				layout_respone_box.setVisibility(View.VISIBLE);
				txt_respone_status.setVisibility(View.VISIBLE);
				// The reply date is parsed with the pattern yyyy-MM-dd HH:mm:ss, and it is skipped
				// when it is blank or the text "null".
				if(!map.get("reply_from_guest_date_raw").trim().equals("") && !map.get("reply_from_guest_date_raw").trim().equals("null")){
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(map.get("reply_from_guest_date_raw"), "yyyy-MM-dd HH:mm:ss"); 
					dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
					dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, (dateArray.get(Calendar.MONTH))) + ", ";
					dateTimeFormated += dateArray.get(Calendar.YEAR); 

					String repliedString = getString(R.string.replied_at) + " " + dateTimeFormated;
					txt_respone_date_time.setText(repliedString);
					txt_respone_date_time.setVisibility(View.VISIBLE);
				}
				// reply_raw is trimmed and upper-cased before matching, and only REPRESENTATIVE
				// also shows a name.
				if(map.get("reply_raw").trim().toUpperCase().equals("ATTENDING"))
					txt_respone_status.setText(getString(R.string.ATTENDING).toUpperCase());
				else if(map.get("reply_raw").trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE"))
					txt_respone_status.setText(getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase());
				else if(map.get("reply_raw").trim().toUpperCase().equals("NOT_ATTENDING"))
					txt_respone_status.setText(getString(R.string.NOT_ATTENDING).toUpperCase());
				else if(map.get("reply_raw").trim().toUpperCase().equals("REPRESENTATIVE")){
					txt_respone_status.setText(getString(R.string.REPRESENTATIVE).toUpperCase());
					if(!map.get("representative_name").trim().equals("")){
						txt_respone_representative.setText(map.get("representative_name"));
						txt_respone_representative.setVisibility(View.VISIBLE);
					}
					else{
						txt_respone_representative.setVisibility(View.GONE);
					}
				}
				// Any other reply is treated as pending
				else
					txt_respone_status.setText(getString(R.string.Pending_RSVP)); 

				// Determine User have permission or not
				if(map.get("permission_update_guest_response").trim().toUpperCase().equals("TRUE")){
					btn_respone_box.setVisibility(View.VISIBLE);
					btn_respone_box.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							Intent i = new Intent(PAGE_Attendance.this, PAGE_UPDATE.class);
							i.putExtra("event_id",param_event_id);
							i.putExtra("function_id",param_function_id);
							i.putExtra("invited_id",param_invited_id);
							i.putExtra("reply_raw",map.get("reply_raw"));
							i.putExtra("reply_mode",map.get("reply_mode"));
							i.putExtra("reply_mode_raw",map.get("reply_mode_raw")); 
							// The representative name is sent only for a REPRESENTATIVE reply.
							if(map.get("reply_raw").trim().toUpperCase().equals("REPRESENTATIVE"))
								i.putExtra("representative_name",map.get("representative_name"));
							else
								i.putExtra("representative_name",map.get(""));
							i.putExtra("from","PAGE_Attendance");
							i.putExtra("update","PAGE_Attendance_Guest_Respone");

							startActivity(i);
							overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
						}
					});
				}
			}

			// ******************** ACTUAL ATTENDANCE SECTION
			layout_actual_attendance_box.setVisibility(View.GONE);
			content_actual_attendance_box.setVisibility(View.GONE);
			btn_actual_attendance_box.setVisibility(View.GONE); 
			TableLayout actual_name_box = (TableLayout) findViewById(R.id.content_actual_name_box); 
			actual_name_box.setVisibility(View.GONE); 
			TableLayout actual_rep_name_box = (TableLayout) findViewById(R.id.content_actual_rep_name_box); 
			actual_rep_name_box.setVisibility(View.GONE); 
			TableLayout actual_spouse_name_box = (TableLayout) findViewById(R.id.content_actual_spouse_name_box); 
			actual_spouse_name_box.setVisibility(View.GONE);
			TableLayout actual_rep_spouse_name_box = (TableLayout) findViewById(R.id.content_actual_rep_spouse_name_box); 
			actual_rep_spouse_name_box.setVisibility(View.GONE);  
			TextView tbl = (TextView) findViewById(R.id.val_actual_table);
			tbl.setVisibility(View.GONE);
			TextView rep_tbl = (TextView) findViewById(R.id.val_actual_rep_table);
			rep_tbl.setVisibility(View.GONE);
			TextView spouse_tbl = (TextView) findViewById(R.id.val_actual_spouse_table);
			spouse_tbl.setVisibility(View.GONE);
			TextView rep_spouse_tbl = (TextView) findViewById(R.id.val_actual_rep_spouse_table);
			rep_spouse_tbl.setVisibility(View.GONE);

			// Determine User have permission or not
			if(map.get("permission_view_actual_attendance").trim().toUpperCase().equals("TRUE")){
				layout_actual_attendance_box.setVisibility(View.VISIBLE);

				// With a table arrangement, the simple status table stays hidden. A user who may
				// update sees only the button, which opens PAGE_UPDATE_ACTUAL_ATTENDANCE. A user
				// without update permission sees each name and table that is neither blank nor
				// "null".
				if(map.get("table_arrangement_exist").trim().toUpperCase().equals("1")){
					content_actual_attendance_box.setVisibility(View.GONE);
					if(map.get("permission_update_actual_attendance").trim().toUpperCase().equals("TRUE")){
						// Do nothing while the user have permission to change attendance. *hide views only
					}
					else{
						// Otherwise show names and tables as text
						if(!map.get("guest_name").trim().equals("") && !map.get("guest_name").trim().equalsIgnoreCase("null")){
							actual_name_box.setVisibility(View.VISIBLE);
							TextView actual_name = (TextView) findViewById(R.id.val_actual_name); 
							actual_name.setText(map.get("guest_name"));
						}
						if(!map.get("guest_representative_name").trim().equals("") && !map.get("guest_representative_name").trim().equalsIgnoreCase("null")){
							actual_rep_name_box.setVisibility(View.VISIBLE);
							TextView actual_name = (TextView) findViewById(R.id.val_actual_rep_name); 
							actual_name.setText(map.get("guest_representative_name"));
						} 
						if(!map.get("spouse_name").trim().equals("") && !map.get("spouse_name").trim().equalsIgnoreCase("null")){
							actual_spouse_name_box.setVisibility(View.VISIBLE);
							TextView actual_name = (TextView) findViewById(R.id.val_actual_spouse_name); 
							actual_name.setText(map.get("spouse_name"));
						}
						if(!map.get("spouse_representative_name").trim().equals("") && !map.get("spouse_representative_name").trim().equalsIgnoreCase("null")){
							actual_rep_spouse_name_box.setVisibility(View.VISIBLE);
							TextView actual_name = (TextView) findViewById(R.id.val_actual_rep_spouse_name); 
							actual_name.setText(map.get("spouse_representative_name"));
						}

						if(!map.get("guest_tbl").trim().equals("") && !map.get("guest_tbl").trim().equalsIgnoreCase("null")){
							tbl.setVisibility(View.VISIBLE);
							// All four table lines use the same guests_table label before the
							// value.
							tbl.setText(getString(R.string.guests_table) + " " + map.get("guest_tbl"));
						}
						if(!map.get("guest_representative_tbl").trim().equals("") && !map.get("guest_representative_tbl").trim().equalsIgnoreCase("null")){
							rep_tbl.setVisibility(View.VISIBLE);
							rep_tbl.setText(getString(R.string.guests_table) + " " + map.get("guest_representative_tbl")); 
						}
						if(!map.get("spouse_tbl").trim().equals("") && !map.get("spouse_tbl").trim().equalsIgnoreCase("null")){
							spouse_tbl.setVisibility(View.VISIBLE);
							spouse_tbl.setText(getString(R.string.guests_table) + " " + map.get("spouse_tbl"));
						}
						if(!map.get("spouse_representative_tbl").trim().equals("") && !map.get("spouse_representative_tbl").trim().equalsIgnoreCase("null")){
							rep_spouse_tbl.setVisibility(View.VISIBLE);
							rep_spouse_tbl.setText(getString(R.string.guests_table) + " " + map.get("spouse_representative_tbl"));
						}
					}  
				}
				else{
					// If table_arrangement not exist by using old method to update attendance
					content_actual_attendance_box.setVisibility(View.VISIBLE);
					txt_actual_attendance_status.setText(map.get("attend").toUpperCase());
				}  

				if(map.get("permission_update_actual_attendance").trim().toUpperCase().equals("TRUE")){
					btn_actual_attendance_box.setVisibility(View.VISIBLE); 
					btn_actual_attendance_box.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) { 

							Intent i;
							if(map.get("table_arrangement_exist").trim().toUpperCase().equals("1"))
								i = new Intent(PAGE_Attendance.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.class);
							else
								i = new Intent(PAGE_Attendance.this, PAGE_UPDATE.class);

							i.putExtra("event_id",param_event_id);
							i.putExtra("function_id",param_function_id);
							i.putExtra("invited_id",param_invited_id);
							i.putExtra("attend",map.get("attend"));
							i.putExtra("attend_raw",map.get("attend_raw"));
							i.putExtra("spouse_exist",map.get("spouse_exist")); 
							i.putExtra("from","PAGE_Attendance"); 
							i.putExtra("update","PAGE_Attendance_Actual_Attendance");

							startActivity(i);
							overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
						}
					});
				}
			}

			// Show finally . . .
			btn_guest_box.setEnabled(true);
			content_respone_box.setVisibility(View.VISIBLE);
			content_guest_box.setVisibility(View.VISIBLE);
			content_function_box.setVisibility(View.VISIBLE);
		}
		catch(Exception e){
			// Add this too next time u call this method
			actionBarFilter();

			e.printStackTrace();
			return false;
		}

		// Add this too next time u call this method
		actionBarFilter();

		return true;
	}

	/**
	 * With no argument, the page falls back to the empty placeholder.
	 */
	public void pageViewControl(){
		pageViewControl("DEFAULT");
	}
	/**
	 * Every footer button is hidden first. DEFAULT then shows the placeholder and disables the
	 * footer, RECORD_FOUND shows the page, and any other name changes only the footer.
	 */
	public void pageViewControl(String name){

		// * ADD, EDIT, DELETE, PREVIOUS, NEXT, GO
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE); 


		if(name.trim().toUpperCase().equals("DEFAULT")){
			empty.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
			this.isDisableFooter(true);
		}
		else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
	}

	/**
	 * The loadingDialog parameter hides the field of the same name. Without an endless box the
	 * dialog is dismissed; with one, the box is reset to show its load-more button. Results are
	 * checked in the HashMap's iteration order, and the first error of any kind shows one dialog
	 * and stops the loop.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog loadingDialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {

		aSyncIterator = resultHashMap.keySet().iterator();


		if(endlessBoxView != null) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else
			loadingDialog.dismiss();

		while(aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);

			// The marker test upper-cases the value first, so any case matches.
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				// The split ignores case and keeps trailing empty parts. "server_fail##split##
				// Timeout" gives "Timeout", and a value ending at the marker gives an empty
				// message rather than an index error.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(this,"" + resultErrorArray[1].trim());
				break;
			}

			// Any result key other than GET_INFORMATION counts as a retrieval error.
			if(!resultKey.toUpperCase().equals("GET_INFORMATION")){
				// Failure to load information.
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}

			// Parsing process
			if(!this.parseXML_(resultInfo)){
				// Failure to load information.
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
				break;
			}
		}
	}

	/**
	 * ACTION BAR ACTIONS
	 */

	private class homeAction implements SYSTEM_ActionBar.Action{

		@Override
		public int getDrawable() {
			return R.drawable.arrow_back;
		}

		@Override
		public void performAction(View view) { 
			onBackPressed();
		}
	}

	/**
	 * Reloads the same guest at the current page; actionBarFilter adds this action only when an
	 * invited id is set.
	 */
	private class reloadAction implements SYSTEM_ActionBar.Action{

		@Override
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) { 
			refresh();
		}
	}

	/**
	 * Starts the same scan as the 2D_BARCODE option in onCreate, and its result comes back under
	 * request code 0. The catch handles any exception from starting the scan.
	 */
	private class qrAction implements SYSTEM_ActionBar.Action{

		@Override
		public int getDrawable() {
			return R.drawable.qr_code;
		}

		@Override
		public void performAction(View view) {
			// Barcode scanner -- la.droid.qr
			try{
				Intent data = new Intent("la.droid.qr.scan");
				data.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
				startActivityForResult(data, 0);
			}
			catch(Exception e){
				// Scanner not installed: open its market page
				Uri marketUri = Uri.parse("market://details?id=la.droid.qr");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
			} 
		}
	}
}
