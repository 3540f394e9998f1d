/*
 * Holds the login reply and the signed-in account as two levels of plain fields, with no setters
 * and no checks on any value.
 */
package com.dorvotro.bean;

/** The ERP login reply: {"result":"0".."5","account":{staffName,companyName,staffID,companyID,accountID}}. */
public class ErpLoginBeanList {
	/**
	 * The result code is kept as a string, so compare it as text such as "0", not as a number.
	 */
	private String result;
	private Account account;

	public String getResult() {
		return result;
	}

	public Account getAccount() {
		return account;
	}

	/** The signed-in account. */
	public static class Account {
		/**
		 * All five account fields are strings, IDs included, so no numeric parsing happens here.
		 */
		private String staffName;
		private String companyName;
		private String staffID;
		private String companyID;
		private String accountID;

		public String getStaffName() {
			return staffName;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getStaffID() {
			return staffID;
		}

		public String getCompanyID() {
			return companyID;
		}

		public String getAccountID() {
			return accountID;
		}
	}
}
