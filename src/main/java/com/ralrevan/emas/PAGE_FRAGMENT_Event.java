/*
 * Shows the details of one event inside the PAGE_FRAGMENT_GROUP_Event_Information activity. The
 * XML comes from the server through CUSTOM_AsyncTaskMultiple, or from the copy the parent already
 * keeps in tab1. onActivityCreated picks the source. init and delete each build a one-entry
 * request list holding url, type and params, then run the task with this fragment as listener.
 * callback checks each result key: GET_INFORMATION goes to parseXML_, which fills the views and
 * wires the footer edit and delete buttons, and DELETE_EVENT leaves the page. An edit result
 * coming back through onActivityResult reloads the data.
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
import android.widget.Button;
import android.widget.ScrollView;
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
 * Implements the listener so that CUSTOM_AsyncTaskMultiple can hand its results back through
 * callback.
 */
public class PAGE_FRAGMENT_Event extends Fragment implements CUSTOM_AsyncTaskMultipleListener {

	XMLPARSER_Sax xmlSax;
	XMLPARSER_Item xmlItem;
	XMLPARSER_Channel xmlChannel;

	// layout / view
	Intent intent;
	LayoutInflater inflater;
	ADAPTER_Common pageAdapter;

	// block controller
	Dialog loadingDialog;
	/**
	 * All three start at 1 in onActivityCreated; PAGE_NAVIGATE is sent as the "page" request
	 * parameter, and refresh copies PAGE_CURRENT into it.
	 */
	int PAGE_CURRENT, PAGE_NAVIGATE, PAGE_TOTAL;
	/**
	 * Read from the "event_id" argument with a default of "0"; used in the view URL, the edit
	 * intent and the delete request.
	 */
	String param_event_id;

	// DATA VIEW LAYOUT
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox;
	TextView empty;
	Button home;
	ScrollView pageView;

	// PAGE_FRAGMENT_GROUP_Event_Information
	PAGE_FRAGMENT_GROUP_Event_Information parent;

	// aSYNC task
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * The request list, entry map and params are replaced with new instances on each init or
	 * delete call rather than reused.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;

	// system
	ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_event_information_view,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be PAGE_FRAGMENT_GROUP_Event_Information, or this cast throws
		// ClassCastException.
		parent = (PAGE_FRAGMENT_GROUP_Event_Information) getActivity();
		empty = (TextView) getActivity().findViewById(R.id.empty);
		pageView = (ScrollView) getActivity().findViewById(R.id.pageView);
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1;
		PAGE_NAVIGATE = 1;
		// reuse the cached XML of the tab when available
		if (parent.tab1 == null)
		{
			this.init();
		}
		else
		{
			// With isRun false, init only loads param_event_id, so the id is set before parseXML_
			// wires buttons that use it.
			this.init(false, null);
			parseXML_(parent.tab1);
		}
	}

	public void init() 
	{
		this.init(true, null);
	}
	
	/**
	 * isRun false skips the request entirely. With a null endlessBoxView a blocking loading dialog
	 * is shown; otherwise the box is handed to the task instead and no new dialog is made.
	 */
	public void init(boolean isRun, final INCLUDE_EndlessBox endlessBoxView) {

		param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");

		if (isRun) {

			if (endlessBoxView == null) {

				// A dialog that is already showing is reused. Otherwise a new non-cancelable one
				// is created, so the user cannot dismiss it while the request runs; callback
				// dismisses it.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.show();
				} else {
					loadingDialog = new Dialog(getActivity(),
							R.style.ThemeDefaultDialog);
					loadingDialog
							.setContentView(R.layout.system_dialog_loading);
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}
			}

			aSyncArrayList = new ArrayList<HashMap<String, Object>>();

			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams
					.add(new BasicNameValuePair("page", "" + PAGE_NAVIGATE));

			aSyncArrayHashMap = new HashMap<String, Object>();
			// The event id is wrapped in slashes as the path part of the PAGE_EVENT_VIEW URL, so
			// id 42 gives "/42/".
			aSyncArrayHashMap.put("url",
					SYSTEM_GetPageURL.getURLWithParams("PAGE_EVENT_VIEW",
							"/" + param_event_id + "/"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);

			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this,
					loadingDialog, aSyncArrayList, "TASK_HOME",
					endlessBoxView);
			aSyncTask.execute();

		}
	}

	/**
	 * PAGE_CURRENT is only ever set to 1 in this code, so a refresh always reloads page 1.
	 */
	public void refresh() {
		PAGE_NAVIGATE = PAGE_CURRENT;
		init();
	}

	/**
	 * Always shows the blocking dialog, because this request passes no endless box, and always
	 * sends page "1".
	 */
	public void delete(final String id) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.show();
		} else {
			loadingDialog = new Dialog(getActivity(),
					R.style.ThemeDefaultDialog);
			loadingDialog.setContentView(R.layout.system_dialog_loading);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		// The old map and list are emptied before fresh ones replace them.
		aSyncArrayHashMap.clear();
		aSyncArrayList.clear();
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();

		aSyncParams = new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "1"));

		aSyncArrayHashMap = new HashMap<String, Object>();
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams(
				"PAGE_EVENT_DELETE", "/" + id + "/"));
		aSyncArrayHashMap.put("type", "DELETE_EVENT");
		aSyncArrayHashMap.put("params", aSyncParams);
		aSyncArrayList.add(aSyncArrayHashMap);

		aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this,
				loadingDialog, aSyncArrayList, "DELETE_EVENT");
		aSyncTask.execute();
	}

	/**
	 * Request code 1 matches the startActivityForResult call in the edit button listener; only the
	 * result code RESULT_FIRST_USER triggers a reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_FIRST_USER) {
				this.refresh();
			}
		}
	}

	/**
	 * Stores the raw XML in parent.tab1 first, so the edit button can forward it and the tab can
	 * reuse it later. Any exception here, whether from parsing, a missing view or a null field,
	 * resets tab1 to null, shows the empty view and returns false. The footer listeners are set
	 * before parsing, so they stay attached even when parsing fails.
	 */
	public boolean parseXML_(String result) 
	{
		boolean success;
		try 
		{
			parent.tab1 = result;
			
			parent._BTN_FOOTER_EDIT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent(getActivity(), PAGE_EDIT.class);
					i.putExtra("XML", parent.tab1);
					i.putExtra("event_id", param_event_id);
					i.putExtra("edit", "PAGE_FRAGMENT_Event");
					startActivityForResult(i, 1);
					getActivity().overridePendingTransition(R.anim.push_up_in,	R.anim.push_up_in);
				}
			});			
			
			parent._BTN_FOOTER_DELETE
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							CUSTOM_Dialog.okCancelConfirmDialog(
									getActivity(),
									getString(R.string.SYSTEM_DELETE_RECORD),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											delete(param_event_id);
										}
									});
						}
					});

			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();


			TextView val_code = (TextView) getActivity().findViewById(R.id.val_code);
			TextView val_name = (TextView) getActivity().findViewById(R.id.val_name);
			TextView val_type = (TextView) getActivity().findViewById(R.id.val_type);
			TextView val_organiser = (TextView) getActivity().findViewById(R.id.val_organiser);		
			TextView val_organiser_tel_no_office = (TextView) getActivity().findViewById(R.id.val_organiser_tel_no_office);
			TextView val_organiser_fax = (TextView) getActivity().findViewById(R.id.val_organiser_fax);
			TextView val_organiser_website = (TextView) getActivity().findViewById(R.id.val_organiser_website);
			TextView val_organiser_email = (TextView) getActivity().findViewById(R.id.val_organiser_email);
			
			TextView val_contact_person_contact_person = (TextView) getActivity().findViewById(R.id.val_contact_person_contact_person);
			TextView val_contact_person_tel_no_office = (TextView) getActivity().findViewById(R.id.val_contact_person_tel_no_office);
			TextView val_contact_person_tel_no_mobile = (TextView) getActivity().findViewById(R.id.val_contact_person_tel_no_mobile);
			TextView val_contact_person_email = (TextView) getActivity().findViewById(R.id.val_contact_person_email);
			
			TextView val_other_detail = (TextView) getActivity().findViewById(R.id.val_other_detail);
			
			val_code.setText(xmlChannel.getID());
			val_code.setVisibility(View.VISIBLE);

			val_name.setText(xmlChannel.getName());
			
			// A type that is blank after trimming hides the view; otherwise it is shown in upper
			// case.
			if (!xmlChannel.getType().trim().equals("")) {
				val_type.setText(xmlChannel.getType().toUpperCase());
				val_type.setVisibility(View.VISIBLE);				
			} else {
				val_type.setVisibility(View.GONE);				
			}
			
			val_organiser.setText(xmlChannel.getOrganiser());
			val_organiser_tel_no_office.setText(xmlChannel.getOrganiserTelNoOffice());
			val_organiser_fax.setText(xmlChannel.getOrganiserFax());
			val_organiser_website.setText(xmlChannel.getOrganiserWebsite());
			val_organiser_email.setText(xmlChannel.getOrganiserEmail());
			
			val_contact_person_contact_person.setText(xmlChannel.getContactPerson());
			val_contact_person_tel_no_office.setText(xmlChannel.getContactPersonTelNoOffice());
			val_contact_person_tel_no_mobile.setText(xmlChannel.getContactPersonTelNoMobile());
			val_contact_person_email.setText(xmlChannel.getContactPersonEmail());

			val_other_detail.setText(xmlChannel.getDetail());

			// The date is shown only when both start and end are present. Otherwise val_date is
			// cleared.
			((TextView) getActivity().findViewById(R.id.val_date)).setText("");
			if ((!xmlChannel.getStartDateRaw().equals("")) && (!xmlChannel.getEndDateRaw().equals(""))) {

				Calendar dateArray;
				String dateTimeFormatedStart = "";
				String dateTimeFormatedEnd = "";

				// Both raw dates are parsed as yyyy-MM-dd and formatted as "weekday, day month,
				// year". Calendar.MONTH is zero-based and is passed to dateMonthName as it is.
				dateArray = SYSTEM_General.dateInArrayCustom(xmlChannel.getStartDateRaw(), "yyyy-MM-dd");
				dateTimeFormatedStart += SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
				dateTimeFormatedStart += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
				dateTimeFormatedStart += SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ";
				dateTimeFormatedStart += dateArray.get(Calendar.YEAR);

				dateArray = SYSTEM_General.dateInArrayCustom(xmlChannel.getEndDateRaw(), "yyyy-MM-dd");				
				dateTimeFormatedEnd += SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
				dateTimeFormatedEnd += dateArray.get(Calendar.DAY_OF_MONTH) + " ";
				dateTimeFormatedEnd += SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ";
				dateTimeFormatedEnd += dateArray.get(Calendar.YEAR);

				TextView val_date = (TextView) getActivity().findViewById(R.id.val_date);
				// The start and end dates are joined with " -" and a line break, so they appear on
				// two lines.
				val_date.setText(dateTimeFormatedStart + " -\n" + dateTimeFormatedEnd);
				
			}

			parent.pageViewControl("tab1", "RECORD_FOUND");
			// The footer slides in only if at least one permission equals "TRUE" after trimming
			// and upper-casing, so " true " also counts.
			Boolean isControlEmpty = true;

			if (xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE")) {
				parent._BTN_FOOTER_DELETE.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			if (xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE")) {
				parent._BTN_FOOTER_EDIT.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			
			if (!isControlEmpty) {
				parent.slideFooterFromBottom();
			}

			// On success the scroll view replaces the empty message.
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			parent.tab1 = null;
			parent.pageViewControl("tab1", "DEFAULT");
			pageView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			success = false;
		}
		return success;
	}

	/**
	 * The loadingDialog parameter shadows the field. When endlessBoxView is null, the dialog
	 * passed in must be non-null, or dismiss throws.
	 */
	@Override
	public void callback(HashMap<String, String> resultHashMap,	String type, Dialog loadingDialog, final INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> customHashMap) {

		// Each key in the result map is handled in the order the map's iterator gives.
		aSyncIterator = resultHashMap.keySet().iterator();

		if (endlessBoxView != null) {
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			loadingDialog.dismiss();
		}

		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);

			// server errors come back as "SERVER_FAIL##SPLIT##<message>"
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				// The split ignores case and keeps empty trailing parts, so
				// "server_fail##split##Timeout" gives the message "Timeout" at index 1. The break
				// stops handling any remaining results after the first server error.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), "" + resultErrorArray[1].trim());
				break;
			}

			if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
				// A failed parse shows its own error dialog on top of the empty view that
				// parseXML_ has already set.
				if (!parseXML_(resultInfo)) {
					CUSTOM_Dialog.errorDialog(getActivity(),
							getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else {
				if (resultKey.toUpperCase().equals("DELETE_EVENT")) {
					// Marks both event list pages for a refresh before going back, so they no
					// longer show the deleted event.
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Events_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Events");					
					parent.onBackPressed();
				} else {				
					CUSTOM_Dialog.errorDialog(getActivity(),
							getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				}
				// Any key other than GET_INFORMATION ends the loop after it is handled, so at most
				// one such result is processed.
				break;
			}

		}

	}

}
