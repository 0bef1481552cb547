package com.umeng.fb;

import com.umeng.fb.f.k;

import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK's sync listener, under the shrunk name the app implements.
 */
public interface e_2 {

	/**
	 * The developer's replies received by this sync.
	 */
	void a(List<k> replies);

	/**
	 * The user's replies, after this sync.
	 */
	void b(List<k> replies);
}
