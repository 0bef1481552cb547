package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms an account can be bound to.
 */
public enum SHARE_MEDIA {
	SINA, TENCENT, RENREN
}
