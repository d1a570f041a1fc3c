/*
 * Binds a list of string maps to rows of one item layout, chosen by name at construction, for an
 * Android AdapterView such as a ListView. The constructor resolves the layout name to a resource
 * id and keeps the caller's list. getView branches on the trimmed, upper-cased name and inflates a
 * row view only when none is offered for reuse. It caches that row's child views in the matching
 * holder class, stored as the view's tag, and on every call copies the row's map values into those
 * views, hiding a view whose value is absent or, in most branches, blank. Text slots use the keys
 * "1" to "7"; flag keys such as "arrow", "add", "popup", "checkbox" and "checkbox1" drive icons
 * and toggles. Callers that swap the list with update must follow with notifyDataSetChanged;
 * setAllEnabled switches row enabling for the whole list, and setShowHideCheckBox forces the
 * checkbox on in the default layout.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseAdapter so the AdapterView can ask it for the row count, ids and row views. One
 * instance always renders a single layout, because layoutName and ITEM_LAYOUT are assigned only in
 * the constructor; every view it recycles therefore carries the holder type of one branch.
 */
public class ADAPTER_Common extends BaseAdapter {

    /**
     * Starts at -1, meaning no index has been stored yet; setSelectedIndex overwrites it as given.
     */
    int selectedIndex = -1;


    /**
     * Layout resource id looked up from the raw constructor string. Resources.getIdentifier
     * returns 0 when no layout of that name exists in the package, and inflating id 0 throws
     * Resources.NotFoundException on the first getView rather than here.
     */
    private int ITEM_LAYOUT;
    /**
     * Kept with packageName so the default branch can resolve drawable names to ids at bind time,
     * not only layouts in the constructor.
     */
    private Resources resource ;
    private String packageName;
    /**
     * Created once from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Row data shared with the caller by reference: each element is one row, mapping slot keys to
     * display strings. Edits the caller makes to this same list are read by the next getView, but
     * the AdapterView re-queries the count and rebinds rows only after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> dataList;
    /**
     * Stored exactly as passed. getView compares its trimmed, upper-cased form, so
     * "adapter_events" selects the events branch. ITEM_LAYOUT, however, was looked up with the
     * untrimmed string, so surrounding spaces would match a branch but resolve no layout.
     */
    private String layoutName;
    /**
     * Null by default. isEnabled disables rows only for the exact, case-sensitive string
     * DISABLED_ALL.
     */
    private String allEnabled;
    /**
     * False by default. When true, the default branch shows checkBox1 on every row even if the row
     * has no checkbox1 key; the named branches ignore it.
     */
    private boolean CheckboxStatus;
    /**
     * Stores the index as given, with no range check against getCount.
     */
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;

    }

    /**
     * Cached children for any layout name that matches no named branch. The layout needs the ids
     * textView1, textView2, imageView1, checkBox1 and imageViewArrow, because each of these views
     * is dereferenced when a row is bound.
     */
    public static class Default_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        ImageView mImage1;
        CheckBox mCheckBox1;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_HOME_ROW. Keys "1" and "2" fill textView1 and textView2, held here as the
     * Right pair; keys "3" to "5" fill the three Left views.
     */
    public static class Home_ViewHolder
    {
        TextView mTextViewRight1;
        TextView mTextViewRight2;
        TextView mTextViewLeft1;
        TextView mTextViewLeft2;
        TextView mTextViewLeft3;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_TABLE_PRECEDENT_ROW, filled from keys "1" to "3" plus the arrow flag.
     */
    public static class Table_Precendent_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_GUESTS_WITH_PROTOCOL: six plain text slots from keys "1" to "6", a reply
     * line rendered from HTML in key "7", and add and arrow icons shown by key presence alone.
     */
    public static class Guests_with_Protocol_ViewHolder
    {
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

    /**
     * Views for ADAPTER_GUEST_DESIGNATION, filled from keys "1" to "4" plus the arrow flag.
     */
    public static class Guests_Designation_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTextView4;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_GUEST_INFORMATION: a single text slot from key "1" and the arrow.
     */
    public static class Guest_Information_ViewHolder
    {
        TextView mTextView1;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_EVENTS, filled from keys "1" to "5" plus the arrow flag.
     */
    public static class Events_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTextView4;
        TextView mTextView5;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_FUNCTIONS. mDefaultColor6 and mDefaultTypeface6 record textView6's colour
     * list and typeface straight after inflation, before any row has recoloured it, so a reused
     * row can be put back to normal when its next item carries no 6_color.
     */
    public static class Functions_ViewHolder
    {
        ColorStateList mDefaultColor6;
        Typeface mDefaultTypeface6;
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTextView4;
        TextView mTextView5;
        TextView mTextView6;
        ImageView mImageViewAdd;
        ImageView mImageViewArrow;
    }

    /**
     * Views for GUEST_ADAPTER_FUNCTIONS. They match the functions holder, including the saved
     * defaults for textView6, but have no add icon; the branch also renders key "3" as HTML.
     */
    public static class Guest_Functions_ViewHolder
    {
        ColorStateList mDefaultColor6;
        Typeface mDefaultTypeface6;
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTextView4;
        TextView mTextView5;
        TextView mTextView6;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_FUNCTION_PROGRAM_ROW: three text slots plus arrow and pop-up icons, each
     * icon shown only when its key holds exactly "true".
     */
    public static class Function_Program_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        ImageView mImageViewArrow;
        ImageView mImagePopUp;
    }

    /**
     * Views for ADAPTER_DECORATION_ROW: two text slots and an arrow shown only for the exact value
     * "true".
     */
    public static class Decoration_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        ImageView mImageViewArrow;
    }

    /**
     * Views for ADAPTER_UPDATE_GUEST_RESPONE_OR_ACTUAL_ATTENDANCE: two text slots and a
     * RadioButton whose visibility follows the "checkbox" key.
     */
    public static class Update_Guest_Respone_or_Actual_Attendance_ViewHolder
    {
        TextView mTextView1;
        TextView mTextView2;
        RadioButton mRadio;
    }

    /**
     * Nothing is inflated here, so a layout name that resolves to no resource surfaces only when
     * the first row is drawn.
     */
    public ADAPTER_Common(Context mContext, List<HashMap<String, String>> data, String layout) {

        inflater = LayoutInflater.from(mContext);
        resource = mContext.getResources();
        packageName = mContext.getPackageName();
        layoutName = layout;
        // Example: with layout "adapter_events" and package com.ralrevan.emas, this returns the
        // same id as R.layout.adapter_events; an unknown name returns 0.
        ITEM_LAYOUT = resource.getIdentifier(layout, "layout", packageName);
        // Keeps the caller's list object itself rather than a copy; a null list makes getCount
        // throw NullPointerException as soon as the view asks for the count.
        dataList = data;


    }

    @Override
    public int getCount() {


        // Read fresh on each call, so the count follows the current list size; an empty list
        // yields 0 and the AdapterView asks for no rows.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row map, so getItemAtPosition hands callers
        // an Integer equal to the position, and they must index the data themselves.
        return position;
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it. hasStableIds is not overridden and stays false, as BaseAdapter returns it.
        return position;
    }
    public boolean getShowHideCheckBox()
    {
        // Reports the flag last passed to setShowHideCheckBox, false before any call.
        return CheckboxStatus;
    }

    public void setShowHideCheckBox(boolean status)
    {
        // Affects only rows bound after the change; call notifyDataSetChanged so rows already on
        // screen are rebound with the checkbox shown or hidden.
        CheckboxStatus = status;
    }
    public void update(List<HashMap<String, String>> data) {
        // Swaps the backing list reference without notifying observers. The caller must follow
        // with notifyDataSetChanged, otherwise the AdapterView keeps the old count and the rows on
        // screen until some later notification.
        dataList = data;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Delegates straight to BaseAdapter, which tells registered observers to re-query getCount
        // and rebind the visible rows.
        super.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns true whatever allEnabled holds; the per-row answer comes from isEnabled.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {

        // No condition set yet means every row is enabled.
        if(allEnabled == null)
        {
            return true;
        }
        else
        {
            // Exact, case-sensitive match: "DISABLED_ALL" disables every position at once, while
            // any other string, such as "disabled_all" or "ENABLED", leaves all rows enabled. The
            // position argument is never consulted, so rows cannot be disabled one at a time.
            if(allEnabled.equals("DISABLED_ALL"))
            {
                return false;
            }
            else
            {
                return true;
            }
        }


    }


    public String getLayoutName()
    {
        // Returns the name exactly as passed to the constructor, untrimmed and in its original
        // case.
        return layoutName;
    }
    public void setAllEnabled(String condition)
    {
        // Pass "DISABLED_ALL" to disable every row, or null or any other string to enable them
        // all; it is read on each isEnabled call, with no copy or validation.
        allEnabled = condition;
    }










    /**
     * Chooses a branch from layoutName on every call, binds the row at position and returns the
     * view to display. position must lie between 0 and getCount()-1, because each branch calls
     * dataList.get(position) directly. Reusing convertView relies on it having come from this same
     * adapter, whose single layout makes its tag always the holder class of the branch taken here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The name is trimmed and upper-cased on each call, so matching ignores case; branches are
        // tested in order, and a name matching none falls through to the default branch at the
        // end.
        if(layoutName.trim().toUpperCase().equals("ADAPTER_HOME_ROW"))
        {
            final Home_ViewHolder holder;

            // First use of a row view: inflate it and look up its children once, so later reuse
            // while scrolling skips findViewById entirely.
            if (convertView == null)
            {
                holder = new Home_ViewHolder();
                // Inflated without a parent and without attaching; the AdapterView adds the
                // returned view itself.
                convertView = inflater.inflate(ITEM_LAYOUT, null);

                holder.mTextViewRight1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextViewRight2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextViewLeft1 = (TextView) convertView.findViewById(R.id.textViewLeft1);
                holder.mTextViewLeft2 = (TextView) convertView.findViewById(R.id.textViewLeft2);
                holder.mTextViewLeft3 = (TextView) convertView.findViewById(R.id.textViewLeft3);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                // The tag is what lets the else branch below recover this holder when the view
                // comes back for reuse.
                convertView.setTag(holder);
            }
            else
            {
                // The cast holds because this adapter's layout name always leads here, so the
                // reused views it receives were tagged with a Home_ViewHolder.
                holder = (Home_ViewHolder)convertView.getTag();
            }



            // Each slot sets visibility in both outcomes because a reused view keeps whatever
            // state the previous row left. For example, a row whose key "1" is "Hall A" shows it;
            // when that view is reused for a row without key "1", it is set to GONE instead of
            // still showing "Hall A".
            if((dataList.get(position).get("1") != null))
            {
                // Whitespace-only values count as empty: "  " trims to "" and hides the view. Its
                // old text is left in place but stays hidden until a non-blank value is set.
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextViewRight1.setText( dataList.get(position).get("1") );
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

            // Key "2" fills the second right-hand view under the same rule: absent or blank hides
            // it, anything else is shown untrimmed.
            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextViewRight2.setText( dataList.get(position).get("2") );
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

            // Keys "3" to "5" feed the three left-hand views, in order.
            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextViewLeft1.setText( dataList.get(position).get("3") );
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

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextViewLeft2.setText( dataList.get(position).get("4") );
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

            if((dataList.get(position).get("5") != null))
            {
                if(!dataList.get(position).get("5").trim().equals(""))
                {
                    holder.mTextViewLeft3.setText( dataList.get(position).get("5") );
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

            // Only presence is tested here: any value, including "false" or "", shows the arrow,
            // and only a missing key or a null value hides it.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }
        else if(layoutName.trim().toUpperCase().equals("ADAPTER_TABLE_PRECEDENT_ROW"))
        {
            // Same inflate-once and tag-reuse pattern as the home branch, for three text slots and
            // an arrow.
            final Table_Precendent_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Table_Precendent_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Table_Precendent_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "3" map to textView1 to textView3; an absent or blank value hides its
            // view.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            // Presence-only check, as in the home branch: any value shows the arrow.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_GUESTS_WITH_PROTOCOL"))
        {
            // Holder for the protocol guest list, with six text slots, a reply line and two icons.
            final Guests_with_Protocol_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Guests_with_Protocol_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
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
            else
            {
                holder = (Guests_with_Protocol_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "6" fill textView1 to textView6 as plain text under the usual
            // absent-or-blank-hides rule.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextView4.setText( dataList.get(position).get("4") );
                    holder.mTextView4.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView4.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView4.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("5") != null))
            {
                if(!dataList.get(position).get("5").trim().equals(""))
                {
                    holder.mTextView5.setText( dataList.get(position).get("5") );
                    holder.mTextView5.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView5.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView5.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("6") != null))
            {
                if(!dataList.get(position).get("6").trim().equals(""))
                {
                    holder.mTextView6.setText( dataList.get(position).get("6") );
                    holder.mTextView6.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView6.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView6.setVisibility(View.GONE);
            }

            // Key "7" adds one more hidden case: the literal text "null", after trimming, hides
            // the reply line just as an absent or blank value does.
            if((dataList.get(position).get("7") != null))
            {
                if(!dataList.get(position).get("7").trim().equals("") && !dataList.get(position).get("7").trim().equals("null") )
                {
                    // The value is parsed as HTML, so "<b>Yes</b>" shows a bold Yes instead of the
                    // tags.
                    holder.mTextViewReply.setText(Html.fromHtml(dataList.get(position).get("7")));
                    holder.mTextViewReply.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextViewReply.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextViewReply.setVisibility(View.GONE);
            }

            // Any value under "add", even "false", shows the add icon; only an absent key hides
            // it.
            if((dataList.get(position).get("add") != null))
            {
                holder.mImageViewAdd.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewAdd.setVisibility(View.GONE);
            }

            // Arrow follows the same presence-only rule as the add icon above.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_GUEST_DESIGNATION"))
        {
            // Holder for the designation list: four text slots and an arrow.
            final Guests_Designation_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Guests_Designation_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mTextView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Guests_Designation_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "4" fill textView1 to textView4; an absent or blank value hides its
            // view.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextView4.setText( dataList.get(position).get("4") );
                    holder.mTextView4.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView4.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView4.setVisibility(View.GONE);
            }

            // Presence-only arrow check.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_GUEST_INFORMATION"))
        {
            // Holder for the guest information list, holding a single text slot.
            final Guest_Information_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Guest_Information_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Guest_Information_ViewHolder)convertView.getTag();
            }



            // Only key "1" is read; the other keys in the map are ignored in this branch.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            // Presence-only arrow check.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_EVENTS"))
        {
            // Holder for the events list: five text slots and an arrow.
            final Events_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Events_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mTextView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.mTextView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Events_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "5" fill textView1 to textView5 with the usual absent-or-blank-hides
            // rule.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextView4.setText( dataList.get(position).get("4") );
                    holder.mTextView4.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView4.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView4.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("5") != null))
            {
                if(!dataList.get(position).get("5").trim().equals(""))
                {
                    holder.mTextView5.setText( dataList.get(position).get("5") );
                    holder.mTextView5.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView5.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView5.setVisibility(View.GONE);
            }

            // Presence-only arrow check.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_FUNCTIONS"))
        {
            // Holder for the functions list, which can recolour its sixth slot per row.
            final Functions_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Functions_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mTextView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.mTextView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.mTextView6 = (TextView) convertView.findViewById(R.id.textView6);
                // Captured here, right after inflation and before any row's 6_color is applied, so
                // the stored values are the layout's own colour list and typeface for textView6.
                holder.mDefaultColor6 = holder.mTextView6.getTextColors();
                holder.mDefaultTypeface6 = holder.mTextView6.getTypeface();
                holder.mImageViewAdd = (ImageView) convertView.findViewById(R.id.imageViewAdd);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Functions_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "5" are plain text slots; only key "6" gets the colour handling below.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextView4.setText( dataList.get(position).get("4") );
                    holder.mTextView4.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView4.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView4.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("5") != null))
            {
                if(!dataList.get(position).get("5").trim().equals(""))
                {
                    holder.mTextView5.setText( dataList.get(position).get("5") );
                    holder.mTextView5.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView5.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView5.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("6") != null))
            {
                if(!dataList.get(position).get("6").trim().equals(""))
                {
                    holder.mTextView6.setText( dataList.get(position).get("6") );
                    holder.mTextView6.setVisibility(View.VISIBLE);
                    // Restores the captured defaults first, on every bind, so a reused view that
                    // last showed a coloured bold value returns to normal when this row has no
                    // 6_color.
                    holder.mTextView6.setTextColor(holder.mDefaultColor6);
                    holder.mTextView6.setTypeface(holder.mDefaultTypeface6);
                    // 6_color must be a string Color.parseColor accepts, such as "#FF0000",
                    // "#80FF0000" or "red"; any other non-empty value throws
                    // IllegalArgumentException out of getView.
                    if(dataList.get(position).get("6_color") != null)
                    {
                        if(!dataList.get(position).get("6_color").equals(""))
                        {
                            holder.mTextView6.setTextColor(Color.parseColor(dataList.get(position).get("6_color")));
                            // Passing a null typeface with BOLD selects the platform's default
                            // bold face, not a bold form of the typeface saved at inflation.
                            holder.mTextView6.setTypeface(null, Typeface.BOLD);
                        }
                    }
                }
                else
                {
                    // Hidden without touching colour or typeface; the next non-blank bind resets
                    // them before applying any new 6_color.
                    holder.mTextView6.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView6.setVisibility(View.GONE);
            }


            // Presence-only: any value under "arrow" shows the arrow icon.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

            // Presence-only: any value under "add" shows the add icon.
            if((dataList.get(position).get("add") != null))
            {
                holder.mImageViewAdd.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewAdd.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("GUEST_ADAPTER_FUNCTIONS"))
        {
            // Holder for the guest-side functions list, with six text slots and an arrow.
            final Guest_Functions_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Guest_Functions_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mTextView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.mTextView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.mTextView6 = (TextView) convertView.findViewById(R.id.textView6);
                // Same capture as in the functions branch, taken before any row has recoloured
                // textView6.
                holder.mDefaultColor6 = holder.mTextView6.getTextColors();
                holder.mDefaultTypeface6 = holder.mTextView6.getTypeface();
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Guest_Functions_ViewHolder)convertView.getTag();
            }



            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    // Only key "3" is parsed as HTML in this branch, so its markup is rendered;
                    // the other slots would show the same tags literally.
                    holder.mTextView3.setText( Html.fromHtml(dataList.get(position).get("3")) );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("4") != null))
            {
                if(!dataList.get(position).get("4").trim().equals(""))
                {
                    holder.mTextView4.setText( dataList.get(position).get("4") );
                    holder.mTextView4.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView4.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView4.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("5") != null))
            {
                if(!dataList.get(position).get("5").trim().equals(""))
                {
                    holder.mTextView5.setText( dataList.get(position).get("5") );
                    holder.mTextView5.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView5.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView5.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("6") != null))
            {
                if(!dataList.get(position).get("6").trim().equals(""))
                {
                    holder.mTextView6.setText( dataList.get(position).get("6") );
                    holder.mTextView6.setVisibility(View.VISIBLE);
                    // Defaults are restored before any override, exactly as in the functions
                    // branch, so recoloured rows do not leak their look into later rows.
                    holder.mTextView6.setTextColor(holder.mDefaultColor6);
                    holder.mTextView6.setTypeface(holder.mDefaultTypeface6);
                    // Same parseColor rule as the functions branch: a non-empty value that is not
                    // a colour string throws IllegalArgumentException.
                    if(dataList.get(position).get("6_color") != null)
                    {
                        if(!dataList.get(position).get("6_color").equals(""))
                        {
                            holder.mTextView6.setTextColor(Color.parseColor(dataList.get(position).get("6_color")));
                            holder.mTextView6.setTypeface(null, Typeface.BOLD);
                        }
                    }
                }
                else
                {
                    holder.mTextView6.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView6.setVisibility(View.GONE);
            }


            // Presence-only arrow check.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_FUNCTION_PROGRAM_ROW"))
        {
            // Holder for the function program list, which adds a pop-up icon next to the arrow.
            final Function_Program_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Function_Program_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mTextView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);
                holder.mImagePopUp = (ImageView) convertView.findViewById(R.id.imagePopUp);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Function_Program_ViewHolder)convertView.getTag();
            }



            // Keys "1" to "3" fill textView1 to textView3 under the usual absent-or-blank-hides
            // rule.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            if((dataList.get(position).get("3") != null))
            {
                if(!dataList.get(position).get("3").trim().equals(""))
                {
                    holder.mTextView3.setText( dataList.get(position).get("3") );
                    holder.mTextView3.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView3.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView3.setVisibility(View.GONE);
            }

            // Unlike the presence-only arrow checks in earlier branches, this one needs the exact,
            // case-sensitive value "true"; "TRUE", "yes" or "false" all hide the arrow.
            if((dataList.get(position).get("arrow") != null))
            {
                if(dataList.get(position).get("arrow").equals("true"))
                {
                    holder.mImageViewArrow.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mImageViewArrow.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }

            // The pop-up icon follows the same exact "true" rule as the arrow; a missing key hides
            // it too.
            if((dataList.get(position).get("popup") != null))
            {
                if(dataList.get(position).get("popup").equals("true"))
                {
                    holder.mImagePopUp.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mImagePopUp.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mImagePopUp.setVisibility(View.GONE);
            }


        }


        else if(layoutName.trim().toUpperCase().equals("ADAPTER_DECORATION_ROW"))
        {
            // Holder for the decoration list: two text slots and an arrow.
            final Decoration_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Decoration_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Decoration_ViewHolder)convertView.getTag();
            }



            // Keys "1" and "2" fill the two text slots under the usual absent-or-blank-hides rule.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }

            // Exact "true" is required to show the arrow here, as in the function program branch.
            if((dataList.get(position).get("arrow") != null))
            {
                if(dataList.get(position).get("arrow").equals("true"))
                {
                    holder.mImageViewArrow.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mImageViewArrow.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }


        }

        else if(layoutName.trim().toUpperCase().equals("ADAPTER_UPDATE_GUEST_RESPONE_OR_ACTUAL_ATTENDANCE"))
        {
            // Holder for the response or attendance update list: two text slots and a radio
            // button.
            final Update_Guest_Respone_or_Actual_Attendance_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Update_Guest_Respone_or_Actual_Attendance_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mRadio = (RadioButton) convertView.findViewById(R.id.radio);


                convertView.setTag(holder);
            }
            else
            {
                holder = (Update_Guest_Respone_or_Actual_Attendance_ViewHolder)convertView.getTag();
            }



            // Keys "1" and "2" fill the two text slots under the usual absent-or-blank-hides rule.
            if((dataList.get(position).get("1") != null))
            {
                if(!dataList.get(position).get("1").trim().equals(""))
                {
                    holder.mTextView1.setText( dataList.get(position).get("1") );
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

            if((dataList.get(position).get("2") != null))
            {
                if(!dataList.get(position).get("2").trim().equals(""))
                {
                    holder.mTextView2.setText( dataList.get(position).get("2") );
                    holder.mTextView2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mTextView2.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }


            // The key is "checkbox", but it drives the RadioButton, shown only for the exact value
            // "true". Only visibility changes here; this adapter never writes the radio's checked
            // state.
            if((dataList.get(position).get("checkbox") != null))
            {
                if(dataList.get(position).get("checkbox").equals("true"))
                {
                    holder.mRadio.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mRadio.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.mRadio.setVisibility(View.GONE);
            }


        }




        else // ANY OTHER LAYOUT NAME WILL USE THIS AS DEFAULT
        {
            // Fallback for any layout name that matched no branch above; it needs the ids listed
            // in Default_ViewHolder.
            final Default_ViewHolder holder;

            if (convertView == null)
            {
                holder = new Default_ViewHolder();
                convertView = inflater.inflate(ITEM_LAYOUT, null);
                holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.mImage1 = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.mCheckBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageViewArrow);


                 convertView.setTag(holder);
            }
            else
            {
                 holder = (Default_ViewHolder)convertView.getTag();
            }


            // Unlike the named branches, only null hides these two slots; an empty or blank string
            // is still set and shown, leaving a visible but empty TextView.
            if((dataList.get(position).get("1") != null))
            {
                holder.mTextView1.setText( dataList.get(position).get("1") );
                holder.mTextView1.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mTextView1.setVisibility(View.GONE);
            }


            if(dataList.get(position).get("2") != null)
            {
                holder.mTextView2.setText( dataList.get(position).get("2") );
                holder.mTextView2.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mTextView2.setVisibility(View.GONE);
            }


            // image1 holds a drawable resource name that is resolved at bind time; for example,
            // "ic_star" in this package becomes the id of R.drawable.ic_star, while an unknown
            // name resolves to 0.
            if((dataList.get(position).get("image1") != null))
            {


                holder.mImage1.setVisibility(View.VISIBLE);
                int resID = resource.getIdentifier(dataList.get(position).get("image1")+"", "drawable", packageName);
                holder.mImage1.setImageResource(resID);

            }
            else
            {
                holder.mImage1.setVisibility(View.GONE);
            }

            // The checkbox shows when either the adapter-wide flag is on or the row has a
            // checkbox1 key. Trace: flag off and no key hides and unchecks it. Flag on and no key
            // shows it, leaving the checked state from the view's last bind. A key of "true" in
            // any case, after trimming, checks it, and any other value unchecks it.
            if(CheckboxStatus || dataList.get(position).get("checkbox1") != null)
            {
                holder.mCheckBox1.setVisibility(View.VISIBLE);
                if(dataList.get(position).get("checkbox1") != null)
                {
                    if(dataList.get(position).get("checkbox1").trim().toUpperCase().equals("TRUE"))
                    {
                        holder.mCheckBox1.setChecked(true);
                    }
                    else {
                        holder.mCheckBox1.setChecked(false);
                    }
                }
            }
            else
            {
                // Clearing the tick while hiding means a reused view never brings a checked box
                // into a later row that shows it only because of the flag.
                holder.mCheckBox1.setVisibility(View.GONE);
                holder.mCheckBox1.setChecked(false);
            }

            // Presence-only arrow check, as in most named branches.
            if((dataList.get(position).get("arrow") != null))
            {
                holder.mImageViewArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mImageViewArrow.setVisibility(View.GONE);
            }



        }




        // The same object is returned whether it was just inflated or reused, now bound to the
        // data at position.
        return convertView;
    }


}
