/*
 * Feeds a sticky-header list from two data sets: childs holds one string map per row, and groups
 * holds header maps looked up by the integer in each row's "group" key. The constructor turns
 * layout names into resource ids and scans the rows once for the positions where "group" changes.
 * getHeaderId, getPositionForSection and getSectionForPosition all read that scan, so rows must be
 * ordered by group. getView and getHeaderView pick a binding branch by layout name, fill recycled
 * views through tagged holders, and show or hide each field by its map value. updateDataSetChanged
 * swaps both lists, rescans and redraws.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ADAPTER_PinnedHeaderSection extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	
	private LayoutInflater inflater;
	Context context;
    private Resources resource;
    private String packageName;
    /**
     * Resource ids resolved from the layout names given to the constructor; getIdentifier yields 0
     * when no layout has that name.
     */
    private int GROUP_LAYOUT;
    private int CHILD_LAYOUT;
    /**
     * Raw names kept for branching: getView and getHeaderView compare their trimmed upper-case
     * forms to choose which holder and which fields to bind.
     */
    private String layoutNameGroup;
    private String layoutNameChild;
    /**
     * Header data indexed by group number: the header for rows whose "group" is 2 shows
     * groups.get(2).get("1").
     */
    private ArrayList<HashMap<String, String>> groups; // FOR GROUP VIEW
    private ArrayList<HashMap<String, String>> childs; // FOR CHILD VIEW
	/**
	 * Start position of each run of equal "group" values, ascending and beginning at 0; rebuilt by
	 * the constructor and by updateDataSetChanged.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;

    public ADAPTER_PinnedHeaderSection(Context mContext, ArrayList<HashMap<String, String>> groups, ArrayList<HashMap<String, String>> childs, String mGroupLayout, String mChildLayout) {
    	
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        resource = mContext.getResources();
        packageName = mContext.getPackageName();
        GROUP_LAYOUT = resource.getIdentifier(mGroupLayout, "layout", packageName);
        CHILD_LAYOUT = resource.getIdentifier(mChildLayout, "layout", packageName);
        layoutNameGroup = mGroupLayout;
    	layoutNameChild = mChildLayout;
        this.groups = groups;
        this.childs = childs;
    	
		// Needs at least one row with an integer "group": an empty childs list makes childs.get(0)
		// throw, and a non-numeric value throws NumberFormatException.
		mSectionIndices = getSectionIndices();

    }

	// Positions where the "group" value of the child rows changes
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// A new section starts whenever the value differs from the previous row, so groups
		// 0,0,1,1,1,3 give indices 0,2,5; a value that recurs later, as in 0,1,0, opens another
		// section.
		int lastFirstChar = Integer.valueOf(childs.get(0).get("group"));
		sectionIndices.add(0);
		for (int i = 1; i < childs.size(); i++) {
			// Integer.valueOf returns an Integer, but comparing it with the int lastFirstChar
			// unboxes it, so this is a numeric comparison, not a reference one.
			if ( Integer.valueOf(childs.get(i).get("group")) != lastFirstChar ) {
				lastFirstChar = Integer.valueOf(childs.get(i).get("group"));
				sectionIndices.add(i);
			}
		}
		// Copied into a primitive array for the lookups in getPositionForSection and
		// getSectionForPosition.
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}
	
	private Character[] getSectionLetters() {
		return null;
	}	
    
    @Override
    public int getCount() {
        // One list row per child map; headers come from getHeaderView and are not counted here.
        return childs.size();
    }

    @Override
    public Object getItem(int position) {
        return childs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever updateDataSetChanged changes the
        // lists.
        return position;
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
    	// Only the ADAPTER_HOME_GROUP layout name is bound; for other names convertView is
    	// returned as passed in.
    	if(layoutNameGroup.trim().toUpperCase().equals("ADAPTER_HOME_GROUP"))
    	{
    	    Home_GroupViewHolder holder;
    		// A fresh view gets its TextView cached in a holder stored as the tag; a recycled view
    		// reuses that holder and skips findViewById.
    		if (convertView == null) {
            	holder = new Home_GroupViewHolder();
            	convertView = inflater.inflate(GROUP_LAYOUT, parent, false);
            	holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
            	convertView.setTag(holder);
        	} 
        	else {
        		holder = (Home_GroupViewHolder) convertView.getTag();
        	}
                    	
        	try
        	{
        		// Any exception here, such as a group number past the end of groups, is caught and
        		// leaves whatever text the view already showed.
        		int a = (int) getHeaderId(position);
                // Text is set only when it differs from what the view already shows.
                if(!holder.mTextView1.getText().equals(groups.get(a).get("1")) ) {
                	holder.mTextView1.setText(groups.get(a).get("1"));
                }
        	}catch(Exception e){}
                    
    	} else if(layoutNameGroup.trim().toUpperCase().equals("OTHER")) {
    		
    	}
    	
    	return convertView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
    	// The branch is fixed by the child layout name for the adapter's life, so a recycled
    	// convertView always carries the holder type made in this same branch and the cast below
    	// holds.
    	if(layoutNameChild.trim().toUpperCase().equals("ADAPTER_HOME_ROW"))
    	{
    		Home_ChildViewHolder holder;
    	    	    	    	
    	    if (convertView == null) {
    	    	holder = new Home_ChildViewHolder();
    	        // Inflating against parent without attaching lets the list add the row itself
    	        // while the layout root's parameters are still applied.
    	        convertView = inflater.inflate(CHILD_LAYOUT, parent, false);
    	        holder.mTextViewRight1 = (TextView) convertView.findViewById(R.id.textViewRight1);
    	        holder.mTextViewRight2 = (TextView) convertView.findViewById(R.id.textViewRight2);
    	        holder.mTextViewRight3 = (TextView) convertView.findViewById(R.id.textViewRight3);
    	        holder.mTextViewRight4 = (TextView) convertView.findViewById(R.id.textViewRight4);
    	        holder.mTextViewLeft1 = (TextView) convertView.findViewById(R.id.textViewLeft1);
    	        holder.mTextViewLeft2 = (TextView) convertView.findViewById(R.id.textViewLeft2);
    	        holder.mTextViewLeft3 = (TextView) convertView.findViewById(R.id.textViewLeft3);
    	        holder.mTextViewOPT1 = (TextView) convertView.findViewById(R.id.textViewOPT1);
    	        holder.mTextViewOPT2 = (TextView) convertView.findViewById(R.id.textViewOPT2);
    	        holder.mTextViewOPT3 = (TextView) convertView.findViewById(R.id.textViewOPT3);
    	        holder.mTextViewOPT4 = (TextView) convertView.findViewById(R.id.textViewOPT4);
    	        holder.mTextViewOPT5 = (TextView) convertView.findViewById(R.id.textViewOPT5);
    	        holder.mTextViewOPT6 = (TextView) convertView.findViewById(R.id.textViewOPT6);
    	        holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);
    	        holder.mTextViewEmpty = (TextView) convertView.findViewById(R.id.textViewEmpty);
    	        holder.mTableList = (TableLayout) convertView.findViewById(R.id.tableList);
    	        convertView.setTag(holder);
    	    } 
    	    else {
    	    	holder = (Home_ChildViewHolder) convertView.getTag();
    	    }
    		
    	// Row maps must contain "is_empty", since trim() on a missing value throws; any value
    	// other than FALSE, in any letter case, swaps the field table for the empty-state text.
    	if(childs.get(position).get("is_empty").trim().toUpperCase().equals("FALSE")) {
    		
    		holder.mTextViewEmpty.setVisibility(View.GONE);
    		holder.mTableList.setVisibility(View.VISIBLE);
    		    		
    		// Every field below follows one rule: hidden when the key is missing, blank after
    		// trimming, or the literal text "null", otherwise set and shown. Visibility is set in
    		// each case because a recycled view keeps the state of the row it showed before. Keys
    		// 3 to 5 fill the left views, 1, 2, 12 and 13 the right, and 7 to 11 plus 14 the OPT
    		// views.
    		if(childs.get(position).get("3") != null) {
    	    	if(childs.get(position).get("3").trim().equals("") || childs.get(position).get("3").trim().equals("null")) {
    	    		holder.mTextViewLeft1.setVisibility(View.GONE);
    	    	}else {
    	    		holder.mTextViewLeft1.setText(childs.get(position).get("3")); 
    	    		holder.mTextViewLeft1.setVisibility(View.VISIBLE);
    	    	}
    	   	} else {
    	   		holder.mTextViewLeft1.setVisibility(View.GONE);
    	   	}
        	
        	if(childs.get(position).get("4") != null) {
	        	if(childs.get(position).get("4").trim().equals("") || childs.get(position).get("4").trim().equals("null")) {
	        		holder.mTextViewLeft2.setVisibility(View.GONE);
	        	}else {
	        		holder.mTextViewLeft2.setText(childs.get(position).get("4")); 
	        		holder.mTextViewLeft2.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewLeft2.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("5") != null) {
	        	if(childs.get(position).get("5").trim().equals("") || childs.get(position).get("5").trim().equals("null")) {
	        		holder.mTextViewLeft3.setVisibility(View.GONE);
	        	}else {
	        		holder.mTextViewLeft3.setText(childs.get(position).get("5")); 
	        		holder.mTextViewLeft3.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewLeft3.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("1") != null) {
	        	if(childs.get(position).get("1").trim().equals("") || childs.get(position).get("1").trim().equals("null")) {
	        		holder.mTextViewRight1.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewRight1.setText(childs.get(position).get("1"));
	        		holder.mTextViewRight1.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewRight1.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("2") != null) {
	        	if(childs.get(position).get("2").trim().equals("") || childs.get(position).get("2").trim().equals("null")) {
	        		holder.mTextViewRight2.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewRight2.setText(childs.get(position).get("2"));
	        		holder.mTextViewRight2.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewRight2.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("12") != null) {
	        	if(childs.get(position).get("12").trim().equals("") || childs.get(position).get("12").trim().equals("null")) {
	        		holder.mTextViewRight3.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewRight3.setText(childs.get(position).get("12"));
	        		holder.mTextViewRight3.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewRight3.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("13") != null) {
	        	if(childs.get(position).get("13").trim().equals("") || childs.get(position).get("13").trim().equals("null")) {
	        		holder.mTextViewRight4.setVisibility(View.GONE);
	        	}else {			
	        		// Key 13 is parsed as HTML, so its markup is rendered, not shown as text.
	        		holder.mTextViewRight4.setText(Html.fromHtml(childs.get(position).get("13")));
	        		holder.mTextViewRight4.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewRight4.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("7") != null) {
	        	if(childs.get(position).get("7").trim().equals("") || childs.get(position).get("7").trim().equals("null")) {
	        		holder.mTextViewOPT1.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT1.setText(childs.get(position).get("7"));
	        		holder.mTextViewOPT1.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT1.setVisibility(View.GONE);
        	}
        	    	
        	if(childs.get(position).get("8") != null) {
	        	if(childs.get(position).get("8").trim().equals("") || childs.get(position).get("8").trim().equals("null")) {
	        		holder.mTextViewOPT2.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT2.setText(childs.get(position).get("8"));
	        		holder.mTextViewOPT2.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT2.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("9") != null) {
	        	if(childs.get(position).get("9").trim().equals("") || childs.get(position).get("9").trim().equals("null")) {
	        		holder.mTextViewOPT3.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT3.setText(childs.get(position).get("9"));
	        		holder.mTextViewOPT3.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT3.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("10") != null) {
	        	if(childs.get(position).get("10").trim().equals("") || childs.get(position).get("10").trim().equals("null")) {
	        		holder.mTextViewOPT4.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT4.setText(childs.get(position).get("10"));
	        		holder.mTextViewOPT4.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT4.setVisibility(View.GONE);
        	}
        	    	
        	if(childs.get(position).get("11") != null) {
	        	if(childs.get(position).get("11").trim().equals("") || childs.get(position).get("11").trim().equals("null")) {
	        		holder.mTextViewOPT5.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT5.setText(childs.get(position).get("11"));
	        		holder.mTextViewOPT5.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT5.setVisibility(View.GONE);
        	}
        	
        	if(childs.get(position).get("14") != null) {
	        	if(childs.get(position).get("14").trim().equals("") || childs.get(position).get("14").trim().equals("null")) {
	        		holder.mTextViewOPT6.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewOPT6.setText(childs.get(position).get("14"));
	        		holder.mTextViewOPT6.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewOPT6.setVisibility(View.GONE);
        	}
        	
		    // Only the key's presence counts; any value, even an empty one, shows the arrow.
		    if(childs.get(position).get("arrow") != null) {
		    	holder.mImageViewArrow.setVisibility(View.VISIBLE); 
		    } else {
		    	holder.mImageViewArrow.setVisibility(View.GONE);
		    }
	    
    	} else {
    		// The field views keep their old state here, since the whole table is hidden.
    		holder.mTextViewEmpty.setVisibility(View.VISIBLE);
    		holder.mTableList.setVisibility(View.GONE);
    	}
   	    		
    		
    } else {
    	// Any other child layout name binds nothing and returns convertView as passed in.
    	if(layoutNameChild.trim().toUpperCase().equals("ADAPTER_GUESTS_WITH_PROTOCOL"))
    	{
    		Guests_with_Protocol_ViewHolder holder;
    		    		
    		if (convertView == null) {
    	    	holder = new Guests_with_Protocol_ViewHolder();
    	        convertView = inflater.inflate(CHILD_LAYOUT, null);
    	        holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
    	        holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
    	        holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
    	        holder.mTextView4 = (TextView) convertView.findViewById(R.id.textView4);
    	        holder.mTextView5 = (TextView) convertView.findViewById(R.id.textView5);
    	        holder.mTextView6 = (TextView) convertView.findViewById(R.id.textView6);
    	        holder.mTextViewReply = (TextView) convertView.findViewById(R.id.textViewReply);
    	        holder.mImageViewAdd = (ImageView) convertView.findViewById(R.id.imageViewAdd);
    	        holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);
    	        convertView.setTag(holder);
    	    } 
    	    else {
    	    	holder = (Guests_with_Protocol_ViewHolder) convertView.getTag();
    	    }
    		
    		// Keys 1 to 6 map to textView1 to textView6 and are hidden only when missing or blank;
    		// unlike the home row, a literal "null" here is shown as text.
    		if(childs.get(position).get("1") != null) {
	        	if(childs.get(position).get("1").trim().equals("")) {
	        		holder.mTextView1.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextView1.setText(childs.get(position).get("1"));
	        		holder.mTextView1.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView1.setVisibility(View.GONE);
        	}
    		
    		if(childs.get(position).get("2") != null) {
	        	if(childs.get(position).get("2").trim().equals("")) {
	        		holder.mTextView2.setVisibility(View.GONE);
	        	}else {	
	        		holder.mTextView2.setText(childs.get(position).get("2"));		        			
	        		holder.mTextView2.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView2.setVisibility(View.GONE);
        	}
    	    
    		if(childs.get(position).get("3") != null) {
	        	if(childs.get(position).get("3").trim().equals("")) {
	        		holder.mTextView3.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextView3.setText(childs.get(position).get("3"));
	        		holder.mTextView3.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView3.setVisibility(View.GONE);
        	}
    		
    		if(childs.get(position).get("4") != null) {
	        	if(childs.get(position).get("4").trim().equals("")) {
	        		holder.mTextView4.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextView4.setText(childs.get(position).get("4"));
	        		holder.mTextView4.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView4.setVisibility(View.GONE);
        	}
    	    	
    	    if(childs.get(position).get("5") != null) {
	        	if(childs.get(position).get("5").trim().equals("")) {
	        		holder.mTextView5.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextView5.setText(childs.get(position).get("5"));
	        		holder.mTextView5.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView5.setVisibility(View.GONE);
        	}
    		
    		if(childs.get(position).get("6") != null) {
	        	if(childs.get(position).get("6").trim().equals("")) {
	        		holder.mTextView6.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextView6.setText(childs.get(position).get("6"));
	        		holder.mTextView6.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextView6.setVisibility(View.GONE);
        	}
    	
    		// Key 7 is the reply text: it also hides the literal "null" and is rendered as HTML.
    		if(childs.get(position).get("7") != null) {
	        	if(childs.get(position).get("7").trim().equals("") || childs.get(position).get("7").trim().equals("null")) {
	        		holder.mTextViewReply.setVisibility(View.GONE);
	        	}else {			
	        		holder.mTextViewReply.setText(Html.fromHtml(childs.get(position).get("7")));
	        		holder.mTextViewReply.setVisibility(View.VISIBLE);
	        	}
        	} else {
        		holder.mTextViewReply.setVisibility(View.GONE);
        	}
    	
    		// As with the arrow, the add icon depends only on whether the key is present.
    		if(childs.get(position).get("add") != null) {
		    	holder.mImageViewAdd.setVisibility(View.VISIBLE); 
		    } else {
		    	holder.mImageViewAdd.setVisibility(View.GONE);
		    }
    	
    		if(childs.get(position).get("arrow") != null) {
    			holder.mImageViewArrow.setVisibility(View.VISIBLE); 
    	    } else {
    	    	holder.mImageViewArrow.setVisibility(View.GONE);
    	    }
    		
    	}
    	
    }
    
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
		//return the group ID
		return Integer.valueOf(childs.get(position).get("group"));
    }
    
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with indices 0,2,5, section 7 becomes 2 and returns
		// position 5, and section -1 becomes 0 and returns position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}
	
	public int getSectionForPosition(int position) {
		// Finds the first section starting after position and returns the one before it: with
		// indices 0,2,5, position 3 stops at index 2 and gives section 1; a position of 5 or more
		// falls through to the last section, 2.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}
	
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}
	
	public void updateDataSetChanged(ArrayList<HashMap<String, String>> groups, ArrayList<HashMap<String, String>> childs) {
		this.childs = childs;
		this.groups = groups;
		// With an empty childs list the scan is skipped, because it reads childs.get(0), so the
		// previous section indices stay in place.
		if (!childs.isEmpty()) {
			mSectionIndices = getSectionIndices();
		}
		// Makes the list rebind its rows and headers from the new lists.
		super.notifyDataSetChanged();
	}
    
	/**
	 * Caches the header's text view so recycled header views skip findViewById.
	 */
	private static class Home_GroupViewHolder {
		TextView mTextView1;
	}	
		
	/**
	 * Holds every view a home row binds, including the table that is hidden as a whole for empty
	 * rows.
	 */
	private static class Home_ChildViewHolder {
		TextView mTextViewRight1;
		TextView mTextViewRight2;
		TextView mTextViewRight3;
		TextView mTextViewRight4;
		TextView mTextViewLeft1;
		TextView mTextViewLeft2;
		TextView mTextViewLeft3;
		TextView mTextViewOPT1;
		TextView mTextViewOPT2;
		TextView mTextViewOPT3;
		TextView mTextViewOPT4;
		TextView mTextViewOPT5;
		TextView mTextViewOPT6;
		ImageView mImageViewArrow;
		TextView mTextViewEmpty;
		TableLayout mTableList;
	}
	
	/**
	 * Views a guest row binds from keys 1 to 7 plus the add and arrow flags.
	 */
	public static class Guests_with_Protocol_ViewHolder {
		TextView mTextView1;
		TextView mTextView2;
		TextView mTextView3;
		TextView mTextView4;
		TextView mTextView5;
		TextView mTextView6;
		TextView mTextViewReply;
		ImageView mImageViewAdd;
		ImageView mImageViewArrow;
	}
   
}
