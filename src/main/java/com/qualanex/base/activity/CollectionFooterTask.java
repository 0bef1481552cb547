/*
 * Decides, after a footer pull, whether more favourites remain by comparing the server total with
 * the adapter's row count.
 */
package com.qualanex.base.activity;

class CollectionFooterTask implements Runnable{
	final CollectionActivity activity;

	CollectionFooterTask(CollectionActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		// When the counts differ, message 1 goes to the activity's handler to fetch more; equal
		// counts add the end-of-list footer instead.
		if(this.activity.total!=activity.favAdapter.getCount()){
			this.activity.refreshView.hasMore=true;
			this.activity.handler.sendEmptyMessage(1);
			this.activity.favAdapter.notifyDataSetChanged();
		}else{
			this.activity.refreshView.hasMore=false;
			this.activity.favList.addFooterView(this.activity.footerView);
		}
		this.activity.refreshView.onFooterRefreshComplete();
	}
}
