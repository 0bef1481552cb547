/*
 * Applies load outcomes to ShopWorksFragment on the handler's thread. Code 0 opens the settings
 * prompt; any other code expects an ActivityListResponse, whose success replaces the items (code
 * 1) or appends to them (otherwise). Every branch dismisses the loading indicator.
 */
package com.qualanex.base.activity.shoplist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.response.ActivityListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ShopWorksHandler extends Handler {

	final ShopWorksFragment fragment;

	ShopWorksHandler(ShopWorksFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Cancelling the prompt runs refreshListener, which retries the current pageIndex
			// unchanged.
			DialogHelper.showSettingsPrompt(fragment.getActivity(), fragment.refreshListener);
			CommonUtils.dismissLoading();
		} else {
			Object result = msg.obj;
			if(result != null && result instanceof ActivityListResponse){
				ActivityListResponse data = (ActivityListResponse)result;
				if(data.getCode() == 1){	//加载成功
					ArrayList<ActivityItem2> works =data.getActivities();
					if(works == null){
						// A missing list counts as empty, so a replacing load then clears the
						// grid.
						works = new ArrayList<ActivityItem2>();
					}
	                if (msg.what == 1) {
	                	fragment.items = works;
	                } else {
	                	fragment.items.addAll(works);
	                }
	                
	                //显示空信息或者列表
	                if(fragment.items.size() == 0){
	                	fragment.emptyView.setVisibility(View.VISIBLE);
	                	fragment.refreshView.setVisibility(View.GONE);
	                } else {
	                	fragment.emptyView.setVisibility(View.GONE);
	                	fragment.refreshView.setVisibility(View.VISIBLE);
	                }
	                
	                //刷新布局
	                fragment.adapter.setWorks(fragment.items);
	                fragment.adapter.notifyDataSetChanged();
	                
	                //是否加载更多
	                if(data.getCount() != fragment.items.size()){
	                	fragment.refreshView.hasMore = true;
	                } else {
	                	fragment.refreshView.hasMore = false;
	                	fragment.refreshView.showNoMoreData();
	                }
	                
	                // 回调刷新完毕
	                fragment.refreshView.onHeaderRefreshComplete();
	                fragment.refreshView.onFooterRefreshComplete();
				} else {	//加载失败
					String message = data.getMessage();
					ToastUtils.showToast(fragment.getActivity(), message);
					fragment.refreshView.onHeaderRefreshComplete();
					fragment.refreshView.onFooterRefreshComplete();
					// Undoes the load-more increment, so if page 3 fails, pageIndex returns to 2
					// and the next pull requests 3 again.
					if (msg.what == 2) {
						fragment.pageIndex--;
					}
				}
			} else {
				ToastUtils.showErrorToast(fragment.getActivity());
				fragment.refreshView.onHeaderRefreshComplete();
				fragment.refreshView.onFooterRefreshComplete();
				// Same rollback for a null or non-ActivityListResponse result, which also gets a
				// generic error toast.
				if (msg.what == 2) {
					fragment.pageIndex--;
				}
			}
			CommonUtils.dismissLoading();
		}
	}
}
