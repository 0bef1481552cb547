/*
 * Declares boolean-returning writes and string-returning reads for account values: a token, a uid,
 * per-service tokens and names, a user name, a user head and a device token. AccountManager
 * implements it over shared preferences, returning false from writes and null from reads when it
 * holds no context.
 */
package com.qualanex.common.data.manager.interfaces;

/**
 * 用户帐号信息管理接口
 *
 */
public interface AccountStore {
	public abstract boolean setToken(String token);
    public abstract String getToken();
    
    public abstract boolean setUid(String uid);
    public abstract String getUid();

    public abstract boolean setSinaToken(String sinaToken);
    public abstract String getSinaToken();

    public abstract boolean setTencentToken(String tencentToken);
    public abstract String getTencentToken();

    public abstract boolean setRenrenToken(String renrenToken);
    public abstract String getRenrenToken();

    public abstract boolean saveSinaName(String sinaName);

    public abstract boolean saveTencentName(String tencentName);

    public abstract boolean saveRenrenName(String renrenName);

    public abstract boolean setUserName(String userName);
    public abstract String getUserName();

    public abstract boolean setUserHead(String userHead);
    public abstract String getUserHead();
    
    public abstract boolean setDeviceToken(String deviceToken);
    public abstract String getDeviceToken();
}
