/*
 * Binds a list of PostItem2 records to rows built from item_section_post_detail. getCount and
 * getItem read the shared items list by position. getView inflates a row only when no recycled one
 * is offered and caches its child views in a holder stored as the row's tag, then refills every
 * field from the item on each call. The cover image is shown and loaded in the background only for
 * a non-empty thumb, and the badge only for a positive digest. setData swaps the list, but the
 * widget redraws only after notifyDataSetChanged is called.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.PostItem2;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class PostSectionAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so changes made to this list elsewhere show up at the next
     * redraw.
     */
    private ArrayList<PostItem2> items;
    private Context context;
	
	public PostSectionAdapter(Context context, ArrayList<PostItem2> items) {
	    this.items = items;
	    this.context = context;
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
	    // The id is just the position, so an id names a different post once the list changes.
	    return position;
	}
	
	/**
	 * Keeps the child views found once per inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class PostSectionViewHolder {
        RelativeLayout background;
        TextView title;
        TextView time;
        TextView viewCount;
        TextView username;
        ImageView cover;
        ImageView essence;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		PostSectionViewHolder viewHolder;
	    
	    // A non-null convertView is a row this method built earlier, so its tag already holds a
	    // PostSectionViewHolder.
	    if (convertView == null) {
	      viewHolder = new PostSectionViewHolder();
	      
	      convertView = LayoutInflater.from(context).inflate(R.layout.item_section_post_detail, null);
	    	
	        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_section_post_detail_background);
	        viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_section_post_detail_title);
	        viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_section_post_detail_time);
	        viewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_item_section_post_detail_view_count);
	        viewHolder.username = (TextView) convertView.findViewById(R.id.tv_item_section_post_detail_username);
	        viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_item_section_post_detail_cover);
	        viewHolder.essence = (ImageView) convertView.findViewById(R.id.iv_item_section_post_detail_essence);
	      
	        // Applied only when a row is created, so a recycled row keeps whatever this call set
	        // on it.
	        ScreenAdapter.adaptView(viewHolder.background);
	      
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (PostSectionViewHolder)convertView.getTag();
	    }

	    String title = items.get(position).getTitle();
	    // The title is parsed as HTML, so markup in it is rendered as styled text rather than
	    // shown literally.
	    viewHolder.title.setText(Html.fromHtml(title));
	    viewHolder.time.setText(items.get(position).getCreateTime());
	    // Converted to a String first, because setText(int) would treat the number as a string
	    // resource id.
	    viewHolder.viewCount.setText(Integer.toString(items.get(position).getViewCount()));
	    viewHolder.username.setText(items.get(position).getUsername());
	    
	    String cover = items.get(position).getThumb();
	    
	    // A null thumb and an empty thumb both hide the cover, and GONE also frees its space in
	    // the layout.
	    if ((cover != null) && (! cover.equals(""))) {
	    	viewHolder.cover.setVisibility(View.VISIBLE);
	    	// The tag is set before the task starts because the task is given only the ImageView,
	    	// so the URL travels with it.
	    	viewHolder.cover.setTag(cover);
	    	new ImageLoadTask(context).execute(viewHolder.cover);
	    } else {
	    	viewHolder.cover.setVisibility(View.GONE);
	    }
	    
	    // Both branches set visibility, because a recycled row may still show the badge state of
	    // another post.
	    if (items.get(position).getDigest() > 0) {
	    	viewHolder.essence.setVisibility(View.VISIBLE);
	    } else {
	    	viewHolder.essence.setVisibility(View.GONE);
	    }

	    return convertView;
	}
	
	public ArrayList<PostItem2> getItems() {
        return items;
    }

    public void setData(ArrayList<PostItem2> items) {
        this.items = items;
    }

}
