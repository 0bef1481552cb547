/*
 * Shows locally saved post drafts and lets the user reopen or delete them. A DraftLoadTask reads
 * the draft list from mSQLitemanager off the main thread and hands it to the adapter in
 * onPostExecute, and the same kind of task is run again after each deletion. A tap loads that
 * draft's stored contents, moves each referenced image with ImageUtils and opens PostingActivity
 * with the draft. A long press opens a confirmation dialog backed by DeleteDraftListener.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.DraftAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.common.net.model.DraftMessage;
import com.qualanex.common.net.model.PostItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 草稿箱
 */
public class DraftActivity extends BaseActivity implements OnClickListener,
OnItemClickListener,OnItemLongClickListener {
	/**
	 * 草稿列表
	 */
	private ListView draftList;
	/**
	 * Replaced as a whole by each DraftLoadTask result, and never null after a load because
	 * onDraftsLoaded substitutes an empty list.
	 */
	private ArrayList<DraftMessage> drafts;
	/**
	 * 草稿箱数据适配器
	 */
	private DraftAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draft);

		// The loading indicator is dismissed in onDraftsLoaded once the query finishes.
		CommonUtils.showLoading(this);
		DraftLoadTask task = new DraftLoadTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
		} else {
			task.execute(new String[]{});
		}
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_draft_background));

		setTitleOnlyBack(R.string.draft_001);


		draftList = (ListView) findViewById(R.id.lv_draft_list);

		drafts = new ArrayList<DraftMessage>();

		adapter = new DraftAdapter(this, drafts);
		draftList.setAdapter(adapter);
		draftList.setOnItemClickListener(this);
		draftList.setOnItemLongClickListener(this);

		mLlBack.setOnClickListener(this);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,int position, long id) {

		// The draft id is captured now, so the dialog acts on the draft that was pressed.
		String id2 = drafts.get(position).getId();
		DialogHelper.showActionDialog(this, null, new DeleteDraftListener(id2));
		// Returning true consumes the long press so the item click does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
		DraftMessage draftMessageInfo = drafts.get(position);

		String id2 = draftMessageInfo.getId();
		ArrayList<PostItem> contents = new ArrayList<PostItem>();
		// Contents are loaded only on tap, not together with the list.
		contents = mSQLitemanager.queryDraftContents(id2);
		// When the query returns null, the draft is passed on without contents.
		if(contents != null){
			draftMessageInfo.setContents(contents);
			for(int i = 0;i<contents.size(); i++){
				String img = contents.get(i).getImageName();
				if(img != null){
					// Each item that names an image is passed with the draft id to
					// ImageUtils.moveImageFile; items without an image are skipped.
					ImageUtils.moveImageFile(img, id2, null);
				}
			}
		}
		Intent intent = new Intent();
		intent.setClass(this,PostingActivity.class);
		// PostingActivity receives the draft under the "mDraftBoxInfo" extra.
		intent.putExtra("mDraftBoxInfo", draftMessageInfo);
		baseStartActivity(intent);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.ll_common_title_back:
			goBack();
			break;
		}
	}

	/**
	 * 线程来加载草稿箱的数据，把线程运行放在onCreate里面，然后通过Task来执行Task：
	 * task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
	 * 这个线程就会执行doInBackground，doInBackground里面会调用loadDraftsInBackground
	 *
	 */
	class DraftLoadTask extends AsyncTask {
		private ArrayList<DraftMessage> loaded;

		@Override
		protected Object doInBackground(Object... params) {
			// The database query runs on the background thread.
			return loadDraftsInBackground((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the main thread, so the adapter update happens there; result
			// is always null here.
			onDraftsLoaded((String)result);
		}

		/**
		 * 从数据库中获取列表数据
		 */
		protected String loadDraftsInBackground(String... params) {
			// Keeps the rows in the task's own field; the returned value carries nothing.
			loaded = mSQLitemanager.queryDrafts();

			return null;
		}

		/**
		 * 刷新草稿列表
		 */
		protected void onDraftsLoaded(String result) {
			// AsyncTask's default onPostExecute does nothing.
			super.onPostExecute(result);
			drafts = loaded;

			// A null query result becomes an empty list so the adapter never receives null.
			if (drafts == null) {
				drafts = new ArrayList<DraftMessage>();
			}

			adapter.setItems(drafts);
			adapter.notifyDataSetChanged();

			CommonUtils.dismissLoading();
		}

	}
	/**
	 * 删除草稿内容
	 */
	class DeleteDraftListener implements CancelAction{
		String draftId;

		public DeleteDraftListener(String draftId) {
			super();
			this.draftId = draftId;
		}

		@Override
		public void onCancel() {
			// Removes the database row first, then the file at IMAGE_DIR followed by the id, if it
			// exists; id "7" gives the path IMAGE_DIR + "7".
			mSQLitemanager.deleteDraft(draftId);
			StringBuffer path = new StringBuffer();
			path.append(AppConstants.IMAGE_DIR);
			path.append(draftId);
			File file = new File(path.toString());
			if(file.exists()){
				file.delete();
			}

			// A new task is created because an AsyncTask instance can be executed only once.
			DraftLoadTask task = new DraftLoadTask();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
			} else {
				task.execute(new String[]{});
			}
		}
	}

	private void goBack(){
		finish();
	}
}
