/*
 * Shows one public system message passed in through the intent: its title, author, send time and
 * body each go into their own text view, and the back button closes the screen. bindMessage runs
 * from onCreate and writes to views that resetLayout binds, so those must already be set when it
 * runs.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.net.model.PublicMessage;
import com.qualanex.common.util.ScreenAdapter;

/**
 * 系统公共消息详细画面
 */
public class PublicMsgDetailActivity extends BaseActivity implements View.OnClickListener {
	/** 公共消息的标题 */
	private TextView titleView;
	/** 公共消息的作者 */
	private TextView authorView;
	/** 公共消息的发送时间 */
	private TextView dateView;
	/** 公共消息的内容 */
	private TextView contentView;
	/** 公共消息 */
	private PublicMessage messageInfo;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_msg_detail);
		bindMessage();
	}

	/**
	 * 将公共消息的各项内容绑定到画面的相应项目
	 */
	private void bindMessage() {
		Intent intent = getIntent();
		messageInfo = (PublicMessage) intent.getSerializableExtra("mMessageInfo");
		// Without the extra, the views keep whatever text the layout gives them.
		if (messageInfo != null) {
			titleView.setText(messageInfo.getTitle());
			authorView.setText(messageInfo.getAuthor());
			dateView.setText(messageInfo.getDateline());
			contentView.setText(messageInfo.getMessage());
		}
	}

	/**
	 * 绑定按钮事件及各项目
	 */
	@Override
	protected void resetLayout() {
		RelativeLayout rlOut = (RelativeLayout) findViewById(R.id.rl_public_msg_detail_background);
		ScreenAdapter.adaptView(rlOut);
		// The title bar has only a back button; its clicks reach onClick.
		setTitleOnlyBack(R.string.public_msg_detail_001);
		mLlBack.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_public_msg_detail_title);
		authorView = (TextView) findViewById(R.id.tv_public_msg_detail_author);
		dateView = (TextView) findViewById(R.id.tv_public_msg_detail_date);
		contentView = (TextView) findViewById(R.id.tv_public_msg_detail_massage);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			closePage();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭画面
	 */
	private void closePage() {
		this.finish();
	}

}
