/*
 * Carries actions from the post's web content into the app. Each call brings an action name and a
 * JSON parameter string. toUserHome opens a user's homepage, toReply opens the reply screen or
 * login, toPage moves one page left or right, and toThread opens another post. Any exception drops
 * the action without a message.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.widget.Toast;

import com.qualanex.common.data.manager.interfaces.JavaScriptInterface;

import org.json.JSONObject;

class PostDetailJsBridge implements JavaScriptInterface.ToastListener {

    final PostDetailActivity postDetailActivity;

    PostDetailJsBridge(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onToast(String strAction, String strParam) {
        try {
            // Parsed first for every action. Malformed JSON or a missing key throws into the catch
            // below, and the action is then dropped silently.
            JSONObject json = new JSONObject(strParam);
            Intent intent = new Intent();

            // A null or unknown action matches none of the branches and does nothing.
            if (strAction != null && strAction.equals("toUserHome")) {

                intent.setClass(postDetailActivity, PersonalHomepageActivity.class);
                intent.putExtra("uid", json.getString("uid"));
                postDetailActivity.baseStartNewActivity(intent);

            } else if (strAction != null && strAction.equals("toReply")) {

                // A null mStrUid is treated as not logged in, so the user goes to login instead of
                // the reply screen.
                if (postDetailActivity.mStrUid == null) {
                    // 未登录
                    postDetailActivity.baseStartActivity(postDetailActivity, LoginActivity.class);
                } else {
                    intent.setClass(postDetailActivity, ReplyPostActivity.class);
                    intent.putExtra("postDetailReplyUid", json.getString("replyuid"));
                    intent.putExtra("postDetailReplyPid", json.getString("replypid"));
                    intent.putExtra("fid", postDetailActivity.mFId);
                    intent.putExtra("themeId", postDetailActivity.mThemeId);
                    intent.putExtra("postDetailSubjectName", postDetailActivity.mStrSubject);
                    postDetailActivity.baseStartActivity(intent);
                }
            } else if (strAction != null && strAction.equals("toPage")) {
                // 翻页
                if (json.getString("page").equals("left")) {
                    // mCurPosition is zero-based, so adding 1 gives the page number. At position 0
                    // the page is 1 and left is refused. At position 2 it becomes 1 and the page
                    // reloads.
                    if (postDetailActivity.mCurPosition + 1 > 1) {
                        postDetailActivity.mCurPosition--;
                        postDetailActivity.requestDetailTask();
                    } else {
                        Toast.makeText(postDetailActivity, "已经是第一页", Toast.LENGTH_SHORT).show();
                    }
                } else if (json.getString("page").equals("right")) {
                    // With mTotalPage 5, positions 0 to 3 can move right. Position 4 is the last
                    // page and shows the last-page toast.
                    if (postDetailActivity.mCurPosition + 1 < postDetailActivity.mTotalPage) {
                        postDetailActivity.mCurPosition++;
                        postDetailActivity.requestDetailTask();
                    } else {
                        Toast.makeText(postDetailActivity, "已经是最后一页", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (strAction != null && strAction.equals("toThread")) {
                // 跳转到帖子详情
                String tid = json.getString("tid");
                intent.setClass(postDetailActivity, PostDetailActivity.class);
                intent.putExtra("tid", tid);
                // Only this branch sets the new-task flag and calls startActivity directly. The
                // others go through the activity's base start helpers.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                postDetailActivity.startActivity(intent);
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
