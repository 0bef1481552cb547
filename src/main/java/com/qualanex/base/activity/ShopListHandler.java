/*
 * Receives shop-list page results for ShopListActivity, the mode in msg.what and a
 * ShopListResponse in msg.obj. What 0 opens the settings prompt with shopRefreshListener; what 1,
 * sent by the refresh task after shopPage is reset to 0, replaces the shops; what 2, sent by the
 * more-page task after shopPage++, appends them. The first successful response while
 * activity.hasMore is true also fills the type and area filter options. Failures end both refresh
 * animations and, on an append, step shopPage back by one.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.ShopItem;
import com.qualanex.common.net.model.TypeItem;
import com.qualanex.common.response.ShopListResponse;

import java.util.ArrayList;

class ShopListHandler extends Handler {

	final ShopListActivity activity;

	ShopListHandler(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what: 0 = load failed, 1 = replace the list, otherwise append to it
		int what = msg.what;
		if (what == 0) {
			DialogHelper.showSettingsPrompt(activity, activity.shopRefreshListener);
			CommonUtils.dismissLoading();
		} else {
			Object object = msg.obj;
			if (object != null && object instanceof ShopListResponse) {
				ShopListResponse response = (ShopListResponse) object;
				if (response.getCode() == 1) {
					// activity.hasMore is cleared at once, so the filter options come from one
					// response only, even if later pages carry types or areas.
					if (activity.hasMore) {
						activity.hasMore = false;
						activity.shopTypeOptions = response.getTypes();
						if (activity.shopTypeOptions == null) {
							activity.shopTypeOptions = new ArrayList<TypeItem>();
						}
						// A TypeItem holding only the name from shop_list_004 goes to index 0,
						// ahead of the server's types; areas get the same with shop_list_005.
						TypeItem type = new TypeItem();
						type.setShopTypeName(activity.getResources().getString(R.string.shop_list_004));
						activity.shopTypeOptions.add(0, type);
						activity.addressOptions = response.getAreas();
						if (activity.addressOptions == null) {
							activity.addressOptions = new ArrayList<AreaItem>();
						}
						AreaItem address = new AreaItem();
						address.setName(activity.getResources().getString(R.string.shop_list_005));
						activity.addressOptions.add(0, address);
					}
					ArrayList<ShopItem> shops = response.getShops();
					if (shops == null) {
						shops = new ArrayList<ShopItem>();
					}
					if (what == 1) {
						activity.shops = shops;
						// Set on replace and recomputed just below from the count.
						activity.shopRefreshView.hasMore = true;
					} else {
						activity.shops.addAll(shops);
					}
					activity.shopListAdapter.setItems(activity.shops);
					activity.shopListAdapter.notifyDataSetChanged();
					// Example: count 30 with 20 shops held leaves paging on; 30 of 30 turns it
					// off.
					if (response.getCount() != activity.shops.size()) {
						activity.shopRefreshView.hasMore = true;
					} else {
						activity.shopRefreshView.hasMore = false;
					}
					activity.shopRefreshView.onHeaderRefreshComplete();
					activity.shopRefreshView.onFooterRefreshComplete();
				} else {
					String msg2 = response.getMessage();
					ToastUtils.showToast(activity, msg2);
					activity.shopRefreshView.onHeaderRefreshComplete();
					activity.shopRefreshView.onFooterRefreshComplete();
					if (what == 2) {
						// Example: shopPage 2 that fails becomes 1, so the next pull-up asks for
						// page 2 again.
						activity.shopPage--;
					}
				}
			} else {
				ToastUtils.showErrorToast(activity);
				activity.shopRefreshView.onHeaderRefreshComplete();
				activity.shopRefreshView.onFooterRefreshComplete();
				if (what == 2) {
					activity.shopPage--;
				}
			}
			CommonUtils.dismissLoading();
		}
	}
}
