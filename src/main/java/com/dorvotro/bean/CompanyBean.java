package com.dorvotro.bean;

/** One company row of CompanyListBean; no caller reads its members. */
public class CompanyBean {
}
