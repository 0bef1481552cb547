/*
 * Board id and name pair that can be written out with Java serialization.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class BoardInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets saved instances be read back after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String fid;
	private String name;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
