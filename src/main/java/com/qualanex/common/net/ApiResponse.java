/*
 * Wraps a JSON reply's integer status: code 1 means success, and any other code gets an error
 * message looked up from ErrorMessages with the given context.
 */
package com.qualanex.common.net;

import android.content.Context;

import com.qualanex.common.util.CommonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;
    protected final static int CODE_SUCCESS = 1;
	private final static String CODE_KEY = "code";
    protected final static String DATA_KEY = "data";


	
	protected int code;
	private String message;


	/**
	 * json.getString throws JSONException when the code key is absent; on success message stays
	 * null.
	 */
	public ApiResponse(JSONObject json, Context context) throws JSONException{
		code = CommonUtils.parseIntSafe(json.getString(CODE_KEY));
		
		if (code != CODE_SUCCESS) {
			this.message = ErrorMessages.getErrorMessage(code, context);
		}
	}

	public int getCode() {
		return code;
	}

	/**
	 * An alias that returns the same field as getCode.
	 */
	public int getStatus() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
