/*
 * Defines the schema of the local SQLite file markingdb.db as table-name constants and CREATE
 * TABLE strings, and connects them to Android's SQLiteOpenHelper lifecycle. When the file is new,
 * the framework calls onCreate, which runs 16 create statements in sequence. When the version
 * stored in the file is below DATABASE_VERSION, the framework calls onUpgrade, which drops and
 * recreates those same 16 tables and discards their rows. The public table names and sort strings
 * are the values other classes can pass to query and insert calls on the opened database.
 */
package com.pribeza.marking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper compares the version stored in the file with the one passed to super, then
 * calls onCreate or onUpgrade. It wraps that call in a transaction, so a statement that throws
 * rolls back the whole step.
 */
public class SqliteHelper extends SQLiteOpenHelper {
	// The index is determined by the order in which the columns are defined
	
	public static final String TABLE_USERS = "markingusers"; // 用户列表  
	/**
	 * These names are concatenated directly into the create and DROP statements below. Renaming
	 * one affects only new installs or an upgrade rebuild; an existing file keeps the old table
	 * until DATABASE_VERSION is raised.
	 */
	public static final String TABLE_DATA_BANNER = "markingdatabanner"; // 首页Banner内容
	public static final String TABLE_APPS_LIST = "markingappslist"; // 应用列表
	public static final String TABLE_BROADCAST_LIST = "markingbroadcastlist"; // 广播消息列表
	public static final String TABLE_ANNMENT_LIST = "markingannmentlist"; // 公告信息列表
	
	public static final String TABLE_OPEN_SIGN = "markingopensign"; // Open登录后的签名
	public static final String TABLE_OPEN_BANNER = "markingopenbanner"; // Open模块BannerMenu
	public static final String TABLE_OPEN_MENU = "markingopenmenu"; // Open模块Menu
	public static final String TABLE_OPEN_LISTDATA = "markingopenlistdata"; // Open模块ListMenu
	public static final String TABLE_EXAM = "markingexamlist";//考试列表
	public static final String TABLE_EXAM_PAPERS = "markingexampaperslist";//试卷列表
	public static final String TABLE_MARKABLE_ITEMS = "markableitems";//小题列表
	public static final String TABLE_ITEM = "markingitem";//表格列表
	public static final String TABLE_MARKED_ITEM = "markeditem";//已阅卷表格或文件
	public static final String TABLE_PGQ_LIST = "markingpgqlist";//评改图片列表
	public static final String TABLE_TEAINFO_LIST = "markingteainfolist";//评改信息列表
	public static final String TABLE_PGRECORD_HISTORY_LIST = "markingpgrecordhistorylist";//历史记录提交列表
	
	/**
	 * ORDER BY fragments in ascending and descending pairs, in a form that can be passed as the
	 * orderBy argument of a query call.
	 */
	public static final String DEFAULT_SORT_ORDER = "time ASC";
	public static final String DEFAULT_SORT_ORDER_DESC = "time desc";
	public static final String DEFAULT_SORT_ID_ORDER = "_id ASC";
	public static final String DEFAULT_SORT_ID_ORDER_DESC = "_id desc";

	// 数据库文件  
	private static final String DATABASE_NAME = "markingdb.db";
	/**
	 * Installs with a lower stored version rebuild every table through onUpgrade when this number
	 * is raised. If this number falls below the stored version, SQLiteOpenHelper's default
	 * onDowngrade runs instead, and it throws.
	 */
	private static final int DATABASE_VERSION = 10; // 数据库版本号

	/**
	 * SQLite does not enforce the length in varchar(n), so longer strings are stored whole. No
	 * table here declares a primary key or unique constraint, so inserting the same record twice
	 * leaves two rows.
	 */
	private static final String DATABASE_CREATE_USERS = "create table " + TABLE_USERS + "("
			+ "userid varchar(20),"
			+ "username varchar(30),"
			+ "usergender varchar(10),"
			+ "useravatar varchar(300),"
			+ "usermobile varchar(20)," 
			+ "usercompanyid varchar(20),"
			+ "usercompanyname varchar(100),"
			+ "usergroupid varchar(100),"
			+ "userindustryid varchar(10),"
			+ "userresume varchar(300),"
			+ "roleid varchar(10)," 
			+ "rolevalue varchar(10),"
			+ "userjob varchar(100),"
			+ "provinceid varchar(10)," 
			+ "cityid varchar(10)," 
			+ "areaid varchar(10)," 			
			+ "regionname varchar(300),"
			+ "interest varchar(300)," 
			+ "experience varchar(300)," 
			+ "provide varchar(300)," 
			+ "demand varchar(300)," 
			+ "blocId varchar(10)," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	/**
	 * dindex is stored as text, so ordering by it is lexicographic: "10" sorts before "9" unless
	 * the query casts the value.
	 */
	private static final String DATABASE_CREATE_DATA_BANNER = "create table " + TABLE_DATA_BANNER + "("
			+ "dindex varchar(20),"
			+ "banid varchar(20)," 
			+ "bantitle varchar(500),"
			+ "banpath varchar(500),"
			+ "banurl varchar(500),"  
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_CREATE_APPS_LIST = "create table " + TABLE_APPS_LIST + "("
			+ "appurl varchar(1000),"
			+ "appname varchar(20),"
			+ "appico varchar(500)," 
			+ "apptime varchar(30)," 
			+ "blocid varchar(30)," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	private static final String DATABASE_BROADCAST_LIST = "create table " + TABLE_BROADCAST_LIST + "("
			+ "messageid varchar(30),"
			+ "typedataid varchar(50)," 
			+ "typedataname varchar(50)," 
			+ "content text," 
			+ "datatime varchar(50)," 
			+ "ext varchar(500)," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	/**
	 * annid is the only column declared integer, so SQLite gives it INTEGER affinity and stores
	 * numeric text such as "42" as the number 42. Every other column in this file has TEXT
	 * affinity and keeps its values as text.
	 */
	private static final String DATABASE_CREATE_ANNMENT_LIST = "create table " + TABLE_ANNMENT_LIST + "("
			+ "annid integer,"
			+ "anntitle varchar(200)," 
			+ "anndate varchar(50)," 
			+ "annsource varchar(200)," 
			+ "anncontent text," 
			+ "myuserid varchar(20)" 
			+ ");";

	private static final String DATABASE_OPEN_BANNER = "create table " + TABLE_OPEN_BANNER + "("
			+ "banid varchar(10),"
			+ "bantitle varchar(100)," 
			+ "banpath varchar(500)," 
			+ "banurl varchar(500)," 
			+ "appcode varchar(20)," 
			+ "blocid varchar(30)," 
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_OPEN_MENU = "create table " + TABLE_OPEN_MENU + "("
			+ "menuid varchar(10),"
			+ "menuname varchar(100)," 
			+ "menuimg varchar(500)," 
			+ "menuurl varchar(500)," 
			+ "ispublic varchar(10)," 
			+ "publiclist varchar(2000)," 
			+ "childcount varchar(10)," 			
			+ "fatherid varchar(20)," 		
			+ "menutype varchar(20)," 	
			+ "appcode varchar(20)," 
			+ "blocid varchar(30)," 
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_OPEN_LISTDATA = "create table " + TABLE_OPEN_LISTDATA + "("
			+ "menuid varchar(10),"
			+ "dataid varchar(10)," 
			+ "dataname varchar(50)," 
			+ "datadata text," 
			+ "dataurl varchar(500)," 
			+ "appcode varchar(20)," 
			+ "myuserid varchar(20)" 
			+ ");";
	/**
	 * SQLite column names are case-insensitive, so orgId and orgid refer to the same column in
	 * SQL. Cursor.getColumnIndex matches names case-sensitively, however, so lookups there must
	 * use the spelling in this statement.
	 */
	private static final String DATABASE_EXAM = "create table " + TABLE_EXAM + "("
			+ "tenantid text,"
			+ "tenantname text," 
			+ "orgId text," 
			+ "orgname text," 
			+ "orgtype text," 
			+ "examid text," 
			+ "examname text," 			
			+ "examtype text," 		
			+ "examlevel text," 	
			+ "examgrade text," 
			+ "examdate text," 
			+ "examstatus text," 
			+ "examcount text," 
			+ "myuserid varchar(20)" 
			+ ");";
	
	/**
	 * Score and count columns such as zgfullscore and candidatecnt are text. Arithmetic in SQL
	 * converts them to numbers, but ORDER BY compares them as strings.
	 */
	private static final String DATABASE_EXAM_PAPERS = "create table " + TABLE_EXAM_PAPERS + "("
			+ "examno text,"
			+ "examid text,"
			+ "examname text," 
			+ "examdate text," 
			+ "paperid text," 
			+ "paperno text," 
			+ "papername text," 			
			+ "papertype text," 		
			+ "taskflag text," 	
			+ "wenliflag text," 
			+ "scoretype text," 
			+ "subjects text," 
			+ "paperleaders text," 
			+ "classes text," 
			+ "zgfullscore text," 
			+ "zgcnt text," 
			+ "kgfullscore text," 
			+ "kgcnt text," 
			+ "fullscore text," 
			+ "groupby text," 
			+ "marktype text," 
			+ "markstatus text," 
			+ "scanstatus text," 
			+ "scorestatus text," 
			+ "candidatecnt text," 
			+ "groupid text," 
			+ "groupname text," 
			+ "areaid text," 
			+ "areaname text," 
			+ "groupLeader text," 
			+ "paperLeader text," 
			+ "itemLeader text," 
			+ "arrItemIds text," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	/**
	 * Two columns share one source line. The declared order is still examid, paperid, teacherid,
	 * markableitems, myuserid, and index-based cursor reads depend on that order.
	 */
	private static final String DATABASE_TABLE_MARKABLE_ITEMS = "create table " + TABLE_MARKABLE_ITEMS + "("
			+ "examid text,"
			+ "paperid text,"+"teacherid text," 
			+ "markableitems text," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	private static final String DATABASE_TABLE_ITEM = "create table " + TABLE_ITEM + "("
			+ "id text,"
			+ "encode text," 
			+ "examid text," 
			+ "groupid text," 
			+ "itemAlias text," 
			+ "itemId text," 
			+ "itemName text," 			
			+ "paperid text," 		
			+ "pjSeq text," 	
			+ "teacherid text," 
			+ "teachername text," 
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_TABLE_MARKED_ITEM = "create table " + TABLE_MARKED_ITEM + "("
			+ "examid text,"
			+ "groupid text," 
			+ "itemid text," 
			+ "paperid text," 
			+ "userid text," 
			+ "encode text," 			
			+ "imgs text," 		
			+ "pjseq text," 	
			+ "scorepoints text," 
			+ "taskid text," 
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_PGQ_LIST = "create table " + TABLE_PGQ_LIST + "("
			+ "subid text,"
			+ "teaid text," 
			+ "teaname text," 
			+ "type text," 
			+ "myuserid varchar(20)" 
			+ ");";
	private static final String DATABASE_TEAINFO_LIST = "create table " + TABLE_TEAINFO_LIST + "("
			+ "subid text,"
			+ "subpath text," 
			+ "teaid text," 
			+ "teaname text," 
			+ "teatype text," 
			+ "teascore text," 			
			+ "teadoublescore text," 		
			+ "teathreescore text," 	
			+ "teadetaile text," 
			+ "teachoise text," 
			+ "teaimgs text," 
			+ "qtypeinner text," 			
			+ "myuserid varchar(20)" 
			+ ");";
	
	private static final String DATABASE_PGRECORD_HISTORY_LIST = "create table " + TABLE_PGRECORD_HISTORY_LIST + "("
			+ "subid text,"
			+ "teaid text," 
			+ "seqno text," 
			+ "rowid text," // 过程号 等同于 识别号 
			+ "score text," 
			+ "detailscore text," 
			+ "myuserid varchar(20)" 
			+ ");";
	
	
	
	/**
	 * Package-private, so only classes in com.pribeza.marking.db can create the helper. The file is
	 * opened on the first getReadableDatabase or getWritableDatabase call, not here.
	 */
	SqliteHelper(Context context) {
		// Passing null for the factory makes queries return the default SQLiteCursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the file reports version 0, which means it has just been created. The
	 * statements could run in any order because no table references another. If any execSQL
	 * throws, the transaction rolls back and the version stays 0, so the next open retries
	 * onCreate.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE_USERS); // 用户表
		db.execSQL(DATABASE_CREATE_DATA_BANNER); // 首页banner表
		db.execSQL(DATABASE_CREATE_APPS_LIST); // 应用列表
		db.execSQL(DATABASE_BROADCAST_LIST); // 广播消息
		db.execSQL(DATABASE_CREATE_ANNMENT_LIST); // 公告表

		db.execSQL(DATABASE_OPEN_BANNER); // OpenBanner表
		db.execSQL(DATABASE_OPEN_MENU); // OpenMenu表
		db.execSQL(DATABASE_OPEN_LISTDATA); // OpenListData表
		
		db.execSQL(DATABASE_EXAM);//考试列表
		db.execSQL(DATABASE_EXAM_PAPERS);//试卷列表
		db.execSQL(DATABASE_TABLE_MARKABLE_ITEMS);//小题列表
		db.execSQL(DATABASE_TABLE_ITEM);//表格列表
		db.execSQL(DATABASE_TABLE_MARKED_ITEM);//已阅卷表格或文件
		db.execSQL(DATABASE_PGQ_LIST);//评改图片列表
		db.execSQL(DATABASE_TEAINFO_LIST);//评改信息列表
		db.execSQL(DATABASE_PGRECORD_HISTORY_LIST);//历史记录提交列表
	}

	/**
	 * Called for any stored version below DATABASE_VERSION, from 1 up to one less than the current
	 * number. A downgrade never reaches this method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The log is the only place oldVersion and newVersion are used. Upgrading from 1 or from 9
		// to 10 runs the same 32 statements: one drop and one create for each of the 16 tables.
		Log.w(SqliteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion
						+ ", which will destroy all old data");
		// ------------删除并重建表----------//
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		db.execSQL(DATABASE_CREATE_USERS); // 用户表
		// DROP TABLE IF EXISTS lets the rebuild succeed even when an older file lacks one of these
		// tables. Each create runs right after its own drop, so the current definition replaces
		// the old one.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_BANNER);
		db.execSQL(DATABASE_CREATE_DATA_BANNER); // 首页banner表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS_LIST);
		db.execSQL(DATABASE_CREATE_APPS_LIST); // 应用列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BROADCAST_LIST);
		db.execSQL(DATABASE_BROADCAST_LIST); // 广播消息
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANNMENT_LIST);
		db.execSQL(DATABASE_CREATE_ANNMENT_LIST); // 公告表
		
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_BANNER);
		db.execSQL(DATABASE_OPEN_BANNER); // OpenBanner表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_MENU);
		db.execSQL(DATABASE_OPEN_MENU); // OpenMenu表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_LISTDATA);
		db.execSQL(DATABASE_OPEN_LISTDATA); // OpenListData表
		
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM);
		db.execSQL(DATABASE_EXAM); // 考试列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXAM_PAPERS);
		db.execSQL(DATABASE_EXAM_PAPERS); // 试卷列表
		// TABLE_ITEM is rebuilt before TABLE_MARKABLE_ITEMS, the reverse of onCreate. Since no
		// table references another, this order has no effect.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
		db.execSQL(DATABASE_TABLE_ITEM); // 表格列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MARKED_ITEM);
		db.execSQL(DATABASE_TABLE_MARKED_ITEM); // 已阅卷表格或文件
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MARKABLE_ITEMS);
		db.execSQL(DATABASE_TABLE_MARKABLE_ITEMS); // 小题列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PGQ_LIST);
		db.execSQL(DATABASE_PGQ_LIST); // 评改图片列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEAINFO_LIST);
		db.execSQL(DATABASE_TEAINFO_LIST); // 评改信息列表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PGRECORD_HISTORY_LIST);
		// After this method returns, the framework writes newVersion into the file. Later opens
		// then skip both onCreate and onUpgrade until DATABASE_VERSION changes again.
		db.execSQL(DATABASE_PGRECORD_HISTORY_LIST); // 历史记录提交列表
	}
}
