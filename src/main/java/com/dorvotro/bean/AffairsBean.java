package com.dorvotro.bean;

import java.util.List;

/** The log-book list reply; the server spells the key "reslut". */
public class AffairsBean {
	private String reslut;
	private List<AffairsList> list;

	public String getReslut() {
		return reslut;
	}

	public List<AffairsList> getList() {
		return list;
	}
}
