/*
 * Shows one page of the guests invited to a function, inside a host activity that owns the footer
 * buttons and caches the last page's XML in tab4. When the fragment is created it either reparses
 * that cached XML or starts an async request for a page. The async callback passes the
 * GET_INFORMATION result to parseXML_, which builds one row map per guest for the list adapter and
 * wires the add, next, previous and action footer buttons. A send option picked in the action
 * dialog comes back through the dialog callback and is confirmed. sentByEmail or sentByFax then
 * posts the request, and its success reloads the current page.
 */
package com.ralrevan.emas;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGE_FRAGMENT_Function_Invited_Guests  extends Fragment implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener {
    /**
     * Host activity, cast in onActivityCreated; it holds the footer buttons and the tab4 cache
     * that parseXML_ fills and the error path clears.
     */
    PAGE_FRAGMENT_GROUP_Function_Information parent;
    Intent intent;
    INCLUDE_EndlessBox endlessBox;
    View layoutEndlessBox;
    Dialog loadingDialog;
    LayoutInflater inflater;
    CUSTOM_DialogTask dialogTask;
    XMLPARSER_Sax xmlSax;
    XMLPARSER_Channel xmlChannel;
    XMLPARSER_Item xmlItem;

    Button home;
    TextView empty;
    ListView pageListView;
    ADAPTER_Common pageAdapter;

    /**
     * Iterator over the keys of one async result map, replaced on every callback.
     */
    Iterator<String> aSyncIterator;
    CUSTOM_AsyncTaskMultiple aSyncTask;
    /**
     * Request descriptor list, rebuilt for each request; each map in it carries "url", "type" and
     * "params" entries.
     */
    ArrayList<HashMap<String, Object>> aSyncArrayList 		= new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> aSyncArrayHashMap 				= new HashMap<String, Object>();
    ArrayList<NameValuePair> aSyncParams 					= new ArrayList<NameValuePair>();
    ArrayList<String> arrayList								= new ArrayList<String>();

    /**
     * Adapter rows, one map per guest: keys "1" to "7" hold display text, and the named keys carry
     * raw fields to the detail page.
     */
    List<HashMap<String, String>> dataList					= new LinkedList<HashMap<String, String>>();
    Map<String,String> mapList 								= new HashMap<String,String>();

    /**
     * PAGE_CURRENT and PAGE_TOTAL come from the server reply; PAGE_NAVIGATE is the page the next
     * request asks for. All three start at 1.
     */
    int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;

    /**
     * Both ids are read from the fragment arguments in init and default to "0" when absent.
     */
    String param_event_id;
    String param_function_id;

    /**
     * Action menu entries built in parseXML_; it stays empty when neither the email nor the fax
     * permission is granted.
     */
    String optionjson_custom_send="";

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onActivityCreated rather than here, because getView() returns
        // this layout only after onCreateView has returned.
        View v = inflater.inflate(R.layout.page_general, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        parent = (PAGE_FRAGMENT_GROUP_Function_Information)getActivity();

        empty			= (TextView)	getView().findViewById(R.id.empty);
        pageListView 	= (ListView) 	getView().findViewById(R.id.list);

        PAGE_CURRENT = PAGE_TOTAL = PAGE_NAVIGATE = 1;

        // When the refresh flag for this page is still pending (the call returns true), the cached
        // XML is dropped so that a fresh fetch happens below. The flags for the search and detail
        // pages are cleared without reading their results.
        if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests")){parent.tab4 = null;}
        SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
        SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Guest_Function_Information");

        // Without a cache, page 1 is fetched. With a cache, init(false, null) only reads the ids,
        // and the cached XML is parsed into a new row list, so the list given to an earlier
        // adapter is not refilled.
        if(parent.tab4 == null){this.init();}
        else
        {
            init(false, null);
            dataList = new LinkedList<HashMap<String, String>>();
            parseXML_(parent.tab4);
        }
    }

    /**
     * Full load of page PAGE_NAVIGATE behind a blocking loading dialog.
     */
    public void init(){init(true, null);}

    /**
     * When isRun is false, only the ids are read. When an endless box is passed, no dialog is
     * shown, and the box goes through the task to the callback.
     */
    public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
    {
        this.param_event_id  		= SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
        this.param_function_id 	= SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");

        if(isRun)
        {
            if(endlessBoxView == null)
            {
                // A dialog that is already showing is reused; any other case gets a new dialog
                // that cannot be cancelled.
                if(loadingDialog != null && loadingDialog.isShowing()){loadingDialog.show();}
                else
                {
                    loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
                    loadingDialog.setContentView(R.layout.system_dialog_loading);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            }

            aSyncArrayList 		= new ArrayList<HashMap<String, Object>>();
            aSyncParams 		= new ArrayList<NameValuePair>();
            // The page number is sent as text; after a next click with PAGE_CURRENT at 2, this is
            // "3".
            aSyncParams.add(new BasicNameValuePair("page", ""+PAGE_NAVIGATE));
            aSyncArrayHashMap = new HashMap<String, Object>();
            // The path suffix is built from both ids; event 12 and function 5 give "/12/5/". The
            // callback looks for the reply under GET_INFORMATION, which matches the type set here.
            aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GUESTS_LIST", "/" + param_event_id+"/"+param_function_id+"/"));
            aSyncArrayHashMap.put("type", "GET_INFORMATION");
            aSyncArrayHashMap.put("params", aSyncParams);
            aSyncArrayList.add(aSyncArrayHashMap);
            aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
            aSyncTask.execute();
        }
    }

    /**
     * Requests that the invitation be sent to all guests by email, always with page 1. It is
     * called only after the user confirms in the dialog callback.
     */
    public void sentByEmail()
    {
        if(loadingDialog != null && loadingDialog.isShowing()){loadingDialog.show();}
        else
        {
            loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
            loadingDialog.setContentView(R.layout.system_dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        aSyncArrayHashMap.clear();
        aSyncArrayList.clear();

        aSyncArrayList 		= new ArrayList<HashMap<String, Object>>();
        aSyncParams 		= new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", ""+1));
        aSyncArrayHashMap = new HashMap<String, Object>();
        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_EMAIL_ALL", "/" + param_event_id+"/"+param_function_id+"/"));
        aSyncArrayHashMap.put("type", "SEND_BY_EMAIL");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);

        // The type is SEND_BY_EMAIL, so the callback leaves the loading dialog open for the
        // refresh that follows.
        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "SEND_BY_EMAIL");
        aSyncTask.execute();
    }

    /**
     * Same flow as sentByEmail, but it posts the send-all-by-fax request with type SEND_BY_FAX.
     */
    public void sentByFax()
    {
        if(loadingDialog != null && loadingDialog.isShowing()){loadingDialog.show();}
        else
        {
            loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
            loadingDialog.setContentView(R.layout.system_dialog_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        aSyncArrayHashMap.clear();
        aSyncArrayList.clear();

        aSyncArrayList 		= new ArrayList<HashMap<String, Object>>();
        aSyncParams 		= new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", ""+1));
        aSyncArrayHashMap = new HashMap<String, Object>();
        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_FAX_ALL", "/" + param_event_id+"/"+param_function_id+"/"));
        aSyncArrayHashMap.put("type", "SEND_BY_FAX");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);

        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "SEND_BY_FAX");
        aSyncTask.execute();
    }

    /**
     * After a parse, PAGE_NAVIGATE already points one page ahead, so it is reset to PAGE_CURRENT
     * here to reload the page being shown.
     */
    public void refresh(){PAGE_NAVIGATE = PAGE_CURRENT; init();}

    @Override
    public void onResume()
    {
        super.onResume();

        SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
        // onActivityCreated runs first and consumes this flag on creation, so the reload here only
        // happens when the flag is set again while the fragment exists.
        if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests")) {this.refresh();}
    }

    /**
     * Returns true after the list or the empty view is shown. On any exception it clears the
     * cache, shows the empty view and returns false, and the async callback then reports a parse
     * error.
     */
    public boolean parseXML_(String result)
    {
        try
        {
            // The raw XML is cached before parsing so that a recreated fragment can show it
            // without a request; the catch block removes it again if parsing fails.
            parent.tab4 = result;

            // Footer listeners are attached again on every parse, so they point at this fragment
            // instance and its current ids.
            parent._BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PAGE_SEARCH.class);
                    i.putExtra("search", "PAGE_Search_Guest_Add_to_Function");
                    i.putExtra("event_id", param_event_id);
                    i.putExtra("function_id", param_function_id);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
                }
            });

            // Next and previous work relative to PAGE_CURRENT; the buttons are enabled further
            // down only when the target page is in range.
            parent._BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){PAGE_NAVIGATE = PAGE_CURRENT + 1;init();}});

            parent._BTN_FOOTER_PREVIOUS.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){PAGE_NAVIGATE = PAGE_CURRENT - 1;init();}});

            xmlSax = new XMLPARSER_Sax(getActivity(), result);
            xmlChannel = xmlSax.getXMLChannel();

            // With no items, the empty branch runs and all page counters keep their old values.
            if(xmlChannel.getItem().size()>0)
            {
                PAGE_CURRENT 	= xmlChannel.getCurrentPage();
                PAGE_TOTAL 	= xmlChannel.getTotalPage();
                PAGE_NAVIGATE 	= PAGE_CURRENT + 1;

                dataList.clear();
                String repliedString="";
                // HTML fragment inserted between a reply label and its date.
                repliedString="<br>"+getString(R.string.last_updated_on)+" ";
                for(int i = 0; i<xmlChannel.getItem().size(); i++){
                    xmlItem = xmlChannel.getItem().get(i);
                    mapList = new HashMap<String,String>();
                    mapList.put("1",	String.valueOf(xmlItem.getName()));
                    mapList.put("2",	String.valueOf(xmlItem.getTitle()));
                    // Protocol rank 3 and guest rank 7 give "P3 . G7".
                    mapList.put("3",	String.valueOf("P"+xmlItem.getProtocolRankNo()+" . G"+xmlItem.getGuestRankNo()));
                    // The reference type is appended with no separator, directly after the number.
                    mapList.put("4",	String.valueOf("REF# "+xmlItem.getRefNo())+xmlItem.getRefType());

                    // Key "5" is set only for a non-blank group other than OTHERS, compared after
                    // trimming and in any case.
                    if (!(xmlItem.getGroup().trim().toUpperCase().equals("OTHERS")) && !(xmlItem.getGroup().trim().equals(""))){
                        mapList.put("5",	String.valueOf(xmlItem.getGroup()));
                    }

                    String responeString="";
                    Calendar dateArrayGuest ;
                    String dateTimeFormated="";
                    String responeDate="";
                    // A non-blank reply date is shown as "weekday, day month, year";
                    // Calendar.MONTH is zero-based, so dateMonthName receives 0 for January. If
                    // dateInArray returns null, responeDate stays empty.
                    if (xmlItem.getReplyFromGuestDateRaw()!=null){
                        if (!xmlItem.getReplyFromGuestDateRaw().trim().equals("")){
                            dateArrayGuest = SYSTEM_General.dateInArray(xmlItem.getReplyFromGuestDateRaw());
                            if(dateArrayGuest!=null){
                                dateTimeFormated=dateTimeFormated + SYSTEM_General.dateWeekName(getActivity(), dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
                                dateTimeFormated=dateTimeFormated + dateArrayGuest.get(Calendar.DAY_OF_MONTH) + " ";
                                dateTimeFormated=dateTimeFormated + SYSTEM_General.dateMonthName(getActivity(), dateArrayGuest.get(Calendar.MONTH)) + ", ";
                                dateTimeFormated=dateTimeFormated + dateArrayGuest.get(Calendar.YEAR) ;
                                responeDate=String.valueOf(dateTimeFormated);
                            }
                        }
                    }

                    // Key "7": if reply_raw is null, the value is null. Without a reply date, it
                    // is Pending RSVP. With a date, known replies become a bold uppercase label
                    // followed by the last-updated text and the date. NOT_RESPONSE replaces that
                    // with Pending RSVP, and any other value leaves an empty string.
                    if (xmlItem.getReplyRaw()!=null){
                        if(xmlItem.getReplyFromGuestDateRaw()!=null){
                            if (!xmlItem.getReplyFromGuestDateRaw().trim().equals("")){
                                if (xmlItem.getReplyRaw().trim().toUpperCase().equals("ATTENDING"))
                                {responeString=responeString+"<b>" +getString(R.string.ATTENDING).toUpperCase() + "</b>"+repliedString+responeDate;}
                                if (xmlItem.getReplyRaw().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE"))
                                {responeString=responeString+"<b>" +getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase() + "</b>"+repliedString+responeDate;}
                                if (xmlItem.getReplyRaw().trim().toUpperCase().equals("NOT_ATTENDING"))
                                {responeString=responeString+"<b>" +getString(R.string.NOT_ATTENDING).toUpperCase() + "</b>"+repliedString+responeDate;}
                                if (xmlItem.getReplyRaw().trim().toUpperCase().equals("REPRESENTATIVE"))
                                {responeString=responeString+"<b>" +getString(R.string.REPRESENTATIVE).toUpperCase() + "</b>"+repliedString+responeDate;}
                                if (xmlItem.getReplyRaw().trim().toUpperCase().equals("NOT_RESPONSE"))
                                {responeString="<b>"+getString(R.string.Pending_RSVP)+"</b>";}
                                mapList.put("7",	responeString);
                            }else
                            {
                                responeString="<b>"+getString(R.string.Pending_RSVP)+"</b>";
                                mapList.put("7",	responeString);
                            }
                        }else{
                            responeString="<b>"+getString(R.string.Pending_RSVP)+"</b>";
                            mapList.put("7",	responeString);
                        }
                    }else {
                        mapList.put("7",	null);
                    }

                    // For object fields, String.valueOf turns a null into the text "null" rather
                    // than leaving the entry out.
                    mapList.put("arrow",	"false");
                    mapList.put("id",	String.valueOf(xmlItem.getID()));
                    mapList.put("guest_rank",	String.valueOf(xmlItem.getGuestRankNo()));
                    mapList.put("protocol_rank",	String.valueOf(xmlItem.getProtocolRankNo()));
                    mapList.put("mail_to_guest",	String.valueOf(xmlItem.getMailToGuest()));
                    mapList.put("mail_to_guest_date_raw",	String.valueOf(xmlItem.getMailToGuestDateRaw()));
                    mapList.put("fax_to_guest",	String.valueOf(xmlItem.getFaxToGuest()));
                    mapList.put("fax_to_guest_date_raw",	String.valueOf(xmlItem.getFaxToGuestDateRaw()));
                    mapList.put("reply",	String.valueOf(xmlItem.getReply()));
                    mapList.put("reply_raw",	String.valueOf(xmlItem.getReplyRaw()));
                    mapList.put("attend_raw",	String.valueOf(xmlItem.getAttendRaw()));
                    mapList.put("attend",	String.valueOf(xmlItem.getAttend()));
                    mapList.put("group",	String.valueOf(xmlItem.getGroup()));
                    mapList.put("name",	String.valueOf(xmlItem.getName()));
                    mapList.put("designation",	String.valueOf(xmlItem.getTitle()));
                    mapList.put("ref_no",	String.valueOf(xmlItem.getRefNo()));
                    mapList.put("ref_type",	String.valueOf(xmlItem.getRefType()));
                    mapList.put("status_raw",	String.valueOf(""));
                    mapList.put("status",	String.valueOf(""));
                    mapList.put("opposition",	String.valueOf(xmlItem.getOpposition()));
                    mapList.put("blacklist",	String.valueOf(xmlItem.getBlacklist()));
                    mapList.put("to_be_deleted",	String.valueOf(xmlItem.getToBeDeleted()));
                    mapList.put("deceased",	String.valueOf(xmlItem.getDeceased()));
                    mapList.put("reply_from_guest_date_raw",	String.valueOf(xmlItem.getReplyFromGuestDateRaw()));
                    mapList.put("invited_with_spouse",	String.valueOf(xmlItem.getInvitedWithSpouse()));
                    mapList.put("representative_name",	String.valueOf(xmlItem.getRepresentativeName()));
                    // Function-level permissions and titles are copied into every row, so the
                    // detail page gets them together with the row it is given.
                    mapList.put("permission_update_guest_response",	String.valueOf(xmlChannel.getPermissionUpdateGuestResponse()));
                    mapList.put("permission_view_guest_response",	String.valueOf(xmlChannel.getPermissionViewGuestResponse()));
                    mapList.put("permission_update_actual_attendance",	String.valueOf(xmlChannel.getPermissionUpdateActualAttendance()));
                    mapList.put("permission_view_actual_attendance",	String.valueOf(xmlChannel.getPermissionViewActualAttendance()));
                    mapList.put("function_title",	String.valueOf(xmlChannel.getTitle()));
                    // Event id and function code are joined with no separator.
                    mapList.put("function_code",	String.valueOf(xmlChannel.getEventID()+""+xmlChannel.getCode()));
                    mapList.put("function_type",	String.valueOf(xmlChannel.getType().trim().toUpperCase()));
                    mapList.put("invited_id",	String.valueOf(xmlItem.getInvitedID()));
                    mapList.put("reply_mode",	String.valueOf(xmlItem.getReplyMode()));
                    mapList.put("reply_mode_raw",	String.valueOf(xmlItem.getReplyModeRaw()));
                    mapList.put("spouse_exist",	String.valueOf(xmlItem.getSpouseExist()));
                    mapList.put("permission_guest_delete",	String.valueOf(xmlItem.getPermissionGuestDelete()));
                    mapList.put("permission_email",	String.valueOf(xmlItem.getPermissionEmail()));
                    mapList.put("permission_email_preview",	String.valueOf(xmlItem.getPermissionEmailPreview()));
                    mapList.put("permission_fax",	String.valueOf(xmlItem.getPermissionFax()));
                    mapList.put("permission_fax_preview",	String.valueOf(xmlItem.getPermissionFaxPreview()));
                    // Because the list was cleared first, inserting at index i appends the rows in
                    // server order.
                    dataList.add(i, (HashMap<String, String>) mapList);
                }

                pageAdapter = new ADAPTER_Common(getActivity(), dataList, "adapter_guests_with_protocol");
                pageListView.setAdapter(pageAdapter);

                pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // The whole row map is passed as the "ARRAY" extra, with the position as text
                    // and the invited id read from the same row.
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        intent = new Intent(getActivity(), PAGE_Guest_Function_Information.class);
                        intent.putExtra("ARRAY", dataList.get(position));
                        intent.putExtra("POSITION", ""+position);
                        intent.putExtra("event_id", param_event_id);
                        intent.putExtra("function_id", param_function_id);
                        intent.putExtra("invited_id", dataList.get(position).get("invited_id"));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
                    }
                });

                parent.pageViewControl("tab4", "RECORD_FOUND");
                // Tracks whether any footer control became visible; the footer only slides in when
                // one did.
                boolean isControlEmpty = true;
                if(xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE"))
                {
                    parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
                    isControlEmpty = false;
                }

                // With PAGE_CURRENT 1 and PAGE_TOTAL 3, next is enabled and previous is disabled,
                // and both are shown. With a single page, both are hidden.
                if(PAGE_CURRENT < PAGE_TOTAL){parent._BTN_FOOTER_NEXT.setEnabled(true);}else{parent._BTN_FOOTER_NEXT.setEnabled(false);}
                if(PAGE_CURRENT > 1){parent._BTN_FOOTER_PREVIOUS.setEnabled(true);}else{parent._BTN_FOOTER_PREVIOUS.setEnabled(false);}

                if(parent._BTN_FOOTER_NEXT.isEnabled()||parent._BTN_FOOTER_PREVIOUS.isEnabled())
                {parent._BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);parent._BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);isControlEmpty = false;}else
                {parent._BTN_FOOTER_NEXT.setVisibility(View.GONE);parent._BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);}

                // Options for the action dialog, encoded as "label###id###TAG###SPLIT###"
                optionjson_custom_send = "";
                // Each option adds its label, the marker "###id###", its tag and "###SPLIT###";
                // the tag comes back as the tag argument of the dialog callback.
                if(xmlChannel.getPermissionEmail().trim().toUpperCase().equals("TRUE"))
                {optionjson_custom_send +=getString(R.string.option_send_all_by_email) + "###id###SEND_BY_EMAIL###SPLIT###";}
                if(xmlChannel.getPermissionFax().trim().toUpperCase().equals("TRUE"))
                {optionjson_custom_send +=getString(R.string.option_send_all_by_fax) + "###id###SEND_BY_FAX###SPLIT###";}

                if(!optionjson_custom_send.trim().equals(""))
                {parent._BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);isControlEmpty = false;} else
                {parent._BTN_FOOTER_ACTION.setVisibility(View.GONE);}

                // The option dialog reports its choice to callback(DialogInterface, ...) with the
                // type "optionjson_custom_send", which that method checks for.
                parent._BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener(){public void onClick(View v) {
                    dialogTask = new CUSTOM_DialogTask(getActivity(), PAGE_FRAGMENT_Function_Invited_Guests.this);
                    dialogTask.searchOptionDialogCustomValueJson("optionjson_custom_send", "-1", optionjson_custom_send);
                }});

                if(!isControlEmpty){parent.slideFooterFromBottom();}
                pageListView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            }else
            {
                // In the empty case only the add button is considered; the visibility of next,
                // previous and action is left as it was before.
                parent.pageViewControl("tab4", "DEFAULT");
                boolean isControlEmpty = true;
                if(xmlChannel.getPermissionAdd().trim().toUpperCase().equals("TRUE"))
                {parent._BTN_FOOTER_ADD.setVisibility(View.VISIBLE); isControlEmpty = false;}
                if(!isControlEmpty){parent.slideFooterFromBottom();}
                pageListView.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
            return true;

        }catch(Exception e){
            e.printStackTrace();
            parent.tab4 = null;
            parent.pageViewControl("tab4", "DEFAULT");
            pageListView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Handles every async result. An endless box is reset for another load. Otherwise the loading
     * dialog is dismissed, except for send requests, where it is kept for the refresh that
     * follows.
     */
    @Override
    public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
    {
        this.aSyncIterator = resultHashMap.keySet().iterator();

        if(endlessBoxView != null)
        {
            endlessBoxView.setBoxShown(true);
            endlessBoxView.setText("");
            endlessBoxView.setLoadMoreButtonShown(true);
        }else if(!(type.toUpperCase().equals("SEND_BY_EMAIL")) && !(type.toUpperCase().equals("SEND_BY_FAX")))
        {dialog.dismiss();}


        while(this.aSyncIterator.hasNext())
        {
            String resultKey = this.aSyncIterator.next();
            String resultInfo = resultHashMap.get(resultKey);
            // Failures arrive as "SERVER_FAIL##SPLIT##message", and element 1 of the split is the
            // text shown.
            if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
            {
                if(endlessBoxView == null && dialog != null){dialog.dismiss();}
                // The split ignores case to match the uppercase check above, and the -1 limit
                // keeps empty parts; "server_fail##split##Timeout" gives element 1 "Timeout".
                String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
                CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
                // Processing stops at the first failure, and the remaining keys are ignored.
                break;
            }

            if(resultKey.toUpperCase().equals("GET_INFORMATION"))
            {
                if(!this.parseXML_(resultInfo))
                {CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION)); break;}
            }
            else
            {
                // After a successful send, the dialog that is still open is handed to init through
                // loadingDialog. init reuses it while it is showing, and the current page is
                // reloaded.
                if(resultKey.toUpperCase().equals("SEND_BY_EMAIL"))
                {loadingDialog = dialog;refresh();}else if(resultKey.toUpperCase().equals("SEND_BY_FAX"))
                {loadingDialog = dialog;refresh();}
                else
                {CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));}
                // Only the first key that is not GET_INFORMATION is handled before the loop ends.
                break;
            }
        }
    }

    /**
     * Reacts only to the send option dialog; other types are ignored, and any exception is
     * swallowed.
     */
    @Override
    public void callback(DialogInterface dialog, String text, String tag, String type) {
        try
        {
            if(type.trim().toUpperCase().equals("OPTIONJSON_CUSTOM_SEND"))
            {
                if (tag.trim().toUpperCase().equals("SEND_BY_EMAIL"))
                {
                    // On confirmation, both the option dialog and the confirmation dialog are
                    // dismissed before sending; the cancel path does nothing here.
                    CUSTOM_Dialog.okCancelConfirmDialog(getActivity(),getString(R.string.SYSTEM_CONFIRM_SENT_EMAIL_ALL_INVITATION),new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog2, int whichButton){dialog.dismiss();dialog2.dismiss(); sentByEmail();}});
                } else if (tag.trim().toUpperCase().equals("SEND_BY_FAX"))
                {
                    CUSTOM_Dialog.okCancelConfirmDialog(getActivity(),getString(R.string.SYSTEM_CONFIRM_SENT_FAX_ALL_INVITATION),new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog2, int whichButton){dialog.dismiss();dialog2.dismiss(); sentByFax();}});
                }
            }
        }	catch(Exception ex)	{}
    }
}
