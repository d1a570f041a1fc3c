/*
 * Turns two parallel lists of string-keyed maps into the header and row views of an Android
 * expandable list. Index i of groups is one header map, and index i of childs is the list of row
 * maps under that header. The constructor resolves the group and child layout names to resource
 * ids at runtime. getGroupView and getChildView inflate and fill views only when those names match
 * the home layouts, reading map values by numeric string keys through holders cached in each
 * view's tag. After updateGroupAndChilds swaps the data, notifyDataSetChanged must be called so
 * the list asks for counts and views again.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ADAPTER_Expandable extends BaseExpandableListAdapter 
{
	private LayoutInflater inflater;

	/**
	 * Resource ids found by layout name at construction; getIdentifier returns 0 when no layout
	 * has that name.
	 */
	private int GROUP_LAYOUT;
	private int CHILD_LAYOUT;

	private ArrayList<HashMap<String, String>> groups;
	/**
	 * Entry i holds the rows of groups.get(i). getChildrenCount and getGroupView index it by group
	 * position, so every group needs an entry here, even if that entry is an empty list.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> childs;

	private Resources resource;
	private String packageName;
	/**
	 * Raw names are kept so the view methods can choose a binding by comparing them after trimming
	 * and upper-casing.
	 */
	private String layoutNameGroup;
	private String layoutNameChild;

	public ADAPTER_Expandable(Context context, 
			ArrayList<HashMap<String, String>> groups, 
			ArrayList<ArrayList<HashMap<String, String>>> childs, 
			String groupLayoutName, String childLayoutName)
	{

		inflater = LayoutInflater.from(context);
		resource = context.getResources();
		packageName = context.getPackageName();
		// The lookup is by name within this package, so a name such as "adapter_home_group"
		// resolves to that layout's id without the adapter referring to R.layout directly.
		GROUP_LAYOUT = resource.getIdentifier(groupLayoutName, "layout", packageName);
		CHILD_LAYOUT = resource.getIdentifier(childLayoutName, "layout", packageName);

		layoutNameGroup=groupLayoutName;
		layoutNameChild=childLayoutName;

		// The lists are stored by reference, so later changes the caller makes to them appear in
		// the list once notifyDataSetChanged runs.
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	@Override
	public HashMap<String, String> getChild(int groupPosition, int childPosition) 
	{
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) 
	{
		// Ids are just positions; hasStableIds returning false tells the list not to rely on them
		// to match items across data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) 
	{
		return childs.get(groupPosition).size();
	}

	@Override
	public HashMap<String, String> getGroup(int groupPosition) 
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() 
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() 
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * A null mGroups leaves the current headers in place, but childs is replaced in every case, so
	 * the new child list must line up with whichever groups list ends up in use.
	 */
	public void updateGroupAndChilds(ArrayList<HashMap<String, String>> mGroups, ArrayList<ArrayList<HashMap<String, String>>> mChildrens)
	{
		if (mGroups != null)
		{
			this.groups = mGroups;
		}
		this.childs = mChildrens;
	}

	public void notifyDataSetChanged()
	{
		// Only forwards to the base class; calling it after updateGroupAndChilds makes the list
		// rebuild from the new data.
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		// Binding happens only for the home header layout, matched regardless of case or
		// surrounding spaces. Any other layout name gets convertView back as passed, with no view
		// inflated.
		if(layoutNameGroup.trim().toUpperCase().equals("ADAPTER_HOME_GROUP")) 
		{
			Home_GroupViewHolder holder;
			// A view is inflated only when none is offered for reuse. Storing the holder in the
			// tag lets reused views skip the findViewById lookups.
			if (convertView == null) 
			{
				holder = new Home_GroupViewHolder();
				convertView = inflater.inflate(GROUP_LAYOUT, null);
				
				holder.mTextView1 = ((TextView) convertView.findViewById(R.id.textView1));
				holder.mTextViewEmpty = ((TextView) convertView.findViewById(R.id.textViewEmpty));
				
				convertView.setTag(holder);
			}
			else 
			{
				holder = (Home_GroupViewHolder) convertView.getTag();
			}

			// Key "1" is the header text. It is shown only when present and non-blank, so "  "
			// trims to "" and hides the view. Both branches set visibility because a reused view
			// may still be hidden from an earlier header.
			if(groups.get(groupPosition).get("1")!=null)
			{
				if(!groups.get(groupPosition).get("1").trim().equals(""))
				{
					holder.mTextView1.setText(groups.get(groupPosition).get("1"));
					holder.mTextView1.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextView1.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextView1.setVisibility(View.GONE);
			}

			// The empty message shows when this group has zero rows, for example a childs entry
			// that is an empty list.
			if (childs.get(groupPosition).size()<=0)
			{
				holder.mTextViewEmpty.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.mTextViewEmpty.setVisibility(View.GONE);
			}
			
			
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// Same gate as the header: only the home row layout, in any case, is bound. Other names
		// return convertView unchanged.
		if(layoutNameChild.trim().toUpperCase().equals("ADAPTER_HOME_ROW")) 
		{
			Home_ChildViewHolder holder;
			if (convertView == null)
			{
				holder = new Home_ChildViewHolder();
				convertView = inflater.inflate(CHILD_LAYOUT, null);

				holder.mTextViewRight1 = ((TextView) convertView.findViewById(R.id.textViewRight1));
				holder.mTextViewRight2 = ((TextView) convertView.findViewById(R.id.textViewRight2));
				holder.mTextViewLeft1 = ((TextView) convertView.findViewById(R.id.textViewLeft1));
				holder.mTextViewLeft2 = ((TextView) convertView.findViewById(R.id.textViewLeft2));
				holder.mTextViewLeft3 = ((TextView) convertView.findViewById(R.id.textViewLeft3));
				holder.mTextViewOPT1 = ((TextView) convertView.findViewById(R.id.textViewOPT1));
				holder.mTextViewOPT2 = ((TextView) convertView.findViewById(R.id.textViewOPT2));
				holder.mTextViewOPT3 = ((TextView) convertView.findViewById(R.id.textViewOPT3));
				holder.mTextViewOPT4 = ((TextView) convertView.findViewById(R.id.textViewOPT4));
				holder.mTextViewOPT5 = ((TextView) convertView.findViewById(R.id.textViewOPT5));
				holder.mImageViewArrow = ((ImageView) convertView.findViewById(R.id.imageViewArrow));
				
				convertView.setTag(holder);
			}
			else 
			{
				holder = (Home_ChildViewHolder) convertView.getTag();
			}

			// Each text view below follows one rule: if the map value exists and is not blank
			// after trimming, set it and show the view, otherwise hide it. Keys "3" to "5" fill
			// the left column, "1" and "2" the right, and "7" to "11" the five option views. Key
			// "6" is not read.
			if(childs.get(groupPosition).get(childPosition).get("3")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("3").trim().equals(""))
				{
					holder.mTextViewLeft1.setText(childs.get(groupPosition).get(childPosition).get("3"));
					holder.mTextViewLeft1.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewLeft1.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewLeft1.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("4")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("4").trim().equals(""))
				{
					holder.mTextViewLeft2.setText(childs.get(groupPosition).get(childPosition).get("4"));
					holder.mTextViewLeft2.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewLeft2.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewLeft2.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("5")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("5").trim().equals(""))
				{
					holder.mTextViewLeft3.setText(childs.get(groupPosition).get(childPosition).get("5"));
					holder.mTextViewLeft3.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewLeft3.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewLeft3.setVisibility(View.GONE);
			}
			
			
			// The right column reads keys "1" and "2". Resetting visibility in every branch keeps
			// a recycled row from showing the previous row's text.
			if(childs.get(groupPosition).get(childPosition).get("1")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("1").trim().equals(""))
				{
					holder.mTextViewRight1.setText(childs.get(groupPosition).get(childPosition).get("1"));
					holder.mTextViewRight1.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewRight1.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewRight1.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("2")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("2").trim().equals(""))
				{
					holder.mTextViewRight2.setText(childs.get(groupPosition).get(childPosition).get("2"));
					holder.mTextViewRight2.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewRight2.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewRight2.setVisibility(View.GONE);
			}
			
			
			// Option views read keys "7" through "11" in order, so a row with only "9" set shows
			// just the third option view.
			if(childs.get(groupPosition).get(childPosition).get("7")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("7").trim().equals(""))
				{
					holder.mTextViewOPT1.setText(childs.get(groupPosition).get(childPosition).get("7"));
					holder.mTextViewOPT1.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewOPT1.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewOPT1.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("8")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("8").trim().equals(""))
				{
					holder.mTextViewOPT2.setText(childs.get(groupPosition).get(childPosition).get("8"));
					holder.mTextViewOPT2.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewOPT2.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewOPT2.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("9")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("9").trim().equals(""))
				{
					holder.mTextViewOPT3.setText(childs.get(groupPosition).get(childPosition).get("9"));
					holder.mTextViewOPT3.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewOPT3.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewOPT3.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("10")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("10").trim().equals(""))
				{
					holder.mTextViewOPT4.setText(childs.get(groupPosition).get(childPosition).get("10"));
					holder.mTextViewOPT4.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewOPT4.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewOPT4.setVisibility(View.GONE);
			}
			
			
			if(childs.get(groupPosition).get(childPosition).get("11")!=null)
			{
				if(!childs.get(groupPosition).get(childPosition).get("11").trim().equals(""))
				{
					holder.mTextViewOPT5.setText(childs.get(groupPosition).get(childPosition).get("11"));
					holder.mTextViewOPT5.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mTextViewOPT5.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.mTextViewOPT5.setVisibility(View.GONE);
			}
			
			// The arrow depends only on whether the "arrow" key is present. Its value is ignored,
			// so even an empty string shows the arrow.
			if(childs.get(groupPosition).get(childPosition).get("arrow")!=null)
			{
				holder.mImageViewArrow.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.mImageViewArrow.setVisibility(View.GONE);
			}
			

		}
		return convertView;
	}
	
	/**
	 * Caches the header's two text views so rebinding a recycled header avoids repeated lookups.
	 */
	private static class Home_GroupViewHolder 
	{
		TextView mTextView1;
		TextView mTextViewEmpty;
	}

	/**
	 * Caches every view of the home row, filled once when the row is inflated and read back from
	 * the tag on reuse.
	 */
	private static class Home_ChildViewHolder 
	{
		TextView mTextViewRight1;
		TextView mTextViewRight2;
		TextView mTextViewLeft1;
		TextView mTextViewLeft2;
		TextView mTextViewLeft3;
		TextView mTextViewOPT1;
		TextView mTextViewOPT2;
		TextView mTextViewOPT3;
		TextView mTextViewOPT4;
		TextView mTextViewOPT5;
		ImageView mImageViewArrow;
	}
}
