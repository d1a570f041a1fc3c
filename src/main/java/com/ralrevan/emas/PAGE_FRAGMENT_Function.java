/*
 * Shows the details of one function record, which the server sends as XML, and lets the user edit,
 * delete, postpone, amend or cancel it. When the activity is ready, option lookup tables are
 * loaded from JSON. Then either the XML already cached in the parent's tab1 field is drawn again,
 * or init asks the server for it through CUSTOM_AsyncTaskMultiple. The async callback routes each
 * result by its key to parseXML_ or to the delete and cancel handlers. parseXML_ fills the views
 * and shows footer buttons according to the record's permission flags. The parent's tab1 field,
 * the request lists and loadingDialog are shared across these calls and rebuilt for each request.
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
import org.json.JSONObject;

/**
 * Serves as the listener for network results through callback(HashMap, ...) and for the
 * custom-action picker through callback(DialogInterface, ...). Both callbacks run back into
 * methods of this same fragment.
 */
public class PAGE_FRAGMENT_Function extends Fragment implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener
{
    //PARENT ACTIVITY
    PAGE_FRAGMENT_GROUP_Function_Information parent;

	//THE VIEW
	TextView empty;
	ScrollView pageView;

    //ENDLESS/
    View layoutEndlessBox;
    Button home;
    INCLUDE_EndlessBox endlessBox;
    /**
     * PAGE_CURRENT and PAGE_NAVIGATE both start at 1 in onActivityCreated. init sends
     * PAGE_NAVIGATE as the "page" request parameter, and refresh first copies PAGE_CURRENT into
     * it.
     */
    int PAGE_CURRENT;
    int PAGE_TOTAL;
    int PAGE_NAVIGATE;
    //ENDLESS//

    //ARRAY LISTS/
    ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap=new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
    ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
    //ARRAY LISTS//

    //REQUEST/PROCESS
    Intent intent;
    CUSTOM_AsyncTaskMultiple aSyncTask;
    CUSTOM_DialogTask dialogTask;
    Dialog loadingDialog;
	Iterator<String> aSyncIterator;
	/**
	 * Read from the fragment arguments in init; "0" is used when an argument is absent. Both ids
	 * are built into every request URL and passed to the edit screen.
	 */
	String param_event_id;
    String param_function_id;
	//REQUEST/PROCESS//

    //JSON
    JSONObject jsonObjState;
    JSONObject jsonObjDivision;
    JSONObject jsonObjDistrict;
    JSONObject jsonObjLanguage;
    JSONObject jsonObjTemp;
    //JSON//

    //XML
    XMLPARSER_Sax xmlSax;
    XMLPARSER_Channel xmlChannel;
    XMLPARSER_Item xmlItem;
    //XML//

    //DATE/TIME AND PAGE SPECIFIC HOLDERS
    Calendar dateArray;
	String dateTimeFormated;
    ADAPTER_Common pageAdapter;
    LayoutInflater inflater;
    /**
     * Holds the custom-action choices built in parseXML_, which the action button hands to the
     * option dialog. An empty string means no action is allowed.
     */
    String optionjson_custom_action = "";
    //DATE/TIME AND PAGE SPECIFIC HOLDERS//

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.page_function_information_view, container, false); 	 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);		
		// The host activity must be PAGE_FRAGMENT_GROUP_Function_Information, otherwise this cast
		// throws. Its tab1 cache, footer buttons and restart are used throughout.
		parent = (PAGE_FRAGMENT_GROUP_Function_Information) getActivity();
		// These views are found through the activity, not the fragment's own view, so their ids
		// must be unique across the activity's whole layout.
		empty = (TextView)   			 getActivity().findViewById(R.id.empty);
		pageView = (ScrollView)   		 getActivity().findViewById(R.id.pageView);

        PAGE_CURRENT = 1;
        PAGE_TOTAL = 1;
        PAGE_NAVIGATE = 1;

        //INIT OPTIONS
        try
        {
            jsonObjState        = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state"));
            jsonObjDivision     = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division"));
            jsonObjDistrict     = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division_district"));
            jsonObjLanguage     = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_function_language"));
        }
        catch (Exception e)
        {

        }

        // A non-null tab1 means XML from an earlier load is cached. It is drawn again without a
        // network call; init(false, null) only reloads the ids, which the footer click handlers
        // need.
        if (parent.tab1 == null)
            init();
        else
        {
            init(false, null);
            parseXML_(parent.tab1);
        }
    }

    /**
     * Starts a load that shows the blocking loading dialog, because no endless box is passed.
     */
    public void init()
    {
        init(true, null);
    }

	/**
	 * With isRun false, only the ids are read from the arguments. With isRun true, a
	 * GET_INFORMATION request is sent. When endlessBoxView is null, a new non-cancelable loading
	 * dialog is created and shown, and callback later dismisses it.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
	{
        param_event_id = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
        param_function_id = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");

        if (isRun)
        {
            if (endlessBoxView == null) { loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog); loadingDialog.setContentView(R.layout.system_dialog_loading); loadingDialog.setCancelable(false); loadingDialog.show(); }

            aSyncArrayList	= new ArrayList<HashMap<String, Object>>();
            aSyncParams     = new ArrayList<NameValuePair>();
            aSyncParams.add(new BasicNameValuePair("page", PAGE_NAVIGATE+""));
            aSyncArrayHashMap=new HashMap<String, Object>();
            // The path suffix is built from both ids, so event 12 and function 34 give "/12/34/"
            // under the PAGE_FUNCTION_VIEW key.
            aSyncArrayHashMap.put("url",  SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_VIEW", "/"+param_event_id+"/"+param_function_id+"/"));
            // callback compares result keys against "GET_INFORMATION", "DELETE_FUNCTION" and
            // "CANCEL_FUNCTION", so these type strings must stay in step with those branches.
            aSyncArrayHashMap.put("type", "GET_INFORMATION");
            aSyncArrayHashMap.put("params", aSyncParams);
            aSyncArrayList.add(aSyncArrayHashMap);

            // The endless box is passed through, so callback can tell an inline load from one that
            // uses the dialog.
            aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
            aSyncTask.execute();
        }
    }

    /**
     * Reloads the page currently held in PAGE_CURRENT. onActivityResult calls it after an edit
     * that did not change which record is shown.
     */
    public void refresh()
    {
        PAGE_NAVIGATE = PAGE_CURRENT;
        init();
    }

    /**
     * Sends a delete request for the given function id under the current event. The request always
     * uses page "1" and no endless box, so callback takes the branch that dismisses the dialog.
     */
    public void delete(String id)
    {
        // An already-showing dialog is reused; otherwise a fresh non-cancelable loading dialog is
        // created, because callback dismisses whichever dialog it receives.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.show();
        else
        { loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog); loadingDialog.setContentView(R.layout.system_dialog_loading); loadingDialog.setCancelable(false); loadingDialog.show(); }

        aSyncArrayHashMap.clear();
        aSyncArrayList.clear();
        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
        aSyncParams = new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", "1"));
        aSyncArrayHashMap=new HashMap<String, Object>();
        // The id passed in, not param_function_id, goes into the path, for example "/12/34/" under
        // PAGE_FUNCTION_DELETE.
        aSyncArrayHashMap.put("url",  SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_DELETE", "/"+param_event_id+"/"+id+"/"));
        aSyncArrayHashMap.put("type", "DELETE_FUNCTION");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);

        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "DELETE_FUNCTION");
        aSyncTask.execute();
    }

    /**
     * Same flow as delete, but it targets PAGE_FUNCTION_CANCEL with the type CANCEL_FUNCTION. On
     * success callback restarts the parent instead of leaving the screen.
     */
    public void cancel(String id)
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.show();
        else
        { loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog); loadingDialog.setContentView(R.layout.system_dialog_loading); loadingDialog.setCancelable(false); loadingDialog.show(); }

        aSyncArrayHashMap.clear();
        aSyncArrayList.clear();
        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
        aSyncParams = new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", "1"));
        aSyncArrayHashMap=new HashMap<String, Object>();
        aSyncArrayHashMap.put("url",  SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_CANCEL", "/"+param_event_id+"/"+id+"/"));
        aSyncArrayHashMap.put("type", "CANCEL_FUNCTION");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);

        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "CANCEL_FUNCTION");
        aSyncTask.execute();
    }

    /**
     * Handles the result of PAGE_EDIT, which both the edit button and the postpone and amend
     * actions start with request code 1. Only RESULT_FIRST_USER is acted on; other result codes
     * leave the page as it is.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        //DEVELOPMENT
        SYSTEM_General.printBundle(data);
        //DEVELOPMENT//

        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER)
        {

            // A non-empty "option" extra means the editor points to a different record. The parent
            // takes the returned ids and restarts. Otherwise this record is reloaded in place.
            if (!SYSTEM_General.getIntentValue(data, "option", "").equals(""))
            {
                parent.param_event_id = SYSTEM_General.getIntentValue(data, "event_id", "");
                parent.param_function_id = SYSTEM_General.getIntentValue(data, "function_id", "");
                parent.restart();
            }
            else
            {
                refresh();
            }
        }
    }

    /**
     * Returns true once the XML has been drawn. On any exception it clears the tab1 cache,
     * switches the parent's tab1 view to "DEFAULT", shows the empty view and returns false, which
     * callback reports as a parse error.
     */
    public boolean parseXML_(String result)
	{
        try
        {
            // The XML is cached before parsing, so the edit and action handlers below send the
            // parent's tab1 value. The catch block sets it back to null if parsing fails.
            parent.tab1 = result;

            //FOOTER EDIT
            parent._BTN_FOOTER_EDIT.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), PAGE_EDIT.class);
                    intent.putExtra("XML", parent.tab1);
                    intent.putExtra("event_id", param_event_id);
                    intent.putExtra("function_id", param_function_id);
                    intent.putExtra("edit", "PAGE_FRAGMENT_Function");
                    // Request code 1 routes the editor's result to onActivityResult.
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
                }
            });

            //FOOTER DELETE
            parent._BTN_FOOTER_DELETE.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Deletion happens only after the user confirms in the dialog, and it always
                    // uses this record's function id.
                    CUSTOM_Dialog.okCancelConfirmDialog(getActivity(), getString(R.string.SYSTEM_DELETE_RECORD), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                            delete(param_function_id);
                        }
                    });
                }
            });

            xmlSax                      = new XMLPARSER_Sax(getActivity(), result);
            xmlChannel					= xmlSax.getXMLChannel();

            TextView val_code			= (TextView)   	getActivity().findViewById(R.id.val_code);
            TextView val_date			= (TextView)   	getActivity().findViewById(R.id.val_date);
            TextView val_guest_of_honour= (TextView)   	getActivity().findViewById(R.id.val_guest_of_honour);
            TextView val_state			= (TextView)   	getActivity().findViewById(R.id.val_state);
            TextView val_division		= (TextView)   	getActivity().findViewById(R.id.val_division);
            TextView val_district		= (TextView)   	getActivity().findViewById(R.id.val_district);
            TextView val_town			= (TextView)   	getActivity().findViewById(R.id.val_town);
            TextView val_venue			= (TextView)   	getActivity().findViewById(R.id.val_venue);
            TextView val_website_url	= (TextView)   	getActivity().findViewById(R.id.val_website_url);
            TextView val_map_url		= (TextView)   	getActivity().findViewById(R.id.val_map_url);
            TextView val_start_time		= (TextView)   	getActivity().findViewById(R.id.val_start_time);
            TextView val_end_time		= (TextView)   	getActivity().findViewById(R.id.val_end_time);
            TextView val_reply_to		= (TextView)   	getActivity().findViewById(R.id.val_reply_to);
            TextView val_dress_code		= (TextView)   	getActivity().findViewById(R.id.val_dress_code);
            TextView val_description	= (TextView)   	getActivity().findViewById(R.id.val_description);
            TextView val_name			= (TextView)	getActivity().findViewById(R.id.val_name);
            TextView val_status			= (TextView)    getActivity().findViewById(R.id.val_status);
            TextView val_due_days		= (TextView)    getActivity().findViewById(R.id.val_due_days);
            TextView val_manpower		= (TextView)    getActivity().findViewById(R.id.val_manpower);
            TextView val_duration		= (TextView)    getActivity().findViewById(R.id.val_duration);
            TextView val_type			= (TextView)    getActivity().findViewById(R.id.val_type);
            TextView val_invitation_language= (TextView)getActivity().findViewById(R.id.val_invitation_language);
            TextView val_invitation_title	= (TextView)getActivity().findViewById(R.id.val_invitation_title);
            TextView val_operation_cost	    = (TextView)getActivity().findViewById(R.id.val_operation_cost);

            if (!xmlChannel.getDateRaw().equals(""))
            {

                // The raw date must be in yyyy-MM-dd form. The text becomes "<weekday>, <day>
                // <month name>, <year>". Calendar.MONTH is zero-based, and its value is passed to
                // dateMonthName unchanged.
                dateArray = SYSTEM_General.dateInArrayCustom(xmlChannel.getDateRaw(), "yyyy-MM-dd");
                dateTimeFormated  = SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") +", ";
                dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH) +" ";
                dateTimeFormated += SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) +", ";
                dateTimeFormated += dateArray.get(Calendar.YEAR);
                val_date.setText(dateTimeFormated);
            }

            // A name is shown only when the raw id is non-null, is not the literal text "null" and
            // exists as a key in the lookup. Otherwise the view keeps its layout text. The three
            // checks below follow the same rule.
            if (xmlChannel.getStateRaw() != null && !xmlChannel.getStateRaw().equals("null") && jsonObjState.has(xmlChannel.getStateRaw()))
            {
                jsonObjTemp 	= (JSONObject) jsonObjState.get(xmlChannel.getStateRaw());
                val_state.setText(jsonObjTemp.get("name") + "");
            }

            if (xmlChannel.getDivisionRaw() != null && !xmlChannel.getDivisionRaw().equals("null") && jsonObjDivision.has(xmlChannel.getDivisionRaw()))
            {
                jsonObjTemp     = (JSONObject) jsonObjDivision.get(xmlChannel.getDivisionRaw());
                val_division.setText(jsonObjTemp.get("name") + "");
            }

            if (xmlChannel.getDistrictRaw() != null && !xmlChannel.getDistrictRaw().equals("null") && jsonObjDistrict.has(xmlChannel.getDistrictRaw()))
            {
                jsonObjTemp     = (JSONObject) jsonObjDistrict.get(xmlChannel.getDistrictRaw());
                val_district.setText(jsonObjTemp.get("name") + "");
            }

            if (xmlChannel.getLangRaw() != null && !xmlChannel.getLangRaw().equals("null") && jsonObjLanguage.has(xmlChannel.getLangRaw()))
            {
                jsonObjTemp 	= (JSONObject) jsonObjLanguage.get(xmlChannel.getLangRaw());
                val_invitation_language.setText(jsonObjTemp.get("name") + "");
            }

            // The event id and the code are joined with no separator, so event 12 and code "F3"
            // give "12F3".
            val_code.setText(xmlChannel.getEventID() + xmlChannel.getCode());
            val_code.setVisibility(View.VISIBLE);
            val_guest_of_honour.setText(xmlChannel.getGuestHonour());
            val_town.setText(xmlChannel.getTown());
            val_venue.setText(xmlChannel.getVenue());
            val_website_url.setText(xmlChannel.getWebsiteURL());
            val_map_url.setText(xmlChannel.getMapURL());
            // A tap on the map row opens the map page.
            val_map_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PAGE_Map.class));
                    getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
                }
            });
            val_start_time.setText(xmlChannel.getTimeStart());
            val_end_time.setText(xmlChannel.getTimeEnd());
            val_reply_to.setText(xmlChannel.getInvReplyTo());
            val_dress_code.setText(xmlChannel.getDressCode());
            val_description.setText(xmlChannel.getDescription());
            // trim and toUpperCase throw if a getter returns null, which sends the whole parse
            // into the catch block.
            val_type.setText(xmlChannel.getType().trim().toUpperCase());
            val_invitation_title.setText(xmlChannel.getInvTitle().trim());
            val_operation_cost.setText(xmlChannel.getCost().trim());
            val_due_days.setText(xmlChannel.getDueDays() + " " + getString(R.string.days));
            val_manpower.setText(xmlChannel.getManPower() + " " + getString(R.string.persons));
            val_duration.setText(xmlChannel.getDuration() + " " + getString(R.string.days));
            val_name.setText(xmlChannel.getName().toUpperCase());

            // Statuses are compared trimmed and upper-cased. "CANCEL" gives red cancelled text,
            // "ACTIVE_PASSED" gives grey passed text, and any other value, including an empty one,
            // gives green upcoming text.
            if (xmlChannel.getStatus().trim().toUpperCase().equals("CANCEL"))
            {
                val_status.setText(getString(R.string.cancelled).toUpperCase() + "");
                val_status.setTextColor(getResources().getColor(R.color.red_1));
            }
            else if (xmlChannel.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED"))
            {
                val_status.setText(getString(R.string.passed).toUpperCase() + "");
                val_status.setTextColor(getResources().getColor(R.color.grey_4));
            }
            else
            {
                val_status.setText(getString(R.string.upcoming).toUpperCase() + "");
                val_status.setTextColor(getResources().getColor(R.color.green_1));
            }

            //PAGEVIEW
            parent.pageViewControl("tab1", "RECORD_FOUND");

            //CHECK PERMISSIONS/CONTROL VIEW VISIBILITY
            boolean isControlEmpty = true;

            // Permission flags count only when they read "TRUE" in any case. A false flag does not
            // hide the edit or delete button; it leaves that button's visibility as it was.
            if (xmlChannel.getPermissionEdit().trim().toUpperCase().equals("TRUE"))
            {
                parent._BTN_FOOTER_EDIT.setVisibility(View.VISIBLE);
                isControlEmpty = false;
            }

            if (xmlChannel.getPermissionDelete().trim().toUpperCase().equals("TRUE"))
            {
                parent._BTN_FOOTER_DELETE.setVisibility(View.VISIBLE);
                isControlEmpty = false;
            }

            //CUSTOM ACTIONS
            optionjson_custom_action = "";
            // Each allowed action adds "<label>###id###<TAG>###SPLIT###". The TAG words POSTPONE,
            // AMEND and CANCEL are the same ones the dialog callback compares against its tag
            // argument.
            if (xmlChannel.getPermissionPostpone().trim().toUpperCase().equals("TRUE"))
                optionjson_custom_action += getString(R.string.postpone) + "###id###POSTPONE###SPLIT###";
            if (xmlChannel.getPermissionAmend().trim().toUpperCase().equals("TRUE"))
                optionjson_custom_action += getString(R.string.amend) + "###id###AMEND###SPLIT###";
            if (xmlChannel.getPermissionCancel().trim().toUpperCase().equals("TRUE"))
                optionjson_custom_action += getString(R.string.cancel) + "###id###CANCEL###SPLIT###";

            // Unlike the edit and delete buttons, the action button is also hidden when no action
            // is allowed.
            if (!optionjson_custom_action.trim().equals(""))
            {
                parent._BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);
                isControlEmpty = false;
            }
            else
            {
                parent._BTN_FOOTER_ACTION.setVisibility(View.GONE);
            }

            //ACTION WIDGETS
            parent._BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The type "optionjson_custom_action" is what the dialog callback checks,
                    // upper-cased, before acting on a tag.
                    dialogTask = new CUSTOM_DialogTask(getActivity(), PAGE_FRAGMENT_Function.this);
                    dialogTask.searchOptionDialogCustomValueJson("optionjson_custom_action", "-1", optionjson_custom_action);
                }
            });

            // The footer slides in only when at least one of the edit, delete or action buttons
            // was made visible.
            if (!isControlEmpty)
                parent.slideFooterFromBottom();

            //SHOW PAGEVIEW
            pageView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            parent.tab1 = null;
            parent.pageViewControl("tab1", "DEFAULT");

            pageView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            return false;
        }
    }
	
	/**
	 * Processes the results in map order and stops at the first server failure, parse error,
	 * completed delete or cancel, or unknown key. When endlessBoxView is null, dialog must be
	 * non-null, because it is dismissed here.
	 */
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
	{
		aSyncIterator = resultHashMap.keySet().iterator();

        if (endlessBoxView != null) { endlessBoxView.setBoxShown(true); endlessBoxView.setText(""); endlessBoxView.setLoadMoreButtonShown(true); }
        else { dialog.dismiss(); }
		
		while(aSyncIterator.hasNext())
		{
			String resultKey  = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);

            // The failure marker is found in any case. The text is split case-insensitively with
            // limit -1, which keeps empty pieces, and element 1 is shown. For example,
            // "SERVER_FAIL##SPLIT##Not found" shows "Not found".
            if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
            {
                String resultErrorArray[] = resultInfo.split("(?i)##SPLIT##", -1);
                CUSTOM_Dialog.errorDialog(getActivity(), resultErrorArray[1].trim() + "");
                break;
            }
            else if (resultKey.toUpperCase().equals("GET_INFORMATION"))
            {
                // A GET_INFORMATION result that parseXML_ cannot draw shows a parse error and ends
                // the loop.
                if (!parseXML_(resultInfo))
                {
                    CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
                    break;
                }
            }
            else if (resultKey.toUpperCase().equals("DELETE_FUNCTION"))
            {
                // The listing pages are marked for refresh so they drop the deleted record. The
                // back press then leaves this screen.
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");
                parent.onBackPressed();
                break;
            }
            else if (resultKey.toUpperCase().equals("CANCEL_FUNCTION"))
            {
                // Cancelling keeps the record, so the same pages are marked for refresh and the
                // parent restarts to show the new status.
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions");
                SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");
                parent.restart();
                break;
            }
            else
            {
                // A key that matches no branch is reported as a retrieval error.
                CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
                break;
            }
		} 	
	}

    //DIALOG CALLBACK
    public void callback(DialogInterface dialog, String text, String tag, String type)
    {
        // Any exception while handling the chosen action is silently ignored.
        try
        {
            // The picker is dismissed before acting, so it is already gone when an editor opens or
            // the confirm dialog appears.
            dialog.dismiss();

            if (type.trim().toUpperCase().equals("OPTIONJSON_CUSTOM_ACTION"))
            {
                // Postpone opens the same editor as the edit button, but with the edit mode
                // "PAGE_FRAGMENT_Function_postpone".
                if (tag.trim().toUpperCase().equals("POSTPONE"))
                {
                    Intent intent = new Intent(getActivity(), PAGE_EDIT.class);
                    intent.putExtra("XML", parent.tab1);
                    intent.putExtra("event_id", param_event_id);
                    intent.putExtra("function_id", param_function_id);
                    intent.putExtra("edit", "PAGE_FRAGMENT_Function_postpone");
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
                }
                else if (tag.trim().toUpperCase().equals("AMEND"))
                {
                    Intent intent = new Intent(getActivity(), PAGE_EDIT.class);
                    intent.putExtra("XML", parent.tab1);
                    intent.putExtra("event_id", param_event_id);
                    intent.putExtra("function_id", param_function_id);
                    intent.putExtra("edit", "PAGE_FRAGMENT_Function");
                    // Amend reuses the normal edit mode and adds is_amend "true" to tell the two
                    // apart.
                    intent.putExtra("is_amend", "true");
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
                }
                else if (tag.trim().toUpperCase().equals("CANCEL"))
                {
                    // Cancel first asks for confirmation, then calls cancel with this record's
                    // function id.
                    CUSTOM_Dialog.okCancelConfirmDialog(getActivity(), getString(R.string.SYSTEM_CANCEL_RECORD), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                            cancel(param_function_id);
                        }
                    });
                }
            }
        }
        catch (Exception e)
        {

        }

    }
}
