/*
 * Lists PostItem3 search results in rows from item_list_search_posts, showing title, forum name
 * and creation time. Rows are inflated once, their views cached in a tagged holder, and rebound on
 * each getView call. Each bind attaches a PostClickListener that holds the row position. On a
 * click, the listener reads the post id from the current items list and opens PostDetailActivity
 * with it.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.PostDetailActivity;
import com.qualanex.common.net.model.PostItem3;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class SearchPostAdapter extends BaseAdapter {
	private Context context;
    /**
     * Shared with PostClickListener, which reads it at click time rather than at bind time.
     */
    private ArrayList<PostItem3> items;
	private LayoutInflater inflater;
	
	public SearchPostAdapter(Context context, ArrayList<PostItem3> items) {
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
	
	public ArrayList<PostItem3> getItems() {
        return items;
    }

    /**
     * Replacing the list also changes which post an existing click listener opens, since it looks
     * up by position.
     */
    public void setItems(ArrayList<PostItem3> items) {
        this.items = items;
    }
	
	class SearchPostViewHolder {
        RelativeLayout background;
        TextView title;
        TextView type;
        TextView date;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
	    SearchPostViewHolder viewHolder;
	    
	    if (convertView == null) {
	    	// A null convertView means no row is being recycled, so one is inflated and given a
	    	// new holder.
	    	convertView = inflater.inflate(R.layout.item_list_search_posts, null);
	    	
	    	viewHolder = new SearchPostViewHolder();
            
	        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_search_posts_background);
	        viewHolder.title = (TextView) convertView.findViewById(R.id.tv_search_posts_title);
	        viewHolder.type = (TextView) convertView.findViewById(R.id.tv_search_posts_type);
	        viewHolder.date = (TextView) convertView.findViewById(R.id.tv_search_posts_date);
	      
	        // Only new rows pass through this call, so it runs once per row view.
	        ScreenAdapter.adaptView(viewHolder.background);
	      
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (SearchPostViewHolder)convertView.getTag();
	    }
	    
	    PostItem3 post = items.get(position);
	    
	    viewHolder.title.setText(post.getTitle());
	    viewHolder.type.setText(post.getForumName());
	    viewHolder.date.setText(post.getCreateTime());
	    
	    // A new listener is attached on each bind, replacing the one left from the row's previous
	    // position.
	    viewHolder.background.setOnClickListener(new PostClickListener(position));
	    
	    return convertView;
	}

    /**
     * Inner, not static, so it can read the adapter's items and context.
     */
    class PostClickListener implements View.OnClickListener{        
        private int position;
        public PostClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Looked up when clicked, so with 3 items and position 2 it reads the third post from
            // whatever list is current then.
            String postId = items.get(position).getTid();
            
            Intent intent = new Intent();
            intent.setClass(context, PostDetailActivity.class);
            // The post id is passed to the detail screen under the extra key "tid".
            intent.putExtra("tid", postId);
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires the NEW_TASK flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
