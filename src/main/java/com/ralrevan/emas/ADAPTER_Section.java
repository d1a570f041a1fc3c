/*
 * Flattens a map of header keys to item lists into one row list, so a ListView shows each header
 * followed by its items. Item strings are indexes into list_data, whose maps give an item's text
 * under "1" and its id under "id". A row is a header exactly when its string is one of the header
 * keys, and getItemViewType, isEnabled, getItemId and getView all make that test. update rebuilds
 * the flat list like the constructor.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ADAPTER_Section extends BaseAdapter{

	LayoutInflater inflater;
    final int TOTAL_VIEWS = 2;
    final int ITEM_VIEW = 0;
    final int HEADER_VIEW = 1;
    Resources resource;
    String packageName;
    int HEADER_LAYOUT;
    int ITEM_LAYOUT;    
    ArrayList<String> header_items = new ArrayList<String>();
    ArrayList<String> header = new ArrayList<String>();
    SYSTEM_HashMap hashMapIconHeader;
    SYSTEM_HashMap hashMapHeader;
    int res_id;
    Boolean isHeaderClickable = true;
    List<HashMap<String, String>> list_data;
    public ADAPTER_Section(Context mContext, SYSTEM_HashMap hashMapHeader, List<HashMap<String, String>> data, int HEADER_LAYOUT, int ITEM_LAYOUT, SYSTEM_HashMap hashMapIconHeader){
        inflater = LayoutInflater.from(mContext);
        resource = mContext.getResources();
        packageName = mContext.getPackageName();
        this.HEADER_LAYOUT = HEADER_LAYOUT;
    	this.ITEM_LAYOUT = ITEM_LAYOUT;
    	list_data = data;
    	this.hashMapIconHeader = hashMapIconHeader;
    	this.hashMapHeader = hashMapHeader;
    	 
    	// Flatten: each header key followed by its item indexes
    	for(Iterator<?> it = hashMapHeader.entrySet().iterator(); it.hasNext();) {                    
    		Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)it.next();
    		String key = (String)pairs.getKey();
    		header.add(key);
    		ArrayList<String> arrayList = hashMapHeader.get(key);
    		// A key is added just before its first item, so a key with an empty list is in header
    		// but never in header_items; {A:[0,2], B:[1]} gives rows A,0,2,B,1 in the map's
    		// iteration order.
    		for(int j=0; j < arrayList.size(); j++){
    			if(!header_items.contains(key)){     	
    			    header_items.add(key);
    			}
    			header_items.add(arrayList.get(j));
    		}
        }
    }
    
    @Override
     public int getCount() {
        	return header_items.size();
     }

    @Override
     public Object getItem(int position) {
        return header_items.get(position);
     }

     @Override
     public long getItemId(int position) 
     {
    	 // Headers get id 0 and items the integer under their data map's "id"; any failure, such
    	 // as a missing or non-numeric id or an index past the end of list_data, leaves -1.
    	 int id = -1;
         try{
        	 if(!header.contains(header_items.get(position))){
        		 id = Integer.parseInt(list_data.get(Integer.parseInt(header_items.get(position))).get("id"));
        	 }else{
        		 id = 0; //header
        	 }
         }catch(Exception e){}

            return id;
     }
    
    @Override
    public int getViewTypeCount()
    {
        return TOTAL_VIEWS;
    }
    
    @Override
    public int getItemViewType(int position)
    {
    	// Header keys must not equal any item index string, because the row type rests on
    	// membership in header alone; 1 and 0 match HEADER_VIEW and ITEM_VIEW, which getView
    	// switches on.
    	if(header.contains(header_items.get(position))) {
    		return 1;
    	}else{
    		 return 0;
    	}
     }
    
    @Override
    public boolean isEnabled(int position) {
    	// Header rows follow isHeaderClickable; item rows are always enabled.
    	return (header.contains(header_items.get(position)))?isHeaderClickable:true;
    }
    
    public void isHeaderClickable(boolean status) {
    	this.isHeaderClickable = status;
    }
    
    /**
     * Nothing is redrawn here; call notifyDataSetChanged afterwards.
     */
    public void update(SYSTEM_HashMap hashMapHeader,  List<HashMap<String, String>> data){
    	header_items.clear();
    	header.clear();
    	// The old list is cleared before the swap, unless the same list instance is passed back.
    	if(list_data != data){
    		list_data.clear();
    	}
    	list_data = data;
    	this.hashMapHeader = hashMapHeader;
    	
    	for(Iterator<?> it = hashMapHeader.entrySet().iterator(); it.hasNext();) {                    
    		Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)it.next();
    		String key = (String)pairs.getKey();
    		header.add(key);
    		ArrayList<String> arrayList = hashMapHeader.get(key);
    		for(int j=0; j < arrayList.size(); j++){
    			if(!header_items.contains(key)){     	
    			    header_items.add(key);
    			}
    			header_items.add(arrayList.get(j));
    		}
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
          super.notifyDataSetChanged();
    }
    
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
  
    	 ViewHolder holder;
    	 int rowType = getItemViewType(position);

         // With two view types the list hands back only convertViews of the same type, so a
         // recycled holder matches this row's layout.
         if (convertView == null) {
             holder = new ViewHolder();

	         switch(rowType){
	         	case ITEM_VIEW:
	         		convertView = inflater.inflate(ITEM_LAYOUT, null);
	         		 holder.mTextView1 = (TextView) convertView.findViewById(R.id.textView1);
	             break;
   		
	         	case HEADER_VIEW:
	         		convertView = inflater.inflate(HEADER_LAYOUT, null);
	         		 holder.mTextView1 = (TextView) convertView.findViewById(R.id.header);
	         		if(hashMapIconHeader!=null){
	         			holder.mHeaderImage = (ImageView) convertView.findViewById(R.id.headerImage);
	         		}
	             break;
	         }

            convertView.setTag(holder);

           } 
           else {
               //Get viewholder we already created
               holder = (ViewHolder) convertView.getTag();
                 
           }

           //Here we check what type of view is currently requested
           if(getItemViewType(position) == ITEM_VIEW)
           {
        	   // Item text is value "1" of the data map at the index stored in this row.
        	   holder.mTextView1.setText(list_data.get(Integer.parseInt(header_items.get(position))).get("1"));
           }
           else
           {
        	    holder.mTextView1.setText(header_items.get(position));
        	    		//HEADER_ICON
        	    if(hashMapIconHeader!=null){
        	    	// The icon is keyed by the header's first item string, not by the header key.
        	    	String number = hashMapHeader.get(header_items.get(position)).get(0);
        	    	if(hashMapIconHeader.containsKey(number) && !hashMapIconHeader.get(number).equals("")){
		       		  try{    			
		       			  // The first entry of the icon map's value is taken as a drawable name;
		       			  // any failure is caught and the image is left as it was.
		       			  res_id = resource.getIdentifier(""+hashMapIconHeader.get(number).get(0), "drawable", packageName);
		       			  holder.mHeaderImage.setImageResource(res_id);
		       		  }catch(Exception e){}
        	    	}
        	    }
           }
            return convertView;
     }
     
     private static class ViewHolder { 
         TextView mTextView1;        
     	 ImageView mHeaderImage;
     }
}
