/*
 * Shows the titles of PostItem2 records in rows from item_section_top_posts, capped at two rows
 * unless the adapter is expanded. getCount applies the cap. getView and getItem index the full
 * list directly, and the widget asks only for positions below the count it was given. Rows are
 * inflated once and their text views cached in a tagged holder. Changing the flag through
 * setShowAll or the list through setData takes effect only after notifyDataSetChanged.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.PostItem2;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class TopPostAdapter extends BaseAdapter {
	private Context context;
	// when not expanded, only the first two items are shown
	private boolean expanded = false;
    private ArrayList<PostItem2> items;
	private LayoutInflater inflater;
	
	public TopPostAdapter(Context context, ArrayList<PostItem2> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Sets the same flag that isExpanded reports, and does not redraw the list.
	 */
	public void setShowAll(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Returns the full size when expanded. Otherwise it returns the smaller of the size and 2, so
	 * 5 items give 2, 1 item gives 1, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
	    if (expanded) {
	    	return items.size();
	    } else {
	    	if (items.size() > 2) {
	    		return 2;
	    	} else {
	    		return items.size();
	    	}
	    }
	}

	@Override
	public Object getItem(int position) {
	    return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The id is the position, which is also the index into items.
	    return position;
	}
	
	class TopPostViewHolder {
        RelativeLayout background;
        TextView content;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
	    TopPostViewHolder viewHolder;
	    
	    // Only a null convertView leads to inflation. A recycled row brings its holder in its tag.
	    if (convertView == null) {
	    	viewHolder = new TopPostViewHolder();
            
	        convertView = inflater.inflate(R.layout.item_section_top_posts, null);

	        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_section_top_posts_background);
	        viewHolder.content = (TextView) convertView.findViewById(R.id.tv_section_top_posts_content);

	        // Applied once to each new row's background before the row is tagged.
	        ScreenAdapter.adaptView(viewHolder.background);
	      
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (TopPostViewHolder)convertView.getTag();
	    }
	    // The title is set as plain text, unlike the HTML parsing used for post rows elsewhere.
	    String content = items.get(position).getTitle();
	    viewHolder.content.setText(content);
	    
	    return convertView;
	}
	
	public ArrayList<PostItem2> getItems() {
        return items;
    }

    /**
     * Swaps the list reference only, keeping the current expanded state.
     */
    public void setData(ArrayList<PostItem2> items) {
        this.items = items;
    }

}
