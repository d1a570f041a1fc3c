/*
 * Shows a guest's spouse details, with a swipeable gallery of spouse pictures and a row of dots
 * marking the current picture. It follows the same fetch path as the designation list:
 * onActivityCreated reuses the parent's cached tab2 response or calls init, which runs one
 * "GET_INFORMATION" request whose result reaches callback and then parseXML_. parseXML_ caches the
 * response in all parent tab fields, fills the text views from the channel's spouse fields, and
 * builds the pager and dots from a picture list cached on the parent as picturesSpouseArrayTemp.
 * The selected picture index lives on the parent as selectedPictureSpouseID, so it persists when
 * the fragment is rebuilt.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PAGE_FRAGMENT_Guest_Spause extends Fragment implements CUSTOM_AsyncTaskMultipleListener,CUSTOM_AsyncLoadImageTaskListener{
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Iterator<String> aSyncIterator;
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap=new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	
	CUSTOM_AsyncLoadImageTask aSyncImageTask;
	
	INCLUDE_EndlessBox endlessBox;
	LayoutInflater inflater;
	View layoutEndlessBox;
	int PAGE_CURRENT,PAGE_TOTAL,PAGE_NAVIGATE;
	
	PAGE_FRAGMENT_GROUP_Guest_Information parent;
	Intent intent;
	Dialog loadingDialog;
	TextView empty;
	Button home;
	ScrollView pageView;

	ArrayList<String> arrayList = new ArrayList<String>();
	List <HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map <String, String> mapList = new HashMap<String, String>();
	ADAPTER_Common pageAdapter;
	
	XMLPARSER_Item xmlItem;
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	
	/**
	 * picturesArray holds the picture URLs given to the pager, either split from the response or
	 * taken from the parent's cache.
	 */
	String param_guest_id, picturesArray [];
	ImageView imgProfile;
	
	ViewPager viewPager;	
	/**
	 * Filled only when the parent has no cached picture array; refresh replaces it with an empty
	 * list so a reload does not append URLs to the previous set.
	 */
	ArrayList<String> picturesList = new ArrayList<String>();
	int mDotsCount;
	/**
	 * One TextView per pager page, drawn as a large bold dot: gray when unselected, black for the
	 * current page.
	 */
	TextView[] mDotsText;
	LinearLayout mDotsLayout;
	PagerAdapter viewPagerAdapter; 
	
	//---------CREATE VIEW ----------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){						
		View V = inflater.inflate(R.layout.page_guest_spause_information_view, container, false);
		return V;			        	
	}
		
	//---------ON ACTIVITY CREATED ----------------------------------------------
	@Override				   
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		parent = (PAGE_FRAGMENT_GROUP_Guest_Information)getActivity();
		empty = (TextView) getActivity().findViewById(R.id.empty);									
		pageView = (ScrollView) getActivity().findViewById(R.id.pageView);
		
		PAGE_CURRENT=1;
		PAGE_TOTAL=1;
		PAGE_NAVIGATE=1;				
				
		// A cached tab2 response skips the network request; parseXML_ then reuses
		// picturesSpouseArrayTemp if the parent already holds one.
		if(parent.tab2==null){
			init();
		}else{								
			parseXML_(parent.tab2);
		}									
	}
	
	//----------INIT---------------------------------------------------------------------------		
	public void init(){
		init(true, null);
	}
	
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {
		
		PAGE_FRAGMENT_Guest_Spause.this.param_guest_id = SYSTEM_General.getBundleValue(getArguments(), "guest_id" , "0");

		if(isRun){		
			
			if(endlessBoxView==null){
				loadingDialog = new Dialog(getActivity(),R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);					        
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}			

			//TASK 1: GUEST					
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page",""+1));					
			aSyncArrayHashMap=new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_GUEST", "/"+param_guest_id));					
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);			
			
			aSyncArrayList.add(aSyncArrayHashMap);					
					
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this, loadingDialog, aSyncArrayList,"TASK_HOME",endlessBoxView);
			aSyncTask.execute(new String[0]);			
		}
	}
	
	public void refresh(){
		PAGE_NAVIGATE = PAGE_CURRENT;		
		// Old dots are removed before the reload, since parseXML_ adds a new dot per page to this
		// same layout without clearing it.
		mDotsLayout = (LinearLayout)getActivity().findViewById(R.id.image_count);
		mDotsLayout.removeAllViewsInLayout();
		picturesList = new ArrayList<String>();
		init();		
	}
	
	//--------------------PARSE TO XML-------------------------------------------------------------------					
	public boolean parseXML_(String result){
		boolean status;
		try{
			parent.tab1=result;
			parent.tab2=result;
			parent.tab3=result;
			parent.tab4=result;
			parent.tab5=result;
			
			parent.pageViewControl("tab2", "DEFAULT");
			
			xmlSax = new XMLPARSER_Sax(getActivity(),result);
			xmlChannel=xmlSax.getXMLChannel();
			
			TextView val_ref_no = (TextView) getActivity().findViewById(R.id.val_ref_no);
			TextView val_status = (TextView) getActivity().findViewById(R.id.val_status);
			TextView val_title = (TextView) getActivity().findViewById(R.id.val_title);
			TextView val_guest_name = (TextView) getActivity().findViewById(R.id.val_guest_name);		
			TextView val_decorations = (TextView) getActivity().findViewById(R.id.val_decorations);
			TextView val_ic_no = (TextView) getActivity().findViewById(R.id.val_ic_no);
			TextView val_gender = (TextView) getActivity().findViewById(R.id.val_gender);
			TextView val_type_of_guest = (TextView) getActivity().findViewById(R.id.val_type_of_guest);
			TextView val_group = (TextView) getActivity().findViewById(R.id.val_group);
			TextView val_remark = (TextView) getActivity().findViewById(R.id.val_remark);
			TableRow no_profile_image = (TableRow) getActivity().findViewById(R.id.no_profile_image);
			RelativeLayout profile_image = (RelativeLayout) getActivity().findViewById(R.id.profile_image);
			
			// The reference is shown as the number followed directly by its type, e.g. "1024" and
			// "B" give "1024B".
			val_ref_no.setText(new StringBuilder(String.valueOf(xmlChannel.getSpouseRefNo())).append(xmlChannel.getSpouseRefType()).toString());
			val_status.setText(xmlChannel.getSpouseStatus());
			val_title.setText(xmlChannel.getSpouseTitle());
			val_guest_name.setText(xmlChannel.getSpouseGuestName());
			
			val_decorations.setText(xmlChannel.getSpouseDecorations());
			val_ic_no.setText(xmlChannel.getSpouseICNo());					
			val_gender.setText(xmlChannel.getSpouseGender());
			val_type_of_guest.setText(xmlChannel.getSpouseTypeOfGuest());
			val_group.setText(xmlChannel.getSpouseGroup());
			val_remark.setText(xmlChannel.getSpouseRemark());
			
			// Picture files sit in a folder under external storage named by SYSTEM_Global, each
			// named "profileSpouse_" plus its index.
			File sdCard = Environment.getExternalStorageDirectory ();
			File directory = new File(sdCard.getAbsolutePath()+"/"+SYSTEM_Global.getExternalStrageImagesDirectory());
			int counter = 0;
			
			String [] pictureSplitedArray;
			File file;
			
			if(!xmlChannel.getSpousePictureURL().trim().equals("")){
				
				// The file deletions and list building below run only while the parent has no
				// cached array; later parses reuse the stored array and leave cached files alone.
				if(parent.picturesSpouseArrayTemp==null){
					
					// CLEAR CACHED PICTURE FILES
					if(xmlChannel.getSpousePictureURL().toUpperCase().contains("###SPLIT###")){		
						// Blank parts are skipped so indexes stay contiguous:
						// "a.jpg###SPLIT######SPLIT###b.jpg" puts "a.jpg" at 0 and "b.jpg" at 1,
						// deleting "profileSpouse_0" and "profileSpouse_1" so fresh copies are
						// loaded.
						pictureSplitedArray = xmlChannel.getSpousePictureURL().split("###SPLIT###");
						for( int i = 0; i < pictureSplitedArray.length;i++){
							
							if(!pictureSplitedArray[i].trim().equals("")){
								file = new File(directory, "profileSpouse_"+counter);
								if(file.exists()) file.delete();
								picturesList.add(counter , pictureSplitedArray[i]);
								counter++;
							}							
						}
					}else{
						// A single URL takes index 0, so only "profileSpouse_0" is removed.
						file = new File(directory, "profileSpouse_"+counter);
						if(file.exists()) file.delete();
						picturesList.add(counter , xmlChannel.getSpousePictureURL());
					}					
					
					picturesArray = picturesList.toArray(new String[picturesList.size()]);
					parent.picturesSpouseArrayTemp=picturesArray;
				}else{
					picturesArray =  parent.picturesSpouseArrayTemp;
				}

				
				viewPager = (ViewPager) getActivity().findViewById(R.id.pager);		
				// The adapter gets the same "profileSpouse_" prefix used above, matching the file
				// names whose old copies were deleted.
				viewPagerAdapter = new ADAPTER_ViewPagerImageArray(getActivity(), picturesArray,"profileSpouse_"); 
				viewPager.setAdapter(viewPagerAdapter);
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Disallow ScrollView to intercept touch events.
						if(event.getAction() == MotionEvent.ACTION_MOVE){
							// During a drag the enclosing ScrollView is told not to intercept, so
							// swipes move the pager instead of scrolling the page; returning false
							// still lets the pager handle the event.
							if(pageView!=null) pageView.requestDisallowInterceptTouchEvent(true);
						}
						return false;
					}
				});
				
				//CREATE DOT
				mDotsLayout = (LinearLayout) getActivity().findViewById(R.id.image_count);		
				// The dot count follows the adapter's page count, one dot per page.
				mDotsCount = viewPager.getAdapter().getCount();		
				mDotsText= new TextView[mDotsCount];
				for(int i=0;i<mDotsCount;i++){
					mDotsText[i] = new TextView(getActivity());
					mDotsText[i].setText(".");
					mDotsText[i].setTextSize(45);
					mDotsText[i].setTypeface(null, Typeface.BOLD);
					mDotsText[i].setTextColor(Color.GRAY);
					mDotsText[i].setPadding(0,0,0,0);
					mDotsLayout.addView(mDotsText[i]);				
				}
				// Restores the highlight to the picture last selected, which onPageSelected below
				// stores on the parent.
				mDotsText[parent.selectedPictureSpouseID].setTextColor(Color.BLACK);							
				
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {					
					@Override
					public void onPageSelected(int pos) {						
						// Every dot is reset to gray before the new page is marked, so exactly one
						// dot is black; the index is saved on the parent for the next rebuild.
						for(int i=0;i<mDotsCount;i++){
							mDotsText[i].setTextColor(Color.GRAY);				
						}
						mDotsText[pos].setTextColor(Color.BLACK);			
						parent.selectedPictureSpouseID = pos;
					}					
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {												
					}					
					
					@Override
					public void onPageScrollStateChanged(int arg0) {												
					}
				});
							
				profile_image.setVisibility(View.VISIBLE);
			}else{
				// With a blank picture field the gallery is left as the layout sets it and the
				// no-picture row is shown instead.
				no_profile_image.setVisibility(View.VISIBLE);
			}
						
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			status=true;
		}catch(Exception e){

			// On any failure all cached tab responses and profile images are dropped so the next
			// visit refetches, and the empty view replaces the page.
			parent.tab1=null;
			parent.tab2=null;
			parent.tab3=null;
			parent.tab4=null;
			parent.tab5=null;			
			parent.imgProfileTemp=null;
			parent.imgProfileSpouseTemp=null;
			
			pageView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			
			status=false;
		}
		return status;	
	}	
	//-----------------END PARSE TO XML--------------------------------------------------------------------		
		
	//---------CALLBACK ASYNCHRONOUS TASK----------------------------------------------			
	@Override
	public void callback(HashMap<String, String> resultHashMap,String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
			
		// Handles the result map as the designation list does: closes the dialog or resets the
		// endless box, shows the server message for a "SERVER_FAIL##SPLIT##" result, and stops at
		// the first error.
		aSyncIterator = resultHashMap.keySet().iterator();					
		if(endlessBoxView!=null){	
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);						
		}else{
			dialog.dismiss();					
		}			
		
		while (aSyncIterator.hasNext()){				
			String resultKey  = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);					
			
	    	//IF RESULTS CONTAINS "SERVER_FAIL"					
	        if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){											        	
				// With limit -1 a message such as "SERVER_FAIL##SPLIT##" still splits into two
				// parts, so index 1 exists and holds "".
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);													    
	        	CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
	        	break;
	        }
	        
	        //GET INFORMATION TASK
	        if(resultKey.toUpperCase().equals("GET_INFORMATION")){
	        	
	        	boolean status;
				status=parseXML_(resultInfo);
						
				if(!status){
					CUSTOM_Dialog.errorDialog(getActivity(),getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
	        }else{	        						
				CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
	        }
			//--------END GET INFORMATION TASK--------------------------------
		}					//END WHILE
		
    }

	@Override
	public void callback(Bitmap resultBitmap, ImageView bmImage,String imageURL, Boolean cached_status) {
		// Image loader callback: the bitmap is kept on the parent as imgProfileSpouseTemp besides
		// being shown, and parseXML_ clears that field whenever a parse fails.
		parent.imgProfileSpouseTemp = resultBitmap;
		imgProfile.setImageBitmap(resultBitmap);
	}
}
