/*
 * Binds a list of followed users to rows that show a name, a title, an avatar and a follow button,
 * and lets the user open a profile or toggle following. Each bind attaches fresh click listeners
 * that hold the row's position. The button listener picks follow or unfollow from the item's
 * mutual flag. Both requests start a JSON load task with a URL built from the encrypted current
 * uid and the target's uid. Their callbacks write the new flag into the shared list and call
 * notifyDataSetChanged so the button is redrawn, and a loading dialog shown before each request is
 * dismissed on every callback path.
 */
package com.qualanex.base.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.PersonalHomepageActivity;
import com.qualanex.common.net.model.AttentionUser;
import com.qualanex.common.response.CountResponse;
import com.qualanex.common.response.CountResponse2;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.AesCipher;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {

	private Activity activity;
	private List<AttentionUser> items;
	/**
	 * Current user's id, which must be set through setUid before any follow or unfollow because
	 * both request URLs encrypt this value.
	 */
	private String uid;
	/**
	 * One cipher is made per adapter and reused for every request URL.
	 */
	private AesCipher uidEncoder;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<AttentionUser> getItems() {
		return items;
	}

	public void setItems(List<AttentionUser> items) {
		this.items = items;
	}

	public AttentionAdapter(Activity activity, List<AttentionUser> items) {
		this.items = items;
		this.activity = activity;
		uidEncoder = new AesCipher();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_attention, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_attention_background);
			holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_attention_detail);
			holder.username = (TextView) convertView.findViewById(R.id.tv_attention_username);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_attention_head);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_attention_sign);
			holder.isFollower = (TextView) convertView.findViewById(R.id.tv_attention_is_follower);
			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// New listeners are made on every bind; otherwise a recycled row would keep the position
		// of the item it showed before.
		holder.detailLayout.setOnClickListener(new ProfileClickListener(position));
		holder.isFollower.setOnClickListener(new FollowToggleListener(position));

		holder.username.setText(items.get(position).getUsername());
		holder.sign.setText(items.get(position).getTitle());

		String imageUrl = items.get(position).getUserface();
		// The URL is placed on the view's tag before the task starts, and the task is handed only
		// the ImageView.
		holder.head.setTag(imageUrl);
		AvatarLoadTask loadTask = new AvatarLoadTask(this.activity);
		loadTask.execute(new ImageView[] { holder.head });

		// Mutual 0 shows the first label on a green background, and any other value shows the
		// second label in gray.
		if (items.get(position).getMutual() == 0) {
			holder.isFollower.setText(activity.getString(R.string.attention_001));
			holder.isFollower.setTextColor(Color.WHITE);
			holder.isFollower.setBackgroundResource(R.drawable.fans_green_corners_bg);
		} else {
			holder.isFollower.setText(activity.getString(R.string.attention_002));
			holder.isFollower.setTextColor(activity.getResources().getColor(R.color.common_color_666666));
			holder.isFollower.setBackgroundResource(R.drawable.fans_gray_corners_bg);
		}
		return convertView;
	}

	class FollowToggleListener implements View.OnClickListener {
		private int position;

		public FollowToggleListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only a mutual value of 1 leads to unfollow; 0 or any other value sends a follow
			// request.
			if (items.get(position).getMutual() == 1) {
				unfollow(position);
			} else {
				follow(position);
			}
		}
	}

	public void follow(int position) {
		CommonUtils.showLoading(this.activity);
		// The position is captured now and used as the list index when the result comes back.
		JsonLoadTask task = new JsonLoadTask(buildFollowUrl(position), 15, new FollowCallback(
				position), activity);
		task.execute(new String[0]);
	}

	private String buildFollowUrl(int position) {
		// The followed user's id is appended as is, while the current uid is encrypted first.
		String fuid = items.get(position).getUid();
		return "http://www.forum.example/plugin.php?id=android:user&func=addFollow&version=1.2"
				+ "&uid=" + uidEncoder.encrypt(uid) + "&fuid=" + fuid;
	}

	class FollowCallback implements JsonLoadTask.JsonCallback {
		private int position;

		public FollowCallback(int position) {
			this.position = position;
		}

		@Override
		public void onResult(Object result) {
			// A null result, or any type other than CountResponse, counts as a failure and shows
			// the generic error toast.
			if (result != null && result instanceof CountResponse) {
				CountResponse response = (CountResponse) result;
				// Status 1 means success: the flag becomes 1 and the whole list is rebound,
				// turning the button gray. Any other status shows the server's message and leaves
				// the flag unchanged.
				if (response.getStatus() == 1) {
					items.get(position).setMutual(1);
					AttentionAdapter.this.notifyDataSetChanged();
				} else {
					String serverStatus = response.getMessage();
					ToastUtils.showToast(activity, serverStatus);
				}
			} else {
				ToastUtils.showErrorToast(activity);
			}
			// This runs after every result branch, so the dialog opened by follow closes on
			// success and on failure alike.
			CommonUtils.dismissLoading();
		}

		@Override
		public void onNetworkError() {
			CommonUtils.dismissLoading();
			ToastUtils.showTimeoutToast(activity);
		}
	}

	public void unfollow(int position) {
		CommonUtils.showLoading(this.activity);
		JsonLoadTask task = new JsonLoadTask(buildUnfollowUrl(position), 16,
				new UnfollowCallback(position), activity);
		task.execute(new String[0]);
	}

	private String buildUnfollowUrl(int position) {
		String fuid = items.get(position).getUid();
		return "http://www.forum.example/plugin.php?id=android:user&func=delFollow&version=1.2"
				+ "&uid=" + uidEncoder.encrypt(uid) + "&fuid=" + fuid;
	}

	class UnfollowCallback implements JsonLoadTask.JsonCallback {
		private int position;

		public UnfollowCallback(int position) {
			this.position = position;
		}

		@Override
		public void onResult(Object result) {
			// Unfollow replies are expected as CountResponse2, so a CountResponse arriving here is
			// treated as an error.
			if (result != null && result instanceof CountResponse2) {
				CountResponse2 response = (CountResponse2) result;
				if (response.getStatus() == 1) {
					// Resetting the flag to 0 makes the next bind draw the green button and the
					// next tap send a follow.
					items.get(position).setMutual(0);
					AttentionAdapter.this.notifyDataSetChanged();
				} else {
					String serverStatus = response.getMessage();
					ToastUtils.showToast(activity, serverStatus);
				}
			} else {
				ToastUtils.showErrorToast(activity);
			}
			CommonUtils.dismissLoading();
		}

		@Override
		public void onNetworkError() {
			CommonUtils.dismissLoading();
			ToastUtils.showTimeoutToast(activity);
		}
	}

	class ProfileClickListener implements View.OnClickListener {
		private int position;

		public ProfileClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The uid is read at click time from the current list, so it is taken from whatever
			// item is at this index when tapped.
			String mUid = items.get(position).getUid();
			Intent intent = new Intent();
			intent.setClass(activity, PersonalHomepageActivity.class);
			intent.putExtra("uid", mUid);
			activity.startActivity(intent);
		}
	}

	/**
	 * Views are found once per inflated row and stored as its tag, so rebinding skips
	 * findViewById.
	 */
	public class ViewHolder {
		RelativeLayout background;
		RelativeLayout detailLayout;
		TextView title;
		TextView username;
		ImageView head;
		TextView sign;
		TextView isFollower;
	}
}
