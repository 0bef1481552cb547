/*
 * Handles responses for the recommend tab of HomeActivity. MSG_FAILED opens the settings prompt
 * with slideCallback. Otherwise a page-0 response rebuilds the slider, navigation, hot
 * recommendations and content list, and a later page appends content. The total then sets hasMore
 * and the footer state, and both refresh animations are ended.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.response.HomeDataResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class HomeMessageHandler extends Handler {
	final HomeActivity activity;

	HomeMessageHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 means the request failed. Any other value carries the response in obj.
		if (msg.what == HomeActivity.MSG_FAILED) {
			DialogHelper.showSettingsPrompt(activity, activity.slideCallback);
			CommonUtils.dismissLoading();
		} else {
			Object response = msg.obj;
			if (response != null && response instanceof HomeDataResponse) {
				HomeDataResponse res = (HomeDataResponse) response;
				if (res.getCode() == 1) {
					// Page 0 replaces every section, and any later page only appends to
					// recommendThreads.
					if (activity.recommendPage == 0) {
						activity.sliderList = res.getSliderList();
						activity.navigationItems = res.getForumList();
						// loadingMore gates this block: the first page-0 response sets it, so the
						// unread badge, slider and avatar are applied only while it is false.
						if (!activity.loadingMore) {
							activity.loadingMore = true;
							int num = res.getNews();
							AppConstants.unreadMessageCount = num;
							// A count of zero or less hides the unread badge; a positive count
							// shows it with the text from formatCount.
							if (num <= 0) {
								activity.mTvNewsCount.setVisibility(View.GONE);
							} else {
								activity.mTvNewsCount.setVisibility(View.VISIBLE);
								String newsStr = CommonUtils.formatCount(num);
								activity.mTvNewsCount.setText(newsStr);
							}
							// A null or empty slider list hides the slideshow rather than showing
							// an empty one.
							if (activity.sliderList == null || activity.sliderList.size() == 0) {
								activity.slideShowView.setVisibility(View.GONE);
							} else {
								activity.slideShowView.setVisibility(View.VISIBLE);
								activity.slideShowView.setmSlideShowInfoList(activity.sliderList);
							}
							String avatarUrl = res.getAvatar();
							activity.mIDataSPManager.setUserHead(avatarUrl);
							CommonUtils.displayImage(avatarUrl, activity.mIvPersonalHomePage, activity.imageLoader,
									R.drawable.common_default_head);
						}
						activity.navigationAdapter.setItems(activity.navigationItems);
						activity.navigationAdapter.notifyDataSetChanged();
						activity.recommendThreads = res.getContentList();
						activity.hotRecommendItems = res.getHotList();
						if (activity.hotRecommendItems != null && activity.hotRecommendItems.size() > 0) {
							activity.hotRecommendBg.setVisibility(View.VISIBLE);
							activity.rotateHotRecommend(activity.rotationIndex);
							// Removing before posting keeps a single pending rotation, so repeated
							// page-0 responses do not stack timers.
							activity.scrollHandler.removeCallbacks(activity.scrollRunnable);
							activity.scrollHandler.postDelayed(activity.scrollRunnable, HomeActivity.SLIDE_INTERVAL_MS);
							CommonUtils.displayImage(res.getHotImage(), activity.hotRecommendTitle, activity.imageLoader,
									R.drawable.common_default_background);
						} else {
							activity.hotRecommendBg.setVisibility(View.GONE);
						}
					} else {
						activity.recommendThreads.addAll(res.getContentList());
					}
					activity.recommendAdapter.setItems(activity.recommendThreads);
					activity.postListView.setAdapter(activity.recommendAdapter);
					activity.recommendAdapter.notifyDataSetChanged();
					activity.recommendTotal = res.getTotal();
					// Example: with a total of 25 and 20 threads loaded, hasMore is true and the
					// load-more footer shows; with 25 loaded, the no-more-data footer shows.
					if (activity.recommendTotal > activity.recommendThreads.size()) {
						activity.refreshView.hasMore = true;
						activity.refreshView.showLoadMore();
					} else {
						activity.refreshView.hasMore = false;
						activity.refreshView.showNoMoreData();
					}
					activity.refreshView.onFooterRefreshComplete();
					activity.refreshView.onHeaderRefreshComplete();
				} else {
					ToastUtils.showToast(activity, res.getMessage());
					activity.refreshView.onFooterRefreshComplete();
					activity.refreshView.onHeaderRefreshComplete();
					// The what value is passed on so that stepBackFailedPage can undo the page
					// change for this request.
					activity.stepBackFailedPage(msg.what);
				}
			} else {
				ToastUtils.showErrorToast(activity);
				activity.refreshView.onFooterRefreshComplete();
				activity.refreshView.onHeaderRefreshComplete();
				activity.stepBackFailedPage(msg.what);
			}
			// Loading is dismissed for every message except a failed request.
			CommonUtils.dismissLoading();
		}
	}
}
