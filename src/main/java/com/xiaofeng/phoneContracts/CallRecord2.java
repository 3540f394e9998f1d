/*
 * A call-record entry: contact fields plus a pinyin token, call time text, a numeric date,
 * duration, recording path and a sortLetters group.
 */
package com.xiaofeng.phoneContracts;

import java.io.Serializable;

public class CallRecord2 extends ContactInfo implements Serializable {

	public SortToken sortToken = new SortToken();
	// 拨打的日期
	public String time;
	public long date;
	// 拔打的时长
	public String duration;
	// 录音文件路径
	public String fileName;
	public String sortLetters;

	public CallRecord2(String name, String phone, String sortKey) {
		super(name, phone, sortKey);
	}

}
