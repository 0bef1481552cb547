/*
 * Shows a feedback conversation from the feedback SDK and lets the user add replies to it.
 * resetLayout binds the views and creates a FeedbackAgent and its default Conversation, and
 * sendFeedback and the reply adapter both work on that Conversation. Sending adds the text to the
 * conversation, syncs it, stores the user name in the agent's contact info and then starts
 * FeedbackRefreshTask on a new thread. A swipe on the list syncs the conversation again.
 */
package com.qualanex.base.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.FeedbackReplyAdapter;
import com.qualanex.common.util.ScreenAdapter;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Key for the user name in the feedback user's contact map; each sync replaces the value
     * stored under it.
     */
    private static final String userNameKey = "user_name";

    private Button sendButton;
    private EditText inputEditText;
    private ListView replyList;
    FeedbackReplyAdapter replyAdapter;
    SwipeRefreshLayout replyRefresh;

    FeedbackAgent feedbackAgent;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; the views are looked up in resetLayout, and the click and
        // refresh handlers need those fields.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_feedback_background));
        setTitleOnlyBack(R.string.report_004);

        sendButton = (Button) findViewById(R.id.btn_feedback_send);
        inputEditText = (EditText) findViewById(R.id.edit_feedback_input);
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        replyRefresh = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);

        replyRefresh.setOnRefreshListener(this);
        sendButton.setOnClickListener(this);
        // 返回按钮监听
        mLlBack.setOnClickListener(this);
        mLlOk.setOnClickListener(this);

        feedbackAgent = new FeedbackAgent(this);
        conversation = new FeedbackAgent(this).getDefaultConversation();
        // The adapter gets the same Conversation that sendFeedback adds to, so after a new reply
        // sendFeedback only calls notifyDataSetChanged.
        replyAdapter = new FeedbackReplyAdapter(this, conversation);
        replyList.setAdapter(replyAdapter);

    }

    /**
     * 同步用户信息到友盟后台
     *
     * @param username
     */
    private void syncUserName(String username) {
        // An existing user info and contact map are reused, so their other entries are kept and
        // only the user_name entry changes.
        UserInfo feedbackUser = feedbackAgent.getUserInfo();

        if (feedbackUser == null)
            feedbackUser = new UserInfo();

        Map<String, String> contact = feedbackUser.getContact();

        if (contact == null) {
            contact = new HashMap<String, String>();
        }

        contact.put(userNameKey, username);
        feedbackUser.setContact(contact);
        feedbackAgent.setUserInfo(feedbackUser);
        // 在后台线程中执行
        new Thread(new FeedbackRefreshTask(this)).start();
    }

    private void sendFeedback() {
        final String inputText = inputEditText.getText().toString();
        final String username = mIDataSPManager.getUserName();

        // The field is cleared before the check, so empty input only clears it. A text of only
        // spaces is not empty for TextUtils and is sent.
        inputEditText.getEditableText().clear();
        if (!TextUtils.isEmpty(inputText)) {
            conversation.addUserReply(inputText);
            replyAdapter.notifyDataSetChanged();
            // The reply is added and shown first, then the conversation is synced, then the user
            // name is stored.
            refreshReplies();
            syncUserName(username);
        }
    }

    /**
     * 友盟FeedBack同步
     *
     * @category 友盟FeedBack同步
     */
    protected void refreshReplies() {
        conversation.sync(new FeedbackListener(this));
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_send:
                sendFeedback();
                break;
            case R.id.ll_common_title_back:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshReplies();
    }

}
