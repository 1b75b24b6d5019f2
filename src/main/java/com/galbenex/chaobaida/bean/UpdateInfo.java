/*
 * Server version data as built by JsonTools.getUpdateInfo: a version name, an upgrade number, a
 * download path and a description. All four are set only in the constructor.
 */
package com.galbenex.chaobaida.bean;

/**
 * 服务端的版本信息
 * 
 */
public class UpdateInfo {
	private String version;
	private int upgrade;
	private String path;
	private String description;

	public UpdateInfo(String version, int upgrade, String path, String description) {
		this.version = version;
		this.upgrade = upgrade;
		this.path = path;
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public String getPath() {
		return path;
	}

	public String getDescription() {
		return description;
	}
}
