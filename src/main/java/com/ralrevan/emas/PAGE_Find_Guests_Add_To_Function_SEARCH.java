/*
 * Lists, one page at a time, the guests the server offers for adding to one function of one event,
 * and adds a tapped guest. onCreate reads the search name, the group tag and the event and
 * function ids from the launching intent, then calls init. init queues a GET_INFORMATION request
 * in CUSTOM_AsyncTaskMultiple, whose result comes back through the five-argument callback into
 * parseXML_, which fills the list and the paging state. Tapping a row stores the guest id and
 * opens an option dialog. Its answer arrives in the four-argument callback, which posts an
 * ADD_GUEST request; that result returns through the first callback. Both request paths share the
 * aSync fields and loadingDialog.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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

public class PAGE_Find_Guests_Add_To_Function_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener {

	Iterator<String> aSyncIterator;
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * Each request is one map with "url", "type" and "params" entries; the list and its map are
	 * rebuilt before every request.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();

	/**
	 * Created by init when no endless box is given; the add-guest request shows it again, so init
	 * must have run before a row can be tapped.
	 */
	Dialog loadingDialog;
	CUSTOM_DialogTask dialogTask;

	LayoutInflater inflater;
	TextView empty;
	ListView pageListView;
	Button home;
	Intent intent;

	ArrayList<String> arrayList = new ArrayList<String>();
	ADAPTER_Common pageAdapter;

	/**
	 * Rows for the adapter: keys "1" to "6" feed the row layout, the other keys keep raw values;
	 * the index of each row equals its list position.
	 */
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>(); 
	Map<String, String> mapList = new HashMap<String, String>();
	String param_search_name, param_search_ref_no, param_search_status, param_search_status_tag, param_search_deceased, param_search_opposition, param_search_to_be_deleted, param_search_blacklist, param_search_group, param_search_group_tag, param_event_id, param_function_id;

	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	private class homeAction implements SYSTEM_ActionBar.Action {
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
	 * Runs the same back handling as the home action, so it leaves this screen rather than
	 * searching here.
	 */
	private class searchAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.action_search;
		}

		@Override
		public void performAction(View view) {
			onBackPressed();
		}
	}
	/**
	 * Restarts the activity with its own intent, so the filters are read again and the list is
	 * requested again.
	 */
	private class reloadAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) {
			finish();
			startActivity(getIntent());
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Relies on super.onCreate having set a content view that holds llData and llFooterIcon.
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(PAGE_Find_Guests_Add_To_Function_SEARCH.this, R.layout.page_general, VGDATA);

		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		// Cleared first so that the footer holds only the general navigator layout.
		VGFooter.removeAllViews();
		ViewGroup.inflate(PAGE_Find_Guests_Add_To_Function_SEARCH.this, R.layout.include_footer_general_navigator, VGFooter);

		_EXTEND_FROM = "PAGE_Guests_Master_List_SEARCH";

		_ACTIONBAR.setTitle(R.string.menu_add_guest_to_function);
		_ACTIONBAR.addAction(new searchAction());
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());

		// These must be found before init, because pageViewControl hides all six when a response
		// is handled.
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);

		// Missing extras fall back to the empty string given as the third argument.
		param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
		param_search_group = SYSTEM_General.getIntentValue(getIntent(), "group", "");
		param_search_group_tag = SYSTEM_General.getIntentValue(getIntent(), "group_tag", "");
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "");

		// Paging works from _PAGE_CURRENT of the last response: on page 3, next asks for page 4
		// and previous for page 2.
		_BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;
				init();
			}
		});
		_BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_PAGE_NAVIGATE = _PAGE_CURRENT - 1;
				init();
			}
		});
		slideTooltipFromBottom();

		// Must be set before init, since every response path toggles these two views.
		empty = (TextView) findViewById(R.id.empty);
		pageListView = (ListView) findViewById(R.id.list);

		init();
	}

	@Override
	public void onBackPressed() {
		// An open side menu is closed first; only a second back press leaves the screen, with the
		// slide animation.
		if(_MENU.isMenuShowing()) {
			_MENU.toggle();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
	}

	public void pageViewControl() {
		pageViewControl("DEFAULT");
	}
	/**
	 * Hides every footer button first. "DEFAULT" shows the empty text and disables the footer.
	 * "RECORD_FOUND" shows the list or the empty text by adapter count and sets up paging. Any
	 * other name only leaves the buttons hidden. The name is trimmed and compared ignoring case.
	 */
	public void pageViewControl(String name) {
		boolean isControlEmpty = true;
		_BTN_FOOTER_ADD.setVisibility(View.GONE); _BTN_FOOTER_DELETE.setVisibility(View.GONE); _BTN_FOOTER_EDIT.setVisibility(View.GONE); _BTN_FOOTER_NEXT.setVisibility(View.GONE); _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE); _BTN_FOOTER_GO.setVisibility(View.GONE);
		if(name.trim().toUpperCase().equals("DEFAULT")) {
			empty.setVisibility(View.VISIBLE);
			pageListView.setVisibility(View.GONE);
			isDisableFooter(true);
		} else if(name.trim().toUpperCase().equals("RECORD_FOUND")) {
			if(pageAdapter.getCount() > 0) {
				pageListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);
			} else {
				empty.setVisibility(View.VISIBLE);
				pageListView.setVisibility(View.GONE);
			}
			// Next is enabled only below the last page and previous only above page 1.
			if(_PAGE_CURRENT < _PAGE_TOTAL) {
				_BTN_FOOTER_NEXT.setEnabled(true);
			} else {
				_BTN_FOOTER_NEXT.setEnabled(false);
			}
			if(_PAGE_CURRENT > 1) {
				_BTN_FOOTER_PREVIOUS.setEnabled(true);
			} else {
				_BTN_FOOTER_PREVIOUS.setEnabled(false);
			}
			// On page 1 of 1 both are disabled and hidden; on page 2 of 3 both are shown.
			if(_BTN_FOOTER_NEXT.isEnabled() == false && _BTN_FOOTER_PREVIOUS.isEnabled() == false) {
				_BTN_FOOTER_NEXT.setVisibility(View.GONE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
			} else {
				_BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
				_BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			// The footer slides in only when the navigation buttons are visible.
			if(isControlEmpty == false) { slideFooterFromBottom(); }
		}
	}

	@Override
	public void init() {
		init(true, null);
	}
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		if(isRun == true) {
			if(endlessBoxView == null) {
				loadingDialog = new Dialog(PAGE_Find_Guests_Add_To_Function_SEARCH.this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			// The page sent is _PAGE_NAVIGATE. The name is always sent, and the group is left out
			// when its tag is "-1".
			aSyncParams.add(new BasicNameValuePair("page", "" + _PAGE_NAVIGATE));
			aSyncParams.add(new BasicNameValuePair("name", "" + param_search_name));
			if(!param_search_group_tag.equals("-1")) {
				aSyncParams.add(new BasicNameValuePair("group", "" + param_search_group_tag));				
			}

			aSyncArrayHashMap = new HashMap<String, Object>();
			// The event and function ids form the path "/event/function/" appended to the page
			// URL.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams(
					"PAGE_FUNCTION_GUEST_ADD_LIST",
					"/" + param_event_id + "/" + param_function_id + "/"
					));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			// The "GET_INFORMATION" type set above is the result key that callback routes to
			// parseXML_.
			aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Find_Guests_Add_To_Function_SEARCH.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute(new String[] {});
		}
	}
	/**
	 * Reloads the page already shown by asking for _PAGE_CURRENT again.
	 */
	public void refresh() {
		_PAGE_NAVIGATE = _PAGE_CURRENT;
		init();
	}

	/**
	 * Returns true when the response parsed, also when it held no items, which shows the empty
	 * state. Returns false after any exception, once the default view is set. Page numbers change
	 * only when items exist.
	 */
	public boolean parseXML_(String result) {
		try {
			_XML_SAX = new XMLPARSER_Sax(PAGE_Find_Guests_Add_To_Function_SEARCH.this, result);
			_XML_CHANNEL = _XML_SAX.getXMLChannel();

			if(_XML_CHANNEL.getItem().size() > 0) {
				_PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
				_PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
				// Defaults the next request to the following page.
				_PAGE_NAVIGATE = _PAGE_CURRENT + 1;

				// Cleared so the list holds only this page's rows; a new adapter is built over it
				// below.
				dataList.clear();
				for(int i=0; i< _XML_CHANNEL.getItem().size(); i++) {
					_XML_ITEM = _XML_CHANNEL.getItem().get(i);
					mapList = new HashMap<String, String>();

					mapList.put("1", String.valueOf(
							_XML_ITEM.getName()
							));
					mapList.put("2", String.valueOf(
							_XML_ITEM.getTitle()
							));
					// A protocol rank of 3 and a guest rank of 12 give "P3 . G12".
					mapList.put("3", String.valueOf(
							"P" + _XML_ITEM.getProtocolRankNo() + " . " +
							"G" + _XML_ITEM.getGuestRankNo()
							));
					// Number and type are joined with no separator after "REF# ".
					mapList.put("4", String.valueOf(
							"REF# " +
							_XML_ITEM.getRefNo() + _XML_ITEM.getRefType()
							)); 

					// "5" is set only for a group that is not empty and not OTHERS (any case); "6"
					// only when deceased reads TRUE.
					if(!_XML_ITEM.getGroup().trim().toUpperCase().equals("OTHERS") && !_XML_ITEM.getGroup().trim().equals("")) {
						mapList.put("5", String.valueOf(
								_XML_ITEM.getGroup()
								)); 
					}
					if(_XML_ITEM.getDeceased().trim().toUpperCase().equals("TRUE")) {
						mapList.put("6", getString(R.string.deceased).toUpperCase()); 
					}

					// These unprefixed keys keep the raw values; "id" is read by the row click
					// listener.
					mapList.put("add", "true"); 
					mapList.put("name", String.valueOf(
							_XML_ITEM.getName()
							)); 
					mapList.put("designation", String.valueOf(
							_XML_ITEM.getTitle()
							)); 
					mapList.put("guest_rank", String.valueOf(
							_XML_ITEM.getGuestRankNo()
							)); 
					mapList.put("deceased", String.valueOf(
							_XML_ITEM.getDeceased()
							)); 
					mapList.put("group", String.valueOf(
							_XML_ITEM.getGroup()
							)); 
					mapList.put("id", String.valueOf(
							_XML_ITEM.getID()
							));

					// Because the list was just cleared, inserting at i appends, keeping index
					// equal to position.
					dataList.add(i, (HashMap<String, String>) mapList);
				}
				pageAdapter = new ADAPTER_Common(PAGE_Find_Guests_Add_To_Function_SEARCH.this, dataList, "adapter_guests_with_protocol");
				pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				pageListView.setAdapter(pageAdapter);
				pageViewControl("RECORD_FOUND");

				// The listener is set again on every parse. A click opens the option dialog with
				// an ADD button and records the row's guest id; the dialog callback acts only on
				// type OPTION_INVITE_GUEST, compared upper-cased.
				pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialogTask = new CUSTOM_DialogTask(PAGE_Find_Guests_Add_To_Function_SEARCH.this, PAGE_Find_Guests_Add_To_Function_SEARCH.this);
						dialogTask.setPositiveButtonText(getString(R.string.ADD));
						dialogTask.searchOptionDialogWithDefaultJson("option_invite_guest", "S", "", "");
						selectedGuestID = dataList.get(position).get("id");
					}
				});
			} else {
				pageViewControl();
			}
			return true;
		} catch(Exception ex) {
			ex.printStackTrace();
			pageViewControl();
		}
		return false;
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		// An endless box is reset for further loading; otherwise the modal dialog passed in is
		// dismissed.
		aSyncIterator = resultHashMap.keySet().iterator();
		if(endlessBoxView != null) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			dialog.dismiss();
		}
		while(aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			// Any value containing the marker, in any case, shows the text after it and stops.
			// "SERVER_FAIL##SPLIT##Not allowed" shows "Not allowed". The -1 limit keeps a trailing
			// empty part, so a bare marker gives an empty message, not an index error.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultError = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_Find_Guests_Add_To_Function_SEARCH.this, "" + resultError[1].trim());
				break;
			} else if(resultKey.toUpperCase().equals("GET_INFORMATION")) {
				// A parse failure shows a parse error and stops handling further keys.
				if(!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(PAGE_Find_Guests_Add_To_Function_SEARCH.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else if(resultKey.toUpperCase().equals("ADD_GUEST")) {
				// Both buttons mark the three pages to refresh. OK stays and reloads the current
				// page so more guests can be added; cancel closes this screen.
				CUSTOM_Dialog.okCancelCustomButtonTextDialog(
						PAGE_Find_Guests_Add_To_Function_SEARCH.this,
						getString(R.string.dialog_message_successfully_add_guest),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_SEARCH_CLOSE");
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
								dialog.dismiss();
								refresh();
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_SEARCH_CLOSE");
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
								SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
								finish();
								overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
							}
						},
						getString(R.string.SYSTEM_OK),
						getString(R.string.SYSTEM_CANCEL)
						);
			} else {
				// A key that is not GET_INFORMATION or ADD_GUEST shows a retrieval error and
				// stops.
				CUSTOM_Dialog.errorDialog(PAGE_Find_Guests_Add_To_Function_SEARCH.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}

	public int selectedPosition = 0;
	String selectedGuestID;
	@Override
	public void callback(DialogInterface dialog, String text, String tag, String type) {
		try {
			if(type.trim().toUpperCase().equals("OPTION_INVITE_GUEST")) {

				dialog.dismiss();
				loadingDialog.show();

				aSyncArrayHashMap.clear();
				aSyncArrayList.clear();
				aSyncArrayList = new ArrayList<HashMap<String, Object>>();
				aSyncParams = new ArrayList<NameValuePair>();
				aSyncParams.add(new BasicNameValuePair("invited_with_spouse", "" + tag));
				aSyncParams.add(new BasicNameValuePair("guest_id", "" + selectedGuestID));

				aSyncArrayHashMap = new HashMap<String, Object>();
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams(
						"PAGE_FUNCTION_GUEST_ADD",
						"/" + param_event_id + "/" + param_function_id + "/"
						));
				aSyncArrayHashMap.put("type", "ADD_GUEST");
				aSyncArrayHashMap.put("params", aSyncParams);
				aSyncArrayList.add(aSyncArrayHashMap);

				// This constructor takes no endless box, so callback dismisses loadingDialog; the
				// "ADD_GUEST" type routes the result to the success dialog.
				aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Find_Guests_Add_To_Function_SEARCH.this, loadingDialog, aSyncArrayList, "ADD_GUEST");
				aSyncTask.execute(new String[] {});
			} 
		} catch(Exception ex) {}
	}

}
