/*
 * Carries one work-log entry as eight String fields with plain get/set pairs. Dates and the ID are
 * kept as raw text, so nothing here parses them, checks their format or checks the order of the
 * start, end, input and today dates.
 */
package com.dorvotro.bean;

public class AffairsList {
	private String bisect;
	private String enddate;
	private String inputDate;
	private String jobContent;
	private String jobLocation;
	private String logBookID;
	private String startdate;
	/**
	 * This field's accessors are named getTodayDate and setTodayDate, so the bean property name is
	 * todayDate while the field itself is todaydate; the two names differ in case.
	 */
	private String todaydate;
	public String getBisect() {
		return bisect;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getInputDate() {
		return inputDate;
	}
	public String getJobContent() {
		return jobContent;
	}
	public String getJobLocation() {
		return jobLocation;
	}
	public String getLogBookID() {
		return logBookID;
	}
	public String getStartdate() {
		return startdate;
	}
	public String getTodayDate() {
		return todaydate;
	}
	public void setBisect(String bisect) {
		this.bisect = bisect;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}
	public void setJobContent(String jobContent) {
		this.jobContent = jobContent;
	}
	public void setJobLocation(String jobLocation) {
		this.jobLocation = jobLocation;
	}
	public void setLogBookID(String logBookID) {
		this.logBookID = logBookID;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setTodayDate(String todaydate) {
		this.todaydate = todaydate;
	}
	
}
