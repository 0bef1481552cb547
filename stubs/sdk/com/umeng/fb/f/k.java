package com.umeng.fb.f;

/**
 * Stand-in for the Umeng feedback SDK's reply, under the shrunk name the app uses: one message of
 * the feedback conversation, its text and when it was written (milliseconds).
 */
public class k {

	public final String content;
	public final long createdAt;

	public k(String content, long createdAt) {
		this.content = content;
		this.createdAt = createdAt;
	}
}
