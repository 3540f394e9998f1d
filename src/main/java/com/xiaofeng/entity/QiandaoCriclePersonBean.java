/*
 * Has the same shape as the circle sign-in record, minus the combined month-time string and the
 * sign type. It holds location, time, month, sign text, picture, name, a year label and a URL
 * list, all with plain accessors.
 */
package com.xiaofeng.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiandaoCriclePersonBean implements Serializable  {
	private static final long serialVersionUID = 6537559755076008233L;

	public List<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	/**
	 * Initialised to an empty ArrayList, so getUrlList returns a usable list until something
	 * replaces it.
	 */
	public List<String> urlList = new ArrayList<>();

	private String localStr;
	private String timeStr;
	private String mouthStr;
	private String SignStr;
	private String pic;
	private String name;

	public String getTv_year() {
		return tv_year;
	}

	public void setTv_year(String tv_year) {
		this.tv_year = tv_year;
	}

	private String tv_year;


	public String getLocalStr() {
		return localStr;
	}

	public void setLocalStr(String localStr) {
		this.localStr = localStr;
	}

	public String getMouthStr() {
		return mouthStr;
	}

	public void setMouthStr(String mouthStr) {
		this.mouthStr = mouthStr;
	}

	public String getSignStr() {
		return SignStr;
	}

	public void setSignStr(String signStr) {
		// Assigns the field SignStr; the lowercase parameter name avoids the clash without needing
		// this.
		SignStr = signStr;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

}
