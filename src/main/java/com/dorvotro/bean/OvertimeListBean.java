/*
 * Holds one overtime list row as six Strings with get/set pairs. Unlike NoCheckOverTimeListBean,
 * it carries id, key and staffname instead of checkid and applyername, and it has no start, end or
 * content fields.
 */
package com.dorvotro.bean;

public class OvertimeListBean {
	private String addtime;// "加班申请发起话"
	private String id;
	private String key;// "搜索关键字"
	private String overTimeReason;// "加班理由"
	/**
	 * overTimeSort is a String, so any time value it holds stays unparsed text.
	 */
	private String overTimeSort;// "加班时间"
	private String staffname;

	public String getAddtime() {
		return addtime;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getOverTimeReason() {
		return overTimeReason;
	}

	public String getOverTimeSort() {
		return overTimeSort;
	}

	public String getStaffname() {
		return staffname;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOverTimeReason(String overTimeReason) {
		this.overTimeReason = overTimeReason;
	}

	public void setOverTimeSort(String overTimeSort) {
		this.overTimeSort = overTimeSort;
	}

	public void setStaffname(String staffname) {
		this.staffname = staffname;
	}

}
