/*
 * Holds the web addresses of the platform's pages as string constants. Each address joins the
 * WFJ_URL base with a relative page path. Several addresses end in an empty query parameter such
 * as sccid=, user= or staffid=, so any value appended to the string becomes that parameter's
 * value. GS_CARD_URL and COMPANYCARD_URL resolve to the same address.
 */
package com.xiaofeng.common;

/**
 * Every field is a static final String built only from literals, so each is a compile-time
 * constant that Java copies into the classes that use it; after changing WFJ_URL or a path, those
 * classes must be recompiled too, or they keep the old text. The class has no state or behaviour,
 * and its constants are read without creating an instance.
 */
public class RequestWebUrl {

	/* WFJ公用网址 */
	public static final String WFJ_URL = "http://www.portal.example/";

	/* 联营商家 */
	public static final String COMPANY_URL = WFJ_URL
			+ "ea/wfjshop/ea_getWFJshops.jspa";

	/* 联营商家图片 */
	public static final String DIMENSION_URL = WFJ_URL
			+ "ea/wfjshop/ea_getjspzc.jspa";

	/* 供应商品管理 */
	public static final String SEND_MANAGER_URL = WFJ_URL
			+ "ea/ghspb/ea_getcomporder.jspa";
	/* 络定单管理 */
	public static final String NEW_ORDER_URL = WFJ_URL
			+ "ea/vipcenter/ea_orderManage.jspa";
	/* 店铺商品管理 */
	public static final String SHOP_MANAGER_URL = WFJ_URL
			+ "ea/hypb/ea_getcomporder.jspa";
	/* VIP升级 */
	public static final String VIPUP_URL = WFJ_URL
			+ "ea/wfjshop/ea_getpk.jspa?ccompanyId=contactCompany20101230UB4U5884S30000000176&user=";
	/* 找代理激活 */
	public static final String DOLLER_URL = WFJ_URL
			+ "ea/jinbi/ea_gethyjifen.jspa";
	/* 免费路演及信息同步 */
	public static final String MIANGJPT_URL = WFJ_URL
			+ "ea/WfjIndustryPlatform/ea_getIndustryList.jspa?sccid=";

	/* 二维码分享 */
	public static final String RECODE_SHARE_URL = WFJ_URL
			+ "ea/qrshare/ea_qrshareList.jspa";
	/* 帮助中心 */
	public static final String HELP_URL = WFJ_URL
			+ "ea/industry/ea_getHelpDocList.jspa";
	/* 国际平台 */
	public static final String GJPT_URL = WFJ_URL
			+ "ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform";
	/* 企业名片 */
	public static final String GS_CARD_URL = WFJ_URL
			+ "ea/industry/ea_CompanyCard.jspa";
	/* 公司名片 */
	public static final String COMPANYCARD_URL = WFJ_URL
			+ "ea/industry/ea_CompanyCard.jspa";
	/* 个人名片 */
	public static final String PERSONCARD_URL = WFJ_URL
			+ "ea/perinfor/ea_getPageHomeData.jspa";
	/* 收货地址 */
	public static final String SHOPADDRESS_URL = WFJ_URL
			+ "ea/perinfor/ea_getReceiptAddressList.jspa";

	/* 发货地址 */
	public static final String SENDDRESS_URL = WFJ_URL
			+ "ea/refund/ea_sealAddress.jspa";
	/* 添加银行卡 */
	public static final String ADD_BANK_URL = WFJ_URL
			+ "ea/industry/ea_getBankCardsList.jspa";
	/* 添加银行卡 */
	public static final String ADD_BANKS_URL = WFJ_URL
			+ "ea/perinfor/ea_getBankCardInformation.jspa";
	/* 内部移动办公 */
	public static final String MOBILE_WORK_URL = WFJ_URL
			+ "mobile/office/mobileoffice_toMobileLogin.jspa";
	/* 邀请广告 */
	public static final String YINGPIN_URL = WFJ_URL
			+ "ea/vipcenter/ea_vipDemand.jspa?sccid=";
	/* 我要就业 */
	public static final String REQUEST_WORK_URL = WFJ_URL
			+ "page/ea/main/production/resume/resumeManagement/candidates.jsp?type=&staffid=";

	/* 加载共享资源 */
	public static final String SHARERES_URL = WFJ_URL
			+ "ea/resourse/ea_attresources.jspa";
	/* 抓意向客户 */
	public static final String GRAB_CUSTOMERS_URL = WFJ_URL
			+ "ea/vipcenter/ea_robWfjUser.jspa?sccid=";
	/* 导入系统数据 */
	public static final String INPUT_XTSJDR_URL = WFJ_URL
			+ "ea/vipcenter/ea_importData.jspa?sccid=";

	/* 退货商品管理 */
	public static final String BACK_PRODACATOR_URL = WFJ_URL
			+ "ea/refund/ea_getRefundSheetList.jspa";

	/* 接单 */
	public static final String RECEIVE_NOTE_URL = WFJ_URL
			+ "ea/consignee/ea_receipt.jspa?stype=&sta=00&tupn=goods&stype3=&user=";
	/* 发单 */
	public static final String RECEIVE_NOTE_URLS = WFJ_URL
			+ "ea/consignee/ea_receipt.jspa?stype=seller&sta=00&tupn=goods&stype3=&user=";

	/* 产品管理 */
	public static final String COM_PROMANAGER = WFJ_URL
			+ "ea/productslaunch/ea_productsManage.jspa";

	/* 发布产品 */
	public static final String COM_UPPRO = WFJ_URL
			+ "ea/productslaunch/ .jspa";

}
