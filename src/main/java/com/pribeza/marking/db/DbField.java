/*
 * Holds only public static final String constants, grouped by the headings above each run, which
 * are used as keys for user, exam, paper, item, menu, message and marking data. The class has no
 * instance fields or methods, so callers read the constants directly. Many constants share one
 * value, for example "myuserid", "examid" and "areaid". Code that looks a key up by its value
 * therefore cannot tell which constant supplied it. Keys match exactly, so the mix of lower-case
 * and camel-case values below must be kept as written.
 */
package com.pribeza.marking.db;

import java.io.Serializable;

/**
 * Every member is static, so an instance would hold no data, and serializing one writes no field
 * values.
 */
public class DbField implements Serializable {

	/**
	 * Kept fixed so that serialization does not rely on a computed id; with no instance fields
	 * there is nothing else to compare.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户id */
	public static final String USER_ID = "userid";

	/** 用户账号 */
	public static final String USER_NAME = "username";

	/** 角色id */
	public static final String USER_ROLEID = "roleid";

	/** 角色值 */
	public static final String USER_ROLEVALUE = "rolevalue";

	/** 企业id */
	public static final String USER_COMPANYID = "usercompanyid";

	/** 企业名称 */
	public static final String USER_COMPANYNAME = "usercompanyname";

	/**
	 * 移动电话
	 */
	public static final String USER_MOBILE = "usermobile";

	/**
	 * 用户性别
	 */
	public static final String USER_GENDER = "usergender";

	/**
	 * 职务
	 * 
	 */
	public static final String USER_JOB = "userjob";

	/**
	 * 用户简历
	 * 
	 */
	public static final String USER_RESUME = "userresume";

	/**
	 * 行业id
	 */
	public static final String USER_INDUSTRYID = "userindustryid";

	/**
	 * 头像
	 */
	public static final String USER_AVATAR = "useravatar";
	/**
	 * 角色组id
	 * 
	 */
	public static final String USER_GROUPID = "usergroupid";

	/**
	 * 区域id
	 * 
	 */
	public static final String USER_AREAID = "areaid";

	/**
	 * 可提供
	 */
	public static final String USER_PROVIDE = "provide";

	/**
	 * 想需求
	 */
	public static final String USER_DEMAND = "demand";

	/**
	 * 经验专长
	 */
	public static final String USER_EXPERIENCE = "experience";

	/**
	 * 兴趣爱好
	 */
	public static final String USER_INTEREST = "interest";

	/**
	 * 用户当前选择评卷的考试组织信息id
	 * 
	 */
	public static final String ORG_ID = "orgId";

	/**
	 * ORG_NAME is lower-case "orgname" while ORG_ID above is camel-case "orgId". A lookup must use
	 * each exact spelling.
	 */
	public final static String ORG_NAME = "orgname";

	public static final String SUBJECTS = "subjects";
	public static final String CLASSES = "classes";
	public static final String ORG_TYPE = "orgtype";
	public static final String TENANT_ID = "tenantid";
	public static final String TENANT_NAME = "tenantname";
	/**
	 * DATA_AREAID, USER_AREAID and AREA_ID all hold "areaid", so data stored under any one of them
	 * is found through the others.
	 */
	public static final String DATA_AREAID = "areaid";
	/**
	 * The MARKABLE_ keys reuse "examid", "paperid", "teacherid" and "myuserid", the same values as
	 * the ITEM_ and EXAM_ groups. One map or row can therefore be read with keys from either
	 * group.
	 */
	public static final String MARKABLE_EXAM_ID = "examid";
	public static final String MARKABLE_PAPER_ID = "paperid";
	public static final String MARKABLE_ITEMS = "markableitems";
	public static final String MARKABLE_TEACHER_ID = "teacherid";
	public static final String MARKABLE_MYUSERID = "myuserid";

	/**
	 * ITEM_MYUSERID equals MARKABLE_MYUSERID only because both literals are the same text. Editing
	 * one would split them into different keys.
	 */
	public static final String ITEM_MYUSERID = "myuserid";
	public static final String ITEM_EXAM_ID = "examid";
	public static final String ITEM_GROUP_ID = "groupid";
	public static final String ITEM_PAPER_ID = "paperid";
	/**
	 * Item keys mix cases: "itemName", "itemId", "pjSeq", "itemAlias" and "itemLeader" are
	 * camel-case, while the rest of the group is lower-case.
	 */
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_ITEM_ID = "itemId";
	/**
	 * ITEM_PJSEQ is "pjSeq" but MARKED_PJ_SEQ is "pjseq". They are different keys, so a value put
	 * under one is not returned for the other.
	 */
	public static final String ITEM_PJSEQ = "pjSeq";
	public static final String ITEM_ITEM_ALIAS = "itemAlias";
	public static final String ITEM_LEADER = "itemLeader";
	/**
	 * ITEM_ID is the bare "id", distinct from ITEM_ITEM_ID ("itemId") and MARKED_ITEM_ID
	 * ("itemid").
	 */
	public static final String ITEM_ID = "id";
	public static final String ITEM_ENCODE = "encode";
	public static final String ITEM_TEACHER_ID = "teacherid";
	public static final String ITEM_TEACHER_NAME = "teachername";
	public static final String ARR_ITEM_IDS = "arrItemIds";

	public static final String WENLI_FLAG = "wenliflag";
	public static final String SCORE_TYPE = "scoretype";
	public static final String MARK_TYPE = "marktype";
	public static final String FULL_SCORE = "fullscore";
	public static final String CANDIDATE_CNT = "candidatecnt";
	public static final String PAPER_NAME = "papername";
	public static final String PAPER_NO = "paperno";
	public static final String SCORE_STATUS = "scorestatus";
	public static final String PAPER_TYPE = "papertype";
	public static final String GROUP_NAME = "groupname";
	public static final String SCAN_STATUS = "scanstatus";
	public static final String TASK_FLAG = "taskflag";
	/**
	 * KG_ and ZG_ come in count and full-score pairs. The constant names differ in underscores
	 * (KG_FULLSCORE, ZG_FULL_SCORE) while both values follow the same "cnt"/"fullscore" pattern.
	 */
	public static final String KG_CNT = "kgcnt";
	public static final String KG_FULLSCORE = "kgfullscore";
	public static final String ZG_CNT = "zgcnt";
	public static final String ZG_FULL_SCORE = "zgfullscore";
	public static final String PAPER_LEADERS = "paperleaders";
	/**
	 * PAPER_LEADER ("paperLeader") is singular and camel-case, a separate key from PAPER_LEADERS
	 * ("paperleaders").
	 */
	public static final String PAPER_LEADER = "paperLeader";
	public static final String GROUP_LEADER = "groupLeader";
	/**
	 * GROUP_ID holds the same "groupid" as ITEM_GROUP_ID and MARKED_GROUP_ID.
	 */
	public static final String GROUP_ID = "groupid";
	public static final String GROUP_BY = "groupby";
	/**
	 * PAPER_EXAM_ID, PAPER_EXAM_NAME and PAPER_EXAM_DATE have the same values as EXAM_ID,
	 * EXAM_NAME and EXAM_DATE below.
	 */
	public static final String PAPER_EXAM_ID = "examid";
	public static final String PAPER_EXAM_NAME = "examname";
	public static final String PAPER_EXAM_DATE = "examdate";

	public final static String AREA_ID = "areaid";
	public final static String AREA_NAME = "areaname";

	public static final String USER_PROVINCEID = "provinceid";
	public static final String USER_CITYID = "cityid";
	/**
	 * USER_BLOCID is camel-case "blocId", while APP_BLOCID, OPENBANNER_BLOCID and OPENMENU_BLOCID
	 * use lower-case "blocid". Exact-match lookups treat these as two keys.
	 */
	public static final String USER_BLOCID = "blocId";
	public static final String USER_REGIONNAME = "regionname";

	/** 考试 */
	public static final String EXAM_MYUSERID = "myuserid";

	public static final String EXAM_ID = "examid";

	public static final String EXAM_NAME = "examname";

	public static final String EXAM_NO = "examno";

	public static final String EXAM_DATE = "examdate";

	public static final String EXAM_GRADE = "examgrade";

	public static final String EXAM_TYPE = "examtype";

	public static final String EXAM_LEVEL = "examlevel";

	public static final String EXAM_COUNT = "examcount";

	public static final String EXAM_STATUS = "examstatus";

	/** 字典表 */
	public static final String DATA_DICTID = "dictid";
	public static final String DATA_DICTNAME = "dictname";
	public static final String DATA_DINDEX = "dindex";
	/**
	 * DATA_ROLEID shares "roleid" with USER_ROLEID, and DATA_MYUSERID repeats the common
	 * "myuserid".
	 */
	public static final String DATA_ROLEID = "roleid";
	public static final String DATA_ROLENAME = "rolename";
	public static final String DATA_MYUSERID = "myuserid";

	/**
	 * banner广告
	 */
	public static final String DATA_BANID = "banid";
	/**
	 * These banner keys have the same values as OPENBANNER_BANTITLE, OPENBANNER_BANPATH and
	 * OPENBANNER_BANURL, and DATA_BANID matches OPENBANNER_BANID. Either group reads the same
	 * fields.
	 */
	public static final String DATA_BANTITLE = "bantitle";
	public static final String DATA_BANPATH = "banpath";
	public static final String DATA_BANURL = "banurl";

	/**
	 * 省信息
	 */
	public static final String DATA_PROVINCEID = "provinceid";
	/**
	 * DATA_PROVINCEID and DATA_CITYID hold the same values as USER_PROVINCEID and USER_CITYID.
	 */
	public static final String DATA_CITYID = "cityid";
	public static final String DATA_AREDNAME = "aredname";
	public static final String DATA_CITYNAME = "cityname";
	public static final String DATA_PROVINCENAME = "provincename";

	/**
	 * openbanner表
	 */
	public final static String OPENBANNER_BANID = "banid";
	public final static String OPENBANNER_BANTITLE = "bantitle";
	public final static String OPENBANNER_BANPATH = "banpath";
	public final static String OPENBANNER_BANURL = "banurl";
	public final static String OPENBANNER_MYUSERID = "myuserid";
	public final static String OPENBANNER_APPCODE = "appcode";
	public final static String OPENBANNER_BLOCID = "blocid";

	/**
	 * open_menu表
	 */
	public final static String OPENMENU_MENUID = "menuid";
	public final static String OPENMENU_MENUNAME = "menuname";
	public final static String OPENMENU_ISPUBLIC = "ispublic";
	public final static String OPENMENU_PUBLICLIST = "publiclist";
	public final static String OPENMENU_FATHERID = "fatherid";
	public final static String OPENMENU_MENUIMG = "menuimg";
	public final static String OPENMENU_CHILDCOUNT = "childcount";
	public final static String OPENMENU_MENUURL = "menuurl";
	public final static String OPENMENU_MENUTYPE = "menutype";
	public final static String OPENMENU_MYUSERID = "myuserid";
	/**
	 * "appcode" is shared by OPENBANNER_APPCODE, OPENMENU_APPCODE and OPENLISTDATA_APPCODE.
	 */
	public final static String OPENMENU_APPCODE = "appcode";
	public final static String OPENMENU_BLOCID = "blocid";

	public final static String OPENLISTDATA_DATAID = "dataid";
	public final static String OPENLISTDATA_DATANAME = "dataname";
	public final static String OPENLISTDATA_DATADATA = "datadata";
	public final static String OPENLISTDATA_APPCODE = "appcode";
	/**
	 * OPENLISTDATA_MENUID holds the same "menuid" as OPENMENU_MENUID.
	 */
	public final static String OPENLISTDATA_MENUID = "menuid";
	public final static String OPENLISTDATA_DATAURL = "dataurl";
	public final static String OPENLISTDATA_MYUSERID = "myuserid";

	/** 用户通知消息 */
	public static final String BROADCAST_MESSAGEID = "messageid";
	public static final String BROADCAST_TYPEDATAID = "typedataid";
	public static final String BROADCAST_TYPEDATANAME = "typedataname";
	public static final String BROADCAST_CONTENT = "content";
	public static final String BROADCAST_DATATIME = "datatime";
	public static final String BROADCAST_MYUSERID = "myuserid";
	public static final String BROADCAST_EXT = "ext";

	/**
	 * 考试拥有的答题卡
	 * 
	 */

	public final static String PAPER_ID = "paperid";
	/**
	 * PAPER_ID and PAPER_MYUSERID repeat "paperid" and "myuserid" from earlier groups. Only the
	 * constant name differs, so the group they belong to is visible only in the calling code.
	 */
	public final static String PAPER_MYUSERID = "myuserid";

	/**
	 * 考试公告
	 */
	public final static String ANNMENT_ANNTITLE = "anntitle";
	public final static String ANNMENT_ANNCONTENT = "anncontent";
	public final static String ANNMENT_ANNDATAE = "anndate";
	public final static String ANNMENT_ANNSOURE = "annsource";
	public final static String ANNMENT_ANNID = "annid";
	public final static String ANNMENT_MYUSERID = "myuserid";

	/**
	 * 应用信息
	 */

	public final static String APP_BLOCID = "blocid";
	public final static String APP_APPICO = "appico";
	public final static String APP_APPNAME = "appname";
	public final static String APP_APPURL = "appurl";
	public final static String APP_APPTIME = "apptime";
	public final static String APP_MYUSERID = "myuserid";

	/**
	 * 老师的提问
	 * 
	 */

	public final static String PGQ_MYUSERID = "myuserid";
	/**
	 * PGQ_SUBID and PGQ_TEAID share "subid" and "teaid" with the PGRECORD_HISTORY_ and TEAINFO_
	 * groups below.
	 */
	public final static String PGQ_SUBID = "subid";
	public final static String PGQ_TEANAME = "teaname";
	public final static String PGQ_TYPE = "type";
	public final static String PGQ_TEAID = "teaid";

	/**
	 * 替他信息历史记录表
	 */
	public final static String PGRECORD_HISTORY_ROWID = "rowid";
	/**
	 * The history group keys each entry by "rowid" and "seqno" alongside the shared "teaid",
	 * "subid" and "myuserid".
	 */
	public final static String PGRECORD_HISTORY_SEQNO = "seqno";
	public final static String PGRECORD_HISTORY_DETAILSCORE = "detailscore";
	public final static String PGRECORD_HISTORY_SCORE = "score";
	public final static String PGRECORD_HISTORY_TEAID = "teaid";
	public final static String PGRECORD_HISTORY_SUBID = "subid";
	public final static String PGRECORD_HISTORY_MYUSERID = "myuserid";

	/**
	 * 题目批阅的图片
	 */
	public final static String TEAINFO_TEAID = "teaid";
	public final static String TEAINFO_SUBID = "subid";
	public final static String TEAINFO_QTYPEINNER = "qtypeinner";
	public final static String TEAINFO_TEANAME = "teaname";
	public final static String TEAINFO_TEATYPE = "teatype";
	public final static String TEAINFO_TEADETAILE = "teadetaile";
	public final static String TEAINFO_TEASCORE = "teascore";
	public final static String TEAINFO_TEATHREESCORE = "teathreescore";
	public final static String TEAINFO_SUBPATH = "subpath";
	public final static String TEAINFO_TEAIMGS = "teaimgs";
	public final static String TEAINFO_TEADOUBLESCORE = "teadoublescore";
	public final static String TEAINFO_MYUSERID = "myuserid";
	public final static String TEAINFO_TEACHOISE = "teachoise";

	/**
	 * 评卷信息表
	 */
	public final static String MARKED_MYUSERID = "myuserid";
	/**
	 * Marking keys reuse "examid", "paperid", "encode", "groupid" and "myuserid" from earlier
	 * groups. MARKED_ITEM_ID is lower-case "itemid", unlike ITEM_ITEM_ID.
	 */
	public final static String MARKED_TASKID = "taskid";
	public final static String MARKED_EXAM_ID = "examid";
	public final static String MARKED_PAPER_ID = "paperid";
	public final static String MARKED_PJ_SEQ = "pjseq";
	public final static String MARKED_ENCODE = "encode";
	public final static String MARKED_SCORE_POINTS = "scorepoints";
	public final static String MARKED_IMGS = "imgs";
	/**
	 * MARKED_USER_ID shares "userid" with USER_ID at the top of the class.
	 */
	public final static String MARKED_USER_ID = "userid";
	public final static String MARKED_ITEM_ID = "itemid";
	public final static String MARKED_GROUP_ID = "groupid";
	/**
	 * MARK_STATUS and USER_MYUSERID lack the MARKED_ prefix but close the marking group.
	 * USER_MYUSERID holds "myuserid", not "userid".
	 */
	public final static String MARK_STATUS = "markstatus";
	public final static String USER_MYUSERID = "myuserid";

}
