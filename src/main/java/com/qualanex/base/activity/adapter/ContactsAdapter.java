/*
 * Shows each Contact as a row with a name and an avatar, built from the item_contacts_detail
 * layout and recycled through a ContactHolder in the view tag. Binding a row sets the name, stores
 * the avatar URL as the head view's tag and starts an ImageLoadTask on that view. It also installs
 * a ContactClickListener for that position on the content area. A tap opens ChatActivity carrying
 * the contact's uid and name.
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

public class ContactsAdapter extends BaseAdapter {

	private List<Contact> contacts;
	private Context context;

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public ContactsAdapter(Context context, List<Contact> contacts) {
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
	 * Positions serve as ids, so an id does not follow a contact if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContactHolder holder = null;

		if (convertView == null) {
			holder = new ContactHolder();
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
			holder = (ContactHolder) convertView.getTag();
		}

		// Rebound each time because a recycled row may have shown a different position.
		holder.content.setOnClickListener(new ContactClickListener(position));
		String userName = contacts.get(position).getName();
		holder.userName.setText(userName);
		String headUrl = contacts.get(position).getAvatar();
		// Always set, including null, so a recycled view does not keep the URL of the contact
		// shown before.
		holder.userHead.setTag(headUrl);

		new ImageLoadTask(context).execute(holder.userHead);

		return convertView;
	}

	public class ContactHolder {
		RelativeLayout root;
		RelativeLayout content;
		TextView userName;
		ImageView userHead;
	}

	class ContactClickListener implements OnClickListener {

		private int position;

		public ContactClickListener(int position) {
			this.position = position;
		}

		/**
		 * The position is resolved against the current list when tapped; if the list shrank since
		 * binding, get throws IndexOutOfBoundsException.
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
