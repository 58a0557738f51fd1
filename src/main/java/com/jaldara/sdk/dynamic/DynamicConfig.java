/*
 * Plain holder for the initialization settings the server sends: device id, update path, website,
 * channel and menu id lists, an md5 and a force flag. Each value is stored and returned unchanged,
 * except the force flag, which is kept as an int and read back as a boolean.
 */
package com.jaldara.sdk.dynamic;

import java.util.List;

/**
 * 服务器下发的初始化配置
 */
public class DynamicConfig {

	private String deviceid;

	private String updatepath;

	private String website;

	/** 渠道控制 */
	private List<Integer> channels;

	/** 菜单控制 */
	private List<Integer> init_icon;

	private String md5;

	/** 1为强制更新 */
	private int force;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getUpdatepath() {
		return updatepath;
	}

	public void setUpdatepath(String updatepath) {
		this.updatepath = updatepath;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public List<Integer> getChannels() {
		return channels;
	}

	public void setChannels(List<Integer> channels) {
		this.channels = channels;
	}

	public List<Integer> getInit_icon() {
		return init_icon;
	}

	public void setInit_icon(List<Integer> init_icon) {
		this.init_icon = init_icon;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public boolean isForce() {
		// Only exactly 1 counts as forced. For example 0, 2 and -1 all give false.
		return force == 1;
	}

	public void setForce(int force) {
		this.force = force;
	}
}
