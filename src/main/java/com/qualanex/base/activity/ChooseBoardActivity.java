/*
 * Lets the user pick either a forum board or a board's post type, and returns the choice to the
 * caller through setResult. The intent's pageType decides the mode. The value "chooseBoard" shows
 * the expandable board list and loads boards for the current uid. Any other value shows the flat
 * type list and loads types for the fid of the BoardInfo passed in. Clicks read the boards or
 * types lists by position and finish with RESULT_OK, while tapping the empty-state view returns a
 * placeholder type instead.
 */
package com.qualanex.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.BoardAdapter;
import com.qualanex.base.activity.adapter.ChooseTypeAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.BoardClass2;
import com.qualanex.common.net.model.BoardInfo;
import com.qualanex.common.net.model.TypeInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ChooseBoardActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

	ExpandableListView boardList;
	ListView typeList;
	TextView emptyView;

	/**
	 * Groups for boardList; onChildClick indexes it by group and child position, so it must match
	 * what the adapter shows.
	 */
	ArrayList<BoardClass2> boards;
	BoardAdapter boardAdapter;

	/**
	 * Rows for typeList, indexed by position in onItemClick.
	 */
	ArrayList<TypeInfo> types;
	ChooseTypeAdapter typeAdapter;

	private String uid = null;
	/**
	 * Board passed in by the caller; it is needed in type mode, where its fid drives both the
	 * class query and the returned TypeInfo.
	 */
	private BoardInfo boardInfo = null;
	private String pageType;

	/**
	 * pageType value that selects board mode; any other value selects type mode.
	 */
	private static final String PAGE_CHOOSE_BOARD = "chooseBoard";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board_type);

		initPage();

	}

	/**
	 * Reads uid before loadBoards so buildBoardUrl can use it. boardList and typeList must already
	 * be bound by resetLayout, because both are used here.
	 */
	final private void initPage() {
		uid = this.mIDataSPManager.getUid();
		Intent it = this.getIntent();
		boardInfo = (BoardInfo) it.getSerializableExtra("mChooseBoardInfo");
		pageType = it.getStringExtra("pageType");

		// pageType must be present, because calling equals on a missing extra throws.
		if (pageType.equals(PAGE_CHOOSE_BOARD)) {
			// 版块选择界面
			setTitleOnlyBack(R.string.choose_board_001);
			this.boardList.setVisibility(View.VISIBLE);
			this.typeList.setVisibility(View.GONE);
			this.loadBoards();
		} else {
			// 版块分类选择界面
			setTitleOnlyBack(R.string.choose_board_002);
			this.boardList.setVisibility(View.GONE);
			this.typeList.setVisibility(View.VISIBLE);
			this.loadClasses();
		}

		this.mLlBack.setOnClickListener(this);
	}

	/**
	 * Request code 28 with classListener. From Honeycomb on, the thread pool lets this run
	 * alongside other AsyncTasks instead of queuing behind them.
	 */
	final void loadClasses() {
		CommonUtils.showLoading(this);

		JsonLoadTask task = new JsonLoadTask(buildClassUrl(), 28,
				this.classListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Same pattern as loadClasses, with request code 29 and boardListener.
	 */
	final void loadBoards() {
		CommonUtils.showLoading(this);

		JsonLoadTask task = new JsonLoadTask(buildBoardUrl(),
				29, this.boardListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private String buildBoardUrl() {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:post&func=chooseBoard&version=1.2");
		sb.append("&uid=");
		sb.append(this.mEncryptDecrypt.encrypt(uid));
		return sb.toString();
	}

	/**
	 * Reads boardInfo, so it only works in type mode, where that extra is supplied.
	 */
	private String buildClassUrl() {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:post&func=chooseClass&version=1.2");
		sb.append("&fid=");
		sb.append(boardInfo.getFid());
		return sb.toString();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_board_type_background));

		this.boardList = (ExpandableListView) findViewById(R.id.elv_board_type_board_list);
		this.typeList = (ListView) findViewById(R.id.lv_board_type_type_list);
		this.emptyView = (TextView) findViewById(R.id.tv_board_type_nodata);
		this.boardList.setOnChildClickListener(this);
		this.typeList.setOnItemClickListener(this);
		this.emptyView.setOnClickListener(this);
	}

	private JsonLoadTask.JsonCallback boardListener = new ChooseBoardDataCallback(this);

	DialogHelper.CancelAction boardItemCallback = new ChooseBoardReloadListener(this);
	
	private JsonLoadTask.JsonCallback classListener = new BoardListCallback(this);
	
	DialogHelper.CancelAction typeItemCallback = new ChooseBoardRetryListener(this);

	/**
	 * 版块选中触发
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group position picks the BoardClass2, and the child position picks the BoardInfo
		// inside it.
		BoardClass2 parentInfo = boards.get(groupPosition);
		BoardInfo childInfo = parentInfo.getChildren().get(childPosition);
		
		Intent intent = new Intent();
		intent.setClass(ChooseBoardActivity.this, PostingActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("mChooseBoardInfo", childInfo);
		// Hands the chosen board back under mChooseBoardInfo, then closes this screen.
		setResult(Activity.RESULT_OK, intent);
		finish();
		
		// Returning true marks the click as handled.
		return true;
	}

	/**
	 * 版块分类选中触发
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stamps the current board's fid onto the chosen TypeInfo, which is the list's own
		// element, before returning it under mChooseTypeInfo.
		String fid = boardInfo.getFid();
		TypeInfo type = types.get(position);
		type.setFid(fid);
		
		Intent intent = new Intent();
		intent.setClass(ChooseBoardActivity.this, PostingActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("mChooseTypeInfo", type);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			closePage();
			break;
		case R.id.tv_board_type_nodata:
			returnEmptyType();
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping the no-data view returns a TypeInfo with value "0" and the choose_board_004 label
	 * under the same mChooseTypeInfo key, so the caller receives it like a real type. Its fid is
	 * left unset.
	 */
	private void returnEmptyType() {
		TypeInfo type = new TypeInfo();
		type.setValue("0");
		type.setName(getString(R.string.choose_board_004));
		
		Intent intent = new Intent();
		intent.setClass(ChooseBoardActivity.this, PostingActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("mChooseTypeInfo", type);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private void closePage() {
		finish();
	}

}
