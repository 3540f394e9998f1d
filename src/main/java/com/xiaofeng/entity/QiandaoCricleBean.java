/*
 * Holds one sign-in record for display: location, several time and month strings, sign text,
 * picture, name, sign type, a year label and a list of URLs. Every field is a string except
 * urlList. toString prints every field, which makes the record easy to log.
 */
package com.xiaofeng.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiandaoCricleBean implements Serializable {
	/**
	 * A fixed value, so Java serialization uses this stream identity instead of a
	 * compiler-computed default.
	 */
	private static final long serialVersionUID = 6537559755076008233L;

	public List<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(List<String> urlList) {
		this.urlList = urlList;
	}

	/**
	 * Starts as an empty ArrayList, so callers can add URLs straight away. It becomes null only if
	 * setUrlList(null) is called. Because the field is public, it can also be replaced directly.
	 */
	public List<String> urlList = new ArrayList<>();

	private String localStr;
	private String timeStr;
	private String mouthStr;
	private String mouthtimeStr;
	private String SignStr;
	private String pic;
	private String name;
	private String signtype;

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

	public String getMouthtimeStr() {
		return mouthtimeStr;
	}

	public void setMouthtimeStr(String mouthtimeStr) {
		this.mouthtimeStr = mouthtimeStr;
	}

	public String getSignStr() {
		return SignStr;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment targets the field
	 * without needing this.
	 */
	public void setSignStr(String signStr) {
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

	public String getSigntype() {
		return signtype;
	}

	public void setSigntype(String signtype) {
		this.signtype = signtype;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, and the list uses ArrayList's own format,
		// for example urlList=[a, b]. Null fields print as null.
		return "QiandaoCricleBean{" +
				"tv_year='" + tv_year + '\'' +
				", urlList=" + urlList +
				", localStr='" + localStr + '\'' +
				", timeStr='" + timeStr + '\'' +
				", mouthStr='" + mouthStr + '\'' +
				", mouthtimeStr='" + mouthtimeStr + '\'' +
				", SignStr='" + SignStr + '\'' +
				", pic='" + pic + '\'' +
				", name='" + name + '\'' +
				", signtype='" + signtype + '\'' +
				'}';
	}
}
