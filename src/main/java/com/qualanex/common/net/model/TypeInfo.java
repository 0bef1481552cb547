/*
 * Serializable bean pairing a value string with its display name and an fid string; the accessors
 * store and return without checks, so unset fields are null.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class TypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String name;
	private String fid;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
