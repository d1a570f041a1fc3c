/*
 * Shows one guest's information record inside a parent activity that caches data across tabs. When
 * the activity is created, the fragment either re-parses the XML already cached in the parent's
 * tab1 or requests it through CUSTOM_AsyncTaskMultiple. The task's callback sends a
 * GET_INFORMATION result to parseXML_ and turns server, parse or unknown-key results into an error
 * dialog. parseXML_ caches the XML on all five parent tab fields, fills the text views and flag
 * rows, and builds a swipeable picture slider with a dot indicator. The picture list and selected
 * dot are also kept on the parent, and a failed parse clears these caches so the next creation
 * fetches again.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Receives two kinds of async results: the multi-request result map from CUSTOM_AsyncTaskMultiple,
 * and a decoded bitmap from CUSTOM_AsyncLoadImageTask.
 */
public class PAGE_FRAGMENT_Guest extends Fragment implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_AsyncLoadImageTaskListener
{
	/*Other variable*/
	int PAGE_CURRENT; int PAGE_TOTAL; int PAGE_NAVIGATE;
	/**
	 * Shared cache holder: tab XML, picture URLs, selected picture index and profile bitmaps live
	 * here so they survive this fragment being recreated.
	 */
	PAGE_FRAGMENT_GROUP_Guest_Information parent;
	
	/*Async variable*/
	CUSTOM_AsyncTaskMultiple aSyncTask;
	CUSTOM_AsyncLoadImageTask aSyncImageTask;
	/**
	 * These request containers are replaced with fresh instances on every init run, so an earlier
	 * request's entries are never sent again.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	
	/*Home Variable*/
	LayoutInflater inflater;
	Dialog loadingDialog;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	ADAPTER_Common pageAdapter;
	ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	Map<String, String> mapList = new HashMap<String, String>();
	ImageView imgProfile;
	
	/*View pager variable*/
	ViewPager viewPager; PagerAdapter viewPagerAdapter;
	/**
	 * URLs are appended by parseXML_ only while the parent has no cached array; refresh replaces
	 * the list with an empty one.
	 */
	String[] picturesArray; ArrayList<String> picturesList = new ArrayList<String>();
	/**
	 * One dot TextView per slider page; the dots are added to the layout on each parse and removed
	 * again by refresh.
	 */
	LinearLayout mDotsLayout; int mDotsCount; TextView[] mDotsText;
	
	/*Layout variable*/
	TextView empty; ScrollView pageView; 
	
	/*Intent Variable*/
	Intent intent; Button home; 
	
	/*URL param*/
	String param_guest_id;
	
	/*XML Variable*/
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Item xmlItem;
	XMLPARSER_Channel xmlChannel;
	
	/*SYSTEM inflating*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.page_guest_information_view, container, false);
		return view;
	}
	
	/*SYSTEM creating*/
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Views are looked up on the activity, so the fragment's layout must already be attached
		// by this point.
		super.onActivityCreated(savedInstanceState);  
		
		/*Parent variable*/
		parent = (PAGE_FRAGMENT_GROUP_Guest_Information) getActivity();

		/*Layout variable*/
		empty = (TextView) getActivity().findViewById(R.id.empty);
		pageView = (ScrollView) getActivity().findViewById(R.id.pageView); 

		/*Home variable*/
		PAGE_CURRENT = 1;
		PAGE_TOTAL = 1; /*Default 1*/
		PAGE_NAVIGATE = 1;
		
		// A cached tab1 means the XML was already fetched for this parent, so it is parsed again
		// without a network request.
		if(parent.tab1 == null) init();
		else parseXML_(parent.tab1);
	}
	
	/*Initialize guest info*/
	public void init()
	{
		// A full run with no endless box, so a blocking loading dialog is shown.
		init(true, null);
	}
	
	/*Initialize guest info*/
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView)
	{
		/*Get params*/
		param_guest_id = SYSTEM_General.getBundleValue(getArguments(),"guest_id","0");
		
		// The guest id is read even when isRun is false; it falls back to "0" when the arguments
		// lack "guest_id".
		if(isRun)
		{
			/*Loading dialog*/
			if(endlessBoxView == null)
			{
				// A modal, non-cancelable dialog is used only when no endless box reports
				// progress; it is passed to the task, and callback dismisses it.
				loadingDialog = new Dialog(getActivity(), R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
	        
			/*Create aSync params*/
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", PAGE_NAVIGATE+""));
			aSyncArrayHashMap = new HashMap<String, Object>();
			// The guest id becomes a path suffix, e.g. guest_id "42" appends "/42" to the
			// PAGE_FRAGMENT_GUEST URL.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FRAGMENT_GUEST","/"+param_guest_id));
			// callback accepts only a result whose key equals GET_INFORMATION (case ignored); any
			// other key is reported as a retrieval error.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			/*aSync call*/
			aSyncTask = new CUSTOM_AsyncTaskMultiple(getActivity(), this ,loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}

	}

	/*Refresh page*/
	public void refresh()
	{
		// Reloads the current page; the old dots are cleared first because parseXML_ adds a new
		// set rather than reusing existing ones.
		PAGE_NAVIGATE = PAGE_CURRENT;
		mDotsLayout = (LinearLayout)getActivity().findViewById(R.id.image_count);
		mDotsLayout.removeAllViewsInLayout();
		picturesList = new ArrayList<String>();
		init();
	}
	
	/*aSync return value*/
	@SuppressWarnings("deprecation")
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type,  Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) 
	{
		/*Set as result variable*/
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// In endless-box mode the box is reset to show its load-more button; otherwise dialog must
		// be non-null, because it is dismissed unconditionally.
		if(endlessBoxView != null)
		{
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else dialog.dismiss();
		
		/*aSync data response*/
		while(aSyncIterator.hasNext()) 
		{ 			
			/*Variable declaration*/
			String resultKey = aSyncIterator.next();
			// A null value for a key would throw on the next line's toUpperCase.
			String resultValue = resultHashMap.get(resultKey);
			
			/*Catch error*/
			if(resultValue.toUpperCase().contains("SERVER_FAIL##SPLIT##"))
			{
				/*Variable*/
				String[] resultErrorArray = resultValue.split("(?i)##SPLIT##", -1);
				
				/*Prompt error dialog*/
				CUSTOM_Dialog.errorDialog(getActivity(), ""+resultErrorArray[1].trim());
				// Stops at the first failure, so remaining results in the map are not processed.
				break;
			}
			else
			{				
				/*Get guest information*/
				if(resultKey.toUpperCase().equals("GET_INFORMATION"))
				{
					// parseXML_ returns false after clearing the parent caches and showing the
					// empty view, so only the dialog is added here.
					if(!parseXML_(resultValue))
					{
						/*Display error*/
						CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
						break;
					}
				}
				else
				{
					/*Notification*/
					CUSTOM_Dialog.errorDialog(getActivity(), getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					break;
				}
			}
		}
	}
	
	/*aSync return value*/
	@Override
	public void callback(Bitmap result, ImageView bmImage, String value, Boolean status)
	{
		// The bitmap is kept on the parent so it outlives this fragment.
		parent.imgProfileTemp = result;
		imgProfile.setImageBitmap(result);
	}
	
	@SuppressWarnings("deprecation")
	public boolean parseXML_(String result)
	{
		// Any exception thrown while parsing or binding views goes to the catch, which resets
		// state and returns false.
		try
		{  
			/*Set xml to parent array*/
			parent.tab1 = result;
			// Every tab receives the same XML document; a non-null tab1 is what makes
			// onActivityCreated skip the fetch.
			parent.tab2 = result;
			parent.tab3 = result;
			parent.tab4 = result;
			parent.tab5 = result;
			
	   		/*Reset tabs*/
			parent.pageViewControl("tab1","DEFAULT");
			
			/*Sax xml*/
			xmlSax = new XMLPARSER_Sax(getActivity(), result);
			xmlChannel = xmlSax.getXMLChannel();
			
			/*Get layout*/
			TextView val_authentication_method = (TextView) getActivity().findViewById(R.id.val_authentication_method);
			TextView val_ref_no = (TextView) getActivity().findViewById(R.id.val_ref_no);
			TextView val_status = (TextView) getActivity().findViewById(R.id.val_status);
			TextView val_title = (TextView) getActivity().findViewById(R.id.val_title);
			TextView val_guest_name = (TextView) getActivity().findViewById(R.id.val_guest_name);
			TextView val_ic_no = (TextView) getActivity().findViewById(R.id.val_ic_no);
			TextView val_gender = (TextView) getActivity().findViewById(R.id.val_gender);
			TextView val_type_of_guest = (TextView) getActivity().findViewById(R.id.val_type_of_guest);
			TextView val_group = (TextView) getActivity().findViewById(R.id.val_group);
			TextView val_remark = (TextView) getActivity().findViewById(R.id.val_remark);
	   		TableRow view_deceased = (TableRow) getActivity().findViewById(R.id.view_deceased);
			TextView val_deceased = (TextView) getActivity().findViewById(R.id.val_deceased);
			TextView val_opposition = (TextView) getActivity().findViewById(R.id.val_opposition);
			TextView val_restricted = (TextView) getActivity().findViewById(R.id.val_restricted);
			TextView val_to_be_deleted = (TextView) getActivity().findViewById(R.id.val_to_be_deleted);
	   		TableRow no_profile_image = (TableRow) getActivity().findViewById(R.id.no_profile_image);
	   		RelativeLayout profile_image = (RelativeLayout) getActivity().findViewById(R.id.profile_image);
	   		
	   		/*Fill info into layout*/ 
			val_authentication_method.setText(xmlChannel.getAutheticationMethod()); 
			// Reference number and type are joined with no separator, e.g. "123" and "A" display
			// as "123A".
			val_ref_no.setText(xmlChannel.getRefNo()+xmlChannel.getRefType());
			val_status.setText(xmlChannel.getStatus());
			val_title.setText(xmlChannel.getTitle());
			val_guest_name.setText(xmlChannel.getGuestName());
			val_ic_no.setText(xmlChannel.getICNo());
			val_gender.setText(xmlChannel.getGender());
			val_type_of_guest.setText(xmlChannel.getType());
			val_group.setText(xmlChannel.getGroup());
			val_remark.setText(xmlChannel.getRemark());
			
			/*Deceased */
			if(xmlChannel.getDeceased().trim().toUpperCase().equals("TRUE"))
			{
				// When the flag is TRUE but the date is blank, the deceased row's visibility is
				// left as it was, not hidden.
				if(!xmlChannel.getDeceasedDateRaw().trim().equals(""))
				{
					// The raw date is formatted with the "DAY_DATE" style from a yyyy-MM-dd
					// source, upper-cased, and placed after the upper-cased "deceased at" label.
					String dateTimeFormated = SYSTEM_General.dateFormatTimeCustom(xmlChannel.getDeceasedDateRaw(), "DAY_DATE", "yyyy-MM-dd").toUpperCase();
					val_deceased.setText(getString(R.string.deceased_at).toUpperCase()+" "+dateTimeFormated);
					view_deceased.setVisibility(View.VISIBLE);
				}
			}
			else view_deceased.setVisibility(View.GONE);  
			
			/*Restricted */
			if(xmlChannel.getBlacklist().trim().toUpperCase().equals("TRUE"))
			{
				// Each flag counts as set only when its trimmed, upper-cased text is exactly
				// "TRUE", so "true " counts but "1" does not.
				val_restricted.setVisibility(View.VISIBLE);
			}
			else val_restricted.setVisibility(View.GONE); 
			
			/*To be deleted */
			if(xmlChannel.getToBeDeleted().trim().toUpperCase().equals("TRUE"))
			{
				val_to_be_deleted.setVisibility(View.VISIBLE);
			}
			else val_to_be_deleted.setVisibility(View.GONE); 
			
			/*Opposition*/
			if(xmlChannel.getOpposition().trim().toUpperCase().equals("TRUE"))
			{
				val_opposition.setVisibility(View.VISIBLE); 
			}
			else val_opposition.setVisibility(View.GONE); 
				
			/*Get storage*/
			File sdCard = Environment.getExternalStorageDirectory();
			// The image directory sits under external storage; files named profile_N there are
			// deleted so stale images are not shown for new URLs.
			File directory = new File (sdCard.getAbsolutePath() + "/"+SYSTEM_Global.getExternalStrageImagesDirectory());
			File file;
							
			/*Profile picture*/
			int counter = 0;
			// A blank URL field shows the no-picture row instead of the slider.
			if(!xmlChannel.getProfilePictureURL().trim().equals(""))
			{
				// The URL list is built only once per parent; later parses, such as after refresh,
				// reuse parent.picturesArrayTemp.
				if(parent.picturesArrayTemp == null)  
				{
					/*Check for multiple pictures*/
					if(xmlChannel.getProfilePictureURL().toUpperCase().contains("###SPLIT###"))
					{
						// Blank segments are skipped and do not advance counter. For example,
						// "a###SPLIT######SPLIT###b" gives ["a","","b"], which is stored at
						// indices 0 and 1.
						String[] pictureSplitedArray = xmlChannel.getProfilePictureURL().split("###SPLIT###");
						
						for(int i = 0; i < pictureSplitedArray.length; i++)
						{
							if(!pictureSplitedArray[i].trim().equals(""))
							{
								file = new File(directory, "profile_" + counter);
								if(file.exists()) file.delete();
								picturesList.add(counter,pictureSplitedArray[i]);
								counter ++;
							}
						}
					}
					else
					{
						// A single URL takes index 0, and only profile_0 is cleared.
						file = new File(directory, "profile_" + counter);
						if(file.exists()) file.delete();
						picturesList.add(counter,xmlChannel.getProfilePictureURL());
					}
					
					/*Pictures array*/
					picturesArray = picturesList.toArray(new String[picturesList.size()]);
					parent.picturesArrayTemp = picturesArray;
				}
				else picturesArray = parent.picturesArrayTemp;
	
				/*Debug*/
				SYSTEM_General.printStringArray(picturesArray);
				
				/*Picture slider*/
				viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
				// The "profile_" prefix matches the file names deleted above.
				viewPagerAdapter = new ADAPTER_ViewPagerImageArray(getActivity(),picturesArray,"profile_"); 
				viewPager.setAdapter(viewPagerAdapter); 
				// On a move, the outer ScrollView is told not to intercept, so horizontal swipes
				// reach the pager; returning false still lets the pager handle the event.
				viewPager.setOnTouchListener(new View.OnTouchListener() { 
					@Override
					public boolean onTouch(View v, MotionEvent event) {
			                int action = event.getAction();
			                if(action == MotionEvent.ACTION_MOVE ) {
			                	if (pageView != null)
			                        pageView.requestDisallowInterceptTouchEvent(true);
			                }
			                return false;
	            	}
				});				
				
				/*Indicator*/
				mDotsLayout = (LinearLayout)getActivity().findViewById(R.id.image_count);
				
                // One dot per adapter page.
                mDotsCount = viewPager.getAdapter().getCount();
                mDotsText = new TextView[mDotsCount];

                for (int i = 0; i < mDotsCount; i++) {
                    mDotsText[i] = new TextView(getActivity());
                    mDotsText[i].setText(".");
                    mDotsText[i].setTextSize(45);
                    mDotsText[i].setTypeface(null, Typeface.BOLD);
                    mDotsText[i].setTextColor(0xFF888888);
                    mDotsText[i].setPadding(0, 0, 0, 0);
                    mDotsLayout.addView(mDotsText[i]);
                }

                // The highlighted dot comes from the parent, so the previous selection is
                // restored; it must be below mDotsCount or this line throws.
                mDotsText[parent.selectedPictureID].setTextColor(0xFF000000);
        
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {

                        // All dots are greyed, then only the new page's dot is darkened, and its
                        // index is saved on the parent for the next rebuild.
                        for (int i = 0; i < mDotsCount; i++) {
                            mDotsText[i].setTextColor(0xFF888888);
                        }

                        mDotsText[pos].setTextColor(0xFF000000);
                        parent.selectedPictureID = pos;

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });	
				
				profile_image.setVisibility(View.VISIBLE); 
			}
			else no_profile_image.setVisibility(View.VISIBLE);
			
			// Success reveals the content and hides the empty placeholder.
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			/*Reset tabs*/
			parent.tab1 = null;
			parent.tab2 = null;
			parent.tab3 = null;
			parent.tab4 = null;
			parent.tab5 = null;
			
			/*Reset image*/
			parent.imgProfileTemp = null;
			parent.imgProfileSpouseTemp = null;
			
			/*Set layout*/
			pageView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			return false;
		}
	}
}
