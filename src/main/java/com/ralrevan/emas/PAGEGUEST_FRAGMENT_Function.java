/*
 * Shows one function's details to a guest and lets the guest open the map, the QR code, the RSVP
 * edit page and an invitation-card PDF. When the activity is ready, the ids are read from the
 * fragment arguments and the state/division/district option maps are loaded. The page then either
 * re-parses the XML cached in the parent activity's tab1 or sends a GET_INFORMATION request whose
 * result comes back through the HashMap callback into parseXML_. parseXML_ fills the views, caches
 * the raw XML, starts or reuses the QR bitmap and wires the parent's footer buttons. The parent
 * activity holds the state shared across recreations: tab1, qrcodeTemp and qrcodeStatus.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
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
 * Implements three listener interfaces, and each callback overload is driven by one task type. The
 * multiple-request task delivers page data, the image task delivers the QR bitmap, and the file
 * task delivers the downloaded invitation PDF.
 */
public class PAGEGUEST_FRAGMENT_Function extends Fragment implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_AsyncLoadImageTaskListener, CUSTOM_AsyncLoadFileTaskListener {

    // XML parser
    XMLPARSER_Sax xmlSax;
    /**
     * Holds the channel from the latest parse; the footer click handlers read it when tapped, so
     * they always see the most recently parsed data.
     */
    XMLPARSER_Channel xmlChannel;
    XMLPARSER_Item xmlItem;

    String responeString;
    String repliedString;

    // date & time
    Calendar dateArray;
    /**
     * Scratch buffer shared by the event-date and reply-date formatting; parseXML_ clears it
     * before building the reply date.
     */
    String dateTimeFormated;

    // multiple async task
    CUSTOM_AsyncTaskMultiple aSyncTask;
    /**
     * The request list, map and params are replaced with new objects on every request, so building
     * a new request never changes one already handed to a running task.
     */
    ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
    ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
    Iterator<String> aSyncIterator;

    // load file async task
    CUSTOM_AsyncLoadFileTask aSyncFileTask;

    // load image async task
    CUSTOM_AsyncLoadImageTask aSyncImageTask;

    // parent
    PAGEGUEST_FRAGMENT_GROUP_Function_Information parent;

    // general
    Intent intent;
    LayoutInflater inflater;
    View layoutEndlessBox;
    INCLUDE_EndlessBox endlessBox;
    /**
     * All three page counters start at 1 in onActivityCreated; refresh copies PAGE_CURRENT into
     * PAGE_NAVIGATE, and nothing else here reads them.
     */
    int PAGE_CURRENT, PAGE_TOTAL, PAGE_NAVIGATE;
    /**
     * The four ids default to "0" when missing from the arguments, and they are joined in this
     * order into the request URL paths.
     */
    String param_event_id, param_function_id, param_function_ag_id, param_function_ad_id;

    // loader
    Dialog loadingDialog;

    // page objects
    ScrollView pageView;
    TextView empty;
    Button home;
    ListView pageListView;
    ADAPTER_Common pageAdapter;
    ImageView qrcode;

    // JSON
    ArrayList<String> arrayList = new ArrayList<String>();
    List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
    Map<String, String> mapList = new HashMap<String, String>();
    JSONObject jsonObjTemp, jsonObjState, jsonObjDivision, jsonObjDistrict;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.guest_page_fuction_information_view, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // parent
        parent          = (PAGEGUEST_FRAGMENT_GROUP_Function_Information) getActivity();

        // object
        empty           = (TextView) getActivity().findViewById(R.id.empty);
        // The views are looked up through the activity rather than the inflated fragment view, so
        // they must exist in the activity's current hierarchy.
        pageView        = (ScrollView) getActivity().findViewById(R.id.pageView);

        // get param
        param_event_id     = SYSTEM_General.getBundleValue(getArguments(), "event_id", "0");
        // A missing key yields "0", which still produces a well-formed path segment such as "/0/".
        param_function_id  = SYSTEM_General.getBundleValue(getArguments(), "function_id", "0");
        param_function_ag_id  = SYSTEM_General.getBundleValue(getArguments(), "ag_id", "0");
        param_function_ad_id  = SYSTEM_General.getBundleValue(getArguments(), "ad_id", "0");

        // initial page number
        PAGE_CURRENT = 1;
        PAGE_TOTAL = 1;
        PAGE_NAVIGATE = 1;

        // check for refresh
        if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGEGUEST_FRAGMENT_Function")) {
            // Dropping the cached XML when a refresh is pending makes the branch below fetch from
            // the network instead of re-parsing stale data.
            parent.tab1 = null;
        }

        // initial json options
        try {
            // These maps turn the raw location codes from the server into display names. If any
            // lookup throws, the exception is swallowed and the maps after it stay unset; a later
            // failure in parseXML_ then falls into its catch branch.
            jsonObjState = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state"));
            jsonObjDivision = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division"));
            jsonObjDistrict = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division_district"));
        } catch (Exception e) { }

        // initial fragment page
        if (parent.tab1 == null) {
            // No cached XML means a first visit or a discarded cache, so a full network load with
            // a blocking dialog runs.
            init();
        }
        else {
            // The cached XML is re-rendered without a request; a failed parse clears the cache, so
            // the next creation fetches again.
            parseXML_(parent.tab1);
        }
    }

    public void init() {
        init(true, null);
    }

    /**
     * Does nothing when isRun is false. With no endless box, a new non-cancelable loading dialog
     * is shown; otherwise the existing loadingDialog field, possibly null, is passed along and the
     * box shows the progress.
     */
    public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {

        if (isRun == true) {

            // show loader
            if (endlessBoxView == null) {
                loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
                loadingDialog.setContentView(R.layout.system_dialog_loading);
                loadingDialog.setCancelable(false);
                // Because the dialog cannot be cancelled, the user is blocked until the HashMap
                // callback dismisses it.
                loadingDialog.show();
            }

            // async task
            aSyncArrayList = new ArrayList<HashMap<String, Object>>();
            aSyncParams = new ArrayList<NameValuePair>();
            aSyncParams.add(new BasicNameValuePair("page", "1"));
            aSyncArrayHashMap = new HashMap<String, Object>();
            // Event 5, function 9 and ag/ad ids of 0 give the suffix "/5/9/0/0/", appended to the
            // URL registered under this page key.
            aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGEGUEST_FRAGMENT_FUNCTION", "/" + param_event_id + "/" + param_function_id + "/" + param_function_ag_id + "/" + param_function_ad_id + "/"));
            aSyncArrayHashMap.put("type", "GET_INFORMATION");
            aSyncArrayHashMap.put("params", aSyncParams);
            aSyncArrayList.add(aSyncArrayHashMap);
            // The type "GET_INFORMATION" becomes the result key that the HashMap callback routes
            // to parseXML_, and "TASK_HOME" is the type that lets that callback dismiss the
            // dialog.
            aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
            aSyncTask.execute();
        }
    }

    /**
     * Reloads the page from the network with the current page as the navigation target. The qrcode
     * field is assigned only in parseXML_, so this relies on a page having been parsed first;
     * blanking the image shows the placeholder until new data arrives.
     */
    public void refresh() {

        // prepare
        PAGE_NAVIGATE = PAGE_CURRENT;

        // reset qrcode
        qrcode.setImageResource(R.drawable.empty);

        // reinitialize page
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // check for refresh
        if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGEGUEST_FRAGMENT_Function")) {
            // Reached when another screen has flagged this page for refresh while it was in the
            // background.
            refresh();
        }
    }

    /**
     * Requests the QR data with only the event and function ids in the path, using the current
     * loadingDialog and no endless box; the result arrives in the HashMap callback under the
     * GET_QRCODE_IMAGE key.
     */
    public void get_QRCode_Image() {

        // async task
        aSyncArrayList = new ArrayList<HashMap<String, Object>>();
        aSyncParams = new ArrayList<NameValuePair>();
        aSyncParams.add(new BasicNameValuePair("page", "1"));
        aSyncArrayHashMap = new HashMap<String, Object>();
        aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_FUNCTIONGUEST", "/" + param_event_id + "/" + param_function_id + "/"));
        aSyncArrayHashMap.put("type", "GET_QRCODE_IMAGE");
        aSyncArrayHashMap.put("params", aSyncParams);
        aSyncArrayList.add(aSyncArrayHashMap);
        aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList, "TASK_HOME", null);
        aSyncTask.execute();
    }

    /**
     * Renders one XML response into the page and returns true on success. On any exception it
     * clears the parent's cached XML and bitmap, shows the empty view and returns false; the
     * HashMap callback turns that false into an error dialog.
     */
    public boolean parseXML_(String result) {

        boolean success = false;

        try {
            // The cache is set before parsing so that the catch branch can clear it; a result that
            // fails to parse is therefore never reused.
            parent.tab1 = result;

            // initialize
            xmlSax = new XMLPARSER_Sax(getActivity(), result);
            xmlChannel = xmlSax.getXMLChannel();

            // pase objects
            TextView val_code           = (TextView) getActivity().findViewById(R.id.val_code);
            TextView val_date           = (TextView) getActivity().findViewById(R.id.val_date);
            TextView val_guest_of_honour= (TextView) getActivity().findViewById(R.id.val_guest_of_honour);
            TextView val_state          = (TextView) getActivity().findViewById(R.id.val_state);
            TextView val_division       = (TextView) getActivity().findViewById(R.id.val_division);
            TextView val_district       = (TextView) getActivity().findViewById(R.id.val_district);
            TextView val_town           = (TextView) getActivity().findViewById(R.id.val_town);
            TextView val_venue          = (TextView) getActivity().findViewById(R.id.val_venue);
            TextView val_website_url    = (TextView) getActivity().findViewById(R.id.val_website_url);
            TextView val_map_url        = (TextView) getActivity().findViewById(R.id.val_map_url);
            TextView val_start_time     = (TextView) getActivity().findViewById(R.id.val_start_time);
            TextView val_end_time       = (TextView) getActivity().findViewById(R.id.val_end_time);
            TextView val_reply_to       = (TextView) getActivity().findViewById(R.id.val_reply_to);
            TextView val_dress_code     = (TextView) getActivity().findViewById(R.id.val_dress_code);
            TextView val_description    = (TextView) getActivity().findViewById(R.id.val_description);
            TextView val_name           = (TextView) getActivity().findViewById(R.id.val_name);
            TextView val_status         = (TextView) getActivity().findViewById(R.id.val_status);

            TableRow layout_respone     = (TableRow) getActivity().findViewById(R.id.layout_respone);
            TextView txt_respone_date_time        = (TextView) getActivity().findViewById(R.id.txt_respone_date_time);
            TextView txt_respone_status           = (TextView) getActivity().findViewById(R.id.txt_respone_status);
            TextView txt_respone_representative   = (TextView) getActivity().findViewById(R.id.txt_respone_representative);

            if (xmlChannel.getDateRaw().equals("") == false) {
                // The raw date "2015-03-07" is formatted as the long weekday name, ", 7 ", the
                // name from dateMonthName for Calendar.MONTH (zero-based, 2 here), ", 2015". An
                // empty raw date leaves the view's existing text.
                dateArray = SYSTEM_General.dateInArrayCustom(xmlChannel.getDateRaw(), "yyyy-MM-dd");
                dateTimeFormated = (SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ");
                dateTimeFormated = (dateTimeFormated + dateArray.get(Calendar.DAY_OF_MONTH) + " ");
                dateTimeFormated = (dateTimeFormated + SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ");
                dateTimeFormated = (dateTimeFormated + dateArray.get(Calendar.YEAR));
                val_date.setText(dateTimeFormated);
            }
            // The server sends the text "null" for an unset location. A missing code, or one absent
            // from the option map, also leaves the field's existing text in place.
            if (xmlChannel.getStateRaw() != null && xmlChannel.getStateRaw().equals("null") == false && jsonObjState.has(xmlChannel.getStateRaw())) {
                jsonObjTemp = (JSONObject) jsonObjState.get(xmlChannel.getStateRaw());
                val_state.setText("" + jsonObjTemp.get("name"));
            }
            if (xmlChannel.getDivisionRaw() != null && xmlChannel.getDivisionRaw().equals("null") == false && jsonObjDivision.has(xmlChannel.getDivisionRaw())) {
                jsonObjTemp = (JSONObject) jsonObjDivision.get(xmlChannel.getDivisionRaw());
                val_division.setText("" + jsonObjTemp.get("name"));
            }
            if (xmlChannel.getDistrictRaw() != null && xmlChannel.getDistrictRaw().equals("null") == false && jsonObjDistrict.has(xmlChannel.getDistrictRaw())) {
                jsonObjTemp = (JSONObject) jsonObjDistrict.get(xmlChannel.getDistrictRaw());
                val_district.setText("" + jsonObjTemp.get("name"));
            }
            // The event id and code are joined with no separator, so event id "12" and code "A7"
            // show as "12A7".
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
                    // The same slide_left animation is used for both entering and exiting.
                    getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
                }
            });
            val_start_time.setText(xmlChannel.getTimeStart());
            val_end_time.setText(xmlChannel.getTimeEnd());
            val_reply_to.setText(xmlChannel.getInvReplyTo());
            val_dress_code.setText(xmlChannel.getDressCode());
            val_description.setText(xmlChannel.getDescription());
            // The name is upper-cased for display only; later code reads the raw channel values.
            val_name.setText(xmlChannel.getName().toUpperCase());

            // status
            if (xmlChannel.getStatus().trim().toUpperCase().equals("CANCEL")) {
                // The status is trimmed and upper-cased before comparison, so " cancel " counts as
                // CANCEL. Any value other than CANCEL or ACTIVE_PASSED, including an empty one, is
                // shown as upcoming in green.
                val_status.setText("" + getString(R.string.cancelled).toUpperCase());
                val_status.setTextColor(getResources().getColor(R.color.red_1));
            }
            else if (xmlChannel.getStatus().trim().toUpperCase().equals("ACTIVE_PASSED")) {
                val_status.setText("" + getString(R.string.passed).toUpperCase());
                val_status.setTextColor(getResources().getColor(R.color.grey_4));
            }
            else {
                val_status.setText("" + getString(R.string.upcoming).toUpperCase());
                val_status.setTextColor(getResources().getColor(R.color.green_1));
            }

            // create storage image directory
            SYSTEM_Global.generateExternalStorageFileDirectory();

            // load remote image
            qrcode = (ImageView) getActivity().findViewById(R.id.img_qrcode);
            // A bitmap already held by the parent is shown directly, so a re-parse from cache does
            // not download the QR image again.
            if (parent.qrcodeTemp != null) {
                qrcode.setImageBitmap(parent.qrcodeTemp);
            }
            else if (xmlChannel.getQRCode().isEmpty() == false) {
                // The image task puts the placeholder in first, then calls the bitmap callback,
                // which caches the result and records its status.
                aSyncImageTask = new CUSTOM_AsyncLoadImageTask(getActivity(), qrcode, R.drawable.empty, "qrcode");
                aSyncImageTask.setListener(this);
                aSyncImageTask.execute(xmlChannel.getQRCode());
            }

            // qrcode image action
            qrcode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the exact status "false", in any case, blocks the tap; the image
                    // callback sets "success" or "false".
                    if (parent.qrcodeStatus.trim().toUpperCase().equals("FALSE") == false) {
                        // The path ends in the same "qrcode" name that is passed to the image
                        // task.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SYSTEM_Global.getExternalStrageImagesDirectory() + "/qrcode");
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "image/png");
                        // FLAG_ACTIVITY_NO_HISTORY keeps the external viewer off the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }
                }
            });

            /**
             * Attending status
             */
            if (xmlChannel.getStatus().trim().toUpperCase().equals("CANCEL") == false) {

                // reset
                dateTimeFormated = "";
                // Both reply fields are cleared so that a reparse without a reply date cannot show
                // the previous reply text.
                repliedString = "";
                txt_respone_date_time.setVisibility(View.GONE);

                // The server may send an empty value or the text "null" for no reply; both hide
                // the reply date line. This date is parsed with a time pattern but shown in the
                // same date-only format as above.
                if (xmlChannel.getReplyFromGuestDateRaw().trim().equals("") == false && xmlChannel.getReplyFromGuestDateRaw().trim().equals("null") == false) {
                    dateArray = SYSTEM_General.dateInArrayCustom(xmlChannel.getReplyFromGuestDateRaw(), "yyyy-MM-dd HH:mm:ss");
                    dateTimeFormated = (SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ");
                    dateTimeFormated = (dateTimeFormated + dateArray.get(Calendar.DAY_OF_MONTH) + " ");
                    dateTimeFormated = (dateTimeFormated + SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ");
                    dateTimeFormated = (dateTimeFormated + dateArray.get(Calendar.YEAR));
                    repliedString = getString(R.string.replied_at) + " " + dateTimeFormated;
                    txt_respone_date_time.setText(repliedString);
                    txt_respone_date_time.setVisibility(View.VISIBLE);
                }

                txt_respone_representative.setVisibility(View.GONE);
                // These are separate ifs on the trimmed, upper-cased reply, and at most one
                // matches; an unrecognised value leaves the status text as it was, though the view
                // is still made visible.
                if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING")) {
                    txt_respone_status.setText(getString(R.string.ATTENDING).toUpperCase());
                }
                if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE")) {
                    txt_respone_status.setText(getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase());
                }
                if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("NOT_ATTENDING")) {
                    txt_respone_status.setText(getString(R.string.NOT_ATTENDING).toUpperCase());
                }
                // A representative reply shows the name line only when a non-blank name is
                // present.
                if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("REPRESENTATIVE")) {
                    txt_respone_status.setText(getString(R.string.REPRESENTATIVE).toUpperCase());
                    if (xmlChannel.getRepresentativeName().trim().equals("") == false) {
                        txt_respone_representative.setText(xmlChannel.getRepresentativeName());
                        txt_respone_representative.setVisibility(View.VISIBLE);
                    }
                    else {
                        txt_respone_representative.setVisibility(View.GONE);
                    }
                }
                if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("NOT_RESPONSE")) {
                    // Unlike the other states, the pending text is not upper-cased.
                    txt_respone_status.setText(getString(R.string.Pending_RSVP));
                }
                txt_respone_status.setVisibility(View.VISIBLE);
                layout_respone.setVisibility(View.VISIBLE);
            }
            else {
                // Cancelled functions hide the whole response row.
                layout_respone.setVisibility(View.GONE);
            }

            // full page loaded
            parent.pageViewControl("tab1", "RECORD_FOUND");

            // footer view update
            boolean isControlEmpty = true;
            // Each footer button is shown only when its permission flag is exactly "TRUE" after
            // trimming, in any case.
            if (xmlChannel.getPermissionGuestAllowedResponse().trim().toUpperCase().equals("TRUE")) {
                isControlEmpty = false;
                parent._BTN_FOOTER_EDIT.setVisibility(View.VISIBLE);
                parent._BTN_FOOTER_EDIT.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        Intent i = new Intent(getActivity(), PAGE_UPDATE.class);
                        i.putExtra("event_id", param_event_id);
                        i.putExtra("function_id", param_function_id);
                        i.putExtra("ag_id", param_function_ag_id);
                        i.putExtra("ad_id", param_function_ad_id);

                        // rsvp stauts
                        i.putExtra("reply_raw", xmlChannel.getReplyFromGuest());

                        // The representative name is passed only for a representative reply and is
                        // empty otherwise, so the edit page never gets a stale name.
                        if (xmlChannel.getReplyFromGuest().trim().toUpperCase().equals("REPRESENTATIVE")) {
                            i.putExtra("representative_name", xmlChannel.getRepresentativeName());
                        }
                        else {
                            i.putExtra("representative_name", "");
                        }

                        // update method
                        i.putExtra("update", "PAGEGUEST_Attendance_Guest_Respone");
                        startActivity(i);

                        // navigator
                        getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
                    }
                });
            }
            if (xmlChannel.getPermissionViewInvitation().trim().toUpperCase().equals("TRUE")) {
                isControlEmpty = false;
                parent._BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);
                parent._BTN_FOOTER_ACTION.setImageResource(R.drawable.navigator_mail);
                parent._BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // A dialog that is already showing is reused; otherwise a new one is made,
                        // because the file callback dismisses it.
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        else {
                            loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
                            loadingDialog.setContentView(R.layout.system_dialog_loading);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                        }

                        // create storage file directory
                        SYSTEM_Global.generateExternalStorageFileDirectory();

                        // load file async task
                        aSyncFileTask = new CUSTOM_AsyncLoadFileTask(getActivity(), loadingDialog, "invitation_card_preview.pdf", "PREVIEW_INVITATION_CARD");
                        aSyncFileTask.setListener(PAGEGUEST_FRAGMENT_Function.this);
                        // Unlike the info request, this path puts the invited id from the parsed
                        // channel between the function id and the ag/ad ids.
                        aSyncFileTask.execute(SYSTEM_GetPageURL.getURLWithParams("PAGEGUEST_INVITATION_CARD_PREVIEW", "/" + param_event_id + "/" + param_function_id + "/" + xmlChannel.getInvitedID() + "/" + param_function_ag_id + "/" + param_function_ad_id + "/"));
                    }
                });
            }
            if (isControlEmpty == false) {
                // The footer slides in only when at least one of the two buttons was enabled.
                parent.slideFooterFromBottom();
            }

            // show page & hide empty
            pageView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);

            // return
            success = true;
        }
        catch (Exception e){
            e.printStackTrace();

            // re-initial
            parent.qrcodeTemp = null;
            // Clearing both caches makes the next onActivityCreated fetch the page and the QR
            // image from scratch.
            parent.tab1 = null;

            // page control
            parent.pageViewControl("tab1", "DEFAULT");

            // show empty & hide page
            pageView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            // return
            success = false;
        }

        return success;
    }

    /**
     * Handles the multiple-request task's results, keyed by request type. The first server
     * failure, parse failure or unexpected key shows an error dialog and stops the loop; a
     * GET_INFORMATION result that parses cleanly moves on to the next key.
     */
    public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {

        // Iterator
        aSyncIterator = resultHashMap.keySet().iterator();

        // loading dialog
        if (endlessBoxView != null) {
            // In endless-box mode the box is reset to show its load-more button instead of closing
            // a dialog.
            endlessBoxView.setBoxShown(true);
            endlessBoxView.setText("");
            endlessBoxView.setLoadMoreButtonShown(true);
        }
        else {
            if (type.toUpperCase().equals("TASK_UPDATE_ATTENDANCE") == false) {
                // The dialog is closed for every task type except TASK_UPDATE_ATTENDANCE, which is
                // left for other code to dismiss.
                dialog.dismiss();
            }
        }

        // loop each part of the process
        while (aSyncIterator.hasNext()) {

            // resut value
            String resultKey    = aSyncIterator.next();
            String resultInfo   = resultHashMap.get(resultKey);

            // The check upper-cases the text, so the marker matches in any case.
            // "SERVER_FAIL##SPLIT##Timeout" splits on the case-insensitive regex into
            // ["SERVER_FAIL", "Timeout"], and element 1 is shown.
            if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
                String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
                CUSTOM_Dialog.errorDialog(getActivity(), "" + resultErrorArray[1].trim());
                break;
            }
            else if (resultKey.toUpperCase().equals("GET_INFORMATION")) {
                // A false return means parseXML_ has already switched to the empty view, so only
                // the error dialog is added here.
                if (parseXML_(resultInfo) == false) {
                    CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
                    break;
                }
            }
            else {
                // Any key other than GET_INFORMATION, including GET_QRCODE_IMAGE, takes this
                // branch.
                CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
                break;
            }
        }
    }

    /**
     * Receives the QR bitmap, caches it on the parent for later re-parses, and records whether the
     * load succeeded; the QR tap handler reads that status.
     */
    public void callback(Bitmap result, ImageView bmImage, String value, Boolean status) {
        parent.qrcodeTemp = result;
        qrcode.setImageBitmap(result);
        if (status) {
            parent.qrcodeStatus = "success";
        }
        else {
            parent.qrcodeStatus = "false";
        }
    }

    /**
     * Receives the downloaded invitation file. It always closes the dialog passed in, then opens
     * the PDF or reports the failure only for the PREVIEW_INVITATION_CARD type.
     */
    public void callback(Boolean status, Dialog dialog, String fileName, String type) {

        // close dialog
        dialog.dismiss();

        // preview file
        if (type.trim().toUpperCase().equals("PREVIEW_INVITATION_CARD")) {

            if (status) {

                // The file is found in the external-storage files directory by the name given to
                // the file task, here "invitation_card_preview.pdf", and is opened in an external
                // PDF viewer that is kept off the back stack.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SYSTEM_Global.getExternalStrageFilesDirectory() + "/" + fileName);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
            else {
                CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_DOWNLOAD_FAIL));
            }
        }
    }
}
