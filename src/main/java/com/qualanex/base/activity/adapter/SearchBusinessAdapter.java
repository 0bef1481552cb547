/*
 * Shows a list of FollowUser records as rows from item_list_search_businesses, with the user name,
 * group title and an avatar. The LayoutInflater is created once in the constructor and reused for
 * every new row. Found views are cached in a holder kept as the row's tag. Each call to getView
 * rebinds the texts and starts a fresh avatar load for the row's image. setItems only swaps the
 * list reference.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.FollowUser;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class SearchBusinessAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<FollowUser> items;
	/**
	 * Obtained once from the context, so getView does not look it up for every new row.
	 */
	private LayoutInflater inflater;
	
	public SearchBusinessAdapter(Context context, ArrayList<FollowUser> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	public ArrayList<FollowUser> getItems() {
        return items;
    }

    public void setItems(ArrayList<FollowUser> items) {
        this.items = items;
    }
	
	/**
	 * Package-private holder, one per inflated row, reached through the row's tag.
	 */
	class SearchBusinessViewHolder {
        RelativeLayout background;
        ImageView head;
        TextView userName;
        TextView type;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
	    SearchBusinessViewHolder viewHolder;
	    
	    if (convertView == null) {
	    	// A new row is inflated only when the list has none to recycle.
	    	convertView = inflater.inflate(R.layout.item_list_search_businesses, null);
	    	
	    	viewHolder = new SearchBusinessViewHolder();
            
	        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_search_businesses_background);
	        viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_search_businesses_head);
	        
	        viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_search_businesses_user_name);
	        viewHolder.type = (TextView) convertView.findViewById(R.id.tv_search_businesses_type);
	      
	        // Applied once per new row, before it is tagged and reused.
	        ScreenAdapter.adaptView(viewHolder.background);
	      
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (SearchBusinessViewHolder)convertView.getTag();
	    }
	    
	    // Read once into a local so the item is looked up only one time per bind.
	    FollowUser user = items.get(position);
	    
	    viewHolder.userName.setText(user.getUsername());
	    // The group title fills the type field, giving the second text line under the name.
	    viewHolder.type.setText(user.getGroupTitle());
	    
	    String headUrl = user.getUserFace();
        // The tag is overwritten on every bind, so a recycled ImageView carries this row's URL and
        // not the previous one's.
        viewHolder.head.setTag(headUrl);
        // A new task starts for every bound row with no check on the URL, so a fast scroll starts
        // several loads.
        new AvatarLoadTask(this.context).execute(viewHolder.head);
	    
	    return convertView;
	}
}
