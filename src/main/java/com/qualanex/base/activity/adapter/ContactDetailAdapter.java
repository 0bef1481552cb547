/*
 * Lists Contact entries as rows with a name and an avatar, reusing recycled rows through a
 * ContactDetailHolder kept in the view tag. Each bind attaches a fresh click listener to the row
 * content that remembers the position. Tapping it opens ChatActivity with the contact's uid and
 * name as extras. The avatar URL is placed in the head view's tag before an ImageLoadTask is
 * started on that view.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.ChatActivity;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.net.model.Contact;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class ContactDetailAdapter extends BaseAdapter {

	private List<Contact> contacts;
	private Context context;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public ContactDetailAdapter(Context context, List<Contact> contacts) {
		this.contacts = contacts;
		this.context = context;
	}

	public int getCount() {
		return contacts.size();
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	/**
	 * Ids are positions, so an id changes whenever the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContactDetailHolder holder = null;

		if (convertView == null) {
			holder = new ContactDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contacts_detail, null);
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_contacts_detail_background);
			holder.content = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_contacts_detail_content);
			holder.userName = (TextView) convertView
					.findViewById(R.id.iv_item_contacts_detail_user_name);
			holder.userHead = (ImageView) convertView
					.findViewById(R.id.iv_item_contacts_detail_user_head);

			ScreenAdapter.adaptView(holder.root);
			convertView.setTag(holder);
		} else {
			holder = (ContactDetailHolder) convertView.getTag();
		}

		// A new listener is set on every bind, replacing any listener left from the row's previous
		// position when the view is recycled.
		holder.content
		.setOnClickListener(new ContactDetailClickListener(position));
		String userName = contacts.get(position).getName();
		holder.userName.setText(userName);
		String headUrl = contacts.get(position).getAvatar();
		// Set even when the avatar is null, so a recycled head view never keeps the previous
		// contact's URL.
		holder.userHead.setTag(headUrl);

		new ImageLoadTask(context).execute(holder.userHead);

		return convertView;
	}

	public class ContactDetailHolder {
		RelativeLayout root;
		RelativeLayout content;
		TextView userName;
		ImageView userHead;
	}

	class ContactDetailClickListener implements OnClickListener {

		private int position;

		public ContactDetailClickListener(int position) {
			this.position = position;
		}

		/**
		 * Reads the list at click time, not bind time, so after setContacts the stored position
		 * points into the new list.
		 */
		public void onClick(View v) {
			String uid = contacts.get(position).getUid();
			String userName = contacts.get(position).getName();
			Intent intent = new Intent();
			intent.setClass(context, ChatActivity.class);
			intent.putExtra("msgfromuid", uid);
			intent.putExtra("msgtouname", userName);
			context.startActivity(intent);
		}

	}
}
