/*
 * Shows a paged list of functions under two sticky headers, "today" and "upcoming", filled from a
 * server response in XML. onCreate builds the page, and init starts a CUSTOM_AsyncTaskMultiple
 * request that sends the page number and last id from the previous parse; the task reports back
 * through callback, which passes the GET_UPCOMING_EVENT result to parseXML_. parseXML_ sorts each
 * item into the today or upcoming list and flattens both into groupedChilds, which feeds the
 * adapter and item clicks. The load-more button and EndlessScrollListener both fetch the next page
 * through init(true, endlessBox), sharing the loading flag so only one fetch runs at a time.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PAGE_Home_Group_PINNED extends INCLUDE_HeaderFooter implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, CUSTOM_AsyncTaskMultipleListener
{
  /**
   * Request state that init rebuilds on each fetch: one map per request carrying url, type and
   * params.
   */
  CUSTOM_AsyncTaskMultiple aSyncTask;
  ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
  HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
  ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
  Iterator<String> aSyncIterator;
  
  ADAPTER_PinnedHeaderSection pageAdapter;
  StickyListHeadersListView pageStickyListHeaderListView;
  TextView empty;
  
  LayoutInflater inflater;
  Button home;
  View layoutEndlessBox;
  INCLUDE_EndlessBox endlessBox;
  Dialog loadingDialog;
  
  /**
   * groups holds the two header rows; groupedChilds is the flat row list the adapter and
   * onItemClick index into. child_1 collects today's items and child_2 all other items.
   */
  ArrayList<HashMap<String,String>> groups = new ArrayList<HashMap<String,String>>();
  ArrayList<ArrayList<HashMap<String, String>>> childs = new ArrayList<ArrayList<HashMap<String, String>>>();
  ArrayList<HashMap<String, String>> child_1 = new ArrayList<HashMap<String, String>>();
  ArrayList<HashMap<String, String>> child_2 = new ArrayList<HashMap<String, String>>();
  ArrayList<HashMap<String, String>> groupedChilds = new ArrayList<HashMap<String, String>>();
  Map<String, String> hashMap = new HashMap<String, String>();
  
  /**
   * Starts true so the scroll listener treats the first item count it sees as a finished load
   * rather than starting a fetch.
   */
  boolean loading = true;
  boolean isEmpty = true;
  boolean isScrollable = false;
  
  /**
   * Action bar home button; opens the side menu.
   */
  private class homeAction implements SYSTEM_ActionBar.Action
  {
    public int getDrawable()
    {
      return R.drawable.side_menu;
    }

    public void performAction(View view)
    {
      _MENU.showMenu();
    }
  }
  
  /**
   * Reloads the whole page by finishing this activity and starting it again with the same intent,
   * so onCreate runs a fresh first-page fetch.
   */
  private class reloadAction implements SYSTEM_ActionBar.Action
  {
    public int getDrawable()
    {
      return R.drawable.navigation_refresh;
    }

    public void performAction(View view)
    {
      finish();
      startActivity(getIntent());
    }
  }
  
  /**
   * Opens the search page and passes "PAGE_Home_Group" under the "search" extra.
   */
  private class searchAction implements SYSTEM_ActionBar.Action
  {
    public int getDrawable()
    {
      return R.drawable.action_search;
    }

    public void performAction(View view)
    {
      Intent i = new Intent(PAGE_Home_Group_PINNED.this,PAGE_SEARCH.class);
    	i.putExtra("search", "PAGE_Home_Group");
      startActivity(i);
      overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Placing Include File Into Designated Wrapper
    ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
    // The page layout is inflated into the llData container of the header/footer layout from the
    // base class, so the findViewById calls below find its list and empty views.
    ViewGroup.inflate(this, R.layout.page_pinned_header, VGDATA); // Attach Page To HeaderFooter Include

    _EXTEND_FROM = "PAGE_Home_Group";

    _ACTIONBAR.setTitle(R.string.menu_upcoming_function);
    _ACTIONBAR.setHomeAction(new homeAction());
    _ACTIONBAR.addAction(new searchAction());
    _ACTIONBAR.addAction(new reloadAction());
    isDisableFooter(true);
    // Clears the pending refresh flags; onResume later checks this page's flag to decide whether
    // to restart.
    SYSTEM_Global.resetTempPageRequiredToRefresh();

    pageStickyListHeaderListView = (StickyListHeadersListView) findViewById(R.id.list);
    empty = (TextView)findViewById(R.id.empty);
    
    // The endless box sits at the end of the list and shows either a load-more button or a loading
    // text.
    endlessBox = new INCLUDE_EndlessBox(this ,pageStickyListHeaderListView);
    endlessBox.setLoadMoreButtonShown(true);
    endlessBox.setBoxShown(true);
    
    endlessBox.setLoadMoreButtonListener(new View.OnClickListener(){

      public void onClick(View v)
      {
        // Setting loading first stops the scroll listener from starting a second fetch while this
        // one waits. The request runs after a 2000 ms delay and passes endlessBox, so no modal
        // dialog appears and callback restores the button.
        loading = true;
        endlessBox.setText(R.string.SYSTEM_LOADING);
        endlessBox.setLoadMoreButtonShown(false);
        endlessBox.setBoxShown(true);
        
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
          @Override
          public void run()
          {
            PAGE_Home_Group_PINNED.this.init(true, endlessBox);
          }
        }, 2000);
        
      }
    });
    
    // The empty view shows until a parse succeeds, then init starts the first fetch with a modal
    // loading dialog.
    pageViewControl();
    init();
  }

  /************************************************************************************
   *  Page Basic Implmentation                                                        *
   ************************************************************************************/
  public void onBackPressed()
  {
    // Back closes an open side menu first; otherwise it asks to log out, and on confirm opens
    // PAGE_Logout and finishes this page.
    if(_MENU.isMenuShowing())
    {
      _MENU.toggle();
    }
    else
    {
      CUSTOM_Dialog.logoutDialog(this, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
          Intent intent = new Intent(PAGE_Home_Group_PINNED.this, PAGE_Logout.class);
          startActivity(intent);
          PAGE_Home_Group_PINNED.this.finish();
        }
      });
    }
  }
  /************************************************************************************
   *  Page Basic Implmentation                                                        *
   ************************************************************************************/

  private void pageViewControl()
  {
    pageViewControl("DEFAULT");
  }
  
  /**
   * Only "RECORD_FOUND" shows the list; "DEFAULT" and any other value show the empty view instead.
   * A null type throws at equals.
   */
  private void pageViewControl(String type)
  {
    if(type.equals("DEFAULT"))
    {
      empty.setVisibility(View.VISIBLE);
      pageStickyListHeaderListView.setVisibility(View.GONE);
    }
    else if(type.equals("RECORD_FOUND"))
    {
      pageStickyListHeaderListView.setVisibility(View.VISIBLE);
      empty.setVisibility(View.GONE);
    }
    else
    {
      empty.setVisibility(View.VISIBLE);
      pageStickyListHeaderListView.setVisibility(View.GONE);
    }
  }
  
  /**
   * The first load passes no endless box, so init shows the blocking dialog.
   */
  @Override
  public void init()
  {
    init(true, null);
  }
  
  @Override
  public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
  {
    // Does nothing when isRun is false. The loading dialog is only created when no endless box is
    // given; paged fetches reuse the older loadingDialog reference, which callback leaves alone
    // because it dismisses only when endlessBoxView is null.
    if(isRun)
    {
      if(endlessBoxView == null)
      {
        loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
        loadingDialog.setContentView(R.layout.system_dialog_loading);
        loadingDialog.findViewById(R.id.loading_icon).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate360));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
      }

      // Getting Async Information
      aSyncArrayHashMap.clear();
      aSyncArrayList.clear();
      aSyncParams = new ArrayList<NameValuePair>();
      // page is _PAGE_NAVIGATE, set by the last parse to current page plus one, and last_id is the
      // id the last parse returned; before any response LastID is empty.
      aSyncParams.add(new BasicNameValuePair("page",""+_PAGE_NAVIGATE));
      aSyncParams.add(new BasicNameValuePair("last_id",""+LastID));
      
      aSyncArrayHashMap = new HashMap<String, Object>();
      aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_HOME_GROUP"));
      // callback expects the result under this same type string and treats any other key as a
      // retrieval error.
      aSyncArrayHashMap.put("type", "GET_UPCOMING_EVENT");
      aSyncArrayHashMap.put("params", aSyncParams);
      aSyncArrayList.add(aSyncArrayHashMap);
      
      aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_Home_Group_PINNED.this,loadingDialog,aSyncArrayList,"",endlessBoxView);
      aSyncTask.execute();
    }
  }
  
  /**
   * Id taken from the last parsed response and sent as last_id on the next request.
   */
  String LastID ="";
  @Override
  public void onResume()
  {
    super.onResume();
    // The flag is removed before restarting, so the new instance does not find it again and
    // restart in a loop; the restart reloads data from the first page.
    if(SYSTEM_Global.isTempPageRequiredToRefresh("PAGE_Home_Group_PINNED"))
    {
      if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Home_Group_PINNED"))
      {
        finish();
        startActivity(getIntent());
      }
    }
  }
  
  /**
   * Parses without an endless box and discards the success flag.
   */
  public void parseXML_(String result)
  {
    parseXML_(result,null);
  }
  
  public boolean parseXML_(String result, INCLUDE_EndlessBox endlessBoxView)
  {
    // groups and childs are rebuilt each call, but child_1 and child_2 are not reset here, so each
    // page's items join those already loaded and the whole lists are sorted again.
    groups      = new ArrayList<HashMap<String,String>>();
    childs      = new ArrayList<ArrayList<HashMap<String, String>>>();
    String repliedString = "<br>"+ getString(R.string.replied_at)+" ";
    String responeString = "";
    String responeDate = "";
    
    try
    {
      _XML_SAX            = new XMLPARSER_Sax(this, result);
      _XML_CHANNEL        = _XML_SAX.getXMLChannel();
      _PAGE_CURRENT       = _XML_CHANNEL.getCurrentPage();
      _PAGE_TOTAL         = _XML_CHANNEL.getTotalPage();
      // Paging state comes from the channel header; for example, current page 2 makes the next
      // request ask for page 3.
      _PAGE_NAVIGATE      = _PAGE_CURRENT + 1;
      LastID = _XML_CHANNEL.getLastID();
      
      for(int i = 0; i < _XML_CHANNEL.getItem().size(); i++)
      { 
        responeString = "";
        responeDate = "";
        
        _XML_ITEM = _XML_CHANNEL.getItem().get(i);
        
        // The item date is parsed with the pattern yyyy-MM-dd and shown as "long weekday, day
        // month name, year".
        Calendar dateArray = SYSTEM_General.dateInArrayCustom(_XML_ITEM.getDateRaw(),"yyyy-MM-dd");
        String dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArray.get(Calendar.DAY_OF_WEEK),"LONG")+", ";
        dateTimeFormated += dateArray.get(Calendar.DAY_OF_MONTH)+" "; 
        dateTimeFormated += SYSTEM_General.dateMonthName(this, dateArray.get(Calendar.MONTH))+", ";
        dateTimeFormated += dateArray.get(Calendar.YEAR);
        
        // Numbered keys are display values for the row layout; "3" is the weekday name in
        // capitals, and "12" repeats guest honour after a line break.
        hashMap = new HashMap<String, String>();
        hashMap.put("1",String.valueOf(dateTimeFormated));
        hashMap.put("2",String.valueOf(_XML_ITEM.getName()));
        hashMap.put("3",SYSTEM_General.dateWeekName(this, dateArray.get(Calendar.DAY_OF_WEEK)).toUpperCase());
        hashMap.put("4",String.valueOf(dateArray.get(Calendar.DAY_OF_MONTH)));
        hashMap.put("5",String.valueOf(dateArray.get(Calendar.YEAR)));
        hashMap.put("6",String.valueOf(_XML_ITEM.getGuestHonour()));
        hashMap.put("7",String.valueOf(_XML_ITEM.getAttending()));
        hashMap.put("8",String.valueOf(_XML_ITEM.getAttendingWithSpouse()));
        hashMap.put("9",String.valueOf(_XML_ITEM.getRepresentative()));
        hashMap.put("10",String.valueOf(_XML_ITEM.getNotAttending()));
        hashMap.put("11",String.valueOf(_XML_ITEM.getNotResponse()));
        hashMap.put("12",String.valueOf("\n"+_XML_ITEM.getGuestHonour()));
        
        // The reply date is formatted only when the raw value is present and not blank; otherwise
        // responeDate stays empty.
        if(_XML_ITEM.getReplyFromGuestDateRaw() != null)
        {
          if(!_XML_ITEM.getReplyFromGuestDateRaw().trim().equals(""))
          {
            Calendar dateArrayGuest = SYSTEM_General.dateInArray(_XML_ITEM.getReplyFromGuestDateRaw());
            dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK),"LONG")+", ";
            dateTimeFormated += dateArrayGuest.get(Calendar.DAY_OF_MONTH)+" "; 
            dateTimeFormated += SYSTEM_General.dateMonthName(this, dateArrayGuest.get(Calendar.MONTH))+", ";
            dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);

            responeDate = String.valueOf(dateTimeFormated);
          }
        }
        
        // Key "13" holds the RSVP line as HTML. A null reply stores null. A reply with no reply
        // date shows pending RSVP. A dated reply shows the bold status plus "replied at" and the
        // date, except NOT_RESPONSE, which replaces it with pending RSVP. An unrecognised value
        // stores an empty string.
        if(_XML_ITEM.getReplyFromGuest() != null)
        {
          if(_XML_ITEM.getReplyFromGuestDateRaw() != null)
          {
            if(!_XML_ITEM.getReplyFromGuestDateRaw().trim().equals(""))
            {
              if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING"))
                responeString += "<b>"+getString(R.string.ATTENDING).toUpperCase()+"</b>"+repliedString+ responeDate; 
              if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE"))
                responeString += "<b>"+getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase()+"</b>"+repliedString+ responeDate;
              if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_ATTENDING"))
                responeString += "<b>"+getString(R.string.NOT_ATTENDING).toUpperCase()+"</b>"+repliedString+ responeDate;
              if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("REPRESENTATIVE"))
                responeString += "<b>"+getString(R.string.REPRESENTATIVE).toUpperCase()+"</b>"+repliedString + responeDate;
              if(_XML_ITEM.getReplyFromGuest().trim().toUpperCase().equals("NOT_RESPONSE"))
                responeString = "<b>"+getString(R.string.Pending_RSVP) +"</b>";
              hashMap.put("13",responeString);
            }
            else
            {
              responeString = "<b>"+getString(R.string.Pending_RSVP) +"</b>";
              hashMap.put("13",responeString);
            }
          }
          else
          {
            responeString = "<b>"+getString(R.string.Pending_RSVP) +"</b>";
            hashMap.put("13",responeString);
          }
        }
        else
        {
          hashMap.put("13",null);
        }
        
        hashMap.put("14",String.valueOf(_XML_ITEM.getEventID()+_XML_ITEM.getCode()));
        
        // These raw ids go into the intents built in onItemClick; is_empty "false" marks a real
        // row, not a placeholder.
        hashMap.put("event_id",String.valueOf(_XML_ITEM.getEventID()));
        hashMap.put("function_id",String.valueOf(_XML_ITEM.getFunctionID()));
        hashMap.put("date_raw", String.valueOf(_XML_ITEM.getDateRaw()));
        hashMap.put("date", String.valueOf(_XML_ITEM.getDate()));
        hashMap.put("name", String.valueOf(_XML_ITEM.getName()));
        hashMap.put("is_empty","false");
        hashMap.put("ag_id", String.valueOf(_XML_ITEM.getAgID()));
        hashMap.put("ad_id", String.valueOf(_XML_ITEM.getAdID()));
        
        // Items whose date equals today's year, month and day go to group "0" (today); all others
        // go to group "1" (upcoming). The cast is needed because hashMap is declared as Map.
        if(dateArray.get(Calendar.YEAR) ==_TODAY_YEAR 
            && dateArray.get(Calendar.MONTH) == _TODAY_MONTH
            && dateArray.get(Calendar.DAY_OF_MONTH) == _TODAY_DAY)
        {
          hashMap.put("group", "0");
          child_1.add((HashMap<String, String>) hashMap);
        }
        else
        {
          hashMap.put("group", "1");
          child_2.add((HashMap<String, String>) hashMap);
        }
      }
      
      // Sort by raw date, then by name
      Comparator<Map<String, String>> mapComparator = new Comparator<Map<String, String>>()
      {
          // Both keys are compared as text. A raw date in yyyy-MM-dd form with zero-padded fields
          // sorts in date order, and items on the same date sort by name.
          public int compare(Map<String, String> m1, Map<String, String> m2)
          {
            int result = m1.get("date_raw").compareTo(m2.get("date_raw"));
            if(result == 0)
              result = m1.get("name").compareTo(m2.get("name"));
            return result;
          }
      };
      
      Collections.sort(child_2,mapComparator);
      Collections.sort(child_1,mapComparator);
      
      // childs and groups are filled in the same order, today first, then upcoming.
      childs.add(child_1);
      hashMap = new HashMap<String, String>();
      hashMap.put("1", getString(R.string.today)+", " + SYSTEM_General.dateMonthName(this, _TODAY_DATE_ARRAY.get(Calendar.MONTH)) +" "+ _TODAY_DATE_ARRAY.get(Calendar.YEAR));
      // An empty section still reports child_size 1 because a placeholder row is added for it
      // below. For example, no items today gives child_size "1" and one is_empty row in group "0".
      if(child_1.size() > 0)
        hashMap.put("child_size",""+child_1.size());
      else
        hashMap.put("child_size","1");
      groups.add((HashMap<String, String>) hashMap);
      
      childs.add(child_2);
      hashMap = new HashMap<String, String>();
      hashMap.put("1", getString(R.string.upcoming));
      if(child_2.size() > 0)
        hashMap.put("child_size",""+child_2.size());
      else
        hashMap.put("child_size", "1");
      groups.add((HashMap<String, String>) hashMap);

      // groupedChilds lists today's rows, then upcoming rows, in the same order as groups. A
      // section with no items gets a single row with only "group" and is_empty "true".
      groupedChilds = new ArrayList<HashMap<String, String>>();
      
      if(child_1.size() > 0)
      {
        for(int i = 0; i < child_1.size(); i++)
        {
          groupedChilds.add(child_1.get(i));
        }
        isEmpty = false;
      }
      else
      {
        hashMap = new HashMap<String, String>();
        hashMap.put("group", "0");
        hashMap.put("is_empty","true");
        groupedChilds.add(groupedChilds.size(),(HashMap<String, String>) hashMap);
      }
      
      if(child_2.size() > 0)
      {
        for(int i = 0; i < child_2.size(); i++)
        {
          groupedChilds.add(child_2.get(i));
        }
        isEmpty = false;
      }
      else
      {
        hashMap = new HashMap<String, String>();
        hashMap.put("group", "1");
        hashMap.put("is_empty","true");
        groupedChilds.add(groupedChilds.size(),(HashMap<String, String>) hashMap);
      }
      
      // After the first parse the existing adapter only gets new data. The first parse creates it
      // and attaches the click listeners and the endless scroll listener once.
      if(pageAdapter != null)
      {
        pageAdapter.updateDataSetChanged(groups,groupedChilds);
        pageAdapter.notifyDataSetChanged();
      }
      else
      {
        pageAdapter = new ADAPTER_PinnedHeaderSection
            (
              this
              , groups
              ,groupedChilds
              ,"adapter_home_group"
              ,"adapter_home_row"
            );

        pageStickyListHeaderListView.setOnItemClickListener(this);
        pageStickyListHeaderListView.setOnHeaderClickListener(PAGE_Home_Group_PINNED.this);
        pageStickyListHeaderListView.setDrawingListUnderStickyHeader(true);
        pageStickyListHeaderListView.setAreHeadersSticky(true);
        pageStickyListHeaderListView.setAdapter(pageAdapter);
        
        pageStickyListHeaderListView.setOnScrollListener(new EndlessScrollListener());
      }
      
      pageViewControl("RECORD_FOUND");
      return true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      pageViewControl();
    }

    return false;
  }
  
  
  /**
   * Header taps are ignored; the method exists only to satisfy the listener interface.
   */
  public void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky)
  {
  }
  
  /**
   * position is used as an index into groupedChilds, and placeholder rows with is_empty "true" do
   * nothing. Any exception here is dropped, so a bad position or missing key simply ignores the
   * tap.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      //Case isempty in this group
      if(!groupedChilds.get(position).get("is_empty").toUpperCase().trim().equals("TRUE"))
      {
        // Users in the GUEST group open the guest function page with all four ids. Other users get
        // the event page started without animation and the function page on top of it, so going
        // back from the function page lands on its event.
        if(SYSTEM_Global.getUserGroupName().trim().toUpperCase().equals("GUEST"))
        {
          Intent j = new Intent(this, PAGEGUEST_FRAGMENT_GROUP_Function_Information.class);
          j.putExtra("event_id", groupedChilds.get(position).get("event_id"));
          j.putExtra("function_id", groupedChilds.get(position).get("function_id"));
          j.putExtra("ag_id", groupedChilds.get(position).get("ag_id"));
          j.putExtra("ad_id", groupedChilds.get(position).get("ad_id"));
          startActivity(j);
          overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
        }
        else
        {
          Intent i = new Intent(this, PAGE_FRAGMENT_GROUP_Event_Information.class);
          i.putExtra("event_id", groupedChilds.get(position).get("event_id"));
          i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(i);
          
          Intent j = new Intent(this, PAGE_FRAGMENT_GROUP_Function_Information.class);
          j.putExtra("event_id", groupedChilds.get(position).get("event_id"));
          j.putExtra("function_id", groupedChilds.get(position).get("function_id"));
          startActivity(j);
          overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
        }
      }
    }
    catch(Exception e)
    {
      
    }
  }


/**
 * The loading UI is reset before any result is handled: a paged fetch gets its load-more button
 * back, and a first load has its dialog dismissed. The loop stops at the first error, and each
 * error shows one dialog.
 */
public void callback(HashMap<String, String> resultHashMap,String type,Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap)
{
  aSyncIterator = resultHashMap.keySet().iterator();
  
  if(endlessBoxView != null)
  {
    endlessBoxView.setBoxShown(true);
    endlessBoxView.setText("");
    endlessBoxView.setLoadMoreButtonShown(true);
  }
  else
  {
    dialog.dismiss();
  }
  
  while(aSyncIterator.hasNext())
  {
    String resultKey = aSyncIterator.next();
    String resultInfo = resultHashMap.get(resultKey);
    
    // The contains check upper-cases the text and the split is case-insensitive, so both match the
    // marker in any case. For example, "SERVER_FAIL##SPLIT##Timeout" splits into "SERVER_FAIL" and
    // "Timeout", and "Timeout" is shown.
    if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
    {
      String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
      CUSTOM_Dialog.errorDialog(this, ""+ resultErrorArray[1].trim());
      break;
    }
    
    if(resultKey.toUpperCase().equals("GET_UPCOMING_EVENT"))
    {
    	if(parseXML_(resultInfo,endlessBoxView) == false)
    	{
    		CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
    		break;
    	}
    }
    else
    {
      CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
      break;
    }
  }
}

  /**
   * Starts the next page fetch when the user scrolls near the end of the list, and records the
   * scroll direction.
   */
  public class EndlessScrollListener implements AbsListView.OnScrollListener
  {
    // number of visible items before the current visible item that triggers the next page fetch
    private int visibleThreshold = 1;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    
    /**
     * First visible position from the last scroll-state change; it is compared with the new one to
     * decide the direction.
     */
    private int mLastFirstVisibleItem;
    private boolean mIsScrollingUp;
    
    
    public EndlessScrollListener()
    {
    }
    
    /**
     * visibleThreshold is how many rows from the end may remain before a fetch starts.
     */
    public EndlessScrollListener(int visibleThreshold)
    {
      this.visibleThreshold = visibleThreshold;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      // Set on every scroll callback, including the one the list fires when the adapter is
      // attached.
      isScrollable = true;
      // A finished load shows up as a grown item count
      if (loading && (totalItemCount > previousTotal))
      {
        loading = false;
        previousTotal = totalItemCount;
        currentPage++;
      }
      
      // If it isn't currently loading, we check to see if we have breached the visibleThreshold and need to reload.
      if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) )
      {
        // On the last page the endless box is hidden instead. firstVisibleItem > 0 keeps a list
        // that has not been scrolled from fetching right after it loads.
        if(_PAGE_CURRENT < _PAGE_TOTAL)
        {
          if(firstVisibleItem > 0)
          {
            // Same sequence as the load-more button: mark loading, show loading text, then fetch
            // after 2000 ms without a modal dialog.
            loading = true;
            endlessBox.setText(R.string.SYSTEM_LOADING);
            endlessBox.setLoadMoreButtonShown(false);
            endlessBox.setBoxShown(true);
            
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable(){
              @Override
              public void run()
              {
                PAGE_Home_Group_PINNED.this.init(true,endlessBox);
              }
            }, 2000);
          }
        }
        else
        {
          endlessBox.setBoxShown(false);
        }
      }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      // Only this page's list is tracked. A larger first visible position counts as scrolling
      // down, a smaller one as scrolling up, and an unchanged position leaves the flag as it was.
      if (view.getId() == pageStickyListHeaderListView.getId())
      {
          final int currentFirstVisibleItem = pageStickyListHeaderListView.getFirstVisiblePosition();

          if(currentFirstVisibleItem > mLastFirstVisibleItem)
          {
              mIsScrollingUp = false;
              Log.e("mIsScrollingUp","false");
          }
          else if (currentFirstVisibleItem < mLastFirstVisibleItem)
          {
              mIsScrollingUp = true;
              Log.e("mIsScrollingUp","true");
          }

          mLastFirstVisibleItem = currentFirstVisibleItem;
      }
    }
  }
  
}
