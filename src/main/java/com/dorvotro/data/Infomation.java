/*
 * Keeps app-wide values as public static fields with no methods, so any class may read or
 * overwrite them, and each reader sees the latest write for as long as the process lives. The
 * mutable String and int fields hold user, account, company, shop, ERP request and approval
 * values. Unless they are given a start value, they are null or 0 until some code assigns them.
 * The arrays are fixed label tables for menus and grids, together with a district lookup address
 * prefix.
 */
package com.dorvotro.data;

public class Infomation {
	//vip登陆的标志位
	public static String VIP_FLAG;
	/**
	 * Like the other int flags without a start value, this reads 0 until it is assigned.
	 */
	public static int VIP_FLAG_SIGN;
	public static int VIP_SING;
	public static String ERP_COM_NAME;  //erp
	public static String module;
	public static String userId;          //用户ID
	public static String userName;             //用户名称
	public static String goods_name;                //商品名称
	public static String goods_id;                 //商品id
	public static String goods_url;         //商品地址
	public static String goods_price;     	//商品价格
	/**
	 * Given 0 explicitly, which is the same value an unset int field would have.
	 */
	public static int com_flag=0;  
	public static String userPhone;
	public static String WFJ_VALIDATE_PASSWORD_PHONE;
	public static String DATE;
	public static String INPUT_TIME;
	public static int leave_flag=0;
	public static String  SECOK;
	public static String sign; //登陆后账户类型 标示
	public static String userPwd;
	/**
	 * Begins as "1" instead of null, so a reader gets a value even before anything assigns it.
	 */
	public static String userReciver="1";
	public static String subAccountSid;
	public static String subToken;
	public static String voipAccount;
	public static String voipPwd;
	public static String accountID;
	public static String company_ID;//公司ID
	public static String staff_Id;//员工ID
	public static String shopId;
	public static String shopName;
	public static String ERP_CHOOSE_COM_INFO;//选择公司信息
	public static String ERP_CHOOSE_ORG_INFO;//选择组织信息
	public static String ERP_CHOOSE_ORG_ID;//选择组织ID
	public static String ERP_CHOOSE_COM_ID;//选择公司ID
	public static String ERP_CHOOSE_PEOPLE_ID;
	public static String END_TIME;
	public static String START_TIME;
	public static String AFFAIR_FLAG;
	public static String CONTENT;
	public static String PLACE;
	public static String CURRET_TIME; 	//系统时间
	public static String ERP_CHECK_ID;
	public static String ERP_CHECKORG_ID;
	public static String ERP_CHECKORG_NAME;
	public static String ERP_DOCID;
	public static String ERP_HTML;
	public static String ERP_MODULE;
	public static String ERP_PERSON_NAME;
	public static String ERP_ADD_OVERTIME_START_TIME;	
	public static	String ERP_ADD_OVERTIME_END_TIME; 
	public static String ERP_ADD_OVERTIME_TYPE;
	public static String ERP_ADD_OVERTIME_REASON;
	public static String ERP_ADD_OVERTIME_CONTENT;
	public static String ERP_LEAVE_START_TIME;
	//结束时间
	public static String ERP_LEAVE_END_TIME;
	//原因
	public static String ERP_LEAVE_REASON;
	public static String ERP_LEAVE_CONTENT;
	//结束时间
	public static String ERP_TRAVEL_END_TIME;
	public static String ERP_TRAVEL_APPLY_TIME;
	//内容
	public static String ERP_TRAVEL_REASON;
	public static String ERP_HAS_CHECK_STRART_TIME;
	public static String ERP_HAS_CHECK_END_TIME;
	public static String ERP_HAS_CHECK_TYPE;
	public static String ERP_HAS_CHECK_CONTENT;
	public static String ERP_HAS_CHECK_PEOPLE_NAME;
	public static String ERP_NO_CHECK_ID;
	public static String ERP_NO_CHECK_STRART_TIME;
	public static String ERP_NO_CHECK_END_TIME;
	public static String ERP_NO_CHECK_TYPE;
	public static String ERP_NO_CHECK_CONTENT;
	public static String ERP_NO_CHECK_PEOPLE_NAME;
	/**
	 * Starts with a lowercase e, unlike its uppercase neighbours, so references must match this
	 * exact spelling; the same holds for eRP_NO_CHECK_OVERTIME_CONTEN.
	 */
	public static String eRP_NO_CHECK_OVERTIME_ID;
	public static String ERP_NO_CHECK_OVERTIME_START_TIME;
	public static String ERP_NO_CHECK_OVERTIME_END_TIME;
	public static String ERP_NO_CHECK_OVERTIME_TYPE;
	public static String ERP_NO_CHECK_OVERTIME_REASON;
	public static String ERP_NO_CHECK_OVERTIME_NAME;
	public static String eRP_NO_CHECK_OVERTIME_CONTEN;
	public static String ERP_NO_CHECK_TRAVEL_ID;
	public static String ERP_NO_CHECK_TRAVEL_START_TIME;
	public static String ERP_NO_CHECK_TRAVEL_END_TIME;
	public static String ERP_NO_CHECK_TRAVEL_REASON;
	public static String ERP_NO_CHECK_TRAVEL_PEOPLE;
	public static String ERP_MESSAGE_SEND_NAME;
	public static String ERP_MESSAGE_SEND_PHONE;
	public static String ERP_MESSAGE_SEND_TIME;
	public static String ERP_MESSAGE_SEND_CONTENT;
	public static String ERP_AFFAIR_TIME;
	public static String ERP_AFFAIR_TIME_SING;
	public static int updat_sing;
	/**标记用章人ID*/
	public static String ERP_SEAL_ID;
	
	public static String ID;
	
	public static String singDrafts;
	//公司名称
	public static String AddCompanyName;
	public static String ERP_STAFF_ID;
	public static String ERP_TRAVEL_START_TIME;
	public static String ERP_AFF_TIME;
	
	public static String findKeys;
	/**
	 * 地址的Url
	 */
	public static String yuMingAdress="http://www.mall.example/ea/android/sajax_ea_getDistrict.jspa?districtPID=";
	/**
	 * 首页gridview对应的数据
	 */
	public static String[] grideViewItemInfo={"5L5C公司办公","5L5C个人办公","中联园区公众号","会员中心","分享朋友圈"};
	
	/**
	 * 中联园区按钮
	 */
	public static String[] grideViewItemZhongLainInfo={"汽车驾校园区","农副产品园区","物流仓贮园区","自然能源园区","健康保健园区","教育培训园区","互联科技园区","房产装饰园区","更多"};
	
	/**
	 * 教育按钮
	 */
	public static String[] jiaxiaoInfo={"企业简介","研究管理","发布活动","组织机构","模拟管理","微分金","招标培训","生产教务","企业微店","招标投标","考评质检","客户管理","公共传媒","合格成品","交流论坛"};
	/**
	 * ERP各处按钮
	 */
	public static String[] erpInfo={"人事处","生产处","办公处","财务处","营销处"};
	/**
	 * Final fixes only the array reference: elements of these label tables can still be replaced
	 * at run time, and every reader would then see the change.
	 */
	public static final String[] info_seven={"活动策划文书","市场调查报告","可行性研究报告","上午计划书","招标书","投标书"};
	public static final String[] info_eight={"商务书函","商务法律文书","仲裁诉讼法律文书","索赔理赔法律文书","授权委托书"};
	/**
	 * Eleven labels, so any code indexing this table must stay within 0 to 10.
	 */
	public static final String[] info_nine={"欢迎词","欢送词","答谢词","祝贺词","请柬词","邀请信","感谢信",	"慰问信","介绍信","证明信","推荐信"};
	public static final String[] info_ten={"竟聘演讲","就职演讲","即兴演讲","大会发言","领导发言稿","会议开幕词","会议闭幕词"};
	public static final String[] info_ele={"投诉管理","制度管理","内部纠纷","外部纠纷","国家法规","行业法规","规则管理","合同管理"};
	/**
	 * Sixteen short keys; this table is not final, so the array itself may be reassigned as well
	 * as edited.
	 */
	public static String [] Choose={"annNoti","contract","countReg","news","induReg","interDis","exterDis","dg","pg","jg","bulletin","doc","cg","MeetRecord","regime","complaint"};
	/**
	 * 用户的基本信息
	 */
	public static String user_name="未设置";
	/**
	 * Like user_name, this starts with a not-set placeholder rather than null, so reads return
	 * text before any profile value is stored.
	 */
	public static String user_sing="未设置";
	public static String user_info="未设置";
	/**
	 * Three labels whose meanings match, in order, the fields user_name, user_sing and user_info
	 * above.
	 */
	public static String []staticInfo={"昵称","个性签名","个人说明"};
	/**
	 * Ten entries; the tables from here on are final references, unlike staticInfo and Choose.
	 */
	public static final String [] plan={"公司规划管理","部门规划管理","个人规划管理","职业规划管理","项目规划管理","项目预算计划","项目授权分配","项目跟踪","项目质量考评","项目成果"};
	/**
	 * Shares the 职业规划管理 label with plan, so a label alone does not tell which table it came from.
	 */
	public static final String [] administration={"单位管理","企业文化建设","行政建设管理","职业规划管理","办公资料管理","资料库公共查询管理"};
	public static final String [] info={"网络管理","公共信息管理","企业信息管理","网络安全管理 ","消息管理"};
	/**
	 * Sixteen labels, so valid indexes run from 0 to 15.
	 */
	public static final String [] services={"接待管理", "场地管理", "资产库管","安全管理", "设备管理", "物流管理", "用水管理", "用电管理", "值班管理", "绿化管理", "基建管理", "食堂管理", "住宿管理", "票务管理", "资产库存管理", "物品物料管理"};
	/**
	 * The trailing comma before the brace adds no empty entry; the table holds five labels.
	 */
	public static final String [] check={"人事督查审核管理","办公室督查审核管理","财务督查审核管理","生产督查审核管理","营销督查审核管理",};
    /**
	 * VIP身份
	 */
   public static final String []TITLE_VIP={"合伙创业商城业主会员","微分金店商城业主会员","代理商商城业主会员","消费者业主会员",

											"消费者","大型企业平台商城业主会员","中型企业平台商城业主会员",

											  "小型企业平台商城业主会员","微型企业平台商城业主会员","小微信企业平台商城业主会员","供应商企业平台商城业主会员"};

}
