/*
 * Shows a paged list of events matching the name and type filters passed in the launching intent,
 * fetched from a server. onCreate reads those filters, builds the layout and footer, and calls
 * init, which queues one GET_INFORMATION request (page number plus filters) on a
 * CUSTOM_AsyncTaskMultiple with this activity as listener. The results come back through callback,
 * which hands the response to parseXML_; that method updates the shared paging fields, fills
 * dataList for the adapter and calls pageViewControl to set which views and footer buttons show.
 * Next, previous and refresh only set _PAGE_NAVIGATE before calling init again.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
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

public class PAGE_Events_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {
    
    // ASYNCHRONOUS TASK
    CUSTOM_AsyncTaskMultiple aSyncTask;
    /**
     * Request list, request map and parameters are replaced with new objects on every init, so
     * each task gets its own request description.
     */
    ArrayList<HashMap<String,Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
    HashMap<String,Object> aSyncArrayHashMap = new HashMap<String,Object>();
    ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
    Iterator<String> aSyncIterator;
    
    // PRIVATE VARIABLES
    INCLUDE_EndlessBox endlessBox;
    LayoutInflater inflater;
    View layoutEndlessBox;
    
    TextView empty;
    Button home;
    
    ListView pageListView;
    Dialog loadingDialog;
    Intent intent;
    
    /**
     * Filters read from the intent extras in onCreate, each defaulting to an empty string.
     */
    String param_search_name,
        param_search_type,
        param_search_type_tag;
    
    
    // LIST
    ADAPTER_Common pageAdapter;
    
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Rows shown by the adapter; the item click handler also looks up the chosen event's id here
     * by list position.
     */
    List<HashMap<String,String>> dataList = new LinkedList<HashMap<String,String>>();
    Map<String,String> mapList = new HashMap<String,String>();
    
    boolean loading = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // XML LAYOUT : GENERAL
        final ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
        // The page body comes from page_general; the footer container is emptied first so only the
        // navigator footer remains in it.
        ViewGroup.inflate(this,R.layout.page_general,VGDATA);
        
        final ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
        VGFooter.removeAllViews();
        ViewGroup.inflate(this,R.layout.include_footer_general_navigator,VGFooter);
        
        // INIT PAGE TAG
        _EXTEND_FROM = "PAGE_Events_SEARCH";
        
        // INIT ACTION BAR
        _ACTIONBAR.setTitle(R.string.menu_events);
        _ACTIONBAR.addAction(new searchAction());
        _ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new reloadAction());
        
        // INIT FOOTER
        _BTN_FOOTER_ADD = (ImageButton)findViewById(R.id.btn_footer_add);
        _BTN_FOOTER_DELETE = (ImageButton)findViewById(R.id.btn_footer_delete);
        _BTN_FOOTER_EDIT = (ImageButton)findViewById(R.id.btn_footer_edit);
        _BTN_FOOTER_GO = (Button)findViewById(R.id.btn_footer_go);
        _BTN_FOOTER_PREVIOUS = (ImageButton)findViewById(R.id.btn_footer_previous);
        _BTN_FOOTER_NEXT = (ImageButton)findViewById(R.id.btn_footer_next);
        
        // PAGE INITIALIZE
        SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events_SEARCH");
        
        // All three values must be read before the first init, since init puts the name and type
        // tag into the request.
        param_search_name = SYSTEM_General.getIntentValue(getIntent(),"name","");
        param_search_type = SYSTEM_General.getIntentValue(getIntent(),"type","");
        param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(),"type_tag","");
        
        // FOOTER EVENT
        _BTN_FOOTER_NEXT.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Asks for the page after the one the server last reported, e.g. current page 3
                // requests page 4; init sends this number as the "page" parameter.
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
        
        _BTN_FOOTER_ADD.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The "add" extra tells PAGE_ADD which kind of record to create from this list.
                Intent i = new Intent(PAGE_Events_SEARCH.this,PAGE_ADD.class);
                i.putExtra("add","PAGE_Events");
                startActivity(i);
                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_in);
                
            }
        });
        
        // PAGE INITIALIZATION
        empty = (TextView)findViewById(R.id.empty);
        pageListView = (ListView)findViewById(R.id.list);
        
        slideTooltipFromBottom();
        
        // Starts in the DEFAULT state (empty view shown, list hidden) until the first response is
        // parsed.
        pageViewControl();
        
        init();
        
    }
    
    @Override
    public void onBackPressed() {
        
        // Back first closes the slide menu if it is open and only leaves the page when it is
        // already closed.
        if(_MENU.isMenuShowing()){
            _MENU.toggle();
        }
        else{
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_right,R.anim.slide_right);
            finish();
        }
    }
    
    public void pageViewControl(){
        pageViewControl("DEFAULT");
    }
    
    /**
     * Every footer button is hidden first, so any name other than DEFAULT or RECORD_FOUND leaves
     * all of them hidden. The name is trimmed and compared without regard to case.
     */
    public void pageViewControl(String name){
        boolean isControlEmpty = true;
        
        _BTN_FOOTER_ADD.setVisibility(View.GONE);
        _BTN_FOOTER_DELETE.setVisibility(View.GONE);
        _BTN_FOOTER_EDIT.setVisibility(View.GONE);
        _BTN_FOOTER_NEXT.setVisibility(View.GONE);
        _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
        _BTN_FOOTER_GO.setVisibility(View.GONE);
        
        if(name.trim().toUpperCase().equals("DEFAULT")){
            empty.setVisibility(View.VISIBLE);
            pageListView.setVisibility(View.GONE);
            
            isDisableFooter(true);
        }
        else if(name.trim().toUpperCase().equals("RECORD_FOUND")){
            // An empty result still counts as RECORD_FOUND, but it shows the empty view in place
            // of the list.
            if(_XML_CHANNEL.getItem().size() > 0){
                pageListView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            }
            else{
                empty.setVisibility(View.VISIBLE);
                pageListView.setVisibility(View.GONE);
            }
            
            // Enablement follows the server's paging. With current 1 of total 1, both are disabled
            // and then hidden below. With current 2 of 3, both are enabled and shown.
            if(_PAGE_CURRENT < _PAGE_TOTAL){
                _BTN_FOOTER_NEXT.setEnabled(true);
            }
            else{
                _BTN_FOOTER_NEXT.setEnabled(false);
            }
            
            if(_PAGE_CURRENT > 1){
                _BTN_FOOTER_PREVIOUS.setEnabled(true);
            }
            else{
                _BTN_FOOTER_PREVIOUS.setEnabled(false);
            }

            // Next and previous are shown or hidden as a pair, so at the first or last page one of
            // them is visible but disabled.
            if(_BTN_FOOTER_NEXT.isEnabled() || _BTN_FOOTER_PREVIOUS.isEnabled()){
                _BTN_FOOTER_NEXT.setVisibility(View.VISIBLE);
                _BTN_FOOTER_PREVIOUS.setVisibility(View.VISIBLE);
                
                isControlEmpty = false;
            }
            else{
                _BTN_FOOTER_NEXT.setVisibility(View.GONE);
                _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
            }
            
            // The add button is shown only when the server's add permission reads TRUE, in any
            // case and with spaces trimmed.
            if(_PAGE_PERMISSION_ADD.trim().toUpperCase().equals("TRUE")){
                _BTN_FOOTER_ADD.setVisibility(View.VISIBLE);
                
                isControlEmpty = false;
            }

            // The footer slides in only when at least one control ended up visible.
            if(!isControlEmpty){
                slideFooterFromBottom();
            }
        }
    }
    
    @Override
    public void init(){
        // Plain init always runs the request with no endless box, so it takes the blocking loading
        // dialog path.
        init(true,null);
    }
        
    @Override
    public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
        if(isRun){
            
            // The modal, non-cancelable dialog is only created when no endless box shows progress;
            // callback dismisses the dialog on that same path.
            if(endlessBoxView == null){
                loadingDialog = new Dialog(this,R.style.ThemeDefaultDialog);
                loadingDialog.setContentView(R.layout.system_dialog_loading);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            
            aSyncArrayList = new ArrayList<HashMap<String,Object>>();
            
            aSyncParams = new ArrayList<NameValuePair>();
            aSyncParams.add(new BasicNameValuePair("page",""+ _PAGE_NAVIGATE));
            aSyncParams.add(new BasicNameValuePair("event_name",""+ param_search_name));
            
            // A type tag of "-1" leaves out the event_type parameter, so no type filter is sent.
            if(! param_search_type_tag.equals("-1")){
                aSyncParams.add(new BasicNameValuePair("event_type",""+ param_search_type_tag));
            }
            
            aSyncArrayHashMap = new HashMap<String,Object>();
            // The request type GET_INFORMATION is the result key that callback expects when it
            // routes the response to parseXML_.
            aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGE_EVENTS"));
            aSyncArrayHashMap.put("type","GET_INFORMATION");
            aSyncArrayHashMap.put("params",aSyncParams);
            aSyncArrayList.add(aSyncArrayHashMap);
            
            aSyncTask = new CUSTOM_AsyncTaskMultiple(this,loadingDialog,aSyncArrayList,"TASK_HOME",endlessBoxView);
            aSyncTask.execute();
            
        }
    }
    
    public void refresh(){
        // parseXML_ moves _PAGE_NAVIGATE one page ahead, so refresh sets it back to the current
        // page to reload what is on screen.
        _PAGE_NAVIGATE = _PAGE_CURRENT;
        init();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        // onCreate already called this removal before its first load, so this only refreshes when
        // the flag was set again after this page was created.
        if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Events_SEARCH")){
            refresh();
        }
    }
    
    /**
     * Returns false on any exception thrown while parsing or building rows, after falling back to
     * the DEFAULT view; callback then shows a parse error dialog.
     */
    public boolean parseXML_(String result){
        try{
            _XML_SAX = new XMLPARSER_Sax(PAGE_Events_SEARCH.this,result);
            _XML_CHANNEL = _XML_SAX.getXMLChannel();
            
            _PAGE_CURRENT = _XML_CHANNEL.getCurrentPage();
            _PAGE_TOTAL = _XML_CHANNEL.getTotalPage();
            // After each load, _PAGE_NAVIGATE already points to the next page. Next sets it the
            // same way, while previous and refresh overwrite it.
            _PAGE_NAVIGATE = _PAGE_CURRENT + 1;
            
            _PAGE_PERMISSION_ADD = _XML_CHANNEL.getPermissionAdd();
            
            // Rows from the previous page are dropped, so the list only ever holds one page of
            // results.
            dataList.clear();
            
            if(_XML_CHANNEL.getItem().size() > 0){
                for(int i=0;i<_XML_CHANNEL.getItem().size();i++){
                    _XML_ITEM = _XML_CHANNEL.getItem().get(i);

                    mapList = new HashMap<String,String>();
                    // The numbered keys hold display text for the adapter_events row layout. The
                    // named keys below hold raw values, and "id" is the one read on item click.
                    mapList.put("1",String.valueOf(_XML_ITEM.getName()));
                    
                    // The date line is built only when both raw dates are non-empty; otherwise key
                    // "2" is an empty string. Each date is parsed as yyyy-MM-dd and written as
                    // long weekday name, day of month, month name and year. The month name is
                    // looked up with the zero-based Calendar.MONTH value.
                    if(! _XML_ITEM.getStartDateRaw().equals("") && ! _XML_ITEM.getEndDateRaw().equals("")){
                        Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getStartDateRaw(),"yyyy-MM-dd");
                        String dateTimeFormatedStart = SYSTEM_General.dateWeekName(this,dateArray.get(Calendar.DAY_OF_WEEK),"LONG") +", ";
                        dateTimeFormatedStart += dateArray.get(Calendar.DAY_OF_MONTH) +" ";
                        dateTimeFormatedStart += SYSTEM_General.dateMonthName(this,dateArray.get(Calendar.MONTH)) + ", ";
                        dateTimeFormatedStart += dateArray.get(Calendar.YEAR);
                        
                        dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getEndDateRaw(),"yyyy-MM-dd");
                        String dateTimeFormatedEnd = SYSTEM_General.dateWeekName(this,dateArray.get(Calendar.DAY_OF_WEEK),"LONG") +", ";
                        dateTimeFormatedEnd += dateArray.get(Calendar.DAY_OF_MONTH) +" ";
                        dateTimeFormatedEnd += SYSTEM_General.dateMonthName(this,dateArray.get(Calendar.MONTH)) + ", ";
                        dateTimeFormatedEnd += dateArray.get(Calendar.YEAR);
                        
                        mapList.put("2",String.valueOf(getString(R.string.start_date)+" "+ dateTimeFormatedStart +"\n"+ getString(R.string.end_date) +" "+ dateTimeFormatedEnd));
                    }
                    else{
                        mapList.put("2","");
                    }
                    mapList.put("4",String.valueOf(_XML_ITEM.getID()));
                    mapList.put("5",String.valueOf(_XML_ITEM.getType().toUpperCase()));
                    mapList.put("arrow","true");
                    
                    mapList.put("id",String.valueOf(_XML_ITEM.getID()));
                    mapList.put("name",String.valueOf(_XML_ITEM.getName()));
                    mapList.put("type",String.valueOf(_XML_ITEM.getType()));
                    mapList.put("date_time_start_raw",String.valueOf(_XML_ITEM.getStartDateRaw()));
                    mapList.put("date_time_end_raw",String.valueOf(_XML_ITEM.getEndDateRaw()));

                    // Because the list was just cleared and i runs from 0, each row's index equals
                    // its list position, which the click handler relies on.
                    dataList.add(i,(HashMap<String,String>) mapList);
                }

                pageAdapter = new ADAPTER_Common(this,dataList,"adapter_events");
                pageListView.setAdapter(pageAdapter);
                pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                pageViewControl("RECORD_FOUND");

                // The click listener is set only when rows exist; it opens the event details for
                // the clicked row's id.
                pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                        Intent j = new Intent(PAGE_Events_SEARCH.this,PAGE_FRAGMENT_GROUP_Event_Information.class);
                        
                        j.putExtra("event_id",dataList.get(position).get("id"));
                        startActivity(j);
                        overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
                    }
                });
            }
            else{
                pageViewControl("RECORD_FOUND");
            }
            
        }
        catch(Exception e){
            e.printStackTrace();
            
            pageViewControl();
            return false;
        }
        
        return true;
    }
    
    @Override
    public void callback(HashMap<String,String> resultHashMap,String type,Dialog dialog,INCLUDE_EndlessBox endlessBoxView,HashMap<String,String> infoHashMap){
        
        // Each result key is handled in turn, and the first error stops the loop, so later results
        // are ignored.
        aSyncIterator = resultHashMap.keySet().iterator();
        
        // With an endless box, it is reset (shown, text cleared, load-more button shown);
        // otherwise the loading dialog passed in is dismissed.
        if(endlessBoxView != null){
            endlessBoxView.setBoxShown(true);
            endlessBoxView.setText("");
            endlessBoxView.setLoadMoreButtonShown(true);
        }
        else{
            dialog.dismiss();
        }
        
        while(aSyncIterator.hasNext()){
            String resultKey = aSyncIterator.next();
            String resultInfo = resultHashMap.get(resultKey);
            
            Log.e("","" + resultInfo);
            
            if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
                // The marker check ignores case, and the split uses (?i) to match. A limit of -1
                // keeps trailing empty parts, so "SERVER_FAIL##SPLIT##" splits into "SERVER_FAIL"
                // and "", and index 1 exists.
                String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
                
                CUSTOM_Dialog.errorDialog(this,""+ resultErrorArray[1].trim());
                break;
            }
            
            if(resultKey.toUpperCase().equals("GET_INFORMATION")){
                if(! parseXML_(resultInfo)){
                    CUSTOM_Dialog.errorDialog(this,getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
                    break;
                }
            }
            else{
                // Any result key other than GET_INFORMATION is reported as a retrieval error.
                CUSTOM_Dialog.errorDialog(this,getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
                break;
            }
        }
    }
    
    /**
     * Both the search and home actions go back through onBackPressed, so an open menu is closed
     * first.
     */
    private class searchAction implements SYSTEM_ActionBar.Action{
        @Override
        public int getDrawable(){
            return R.drawable.action_search;
        }
        
        @Override
        public void performAction(View view){
            onBackPressed();
        }
    }
    
    private class homeAction implements SYSTEM_ActionBar.Action{
        @Override
        public int getDrawable(){
            return R.drawable.arrow_back;
        }
        
        @Override
        public void performAction(View view){
            onBackPressed();
        }
    }
    
    private class reloadAction implements SYSTEM_ActionBar.Action{
        @Override
        public int getDrawable(){
            return R.drawable.navigation_refresh;
        }
        
        @Override
        public void performAction(View view){
            // Reload restarts the activity with the same intent, so the search extras are read
            // again and the page is built from scratch.
            finish();
            startActivity(getIntent());
        }
    }
}
