/*
 * Binds a list of ArticleInfo rows to follower list items and turns each row's button into a
 * follow toggle that calls the server. getView fills each recycled row and attaches a homepage
 * listener and a follow listener for that position. The follow listener chooses follow or unfollow
 * from the row's mutual value. Both requests go through JsonLoadTask with a callback that, on code
 * 1, flips mutual and calls notifyDataSetChanged, so getView redraws the button. setUserId has to
 * be called before any follow request, because the encrypted uid parameter is built from that
 * field.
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
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.ArticleInfo;
import com.qualanex.common.response.CountResponse;
import com.qualanex.common.response.CountResponse2;
import com.qualanex.common.util.AesCipher;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.List;

/**
 * Rows show a fan's username, signature and avatar; uid is the user to follow, and mutual the
 * follow state, where 0 means not followed and 1 means followed.
 */
public class FansAdapter extends BaseAdapter {

	private List<ArticleInfo> fans;
	private Activity activity;
	/**
	 * Encrypts the userId field before it is placed in request URLs.
	 */
	protected AesCipher codec;
	/**
	 * Sent, encrypted, as the uid parameter of follow and unfollow requests, while the row's own
	 * uid is sent as fuid without encryption.
	 */
	private String userId;
	
	public FansAdapter(Activity activity, List<ArticleInfo> fans) {
		this.fans = fans;
		this.activity = activity;
		this.codec = new AesCipher();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the fans
	 */
	public List<ArticleInfo> getFans() {
		return fans;
	}


	/**
	 * @param fans the fans to set
	 */
	public void setFans(List<ArticleInfo> fans) {
		// Replaces only the list reference, so callers still need notifyDataSetChanged for the
		// list view to redraw.
		this.fans = fans;
	}


	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FansViewHolder holder;
		
		// A row is inflated and its child views looked up only the first time. The holder kept in
		// the tag lets recycled rows skip findViewById.
		if(convertView == null){
			holder = new FansViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_list_fans, null);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_item_list_fans_background);
			holder.detail = (RelativeLayout)convertView.findViewById(R.id.rl_item_list_fans_detail);
			holder.username = (TextView)convertView.findViewById(R.id.tv_fans_username);
			holder.avatar = (ImageView)convertView.findViewById(R.id.iv_fans_head);
			holder.sign = (TextView)convertView.findViewById(R.id.tv_fans_sign);
			holder.followButton = (TextView)convertView.findViewById(R.id.tv_fans_is_follower);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		}else{
			// 直接从convertView获取holder
			holder = (FansViewHolder)convertView.getTag();
		}
		
		// Listeners are set again on every bind, since a recycled row would otherwise act on the
		// position it first showed.
		holder.detail.setOnClickListener(new HomepageClickListener(position));
		holder.followButton.setOnClickListener(new FollowClickListener(position));
		
		holder.username.setText(this.fans.get(position).getUsername());
		
		holder.sign.setText(this.fans.get(position).getSignature());
		
		String url = this.fans.get(position).getAvatarUrl();
		// The avatar URL is attached as the ImageView's tag because only the view is handed to
		// AvatarLoadTask.
		holder.avatar.setTag(url);
		new AvatarLoadTask(activity).execute(holder.avatar);
		
		// Exactly 0 gets white text on the green background; every other mutual value gets the
		// gray text and gray background.
		if (this.fans.get(position).getMutual() == 0) {
			holder.followButton.setText(this.activity.getString(R.string.attention_001));
			holder.followButton.setTextColor(Color.WHITE);
			holder.followButton.setBackgroundResource(R.drawable.fans_green_corners_bg);
		}else{
			holder.followButton.setText(this.activity.getString(R.string.attention_002));
			holder.followButton.setTextColor(this.activity.getResources().getColor(R.color.common_color_666666));
			holder.followButton.setBackgroundResource(R.drawable.fans_gray_corners_bg);
		}
		
		return convertView;
	}
	
	/**
	 * Shows the loading indicator before sending. The callback dismisses it whether the request
	 * succeeds, fails or hits a network error.
	 */
	public void follow(int position){
		CommonUtils.showLoading(this.activity);
		new JsonLoadTask(buildFollowUrl(position), 15, new AddFollowCallback(position), this.activity).execute();
	}
	
	/**
	 * Builds the add-follow request from the fixed endpoint plus uid, which is the encrypted
	 * userId, and fuid, which is the row's uid as is.
	 */
	private String buildFollowUrl(int position) {
		String fuid = this.fans.get(position).getUid();
		StringBuffer url = new StringBuffer();
		url.append("http://www.community.example/plugin.php?id=android:user&func=addFollow&version=1.2");
		url.append("&uid=");
		url.append(codec.encrypt(userId));
		url.append("&fuid=");
		url.append(fuid);

		return url.toString();
	}
	
	public void unfollow(int position){
		CommonUtils.showLoading(this.activity);
		new JsonLoadTask(buildUnfollowUrl(position), 16, new RemoveFollowCallback(position), this.activity).execute();
	}
	
	/**
	 * Same query layout as buildFollowUrl, differing only in the function named in the endpoint.
	 */
	private String buildUnfollowUrl(int position) {
		String fuid = this.fans.get(position).getUid();
		StringBuffer url = new StringBuffer();
		url.append("http://www.community.example/plugin.php?id=android:user&func=delFollow&version=1.2");
		url.append("&uid=");
		url.append(codec.encrypt(userId));
		url.append("&fuid=");
		url.append(fuid);

		return url.toString();
	}
	
	/**
	 * Handles the add-follow reply for the row index captured when the button was clicked.
	 */
	class AddFollowCallback implements JsonLoadTask.JsonCallback{
		
		private int position;
		
		public AddFollowCallback(int position){
			this.position = position;
		}
		@Override
		public void onResult(Object object) {
			// There are three outcomes. A CountResponse with code 1 marks the row followed and
			// refreshes the list, any other code shows the server's message, and a null or other
			// type shows a generic error toast. Loading is dismissed after all three.
			if(object != null && object instanceof CountResponse){
				CountResponse response = (CountResponse)object;
				if(response.getCode() == 1){
					fans.get(position).setMutual(1);
					FansAdapter.this.notifyDataSetChanged();
				}else{
					String errorMessage = response.getMessage();
					ToastUtils.showToast(FansAdapter.this.activity, errorMessage);
				}
			}else{
				ToastUtils.showErrorToast(FansAdapter.this.activity);
			}
			CommonUtils.dismissLoading();
		}

		/**
		 * On a network failure, the loading indicator is dropped and a timeout toast is shown
		 * instead of a result.
		 */
		@Override
		public void onNetworkError() {
			CommonUtils.dismissLoading();
			ToastUtils.showTimeoutToast(FansAdapter.this.activity);
		}
		
	}

	/**
	 * Mirrors AddFollowCallback for removals, but expects a CountResponse2 and sets mutual back to
	 * 0 on code 1.
	 */
	class RemoveFollowCallback implements JsonLoadTask.JsonCallback{
		
		private int position;
		
		public RemoveFollowCallback(int position){
			this.position = position;
		}
		@Override
		public void onResult(Object object) {
			if(object != null && object instanceof CountResponse2){
				CountResponse2 response = (CountResponse2)object;
				if(response.getCode() == 1){
					fans.get(position).setMutual(0);
					FansAdapter.this.notifyDataSetChanged();
				}else{
					String errorMessage = response.getMessage();
					ToastUtils.showToast(FansAdapter.this.activity, errorMessage);
				}
			}else{
				ToastUtils.showErrorToast(FansAdapter.this.activity);
			}
			CommonUtils.dismissLoading();
		}

		@Override
		public void onNetworkError() {
			CommonUtils.dismissLoading();
			ToastUtils.showTimeoutToast(FansAdapter.this.activity);
		}
		
	}
	
	/**
	 * Opens PersonalHomepageActivity for the tapped row, passing the row's uid under the "uid"
	 * extra.
	 */
	class HomepageClickListener implements View.OnClickListener{
		
		private int position;
		public HomepageClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String uid = fans.get(position).getUid();
			Intent intent = new Intent();
			intent.setClass(FansAdapter.this.activity, PersonalHomepageActivity.class);
			intent.putExtra("uid", uid);
			FansAdapter.this.activity.startActivity(intent);
		}
		
	}
	
	class FollowClickListener implements android.view.View.OnClickListener{
		
		private int position;
		public FollowClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only a mutual of exactly 1 sends an unfollow; 0 or any other value sends a follow.
			if(fans.get(this.position).getMutual() == 1){
				unfollow(position);
			}else{
				follow(position);
			}
		}
		
	}

	/**
	 * Holds the child views of one row, found once at inflation and stored in the row's tag.
	 */
	public class FansViewHolder{

		RelativeLayout background;
		RelativeLayout detail;
		TextView title;
		
		TextView username;
		ImageView avatar;
		TextView sign;
		TextView followButton;
		
	}
}
