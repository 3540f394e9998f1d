/*
 * Holds a sign-in record parsed from a JSON string. The constructor only stores the text; invoke()
 * parses it with fastjson, fills all seventeen other fields and returns this. The expected call
 * order is therefore new SignInBean(text).invoke() followed by the getters. Before invoke() runs,
 * every getter returns null.
 */
package com.xiaofeng.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SignInBean {

	private String signInState;
	private String placeNum;
	private String checkintime;
	private String howMuchTime;
	private String money;
	private String signbacktime;

	private String ercode;
	private String placeName;
	private String coachname;
	private String companyname;
	private String watchname;
	private String date;
	private String stuacc;
	private String stuname;
	private String watchacc;
	private String journalNum;
	private String directname;
	/**
	 * Keeps the raw input so invoke() can parse it later; it has no getter.
	 */
	private String json;

	public SignInBean(String json) {
		this.json = json;
	}

	public String getSignInState() {
		return signInState;
	}

	public String getPlaceNum() {
		return placeNum;
	}

	public String getCheckintime() {
		return checkintime;
	}

	public String getHowMuchTime() {
		return howMuchTime;
	}

	public String getMoney() {
		return money;
	}

	public String getSignbacktime() {
		return signbacktime;
	}

	public String getErcode() {
		return ercode;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getCoachname() {
		return coachname;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getWatchname() {
		return watchname;
	}

	public String getDate() {
		return date;
	}

	public String getStuacc() {
		return stuacc;
	}

	public String getStuname() {
		return stuname;
	}

	public String getWatchacc() {
		return watchacc;
	}

	public String getJournalNum() {
		return journalNum;
	}

	public String getDirectname() {
		return directname;
	}

	// 解析构造时传入的 json 并填充各字段
	public SignInBean invoke() {
		// json must hold a JSON object text. Parsing happens on every call, so calling invoke()
		// twice simply refills the fields from the same text.
		JSONObject jsonObject = JSON.parseObject(json);

		// getString returns null for absent keys and converts non-string values to text; for
		// example, "money": 12 becomes "12".
		coachname = jsonObject.getString("coachname");
		companyname = jsonObject.getString("companyname");
		date = jsonObject.getString("date");
		ercode = jsonObject.getString("ercode");
		journalNum = jsonObject.getString("journalNum");
		placeName = jsonObject.getString("placeName");
		stuacc = jsonObject.getString("stuacc");
		stuname = jsonObject.getString("stuname");
		watchacc = jsonObject.getString("watchacc");
		watchname = jsonObject.getString("watchname");
		directname = jsonObject.getString("directname");

		placeNum = jsonObject.getString("placeNum");
		checkintime = jsonObject.getString("checkintime");
		howMuchTime = jsonObject.getString("howMuchTime");
		money = jsonObject.getString("money");
		signInState = jsonObject.getString("signInState");
		signbacktime = jsonObject.getString("signbacktime");
		// Returning this allows chaining straight into a getter.
		return this;
	}
}
