/*
 * Holds the pinyin forms of a name. All fields start as empty strings rather than null.
 */
package com.xiaofeng.phoneContracts;

import java.io.Serializable;

/**
 * 转化后的拼音对象
 *
 */
public class SortToken implements Serializable {

	public String simpleSpell = "";
	public String wholeSpell = "";
	public String chName = "";

}
