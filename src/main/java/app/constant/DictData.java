/*
 * Holds app-wide static state that screens hand to one another, plus fixed arrays of category
 * names for the document, letter, speech, system, plan, unit, network, admin and supervision
 * menus. Every field is public and static, so any class can read or write it through the class
 * name, and values live in memory only as long as the process. Reference fields start null unless
 * given an initializer here; only draftFlag and travelApplyDate start as empty strings, and the
 * int fields start at 0.
 */
package app.constant;

/**
 * No constructor or methods are declared; the class serves only as a holder of static members.
 */
public class DictData {

    /**
     * Plain string counterparts of the *List arrays below; none gets a value here.
     */
    public static String documentTypes;
    public static String legalDocTypes;
    public static String letterTypes;
    public static String speechTypes;
    public static String systemTypes;
    /**
     * Sixteen keys in a fixed order; code that picks a key by index depends on that order. The
     * field is not final, so the whole array can be replaced at run time.
     */
    public static String[] docKeys = {"annNoti", "contract", "countReg", "news", "induReg",
            "interDis", "exterDis", "dg", "pg", "jg", "bulletin", "doc", "cg", "MeetRecord", "regime", "complaint"};

    /**
     * The *List and *Types arrays are final references, but their elements can still be changed;
     * this one has six names, in menu order.
     */
    public static final String[] documentTypesList = new String[]{"活动策划文书", "市场调查报告", "可行性研究报告"
            , "上午计划书", "招标书", "投标书",};

    /**
     * Five names; the trailing comma adds no empty entry.
     */
    public static final String[] legalDocTypesList = new String[]{"商务书函", "商务法律文书", "仲裁诉讼法律文书",
            "索赔理赔法律文书", "授权委托书",};

    /**
     * Eleven names.
     */
    public static final String[] letterTypesList = new String[]{"欢迎词", "欢送词", "答谢词", "祝贺词",
            "请柬词", "邀请信", "感谢信", "慰问信", "介绍信", "证明信", "推荐信",};

    /**
     * Seven names.
     */
    public static final String[] speechTypesList = new String[]{"竟聘演讲", "就职演讲", "即兴演讲",
            "大会发言", "领导发言稿", "会议开幕词", "会议闭幕词"};

    /**
     * Eight names.
     */
    public static final String[] systemTypesList = new String[]{"投诉管理", "制度管理", "内部纠纷",
            "外部纠纷", "国家法规", "行业法规", "规则管理", "合同管理"};

    /**
     * Ten names; like the other arrays, a screen that shows them by index gets them in this order.
     */
    public static final String[] planTypes = new String[]{"公司规划管理", "部门规划管理", "个人规划管理", "职业规划管理",
            "项目规划管理", "项目预算计划", "项目授权分配", "项目跟踪", "项目质量考评", "项目成果",};

    public static final String[] unitTypes = new String[]{"单位管理", "企业文化建设", "行政建设管理", "职业规划管理",
            "办公资料管理", "资料库公共查询管理"};

    /**
     * Five names.
     */
    public static final String[] networkTypes = new String[]{"网络管理", "公共信息管理", "企业信息管理", "网络安全管理 ", "消息管理"};

    /**
     * Sixteen names.
     */
    public static final String[] adminTypes = new String[]{"接待管理", "场地管理", "资产库管", "安全管理", "设备管理",
            "物流管理", "用水管理", "用电管理", "值班管理", "绿化管理", "基建管理", "食堂管理", "住宿管理", "票务管理", "资产库存管理", "物品物料管理"};

    public static final String[] supervisionTypes = new String[]{"人事督查审核管理", "办公室督查审核管理", "财务督查审核管理",
            "生产督查审核管理", "营销督查审核管理"};

    /**
     * Both sort switches start at 0; nothing here limits which values they may take.
     */
    public static int weightedScoreSort = 0;
    public static int rankSort = 0;
    /**
     * Column or field labels, each null until some code assigns it.
     */
    public static String weightedScoreLabel;
    public static String employeeNumberLabel;
    public static String departmentLabel;
    public static String postLabel;
    public static String projectTaskCountLabel;
    public static String projectDoneCountLabel;
    public static String projectDoneRateLabel;
    public static String projectAdjustRateLabel;
    public static String tempTaskCountLabel;

    /**
     * Twelve spare text slots, all null at start.
     */
    public static String firstSpareText;
    public static String secondSpareText;
    public static String thirdSpareText;
    public static String fourthSpareText;
    public static String fifthSpareText;
    public static String sixthSpareText;
    public static String seventhSpareText;
    public static String eighthSpareText;
    public static String ninthSpareText;
    public static String tenthSpareText;
    public static String eleventhSpareText;
    public static String twelfthSpareText;

    /**
     * Entry names for work and review features, each null until assigned; several have an
     * Item-suffixed counterpart in the next group, such as performanceReview and
     * performanceReviewItem.
     */
    public static String workFile ;
    public static String superiorTask ;
    public static String groupTask;
    public static String performanceReview;
    public static String staffReview;
    public static String leaderReview;
    public static String customerReview;
    public static String reviewRanking;
    public static String selfReview;
    public static String workRecord;
    public static String leaveRegistration;
    public static String workSummary;
    public static String workPlan;
    public static String reviewIncentive;
    public static String companyReminder;
    public static String staffShowcase;
    public static String staffRegistration ;
    public static String freeLogin;

    /**
     * Item-suffixed counterparts; a name here and its match above are separate fields, so setting
     * one leaves the other unchanged.
     */
    public static String orgStructureItem;
    public static String taskAssignmentItem;
    public static String projectGoalItem;
    public static String projectPlanItem ;
    public static String progressItem;
    public static String teamworkItem;
    public static String personalTaskItem ;
    public static String superiorTaskItem ;
    public static String groupTaskItem ;
    public static String goalManagementItem ;
    public static String personalBehaviorItem ;
    public static String customerVisitItem ;
    public static String customerSigningItem;
    public static String tempWorkItem ;
    public static String attendanceItem ;
    public static String performanceReviewItem ;
    public static String staffReviewItem;
    public static String leaderReviewItem;
    public static String customerReviewItem;
    public static String reviewRankingItem;
    public static String staffShowcaseItem;
    public static String staffRegistrationItem;
    public static String selfReviewItem;
    public static String tempTaskItem;
    public static String tempJobItem;
    public static String companyReminderItem;

    /*
     * State handed between the OA screens (each written by one screen and read by the next).
     */
    // operation chosen before ChooseCompany/ChoosePerson: "agree", "", "chuanyue", "shenpi", "leave", "overtime", "travel"
    public static String actionType;
    // screen ChooseCompanyActivity goes back to: "chuanyue_draft", "chuanyue_reciver", "leave", "overtime", "travel", "message", ""
    public static String fromPage;
    // 1: ChooseCompanyActivity picks the company for a message (goes on to ContastRelationActivity); 0: for a document or a request
    public static int chooseCompanyMode;
    // which date CalendarActivity fills: 0/1 leave start/end, 2/3 overtime start/end; calendarMode 4/5 travel start/end
    public static int calendarType;
    public static int calendarMode;
    // posted as "pahe" by ChangePassWordActivity
    public static String CHANGE_PASSWORD_TYPE;
    // AppendCommentActivity: "" passes a draft on, anything else creates the document
    public static String draftFlag = "";

    // ERP login and the organisation picked in ComActivity
    public static String staffName;
    /**
     * Login and organisation values stay set until overwritten, since nothing here clears them
     * when the user or organisation changes.
     */
    public static String companyName;
    public static String accountId;
    public static String currentOrgId;
    public static String currentOrgName;

    // documents
    public static String docId;
    /**
     * Document state stays set after the document is closed; a screen that reads it sees whatever
     * the last writer left.
     */
    public static String module;
    public static String checkOrgId;
    public static String firstOrgId;
    public static String docHtml;
    public static String documentKey;
    public static String currentDocType;
    public static String selectedDocType;
    public static String selectedDocId;
    public static String sealAttachment;

    // receiver chosen in ChooseCompany, ChooseDoc and ChoosePerson
    public static String receiverCompanyId;
    /**
     * Company and department are kept as id and name pairs; writing one half without the other
     * leaves the pair describing different entries.
     */
    public static String receiverCompanyName;
    public static String receiverDeptId;
    public static String receiverDeptName;
    public static String auditorId;

    // leave
    public static String leaveType;
    /**
     * Leave start and end appear both as Time and Date fields; each is a separate field, so
     * setting one does not set the other.
     */
    public static String leaveContent;
    public static String leaveStartTime;
    public static String leaveEndTime;
    public static String leaveApplicant;
    public static String leaveApplicantName;
    public static String leaveStartDate;
    public static String leaveEndDate;
    public static String leaveReason;
    public static String leaveCheckId;

    // overtime (overtime* for new and pending requests, overTime* for handled ones)
    public static String overtimeType;
    public static String overtimeReason;
    public static String overtimeContent;
    public static String overtimeStartTime;
    public static String overtimeEndTime;
    public static String overtimeApplicant;
    public static String overtimeCheckId;
    /**
     * These names differ from the overtime* fields above only in the case of the letter T, so
     * mixing them up still compiles and silently reads the other set.
     */
    public static String overTimeApplicantName;
    public static String overTimeStartDate;
    public static String overTimeEndDate;
    public static String overTimeSort;
    public static String overTimeReason;
    public static String overTimeContent;
    public static String overTimeCheckId;

    // travel
    public static String travelContent;
    public static String travelStartTime;
    public static String travelEndTime;
    // posted as dtMytravel.applyDate, written by no screen: empty rather than null (a null form value fails the request)
    public static String travelApplyDate = "";
    /**
     * Applicant and applicant name are separate fields that must be set together to agree.
     */
    public static String travelApplicant;
    public static String travelApplicantName;
    public static String travelStartDate;
    public static String travelEndDate;
    public static String travelCause;
    public static String travelCheckId;

    // log book (AffairsActivity to AddAffailsActivity)
    public static String logEditMode;
    /**
     * Dates and text here are plain strings, with no format checked by this class.
     */
    public static String workDate;
    public static String currentDateTime;
    public static String logTodayDate;
    public static String logStartDate;
    public static String logEndDate;
    public static String logJobLocation;
    public static String logBisect;
    public static String logJobContent;
    public static String logBookId;

    // message shown by MessageDetailsActivity
    public static String messageStaffName;
    /**
     * These four keep the last values written until overwritten, since nothing here clears them.
     */
    public static String messageSendTime;
    public static String messageContent;
    public static String messagePhone;
}
