/*
 * Lists the decorations a guest has received, one row per decoration with its name and formatted
 * receive date, inside the same hosting activity as the contact tab. onActivityCreated either
 * starts a GET_INFORMATION request through init or, when the parent's tab2 already holds a
 * response, renders that directly. callback routes a successful response to parseXML_. parseXML_
 * caches it in tab1 to tab3, splits the decorations string into id-keyed entries, turns them into
 * row maps in dataList and binds them with ADAPTER_Common. The list shows only when there is at
 * least one row; otherwise the empty text appears.
 */
package com.ralrevan.emas;

import android.app.Dialog;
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
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGEGUEST_FRAGMENT_Guest_Decoration extends Fragment implements CUSTOM_AsyncTaskMultipleListener {
	LayoutInflater inflater;
	TextView empty;
	ListView pageListView;
	
	/**
	 * Hosting activity shared with the contact tab; parseXML_ writes its tab fields and reports to
	 * it through pageViewControl.
	 */
	PAGEGUEST_FRAGMENT_GROUP_Guest_Information parent;
	Button home;
	Intent intent;
	//### XML
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	XMLPARSER_Sax xmlSax;
	//#ASync Task
	CUSTOM_AsyncTaskMultiple aSyncTask;
	ArrayList<HashMap<String,Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String,Object> aSyncArrayHashMap = new HashMap<String,Object>();		
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	Dialog loadingDialog;
	//### Endless 
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	//#Adapter
	ADAPTER_Common pageAdapter;
	//#Array List
	ArrayList<String> arrayList = new ArrayList<String>();//string array
	/**
	 * Rows for the adapter. parseXML_ adds to this list without clearing it, so any caller that
	 * renders again must replace it first.
	 */
	List<HashMap<String,String>> dataList = new LinkedList<HashMap<String,String>>();//list of hashmap list
	Map<String,String> mapList = new HashMap<String,String>();//hashmap list
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//inflate view from the xml
		View V = inflater.inflate(R.layout.page_general, container, false);
		return V;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views come from this fragment's own layout, unlike the contact tab, which searches the
		// activity.
		empty = (TextView) getView().findViewById(R.id.empty);
		pageListView = (ListView) getView().findViewById(R.id.list);
		
		//#Set parent
		parent = (PAGEGUEST_FRAGMENT_GROUP_Guest_Information) getActivity();
		
		// A null tab2 means either nothing is cached or the last parse failed, so the data is
		// fetched from the server.
		if(parent.tab2 == null){
			init();
		} else {
			// A fresh list, so the cached response does not add its rows on top of earlier ones.
			dataList = new LinkedList<HashMap<String,String>>();
			parseXML_(parent.tab2);
		}
		
	}
	
	public void init(){ init(true,null); }
	/**
	 * Builds the same single request as the contact tab (page 1 of PAGEGUEST_FRAGMENT_GUEST, type
	 * GET_INFORMATION), so either tab's response fills the other's cache.
	 */
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
		if(isRun){
			if(endlessBoxView == null){
				//dialog
		        loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);  
		        loadingDialog.setContentView(R.layout.system_dialog_loading);
		        loadingDialog.setCancelable(false);
		        loadingDialog.show();
			}
	        
	        aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page","1"));
			
	        aSyncArrayHashMap = new HashMap<String,Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGEGUEST_FRAGMENT_GUEST"));
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
	        
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), PAGEGUEST_FRAGMENT_Guest_Decoration.this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}
	
	/**
	 * Returns false when any step throws; in that case tab2 is cleared, the list is hidden and the
	 * empty text is shown.
	 */
	public boolean parseXML_(String result){
		
		boolean success = true;
		
		try {
			
			//#Remember Data
			parent.tab1 = result;
			parent.tab2 = result;
			parent.tab3 = result;
			
			//#Tab 
			parent.pageViewControl("tab2","DEFAULT");
			
			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			
			//#Organise extracted data from server into readable format (very important, it involves arrays and hashmaps)
			LinkedHashMap<String, HashMap<String,String>> tempXMLArrayGroup = new LinkedHashMap<String, HashMap<String,String>>();
			HashMap<String,String> tempXMLArray = new HashMap<String,String>();
			
			// An empty decorations string leaves the group empty, which gives zero rows and the
			// empty view.
			if(!xmlChannel.getDecorations().equals("")){
				tempXMLArrayGroup = new LinkedHashMap<String, HashMap<String,String>>();
				
				// Entries are separated by ###SPLIT###; each holds a name, ###id###, an id and
				// optionally ###date_receive### with a date. For
				// "Star###id###12###date_receive###D", the date split gives ["Star###id###12",
				// "D"] and the id split gives ["Star", "12"], so the group gets key 12 with name
				// Star and a date built from D.
				String tempXMLString[] = xmlChannel.getDecorations().trim().split("###SPLIT###");
				if(tempXMLString.length > 0){
					for(int i = 0; i < tempXMLString.length; i++){
						String tempXMLString2[];
						
						if(tempXMLString[i].contains("###date_receive###")){
							tempXMLString2 = tempXMLString[i].trim().split("###date_receive###");
						} else {
							// A missing date gives no date text, as does nothing after
							// ###date_receive###, because split drops trailing empty strings.
							tempXMLString2 = new String[] {tempXMLString[i]};
						}
						String tempXMLString3[] = tempXMLString2[0].trim().split("###id###", -1);
						
						// Entries with an empty id are dropped. Ids key a LinkedHashMap, so rows
						// keep the server's order, and a repeated id replaces the earlier entry's
						// values while keeping its first position.
						if(!tempXMLString3[1].equals("")){
							tempXMLArray = new HashMap<String,String>();
							
							if(tempXMLString2.length > 1){
								//Date printed as "weekday, day month, year"
								Calendar dateArray = SYSTEM_General.dateInArray(tempXMLString2[1]);
								
								String dateTimeFormated = SYSTEM_General.dateWeekName(getActivity(), dateArray.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
								dateTimeFormated +=  dateArray.get(Calendar.DATE) + " ";
								dateTimeFormated += SYSTEM_General.dateMonthName(getActivity(), dateArray.get(Calendar.MONTH)) + ", ";
								dateTimeFormated += dateArray.get(Calendar.YEAR);
								
								tempXMLArray.put("date_receive",dateTimeFormated);
							} else {
								tempXMLArray.put("date_receive","");
							}
							
							if(tempXMLString3.length > 0){
								tempXMLArray.put("name",tempXMLString3[0]);
							} else { 
								tempXMLArray.put("name","");
							}
							
							tempXMLArrayGroup.put(tempXMLString3[1], tempXMLArray);
						}
					}
				}
			}
			
			// Each group entry becomes one row map. Keys 1 and 2 carry the primary and secondary
			// text, arrow is false, and id, name and date_receive copy the entry; i counts from
			// zero, giving each row its place in the group order.
			int i = 0;
			if(tempXMLArrayGroup != null){
				for (Map.Entry<String, HashMap<String,String>> entry : tempXMLArrayGroup.entrySet()){
					HashMap<String,String> array = entry.getValue();
					String id = entry.getKey();
					
					mapList = new HashMap<String,String>();
					
					//Left column
					mapList.put("1",array.get("name")); //primarytext
					mapList.put("2",array.get("date_receive")); //secondary text							
					
					//right column
					mapList.put("arrow","false"); 
					
					//id
					mapList.put("id",id);
					mapList.put("name",array.get("name"));
					mapList.put("date_receive",array.get("date_receive"));
					
					dataList.add(i,(HashMap<String, String>) mapList);
					i++;
				}
			}
		
			pageAdapter = new ADAPTER_Common(getActivity(), dataList,"adapter_decoration_row");
			pageListView.setAdapter(pageAdapter);
			pageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			pageAdapter.setAllEnabled("DISABLED_ALL");

			// The list or the empty text is shown depending on the adapter's row count.
			if(pageAdapter.getCount() > 0){
				pageListView.setVisibility(ListView.VISIBLE);
				empty.setVisibility(View.GONE);
			} else {
				pageListView.setVisibility(ListView.GONE);
				empty.setVisibility(View.VISIBLE);
			}			
			
			//#Click List
			pageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});		
			
		} catch(Exception ex){
			
			//#Reset data (very important)
			parent.tab2 = null;
		
			pageListView.setVisibility(ListView.GONE);
			empty.setVisibility(View.VISIBLE);
			
			success = false;
		}	
		
		return success;
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type,
			Dialog dialog, INCLUDE_EndlessBox endlessBoxView,
			HashMap<String, String> infoHashMap) {

		// Works like the contact tab's callback: close the dialog or reset the endless box, then
		// handle each keyed result and stop at the first error dialog.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		//close dialog
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else {
			dialog.dismiss();
		}
		
		while(aSyncIterator.hasNext()) {			
			String resultKey = aSyncIterator.next();
			String resultInfo  = resultHashMap.get(resultKey);
			
			// A reply containing SERVER_FAIL##SPLIT##, in any letter case, shows the text after
			// the marker as the error.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				String resultErrorArray[] = resultInfo.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				break;
			}
			
			if(resultKey.toUpperCase().equals("GET_INFORMATION")){
				// On a parse failure the generic parse error is shown, even though parseXML_ has
				// already switched to the empty view.
				if(!parseXML_(resultInfo)){
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			} else {
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
}
