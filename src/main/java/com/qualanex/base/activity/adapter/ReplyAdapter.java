/*
 * Binds a list of ReplyItem2 records to rows built from item_list_reply, filling in each reply's
 * post title, message and time. Row views are inflated once, cached in a holder kept as the row's
 * tag, and reused whenever the list hands back a recycled row. setItems replaces the list, but the
 * widget redraws only after notifyDataSetChanged is called.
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
import com.qualanex.common.net.model.ReplyItem2;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
 	
    /**
     * Read on every getCount and getView call, so it must not be null once the adapter is
     * attached.
     */
    private List<ReplyItem2> items;
    private Context context;
    
    public List<ReplyItem2> getItems() {
        return items;
    }

    public void setItems(List<ReplyItem2> items) {
        this.items = items;
    }
	
	public ReplyAdapter(Context context, List<ReplyItem2> items) {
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
	    // The position doubles as the id, so ids do not stay with a reply when the list changes.
	    return position;
	}

    public class ReplyViewHolder {
        RelativeLayout background;
        RelativeLayout postDetail;
        TextView title;
        TextView time;
        TextView message;
    }

/**
 * Builds or reuses a row, then rebinds all three texts. A recycled row would otherwise keep the
 * previous reply's text.
 */
public View getView(int position, View convertView, ViewGroup parent) {
    ReplyViewHolder viewHolder;
    
    if (convertView == null) {
      viewHolder = new ReplyViewHolder();
      
      // Inflated with a null parent, so the parent supplies no layout params to the row's root.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_list_reply, null);
        viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_reply_background);
        viewHolder.postDetail = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_reply_post_detail);
        viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_list_reply_post_title);
        viewHolder.message = (TextView) convertView.findViewById(R.id.tv_item_list_reply_message);
        viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_list_reply_post_time);
      
        // Runs only for newly inflated rows, never for recycled ones.
        ScreenAdapter.adaptView(viewHolder.background);
      
      convertView.setTag(viewHolder);
    } else {
      // The cast holds because every row this adapter creates is tagged with a ReplyViewHolder.
      viewHolder = (ReplyViewHolder)convertView.getTag();
    }

    viewHolder.title.setText(items.get(position).getTitle());
    viewHolder.message.setText(items.get(position).getMessage());
    viewHolder.time.setText(items.get(position).getCreateTime());
    
    return convertView;
}

}
