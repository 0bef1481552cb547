/*
 * Lists FollowUser search results in rows from item_list_search_user, showing the user name and
 * avatar. New rows are inflated with the inflater created in the constructor, and their views are
 * cached in a holder kept as the row's tag. Each getView call attaches a UserClickListener for the
 * row's position, rebinds the name and starts an avatar load. A click reads the uid from the
 * current list and opens PersonalHomepageActivity with it.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.PersonalHomepageActivity;
import com.qualanex.common.net.model.FollowUser;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class SearchUserAdapter extends BaseAdapter {
	private Context context;
    /**
     * Shared with UserClickListener, which indexes into it when the row is tapped.
     */
    private ArrayList<FollowUser> items;
	/**
	 * Built once from the context and reused for every inflation in getView.
	 */
	private LayoutInflater inflater;
	
	public SearchUserAdapter(Context context, ArrayList<FollowUser> items) {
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

    /**
     * Swaps the list without notifying the widget. Listeners already attached then resolve their
     * positions against the new list.
     */
    public void setItems(ArrayList<FollowUser> items) {
        this.items = items;
    }
	
	class SearchUserViewHolder {
        RelativeLayout background;
        ImageView head;
        TextView userName;
    }

	public View getView(int position, View convertView, ViewGroup parent) {
	    SearchUserViewHolder viewHolder;
	    
	    if (convertView == null) {
	    	// Runs only when no recycled row is offered. Otherwise the tag of convertView supplies
	    	// the holder.
	    	convertView = inflater.inflate(R.layout.item_list_search_user, null);
	    	
	    	viewHolder = new SearchUserViewHolder();
            
	        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_search_user_background);
	        viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_search_user_head);
	        viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_search_user_user_name);
	      
	        // Called once per newly inflated row, not on every bind.
	        ScreenAdapter.adaptView(viewHolder.background);
	      
	      convertView.setTag(viewHolder);
	    } else {
	      viewHolder = (SearchUserViewHolder)convertView.getTag();
	    }
	    
	    // Rebound on every call because a recycled row would otherwise open the user from its old
	    // position.
	    viewHolder.background.setOnClickListener(new UserClickListener(position));
	    
	    FollowUser user = items.get(position);
	    
	    viewHolder.userName.setText(user.getUsername());
	    
	    String headUrl = user.getUserFace();
        // The ImageView's tag is refreshed so the avatar task started next sees this row's URL.
        viewHolder.head.setTag(headUrl);
        // Started for every bind, even when the row is recycled and the URL is unchanged.
        new AvatarLoadTask(this.context).execute(viewHolder.head);
	    
	    return convertView;
	}

    /**
     * An inner class, so it can use the adapter's items and context directly.
     */
    class UserClickListener implements View.OnClickListener{        
        private int position;
        public UserClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The uid is looked up when clicked, so it comes from the list held at that moment.
            String uid = items.get(position).getUid();
            
            Intent intent = new Intent();
            intent.setClass(context, PersonalHomepageActivity.class);
            // The user id is sent to the homepage screen under the key "uid".
            intent.putExtra("uid", uid);
            // Lets startActivity work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
