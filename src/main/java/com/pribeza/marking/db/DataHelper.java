/*
 * Caches the app's lists in a local SQLite database, one table per kind of data: contacts,
 * banners, notices, app links, broadcasts, menus and menu data, exams and papers, scoring history,
 * marking items and marked results. Each query is scoped to the current user by binding the value
 * Common returns for "commonUserId", usually to a myuserid column and in getMarkableItems to
 * teacherid. Most methods call open() when no handle is held, then run a parameterised query.
 * Readers walk the cursor into bean objects through private cursorTo… mappers or
 * CursorConvertUtils. Writers select by a key and then either update the matching rows or insert a
 * new one. One SqliteHelper, one SQLiteDatabase handle and an open counter are shared by every
 * method, and open() and close() adjust all three together.
 */
package com.pribeza.marking.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pribeza.marking.bean.AnnmentList;
import com.pribeza.marking.bean.AppsList;
import com.pribeza.marking.bean.BroadcastList;
import com.pribeza.marking.bean.Contact;
import com.pribeza.marking.bean.OneTeaInfoData;
import com.pribeza.marking.bean.OpenBanner;
import com.pribeza.marking.bean.OpenListData;
import com.pribeza.marking.bean.OpenMenu;
import com.pribeza.marking.bean.PgQList;
import com.pribeza.marking.bean.PgRecordHistory;
import com.pribeza.marking.bean.TopBanner;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.model.ExamVO;
import com.pribeza.marking.model.ItemVo;
import com.pribeza.marking.model.MarkableItemsVO;
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.CursorConvertUtils;
import com.pribeza.marking.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements Closeable, so a holder can release it with close() or try-with-resources. The
 * connection itself is only torn down and the fields cleared once the open counter falls back to
 * zero.
 */
public class DataHelper implements Closeable {

    /**
     * Counts open() calls not yet matched by close(). The connection is created when this rises to
     * 1 and torn down when it falls to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Creates and opens the SQLite file. Set to null whenever the counter reaches zero, so the
     * next open() builds a fresh helper from IndexActivity.myIndexActivity.
     */
    private SqliteHelper dbHelper;
    /**
     * The handle every query runs on. It is null until the first open() and again after the
     * counter reaches zero; the "database == null" checks in each method test exactly that.
     */
    private SQLiteDatabase database;

    /**
     * Only builds the helper with the given context. No connection is made until open() runs,
     * either called directly or from the first data method that finds database null.
     */
    public DataHelper(Context context) {
        dbHelper = new SqliteHelper(context);
    }

    /**
     * When no helper is held, it is rebuilt from the static IndexActivity.myIndexActivity rather
     * than the constructor's context, because close() may have cleared it. That static reference
     * must be set before this runs.
     */
    public void open() {
        if (dbHelper == null) {
            dbHelper = new SqliteHelper(IndexActivity.myIndexActivity);
        }
        // If a connection is already open, the counter is first decremented and then incremented
        // below, so this call replaces a reference rather than adding one. Traces: counter 1 goes
        // to 0, the database closes and both fields clear, then back to 1 and a new connection
        // opens; counter 2 goes to 1 and back to 2 and the handle is kept; database null with
        // counter 0 goes to 1 and a connection opens.
        if (database != null && database.isOpen()) {
            if (mOpenCounter.decrementAndGet() == 0) {
                // 如果数据库连接数为0则关闭连接
                database.close();

                dbHelper = null;
                database = null;
            }
        }
        try {
            // Only the reference that brings the count to 1 actually opens the file. A higher
            // count keeps whatever handle the field already holds.
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                if (dbHelper == null) {
                    dbHelper = new SqliteHelper(IndexActivity.myIndexActivity);
                }
                // getReadableDatabase normally returns the same read-write database as
                // getWritableDatabase. That is what lets the insert, update and delete methods
                // below write through this handle.
                database = dbHelper.getReadableDatabase();
            }
        } catch (Exception ex) {
            Log.e("HDD", "-----------------------------------------------------打开数据库异常");
        }
    }

    /**
     * dbHelper.close() runs on every call while a helper exists, and it closes the connection that
     * helper opened even if the counter is still above zero. The counter is decremented only when
     * both the helper and the handle are non-null; a call with no helper changes nothing.
     */
    @Override
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            if (database != null) {
                // Releasing the last reference closes the handle and clears both fields, so the
                // next open() starts from a new helper. Example: after two open() calls (counter
                // 2), the first close() leaves the counter at 1 and keeps both fields set.
                if (mOpenCounter.decrementAndGet() == 0) {
                    // Closing database
                    database.close();

                    dbHelper = null;
                    database = null;
                }
            }
        }
    }

    /**
     * 删除联系人列表
     */
    public void deleteUserList() {
        // Opens lazily when no handle is held, then deletes only the current user's cached
        // contacts. Rows saved under other user ids stay in markingusers.
        if (database == null) {
            open();
        }
        database.delete("markingusers",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取联系人列表
     */
    public ArrayList<Contact> getUserList(String username, String provinceid, String cityid, String userindustryid) {
        // Builds the WHERE tail from whichever filters are non-null and non-empty, adding one
        // placeholder per filter so args stays in the same order as the question marks. Example:
        // username "li" and cityid "5" with the rest empty give " and username like ? and cityid =
        // ? " with args [userId, "%li%", "5"].
        if (database == null) {
            open();
        }
        String TailWhere = "";
        List<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        // The name filter is a substring match: the trimmed text is wrapped in % wildcards.
        // SQLite's LIKE ignores case for ASCII letters by default. The id filters are trimmed and
        // must match exactly.
        if (username != null && !username.equals("")) {
            TailWhere += " and username like ? ";
            args.add("%" + username.trim() + "%");
        }
        if (provinceid != null && !provinceid.equals("")) {
            TailWhere += " and provinceid = ? ";
            args.add(provinceid.trim());
        }
        if (cityid != null && !cityid.equals("")) {
            TailWhere += " and cityid = ? ";
            args.add(cityid.trim());
        }
        if (userindustryid != null && !userindustryid.equals("")) {
            TailWhere += " and userindustryid = ? ";
            args.add(userindustryid.trim());
        }
        ArrayList<Contact> users = new ArrayList<Contact>();
        // DISTINCT drops rows that are identical in every column. This overload lists contacts by
        // userid descending, while the two narrower overloads below sort ascending.
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM markingusers WHERE myuserid = ?  " + TailWhere + " order by userid desc",
                args.toArray(new String[args.size()]));
        if (cursor != null) {
            // On an empty result, moveToFirst leaves the cursor past the end, so the loop never
            // runs and an empty list comes back. The cursor is closed only inside this null check.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                users.add(cursorToUser(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return users;
    }

    /**
     * 读取联系人列表
     */
    public ArrayList<Contact> getUserList(String blocId, String userGroupId) {
        // Same query shape as the four-filter overload, but filters only on blocId and usergroupid
        // and orders by userid ascending. Both filters are optional, so two empty arguments return
        // all of the current user's contacts.
        if (database == null) {
            open();
        }
        String TailWhere = "";
        List<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        if (blocId != null && !blocId.equals("")) {
            TailWhere += " and blocId = ? ";
            args.add(blocId.trim());
        }
        if (userGroupId != null && !userGroupId.equals("")) {
            TailWhere += " and usergroupid = ? ";
            args.add(userGroupId.trim());
        }
        ArrayList<Contact> users = new ArrayList<Contact>();
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM markingusers WHERE myuserid = ?  " + TailWhere + " order by userid asc",
                args.toArray(new String[args.size()]));
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                users.add(cursorToUser(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return users;
    }

    /**
     * 读取联系人列表
     */
    public ArrayList<Contact> getUserList(String blocId) {
        // Filters only on the optional blocId, ascending by userid. A null or empty blocId returns
        // every contact of the current user.
        if (database == null) {
            open();
        }
        String TailWhere = "";
        List<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        if (blocId != null && !blocId.equals("")) {
            TailWhere += " and blocId = ? ";
            args.add(blocId.trim());
        }
        ArrayList<Contact> users = new ArrayList<Contact>();
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM markingusers WHERE myuserid = ?  " + TailWhere + " order by userid asc",
                args.toArray(new String[args.size()]));
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                users.add(cursorToUser(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return users;
    }

    /**
     * 根据用户id获取单个用户
     */
    public Contact getUserItem(String itemid) {
        // Looks up one contact by userid within the current user's rows. When nothing matches, the
        // freshly built empty Contact is returned, so the result is never null. If several rows
        // match, each loop pass overwrites the last, so the final row in userid-descending order
        // wins.
        if (database == null) {
            open();
        }
        Contact contact = new Contact();
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM markingusers"
                        + " WHERE myuserid = ? and userid = ? order by userid desc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), itemid});
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                contact = cursorToUser(cursor);
                cursor.moveToNext();
            }

            cursor.close();
        }
        return contact;
    }

    /**
     * 根据手机号码
     */
    public Contact getUserPhoneItem(String phone) {
        // Finds a contact by exact usermobile within the current user's rows, with the same
        // fallback as getUserItem: an empty Contact when nothing matches, and the last row in
        // userid-descending order when several do.
        if (database == null) {
            open();
        }
        Contact contact = new Contact();
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM markingusers"
                        + " WHERE myuserid = ? and usermobile = ? order by userid desc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), phone});
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                contact = cursorToUser(cursor);
                cursor.moveToNext();
            }

            cursor.close();
        }
        return contact;
    }

    /**
     * Reports whether any row holds this userid under the current user, using getCount rather than
     * moving the cursor. It uses the database field directly with no null check or open() call, so
     * a connection must already be open.
     */
    public boolean isUserExist(String userid) {
        boolean isExist = false;
        Cursor c = database.rawQuery("SELECT DISTINCT * FROM markingusers WHERE userid = ? and myuserid = ?", new String[]{userid, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (c != null && c.getCount() > 0) {
            isExist = true;
        }
        if (c != null) {
            c.close();
        }
        return isExist;
    }

    /**
     * Upserts one contact. A select on userid and the current user decides whether the existing
     * rows are updated or a new row is inserted. Both branches write the same column set, so a
     * column added here must be added in both branches and in cursorToUser. It returns true in
     * every case; the results of update and insert are not examined.
     */
    public boolean insertUser(Contact contact) {
        if (database == null) {
            open();
        }
        // Covers a handle that is non-null but closed, which is left behind when close() runs
        // while the counter is still above zero. open() reopens only if the counter then reaches
        // 1.
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM markingusers"
                        + " WHERE userid = ? and myuserid = ? order by userid desc",
                new String[]{String.valueOf(contact.getContactID()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            // isAfterLast straight after moveToFirst means the query matched nothing, so the
            // contact is new and goes through the insert branch below.
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("userid", contact.getContactID());
                values.put("username", contact.getContactName());
                values.put("usergender", contact.getContactGender());
                values.put("useravatar", contact.getContactAvatar());
                values.put("usermobile", contact.getUserMobile());

                values.put("usercompanyid", contact.getUserCompanyID());
                values.put("usercompanyname", contact.getUserCompanyName());
                values.put("usergroupid", contact.getUserGroupID());
                values.put("userindustryid", contact.getUserIndustryid());
                values.put("userresume", contact.getUserResume());

                values.put("roleid", contact.getRoleId());
                values.put("rolevalue", contact.getRoleValue());
                values.put("userjob", contact.getUserJob());
                values.put("provinceid", contact.getProvinceId());
                values.put("cityid", contact.getCityId());
                values.put("areaid", contact.getAreaId());
                values.put("regionname", contact.getRegionName());
                values.put("interest", contact.getInterest());

                values.put("experience", contact.getExperience());
                values.put("provide", contact.getProvide());
                values.put("demand", contact.getDemand());
                // A null or empty blocId is stored as an empty string, so this method never writes
                // NULL into that column.
                if (contact.getBlocId() != null && !contact.getBlocId().equals("")) {
                    values.put("blocId", contact.getBlocId());
                } else {
                    values.put("blocId", "");
                }
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                // Rewrites every row with this userid under the current user, including the key
                // columns, which get the same values back.
                database.update("markingusers", values, "userid = ? and myuserid = ?",
                        new String[]{String.valueOf(contact.getContactID()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            // A null cursor is treated like an empty result and leads to an insert.
            IsInsert = true;
        }
        // Insert branch, reached when no row matched or the cursor was null. Its column list
        // mirrors the update branch above.
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("userid", contact.getContactID());
            values.put("username", contact.getContactName());
            values.put("usergender", contact.getContactGender());
            values.put("useravatar", contact.getContactAvatar());
            values.put("usermobile", contact.getUserMobile());

            values.put("usercompanyid", contact.getUserCompanyID());
            values.put("usercompanyname", contact.getUserCompanyName());
            values.put("usergroupid", contact.getUserGroupID());
            values.put("userindustryid", contact.getUserIndustryid());
            values.put("userresume", contact.getUserResume());

            values.put("roleid", contact.getRoleId());
            values.put("rolevalue", contact.getRoleValue());
            values.put("userjob", contact.getUserJob());
            values.put("provinceid", contact.getProvinceId());
            values.put("cityid", contact.getCityId());
            values.put("areaid", contact.getAreaId());
            values.put("regionname", contact.getRegionName());
            values.put("interest", contact.getInterest());

            values.put("experience", contact.getExperience());
            values.put("provide", contact.getProvide());
            values.put("demand", contact.getDemand());
            if (contact.getBlocId() != null && !contact.getBlocId().equals("")) {
                values.put("blocId", contact.getBlocId());
            } else {
                values.put("blocId", "");
            }
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            database.insert("markingusers", null, values);
        }
        return true;
    }

    /**
     * Maps the cursor's current row into a new Contact by column name. getColumnIndex returns -1
     * for a name the result lacks, so every column named here must exist in markingusers. Values
     * are read as strings whatever type they were stored with.
     */
    private Contact cursorToUser(Cursor cursor) {
        Contact contact = new Contact();
        contact.setContactID(cursor.getString(cursor.getColumnIndex("userid")));
        contact.setContactName(cursor.getString(cursor.getColumnIndex("username")));
        contact.setContactGender(cursor.getString(cursor.getColumnIndex("usergender")));
        contact.setContactAvatar(cursor.getString(cursor.getColumnIndex("useravatar")));
        contact.setUserMobile(cursor.getString(cursor.getColumnIndex("usermobile")));

        contact.setUserCompanyID(cursor.getString(cursor.getColumnIndex("usercompanyid")));
        contact.setUserCompanyName(cursor.getString(cursor.getColumnIndex("usercompanyname")));
        contact.setUserGroupID(cursor.getString(cursor.getColumnIndex("usergroupid")));
        contact.setUserIndustryid(cursor.getString(cursor.getColumnIndex("userindustryid")));
        contact.setUserResume(cursor.getString(cursor.getColumnIndex("userresume")));

        contact.setRoleId(cursor.getString(cursor.getColumnIndex("roleid")));
        contact.setRoleValue(cursor.getString(cursor.getColumnIndex("rolevalue")));
        contact.setUserJob(cursor.getString(cursor.getColumnIndex("userjob")));
        contact.setProvinceId(cursor.getString(cursor.getColumnIndex("provinceid")));
        contact.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
        contact.setAreaId(cursor.getString(cursor.getColumnIndex("areaid")));
        contact.setRegionName(cursor.getString(cursor.getColumnIndex("regionname")));
        contact.setInterest(cursor.getString(cursor.getColumnIndex("interest")));

        contact.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
        contact.setProvide(cursor.getString(cursor.getColumnIndex("provide")));
        contact.setDemand(cursor.getString(cursor.getColumnIndex("demand")));
        contact.setBlocId(cursor.getString(cursor.getColumnIndex("blocId")));
        return contact;
    }


    /**
     * 删除CMS顶部图片列表
     */
    public void deleteTopBanner() {
        // Clears the current user's banners from markingdatabanner; other users' rows stay.
        if (database == null) {
            open();
        }
        database.delete("markingdatabanner",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取CMS顶部图片列表列表
     */
    public ArrayList<TopBanner> getTopBanner() {
        // Banners come back ordered by dindex, which insertTopBanner fills from each item's
        // getIndex(), so that value sets their order. With no rows the list is empty.
        if (database == null) {
            open();
        }
        ArrayList<TopBanner> banners = new ArrayList<TopBanner>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingdatabanner WHERE myuserid = ? order by dindex asc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                banners.add(cursorToTopBanner(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return banners;
    }

    /**
     * Upsert keyed on banid and the current user: a matching row is overwritten with the item's
     * five fields, otherwise a row is inserted. Returns true in every case.
     */
    public boolean insertTopBanner(TopBanner item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingdatabanner"
                        + " WHERE banid = ? and myuserid = ? order by dindex asc",
                new String[]{String.valueOf(item.getBanid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("dindex", item.getIndex());
                values.put("banid", item.getBanid());
                values.put("bantitle", item.getBantitle());
                values.put("banpath", item.getBanpath());
                values.put("banurl", item.getBanurl());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingdatabanner", values, "banid = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getBanid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("dindex", item.getIndex());
            values.put("banid", item.getBanid());
            values.put("bantitle", item.getBantitle());
            values.put("banpath", item.getBanpath());
            values.put("banurl", item.getBanurl());

            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingdatabanner", null, values);
        }
        return true;
    }

    /**
     * Reads the five banner columns of the current row. dindex is returned as a string through
     * getString, whatever type it was stored with.
     */
    private TopBanner cursorToTopBanner(Cursor cursor) {
        TopBanner item = new TopBanner();
        item.setIndex(cursor.getString(cursor.getColumnIndex("dindex")));
        item.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        item.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        item.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        item.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        return item;
    }


    /**
     * 删除CMS通知列表
     */
    public void deleteAnnmentList() {
        // Deletes the current user's notices. The myannmentcount value that insertAnnmentList
        // increments is left untouched.
        if (database == null) {
            open();
        }
        database.delete("markingannmentlist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取CMS通知列表
     */
    public ArrayList<AnnmentList> getAnnmentList(int offset) {
        // Pages 20 rows at a time: offset is a zero-based page number multiplied by 20 into the
        // SQL OFFSET. Example: offset 2 skips 40 rows and returns rows 41 to 60 in
        // annid-descending order. The int is concatenated into the SQL, while the user id stays a
        // bound argument.
        if (database == null) {
            open();
        }
        ArrayList<AnnmentList> items = new ArrayList<AnnmentList>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingannmentlist WHERE myuserid = ? order by annid desc Limit 20 Offset " + (offset * 20),
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToAnnmentList(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }

    /**
     * 读取CMS通知列表最大值
     */
    public String getAnnmentListMax() {
        // Returns the annid of the first row in annid-descending order, or "" when the user has no
        // notices. Limit 1 means the loop runs at most once.
        if (database == null) {
            open();
        }
        String annid = "";
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingannmentlist WHERE myuserid = ? order by annid desc Limit 1",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                annid = cursorToAnnmentList(cursor).getAnnid();
                cursor.moveToNext();
            }

            cursor.close();
        }
        return annid;
    }

    /**
     * Upsert keyed on annid and the current user. Only the insert branch has side effects beyond
     * the table: it raises the stored counter and sends a broadcast. An update of an existing
     * notice does neither.
     */
    public boolean insertAnnmentList(AnnmentList item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingannmentlist"
                        + " WHERE annid = ? and myuserid = ? order by annid desc",
                new String[]{String.valueOf(item.getAnnid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("annid", item.getAnnid());
                values.put("anntitle", item.getAnntitle());
                values.put("anndate", item.getAnndate());
                values.put("annsource", item.getAnnsource());
                values.put("anncontent", item.getAnncontent());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingannmentlist", values, "annid = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getAnnid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("annid", item.getAnnid());
            values.put("anntitle", item.getAnntitle());
            values.put("anndate", item.getAnndate());
            values.put("annsource", item.getAnnsource());
            values.put("anncontent", item.getAnncontent());

            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingannmentlist", null, values);

            // The counter is kept as a string. Blank or missing is treated as 0, then it is
            // incremented and saved. Examples: "" becomes "0" and then "1"; "4" becomes "5". A
            // non-numeric stored value makes Integer.parseInt throw after the row has already been
            // inserted.
            String old = Common.get(IndexActivity.myIndexActivity, "myannmentcount");
            if (old == null || old.equals("")) {
                old = "0";
            }
            old = "" + (Integer.parseInt(old) + 1);
            Common.setParam(IndexActivity.myIndexActivity, "myannmentcount", old);

            // Sent only after the new count is saved, so a receiver registered for this action
            // reads the updated value. It needs IndexActivity.myIndexActivity to be set.
            Intent intent = new Intent("updateAnnmentCountData");
            IndexActivity.myIndexActivity.sendBroadcast(intent);
        }
        return true;
    }

    /**
     * Copies the five notice columns of the current row into a new AnnmentList, all read as
     * strings.
     */
    private AnnmentList cursorToAnnmentList(Cursor cursor) {
        AnnmentList item = new AnnmentList();
        item.setAnnid(cursor.getString(cursor.getColumnIndex("annid")));
        item.setAnntitle(cursor.getString(cursor.getColumnIndex("anntitle")));
        item.setAnndate(cursor.getString(cursor.getColumnIndex("anndate")));
        item.setAnnsource(cursor.getString(cursor.getColumnIndex("annsource")));
        item.setAnncontent(cursor.getString(cursor.getColumnIndex("anncontent")));
        return item;
    }

    /**
     * 删除CMS应用列表
     */
    public void deleteAppsList() {
        // Deletes every app link cached for the current user, whatever the blocid.
        if (database == null) {
            open();
        }
        database.delete("markingappslist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取CMS应用列表
     */
    public ArrayList<AppsList> getAppsList(int offset) {
        // Same 20-row paging as getAnnmentList, but ordered by apptime ascending. Page 0 holds the
        // rows with the smallest apptime values.
        if (database == null) {
            open();
        }
        ArrayList<AppsList> items = new ArrayList<AppsList>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingappslist WHERE myuserid = ? order by apptime asc Limit 20 Offset " + (offset * 20),
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToAppsList(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on appurl, blocid and the current user, so the same URL can be cached once for
     * each blocid. On update, the name, icon and time are overwritten.
     */
    public boolean insertAppsList(AppsList item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingappslist"
                        + " WHERE appurl = ? and myuserid = ? and blocid = ? order by apptime asc",
                new String[]{String.valueOf(item.getAppurl()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), item.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("appname", item.getAppname());
                values.put("appurl", item.getAppurl());
                values.put("appico", item.getAppico());
                values.put("apptime", item.getApptime());
                values.put("blocid", item.getBlocid());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingappslist", values, "appurl = ? and myuserid = ? and blocid = ?",
                        new String[]{String.valueOf(item.getAppurl()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), String.valueOf(item.getBlocid())});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("appname", item.getAppname());
            values.put("appurl", item.getAppurl());
            values.put("appico", item.getAppico());
            values.put("apptime", item.getApptime());
            values.put("blocid", item.getBlocid());

            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingappslist", null, values);
        }
        return true;
    }

    /**
     * Reads the five app columns of the current row into a new AppsList.
     */
    private AppsList cursorToAppsList(Cursor cursor) {
        AppsList item = new AppsList();
        item.setAppurl(cursor.getString(cursor.getColumnIndex("appurl")));
        item.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
        item.setAppico(cursor.getString(cursor.getColumnIndex("appico")));
        item.setApptime(cursor.getString(cursor.getColumnIndex("apptime")));
        item.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return item;
    }

    /**
     * 删除广播列表
     */
    public void deleteBroadCastList() {
        // Deletes every broadcast cached for the current user.
        if (database == null) {
            open();
        }
        database.delete("markingbroadcastlist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取广播列表
     */
    public ArrayList<BroadcastList> getBroadcastList(int offset) {
        // Pages 20 rows at a time, newest messageid first. Example: offset 1 returns rows 21 to
        // 40.
        if (database == null) {
            open();
        }
        ArrayList<BroadcastList> items = new ArrayList<BroadcastList>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingbroadcastlist WHERE myuserid = ? order by messageid desc  Limit 20 Offset " + (offset * 20),
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToBroadcastList(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on messageid and the current user. The lookup's ORDER BY does not change the
     * outcome, because only whether any row matched is checked. Note that the column written and
     * read is "datatime".
     */
    public boolean insertBroadcastList(BroadcastList item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingbroadcastlist"
                        + " WHERE messageid = ? and myuserid = ? order by datetime desc",
                new String[]{String.valueOf(item.getMessageid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("messageid", item.getMessageid());
                values.put("typedataid", item.getTypedataid());
                values.put("typedataname", item.getTypedataname());
                values.put("content", item.getContent());
                values.put("datatime", item.getDatatime());
                values.put("ext", item.getExt());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingbroadcastlist", values, "messageid = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getMessageid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("messageid", item.getMessageid());
            values.put("typedataid", item.getTypedataid());
            values.put("typedataname", item.getTypedataname());
            values.put("content", item.getContent());
            values.put("datatime", item.getDatatime());
            values.put("ext", item.getExt());

            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingbroadcastlist", null, values);
        }
        return true;
    }

    /**
     * Copies the six broadcast columns of the current row into a new BroadcastList.
     */
    private BroadcastList cursorToBroadcastList(Cursor cursor) {
        BroadcastList item = new BroadcastList();
        item.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
        item.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
        item.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
        item.setContent(cursor.getString(cursor.getColumnIndex("content")));
        item.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        item.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        return item;
    }


    /**
     * 删除CMS打开菜单底部banner部分
     */
    public void deleteOpenBanner() {
        // Deletes the current user's bottom banners for all appcode and blocid values. The
        // overload below narrows the delete to one pair.
        if (database == null) {
            open();
        }
        database.delete("markingopenbanner",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 删除CMS打开菜单底部banner部分
     */
    public void deleteOpenBanner(String appcode, String blocid) {
        // Deletes only the banners of one appcode and blocid under the current user, leaving other
        // apps' and blocs' banners cached.
        if (database == null) {
            open();
        }
        database.delete("markingopenbanner",
                "myuserid = ? AND appcode = ? AND blocid = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, blocid});
    }

    /**
     * 读取CMS打开菜单底部banner部分
     */
    public ArrayList<OpenBanner> getOpenBannerList(String appcode, String blocid, int offset) {
        // Filters on appcode and blocid and pages 20 rows by banid ascending. Example: offset 0
        // returns the first 20 banners.
        if (database == null) {
            open();
        }
        ArrayList<OpenBanner> items = new ArrayList<OpenBanner>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingopenbanner WHERE myuserid = ? AND appcode = ? AND blocid = ? order by banid asc  Limit 20 Offset " + (offset * 20),
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, blocid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToOpenBanner(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on banid, blocid and the current user. appcode is not part of the key, so an
     * update can move an existing banner to the item's appcode.
     */
    public boolean insertOpenBanner(OpenBanner item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingopenbanner"
                        + " WHERE banid = ? and myuserid = ? and blocid = ? order by banid asc",
                new String[]{String.valueOf(item.getBanid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), item.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("banid", item.getBanid());
                values.put("bantitle", item.getBantitle());
                values.put("banpath", item.getBanpath());
                values.put("banurl", item.getBanurl());
                values.put("appcode", item.getAppcode());
                values.put("blocid", item.getBlocid());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingopenbanner", values, "banid = ? and myuserid = ? and blocid = ?",
                        new String[]{String.valueOf(item.getBanid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), String.valueOf(item.getBlocid())});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("banid", item.getBanid());
            values.put("bantitle", item.getBantitle());
            values.put("banpath", item.getBanpath());
            values.put("banurl", item.getBanurl());
            values.put("appcode", item.getAppcode());
            values.put("blocid", item.getBlocid());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingopenbanner", null, values);
        }
        return true;
    }

    /**
     * Reads the six bottom-banner columns of the current row into a new OpenBanner.
     */
    private OpenBanner cursorToOpenBanner(Cursor cursor) {
        OpenBanner item = new OpenBanner();
        item.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        item.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        item.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        item.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        item.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        item.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return item;
    }


    /**
     * 删除CMS打开菜单菜单部分
     */
    public void deleteOpenMenu() {
        // Deletes every cached menu entry of the current user, across all appcode, fatherid and
        // blocid values.
        if (database == null) {
            open();
        }
        database.delete("markingopenmenu",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 删除CMS打开菜单菜单部分
     */
    public void deleteOpenMenu(String appcode, String fatherid, String blocid) {
        // Deletes one level of the menu tree: the entries with the given fatherid for one appcode
        // and blocid under the current user.
        if (database == null) {
            open();
        }
        database.delete("markingopenmenu",
                "myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, fatherid, blocid});
    }

    /**
     * 读取CMS打开菜单列表部分
     */
    public ArrayList<OpenMenu> getOpenMenuList(String appcode, String fatherid, String blocid) {
        // Returns one level of the menu tree, the children of fatherid for the given appcode and
        // blocid, ordered by menuid with no paging.
        if (database == null) {
            open();
        }
        ArrayList<OpenMenu> items = new ArrayList<OpenMenu>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingopenmenu WHERE myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ? order by menuid asc ",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, fatherid, blocid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToOpenMenu(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on menuid, fatherid, blocid and the current user. The same menuid can therefore
     * exist once under each parent. appcode is overwritten on update rather than matched.
     */
    public boolean insertOpenMenu(OpenMenu item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingopenmenu"
                        + " WHERE menuid = ? and fatherid = ? and myuserid = ? and blocid = ? order by menuid asc",
                new String[]{String.valueOf(item.getMenuid()), item.getFatherid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), item.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("menuid", item.getMenuid());
                values.put("menuname", item.getMenuname());
                values.put("menuimg", item.getMenuimg());
                values.put("menuurl", item.getMenuurl());
                values.put("ispublic", item.getIspublic());
                values.put("publiclist", item.getPubliclist());
                values.put("childcount", item.getChildcount());
                values.put("fatherid", item.getFatherid());
                values.put("menutype", item.getMenutype());
                values.put("appcode", item.getAppcode());
                values.put("blocid", item.getBlocid());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingopenmenu", values, "menuid = ? and fatherid = ? and myuserid = ? and blocid = ?",
                        new String[]{String.valueOf(item.getMenuid()), String.valueOf(item.getFatherid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), String.valueOf(item.getBlocid())});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("menuid", item.getMenuid());
            values.put("menuname", item.getMenuname());
            values.put("menuimg", item.getMenuimg());
            values.put("menuurl", item.getMenuurl());
            values.put("ispublic", item.getIspublic());
            values.put("publiclist", item.getPubliclist());
            values.put("childcount", item.getChildcount());
            values.put("fatherid", item.getFatherid());
            values.put("menutype", item.getMenutype());
            values.put("appcode", item.getAppcode());
            values.put("blocid", item.getBlocid());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingopenmenu", null, values);
        }
        return true;
    }

    /**
     * Reads the eleven menu columns of the current row into a new OpenMenu. childcount and
     * ispublic come back as strings.
     */
    private OpenMenu cursorToOpenMenu(Cursor cursor) {
        OpenMenu item = new OpenMenu();
        item.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        item.setMenuname(cursor.getString(cursor.getColumnIndex("menuname")));
        item.setMenuimg(cursor.getString(cursor.getColumnIndex("menuimg")));
        item.setMenuurl(cursor.getString(cursor.getColumnIndex("menuurl")));
        item.setIspublic(cursor.getString(cursor.getColumnIndex("ispublic")));
        item.setPubliclist(cursor.getString(cursor.getColumnIndex("publiclist")));
        item.setChildcount(cursor.getString(cursor.getColumnIndex("childcount")));
        item.setFatherid(cursor.getString(cursor.getColumnIndex("fatherid")));
        item.setMenutype(cursor.getString(cursor.getColumnIndex("menutype")));
        item.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        item.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return item;
    }


    /**
     * 删除CMS打开菜单列表数据
     */
    public void deleteOpenListData() {
        // Deletes all list data of the current user, across every appcode and menuid.
        if (database == null) {
            open();
        }
        database.delete("markingopenlistdata",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 删除CMS打开菜单列表数据
     */
    public void deleteOpenListData(String appcode, String menuid) {
        // Deletes only the list data of one appcode and menuid under the current user.
        if (database == null) {
            open();
        }
        database.delete("markingopenlistdata",
                "myuserid = ? AND appcode = ? AND menuid = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid});
    }

    /**
     * 读取CMS打开菜单列表部分
     */
    public ArrayList<OpenListData> getOpenListData(String appcode, String menuid, int offset) {
        // Uses LIMIT 200 with an OFFSET of offset times 20. Example: offset 1 returns rows 21 to
        // 220 in dataid order, so consecutive offsets return overlapping ranges.
        if (database == null) {
            open();
        }
        ArrayList<OpenListData> items = new ArrayList<OpenListData>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? order by dataid asc  Limit 200 Offset " + (offset * 20),
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToOpenListData(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on menuid, dataid and the current user. appcode is written but not matched, so
     * an update can change it.
     */
    public boolean insertOpenListData(OpenListData item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingopenlistdata"
                        + " WHERE menuid = ? and dataid = ? and myuserid = ? order by dataid asc",
                new String[]{String.valueOf(item.getMenuid()), item.getDataid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("menuid", item.getMenuid());
                values.put("dataid", item.getDataid());
                values.put("dataname", item.getDataname());
                values.put("datadata", item.getDatadata());
                values.put("dataurl", item.getDataurl());
                values.put("appcode", item.getAppcode());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingopenlistdata", values, "menuid = ? and dataid = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getMenuid()), String.valueOf(item.getDataid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("menuid", item.getMenuid());
            values.put("dataid", item.getDataid());
            values.put("dataname", item.getDataname());
            values.put("datadata", item.getDatadata());
            values.put("dataurl", item.getDataurl());
            values.put("appcode", item.getAppcode());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingopenlistdata", null, values);
        }
        return true;
    }

    /**
     * Reads the six list-data columns of the current row into a new OpenListData.
     */
    private OpenListData cursorToOpenListData(Cursor cursor) {
        OpenListData item = new OpenListData();
        item.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        item.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        item.setDataname(cursor.getString(cursor.getColumnIndex("dataname")));
        item.setDatadata(cursor.getString(cursor.getColumnIndex("datadata")));
        item.setDataurl(cursor.getString(cursor.getColumnIndex("dataurl")));
        item.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        return item;
    }

    /**
     * 删除考试列表
     */
    public void deleteExamList() {
        // Deletes every exam cached for the current user.
        if (database == null) {
            open();
        }
        database.delete("markingexamlist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 读取考试列表
     */
    public ArrayList<ExamVO> getExamList() {
        // Returns the current user's exams ordered by examdate descending, in the order SQLite
        // sorts the stored values.
        if (database == null) {
            open();
        }
        ArrayList<ExamVO> items = new ArrayList<ExamVO>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingexamlist WHERE myuserid = ?  order by examdate desc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToExamList(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }

    /**
     * Upsert keyed on examid and the current user. An update overwrites all thirteen exam fields,
     * including the tenant and organisation columns.
     */
    public boolean insertExam(ExamVO itemVO) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingexamlist"
                        + " WHERE examid = ?  and myuserid = ?",
                new String[]{String.valueOf(itemVO.getExamId()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("tenantid", itemVO.getTenantId());
                values.put("tenantname", itemVO.getTenantName());
                values.put("orgId", itemVO.getOrgId());
                values.put("orgname", itemVO.getOrgName());
                values.put("orgtype", itemVO.getOrgType());
                values.put("examid", itemVO.getExamId());
                values.put("examname", itemVO.getExamName());
                values.put("examtype", itemVO.getExamType());
                values.put("examlevel", itemVO.getExamLevel());
                values.put("examgrade", itemVO.getExamGrade());
                values.put("examdate", itemVO.getExamDate());
                values.put("examstatus", itemVO.getExamStatus());
                values.put("examcount", itemVO.getExamCount());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingexamlist", values, "examid = ?  and myuserid = ?",
                        new String[]{String.valueOf(itemVO.getExamId()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();

            values.put("tenantid", itemVO.getTenantId());
            values.put("tenantname", itemVO.getTenantName());
            values.put("orgId", itemVO.getOrgId());
            values.put("orgname", itemVO.getOrgName());
            values.put("orgtype", itemVO.getOrgType());
            values.put("examid", itemVO.getExamId());
            values.put("examname", itemVO.getExamName());
            values.put("examtype", itemVO.getExamType());
            values.put("examlevel", itemVO.getExamLevel());
            values.put("examgrade", itemVO.getExamGrade());
            values.put("examdate", itemVO.getExamDate());
            values.put("examstatus", itemVO.getExamStatus());
            values.put("examcount", itemVO.getExamCount());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingexamlist", null, values);
        }
        return true;
    }

    /**
     * Reads the thirteen exam columns of the current row. "orgId" is spelled the same way here as
     * on insert.
     */
    private ExamVO cursorToExamList(Cursor cursor) {
        ExamVO itemVo = new ExamVO();
        itemVo.setTenantId(cursor.getString(cursor.getColumnIndex("tenantid")));
        itemVo.setTenantName(cursor.getString(cursor.getColumnIndex("tenantname")));
        itemVo.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
        itemVo.setOrgName(cursor.getString(cursor.getColumnIndex("orgname")));
        itemVo.setOrgType(cursor.getString(cursor.getColumnIndex("orgtype")));
        itemVo.setExamId(cursor.getString(cursor.getColumnIndex("examid")));
        itemVo.setExamName(cursor.getString(cursor.getColumnIndex("examname")));
        itemVo.setExamType(cursor.getString(cursor.getColumnIndex("examtype")));
        itemVo.setExamLevel(cursor.getString(cursor.getColumnIndex("examlevel")));
        itemVo.setExamGrade(cursor.getString(cursor.getColumnIndex("examgrade")));
        itemVo.setExamDate(cursor.getString(cursor.getColumnIndex("examdate")));
        itemVo.setExamStatus(cursor.getString(cursor.getColumnIndex("examstatus")));
        itemVo.setExamCount(cursor.getString(cursor.getColumnIndex("examcount")));
        return itemVo;
    }

    /**
     * 删除试卷列表
     */
    public void deleteExamPapers() {
        // Deletes every paper cached for the current user, for all exams.
        if (database == null) {
            open();
        }
        database.delete("markingexampaperslist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 根据考试id，查询科目列表
     */
    public ArrayList<ExamPapersVO> getExamPapersListByExamId(String examId) {
        // Returns the papers of one exam for the current user. There is no ORDER BY, so rows come
        // back in whatever order SQLite returns them.
        if (database == null) {
            open();
        }
        ArrayList<ExamPapersVO> items = new ArrayList<ExamPapersVO>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingexampaperslist WHERE examid = ? and myuserid = ?  ",
                new String[]{examId,
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToExamPapers(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }

    /**
     * Returns all the current user's papers across exams, unordered.
     */
    public ArrayList<ExamPapersVO> getExamPapersList() {
        if (database == null) {
            open();
        }
        ArrayList<ExamPapersVO> items = new ArrayList<ExamPapersVO>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingexampaperslist WHERE myuserid = ?  ",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToExamPapers(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }

    /**
     * Upsert keyed on paperid and the current user. examid is not part of the key, so an update
     * can reassign a paper to the item's exam.
     */
    public boolean insertExamPapers(ExamPapersVO itemVO) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingexampaperslist"
                        + " WHERE paperid = ? and myuserid = ?",
                new String[]{String.valueOf(itemVO.getPaperId()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("examno", itemVO.getExamNo());
                values.put("examid", itemVO.getExamId());
                values.put("examname", itemVO.getExamName());
                values.put("examdate", itemVO.getExamDate());
                values.put("paperid", itemVO.getPaperId());
                values.put("paperno", itemVO.getPaperNo());
                values.put("papername", itemVO.getPaperName());
                values.put("papertype", itemVO.getPaperType());
                values.put("taskflag", itemVO.getTaskFlag());
                values.put("wenliflag", itemVO.getWenliFlag());
                values.put("scoretype", itemVO.getScoreType());
                values.put("subjects", itemVO.getSubjects());
                values.put("paperleaders", itemVO.getPaperLeaders());
                values.put("classes", itemVO.getClasses());
                values.put("zgfullscore", itemVO.getZgFullScore());
                values.put("zgcnt", itemVO.getZgCnt());
                values.put("kgfullscore", itemVO.getKgFullScore());
                values.put("kgcnt", itemVO.getKgCnt());
                values.put("fullscore", itemVO.getFullScore());
                values.put("groupby", itemVO.getGroupBy());
                values.put("marktype", itemVO.getMarkType());
                values.put("markstatus", itemVO.getMarkStatus());
                values.put("scanstatus", itemVO.getScanStatus());
                values.put("scorestatus", itemVO.getScoreStatus());
                values.put("candidatecnt", itemVO.getCandidateCnt());
                values.put("groupid", itemVO.getGroupId());
                values.put("groupname", itemVO.getGroupName());
                values.put("areaid", itemVO.getAreaId());
                values.put("areaname", itemVO.getAreaName());
                values.put("candidatecnt", itemVO.getCandidateCnt());
                // The three leader flags are stored as "1" or "0" text; cursorToExamPapers turns
                // them back into booleans.
                values.put("groupLeader", itemVO.getGroupLeader() ? "1" : "0");
                values.put("paperLeader", itemVO.getPaperLeader() ? "1" : "0");
                values.put("itemLeader", itemVO.getItemLeader() ? "1" : "0");
                values.put("arrItemIds", itemVO.getArrItemIds());

                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingexampaperslist", values, "paperid = ?  and myuserid = ?",
                        new String[]{String.valueOf(itemVO.getPaperId()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();

            values.put("examno", itemVO.getExamNo());
            values.put("examid", itemVO.getExamId());
            values.put("examname", itemVO.getExamName());
            values.put("examdate", itemVO.getExamDate());
            values.put("paperid", itemVO.getPaperId());
            values.put("paperno", itemVO.getPaperNo());
            values.put("papername", itemVO.getPaperName());
            values.put("papertype", itemVO.getPaperType());
            values.put("taskflag", itemVO.getTaskFlag());
            values.put("wenliflag", itemVO.getWenliFlag());
            values.put("scoretype", itemVO.getScoreType());
            values.put("subjects", itemVO.getSubjects());
            values.put("paperleaders", itemVO.getPaperLeaders());
            values.put("classes", itemVO.getClasses());
            values.put("zgfullscore", itemVO.getZgFullScore());
            values.put("zgcnt", itemVO.getZgCnt());
            values.put("kgfullscore", itemVO.getKgFullScore());
            values.put("kgcnt", itemVO.getKgCnt());
            values.put("fullscore", itemVO.getFullScore());
            values.put("groupby", itemVO.getGroupBy());
            values.put("marktype", itemVO.getMarkType());
            values.put("markstatus", itemVO.getMarkStatus());
            values.put("scanstatus", itemVO.getScanStatus());
            values.put("scorestatus", itemVO.getScoreStatus());
            values.put("groupid", itemVO.getGroupId());
            values.put("groupname", itemVO.getGroupName());
            values.put("areaid", itemVO.getAreaId());
            values.put("areaname", itemVO.getAreaName());
            values.put("candidatecnt", itemVO.getCandidateCnt());
            values.put("groupLeader", itemVO.getGroupLeader() ? "1" : "0");
            values.put("paperLeader", itemVO.getPaperLeader() ? "1" : "0");
            values.put("itemLeader", itemVO.getItemLeader() ? "1" : "0");
            values.put("arrItemIds", itemVO.getArrItemIds());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingexampaperslist", null, values);
        }
        return true;
    }

    /**
     * Reads the paper columns of the current row into a new ExamPapersVO, all as strings except
     * the three leader flags.
     */
    private ExamPapersVO cursorToExamPapers(Cursor cursor) {
        ExamPapersVO itemVo = new ExamPapersVO();

        itemVo.setExamNo(cursor.getString(cursor.getColumnIndex("examno")));
        itemVo.setExamId(cursor.getString(cursor.getColumnIndex("examid")));
        itemVo.setExamName(cursor.getString(cursor.getColumnIndex("examname")));
        itemVo.setExamDate(cursor.getString(cursor.getColumnIndex("examdate")));
        itemVo.setPaperId(cursor.getString(cursor.getColumnIndex("paperid")));
        itemVo.setPaperNo(cursor.getString(cursor.getColumnIndex("paperno")));
        itemVo.setPaperName(cursor.getString(cursor.getColumnIndex("papername")));
        itemVo.setPaperType(cursor.getString(cursor.getColumnIndex("papertype")));
        itemVo.setTaskFlag(cursor.getString(cursor.getColumnIndex("taskflag")));
        itemVo.setWenliFlag(cursor.getString(cursor.getColumnIndex("wenliflag")));
        itemVo.setScoreType(cursor.getString(cursor.getColumnIndex("scoretype")));
        itemVo.setSubjects(cursor.getString(cursor.getColumnIndex("subjects")));
        itemVo.setPaperLeaders(cursor.getString(cursor.getColumnIndex("paperleaders")));
        itemVo.setClasses(cursor.getString(cursor.getColumnIndex("classes")));
        itemVo.setZgFullScore(cursor.getString(cursor.getColumnIndex("zgfullscore")));
        itemVo.setZgCnt(cursor.getString(cursor.getColumnIndex("zgcnt")));
        itemVo.setKgFullScore(cursor.getString(cursor.getColumnIndex("kgfullscore")));
        itemVo.setKgCnt(cursor.getString(cursor.getColumnIndex("kgcnt")));
        itemVo.setFullScore(cursor.getString(cursor.getColumnIndex("fullscore")));
        itemVo.setGroupBy(cursor.getString(cursor.getColumnIndex("groupby")));
        itemVo.setMarkType(cursor.getString(cursor.getColumnIndex("marktype")));
        itemVo.setMarkStatus(cursor.getString(cursor.getColumnIndex("markstatus")));
        itemVo.setScanStatus(cursor.getString(cursor.getColumnIndex("scanstatus")));
        itemVo.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
        itemVo.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
        itemVo.setAreaId(cursor.getString(cursor.getColumnIndex("areaid")));
        itemVo.setAreaName(cursor.getString(cursor.getColumnIndex("areaname")));
        itemVo.setScoreStatus(cursor.getString(cursor.getColumnIndex("scorestatus")));
        String isGroupLeader = cursor.getString(cursor.getColumnIndex("groupLeader"));
        String isPaperLeader = cursor.getString(cursor.getColumnIndex("paperLeader"));
        String isItemLeader = cursor.getString(cursor.getColumnIndex("itemLeader"));


        // "1".equals is false for null or any other text, so a missing flag reads back as false.
        itemVo.setGroupLeader("1".equals(isGroupLeader));
        itemVo.setPaperLeader("1".equals(isPaperLeader));
        itemVo.setItemLeader("1".equals(isItemLeader));
        itemVo.setArrItemIds(cursor.getString(cursor.getColumnIndex("arrItemIds")));
        itemVo.setCandidateCnt(cursor.getString(cursor.getColumnIndex("candidatecnt")));
        return itemVo;
    }


    /**
     * 删除打分记录
     */
    public void deletePgRecordHistoryList(String subid, String teaid) {
        // Deletes the scoring history of one subid and teaid under the current user.
        if (database == null) {
            open();
        }
        database.delete("markingpgrecordhistorylist",
                "myuserid = ? and subid = ? and teaid = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), subid, teaid});
    }

    /**
     * 读取打分记录
     */
    public ArrayList<PgRecordHistory> getPgRecordHistoryList(String subid, String teaid) {
        // Returns the history of one subid and teaid ordered by the rowid column, highest first.
        // That column is filled from each item's getNoid().
        if (database == null) {
            open();
        }
        ArrayList<PgRecordHistory> items = new ArrayList<PgRecordHistory>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingpgrecordhistorylist WHERE myuserid = ? and subid = ? and teaid = ?  order by rowid desc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), subid, teaid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToPgRecordHistory(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on subid, teaid, seqno and the current user. seqno is filled from getRowid(),
     * so the item's rowid value acts as the sequence key.
     */
    public boolean insertPgRecordHistory(PgRecordHistory item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingpgrecordhistorylist"
                        + " WHERE subid = ? and teaid = ? and seqno = ? and myuserid = ?",
                new String[]{String.valueOf(item.getSubid()), String.valueOf(item.getTeaid()), String.valueOf(item.getRowid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                // The names cross over: the item's rowid goes into seqno and its noid into the
                // rowid column. cursorToPgRecordHistory reverses this mapping, so both sides must
                // change together.
                values.put("seqno", item.getRowid());
                values.put("subid", item.getSubid());
                values.put("teaid", item.getTeaid());
                values.put("score", item.getScore());
                values.put("rowid", item.getNoid());
                values.put("detailscore", item.getDetailScore());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingpgrecordhistorylist", values, "subid = ? and teaid = ? and seqno = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getSubid()), String.valueOf(item.getTeaid()), String.valueOf(item.getRowid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("seqno", item.getRowid());
            values.put("subid", item.getSubid());
            values.put("teaid", item.getTeaid());
            values.put("score", item.getScore());
            values.put("rowid", item.getNoid());
            values.put("detailscore", item.getDetailScore());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingpgrecordhistorylist", null, values);
        }
        return true;
    }

    /**
     * Undoes the crossed mapping used on insert: seqno goes to setRowid and the rowid column goes
     * to setNoid.
     */
    private PgRecordHistory cursorToPgRecordHistory(Cursor cursor) {
        PgRecordHistory item = new PgRecordHistory();
        item.setRowid(cursor.getString(cursor.getColumnIndex("seqno")));
        item.setSubid(cursor.getString(cursor.getColumnIndex("subid")));
        item.setTeaid(cursor.getString(cursor.getColumnIndex("teaid")));
        item.setScore(cursor.getString(cursor.getColumnIndex("score")));
        item.setNoid(cursor.getString(cursor.getColumnIndex("rowid")));
        item.setDetailScore(cursor.getString(cursor.getColumnIndex("detailscore")));
        return item;
    }

    /**
     * 删除普查问号
     */
    public void deletePgQList(String subid, String type) {
        // Deletes the entries of one subid and type under the current user.
        if (database == null) {
            open();
        }
        database.delete("markingpgqlist",
                "myuserid = ? and subid = ? and type = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), subid, type});
    }

    /**
     * 读取普查问号
     */
    public ArrayList<PgQList> getPgQList(String subid, String type) {
        // Returns the entries of one subid and type, ordered by teaid ascending.
        if (database == null) {
            open();
        }
        ArrayList<PgQList> items = new ArrayList<PgQList>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingpgqlist WHERE myuserid = ? and subid = ? and type = ? order by teaid asc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), subid, type});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToPgQList(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        return items;
    }


    /**
     * Upsert keyed on subid, teaid, type and the current user. teaname is the only field an update
     * can change, since the rest are part of the key.
     */
    public boolean insertPgQList(PgQList item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingpgqlist"
                        + " WHERE subid = ? and teaid = ? and type = ? and myuserid = ?",
                new String[]{String.valueOf(item.getSubid()), String.valueOf(item.getTeaid()), String.valueOf(item.getType()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("subid", item.getSubid());
                values.put("teaid", item.getTeaid());
                values.put("teaname", item.getTeaName());
                values.put("type", item.getType());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingpgqlist", values, "subid = ? and teaid = ? and type = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getSubid()), String.valueOf(item.getTeaid()), String.valueOf(item.getType()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("subid", item.getSubid());
            values.put("teaid", item.getTeaid());
            values.put("teaname", item.getTeaName());
            values.put("type", item.getType());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingpgqlist", null, values);
        }
        return true;
    }

    /**
     * Reads the four columns of the current row into a new PgQList.
     */
    private PgQList cursorToPgQList(Cursor cursor) {
        PgQList item = new PgQList();
        item.setSubid(cursor.getString(cursor.getColumnIndex("subid")));
        item.setTeaid(cursor.getString(cursor.getColumnIndex("teaid")));
        item.setTeaName(cursor.getString(cursor.getColumnIndex("teaname")));
        item.setType(cursor.getString(cursor.getColumnIndex("type")));
        return item;
    }

    /**
     * 删除题目信息
     */
    public void deleteTeaInfoList(String teaid) {
        // Deletes the cached info of one teaid under the current user.
        if (database == null) {
            open();
        }
        database.delete("markingteainfolist",
                "myuserid = ? and teaid = ?",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), teaid});
    }

    /**
     * 读取普查题目信息
     */
    public OneTeaInfoData getOneTeaInfo(String teaid) {
        // Starts from an empty OneTeaInfoData and keeps the last matching row. A missing row
        // leaves getTeaid() null, which the fallback below checks.
        if (database == null) {
            open();
        }
        OneTeaInfoData item = new OneTeaInfoData();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingteainfolist WHERE myuserid = ? and teaid = ? order by teaid asc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), teaid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item = cursorToOneTeaInfoData(cursor);
                cursor.moveToNext();
            }

            cursor.close();
        }
        // 未找到时，对以分号分隔的多个题号取第一个重新查询
        if (item != null && (item.getTeaid() == null && teaid.indexOf(";") > -1)) {
            // Example: "12;13" with no row for that exact text recurses once with "12". The
            // recursion stops there because the split part contains no semicolon.
            item = getOneTeaInfo(teaid.split(";")[0]);
        }
        return item;
    }


    /**
     * Upsert keyed on teaid and the current user. An update overwrites every stored field,
     * including subid and the image list.
     */
    public boolean insertOneTeaInfo(OneTeaInfoData item) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markingteainfolist"
                        + " WHERE teaid = ? and myuserid = ?",
                new String[]{String.valueOf(item.getTeaid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("subid", item.getSubid());
                values.put("subpath", item.getSubpath());
                values.put("teaid", item.getTeaid());
                values.put("teaname", item.getTeaname());
                values.put("teatype", item.getTeatype());
                values.put("teascore", item.getTeascore());
                values.put("teadoublescore", item.getTeadoublescore());
                values.put("teathreescore", item.getTeathreescore());
                values.put("teadetaile", item.getTeadetaile());
                values.put("teachoise", item.getTeachoise());
                values.put("teaimgs", item.getTeaimgs());
                values.put("qtypeinner", item.getQtypeinner());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingteainfolist", values, "teaid = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getTeaid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("subid", item.getSubid());
            values.put("subpath", item.getSubpath());
            values.put("teaid", item.getTeaid());
            values.put("teaname", item.getTeaname());
            values.put("teatype", item.getTeatype());
            values.put("teascore", item.getTeascore());
            values.put("teadoublescore", item.getTeadoublescore());
            values.put("teathreescore", item.getTeathreescore());
            values.put("teadetaile", item.getTeadetaile());
            values.put("teachoise", item.getTeachoise());
            values.put("teaimgs", item.getTeaimgs());
            values.put("qtypeinner", item.getQtypeinner());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingteainfolist", null, values);
        }
        return true;
    }

    /**
     * Reads the twelve info columns of the current row into a new OneTeaInfoData.
     */
    private OneTeaInfoData cursorToOneTeaInfoData(Cursor cursor) {
        OneTeaInfoData item = new OneTeaInfoData();
        item.setSubid(cursor.getString(cursor.getColumnIndex("subid")));
        item.setSubpath(cursor.getString(cursor.getColumnIndex("subpath")));
        item.setTeaid(cursor.getString(cursor.getColumnIndex("teaid")));
        item.setTeaname(cursor.getString(cursor.getColumnIndex("teaname")));
        item.setTeatype(cursor.getString(cursor.getColumnIndex("teatype")));
        item.setTeascore(cursor.getString(cursor.getColumnIndex("teascore")));
        item.setTeadoublescore(cursor.getString(cursor.getColumnIndex("teadoublescore")));
        item.setTeathreescore(cursor.getString(cursor.getColumnIndex("teathreescore")));
        item.setTeadetaile(cursor.getString(cursor.getColumnIndex("teadetaile")));
        item.setTeachoise(cursor.getString(cursor.getColumnIndex("teachoise")));
        item.setTeaimgs(cursor.getString(cursor.getColumnIndex("teaimgs")));
        item.setQtypeinner(cursor.getString(cursor.getColumnIndex("qtypeinner")));
        return item;
    }

    /**
     * Deletes the current user's rows from markingexamlist, with the same table and condition as
     * deleteExamList.
     */
    public void deleteImgList() {
        if (database == null) {
            open();
        }
        database.delete("markingexamlist",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * Scoped by teacherid bound to the current user id, not by myuserid. It returns an empty
     * MarkableItemsVO when nothing matches; with several matches, the last row in the loop wins.
     */
    public MarkableItemsVO getMarkableItems(String examid, String paperid) {
        if (database == null) {
            open();
        }
        MarkableItemsVO itemsVO = new MarkableItemsVO();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markableitems WHERE examid = ? and paperid = ? and teacherid = ? order by examid asc",
                new String[]{examid, paperid, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // CursorConvertUtils builds the model from the current row; the cast relies on it
                // returning an instance of the class passed in.
                itemsVO = (MarkableItemsVO) CursorConvertUtils.cursor2Model(cursor, MarkableItemsVO.class);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return itemsVO;
    }

    /**
     * The four arguments bind in order to examid, groupid, itemId and paperid, together with the
     * current user id. Rows come back in id order, each converted through CursorConvertUtils.
     */
    public ArrayList<ItemVo> getTask(String titleVerify, String level, String study, String course) {
        if (database == null) {
            open();
        }
        ArrayList<ItemVo> items = new ArrayList<ItemVo>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markingitem WHERE myuserid = ? and examid = ? and groupid = ? and itemId = ? and paperid = ? order by id asc",
                new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), titleVerify, level,
                        study, course});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add((ItemVo) CursorConvertUtils.cursor2Model(cursor, ItemVo.class));

                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 插入可批卷的题目信息
     */
    public boolean insertMarkableItems(MarkableItemsVO itemVO) {
        // Upsert keyed on examid, paperid, teacherid and the current user. The markableitems
        // column holds the string form of getMarkbableitems(), so that value must be non-null.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markableitems"
                        + " WHERE examid = ? and paperid = ? and teacherid = ? and myuserid = ?",
                new String[]{String.valueOf(itemVO.getExamid()), String.valueOf(itemVO.getPaperid()), String.valueOf(itemVO.getTeacherid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("examid", itemVO.getExamid());
                values.put("paperid", itemVO.getPaperid());
                values.put("teacherid", itemVO.getTeacherid());
                values.put("markableitems", itemVO.getMarkbableitems().toString());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markableitems", values, "examid = ? and paperid = ? and teacherid = ? and myuserid = ?",
                        new String[]{String.valueOf(itemVO.getExamid()), String.valueOf(itemVO.getPaperid()), String.valueOf(itemVO.getTeacherid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("examid", itemVO.getExamid());
            values.put("paperid", itemVO.getPaperid());
            values.put("teacherid", itemVO.getTeacherid());
            values.put("markableitems", itemVO.getMarkbableitems().toString());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markableitems", null, values);
        }
        return true;
    }

    /**
     * 插入普卷参数
     */
    public boolean insertItemsInfo(ItemVo item) {
        // Upsert into markingitem. The key spans examid, groupid, itemId, paperid, teacherid,
        // teachername and myuserid.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        // Both the teacherid and the myuserid placeholders are bound to the current user id, while
        // the written teacherid column takes item.getTeacherid(). An existing row matches only if
        // its teacherid equals that user id.
        Cursor cursor = database.rawQuery("SELECT * FROM markingitem"
                        + " WHERE examid = ? and groupid = ? and itemId = ? "
                        + "and paperid = ? and teacherid = ? and teachername = ? and myuserid = ?",
                new String[]{String.valueOf(item.getExamid()), String.valueOf(item.getGroupid()), String.valueOf(item.getItemid()),
                        String.valueOf(item.getPaperid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        String.valueOf(item.getTeachername()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("examid", item.getExamid());
                values.put("groupid", item.getGroupid());
                values.put("itemId", item.getItemid());
                values.put("paperid", item.getPaperid());
                values.put("teacherid", item.getTeacherid());
                values.put("teachername", item.getTeachername());
                values.put("encode", item.getEncode());
                values.put("id", item.getId());
                values.put("itemAlias", item.getItemalias());
                values.put("itemName", item.getItemname());
                values.put("pjSeq", item.getPjseq());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markingitem", values, "examid = ? and groupid = ? and itemId = ? and paperid = ? and teacherid = ? and teachername = ? and myuserid = ?",
                        new String[]{String.valueOf(item.getExamid()), String.valueOf(item.getGroupid()), String.valueOf(item.getItemid()),
                                String.valueOf(item.getPaperid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                                String.valueOf(item.getTeachername()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("examid", item.getExamid());
            values.put("groupid", item.getGroupid());
            values.put("itemId", item.getItemid());
            values.put("paperid", item.getPaperid());
            values.put("teacherid", item.getTeacherid());
            values.put("teachername", item.getTeachername());
            values.put("encode", item.getEncode());
            values.put("id", item.getId());
            values.put("itemAlias", item.getItemalias());
            values.put("itemName", item.getItemname());
            values.put("pjSeq", item.getPjseq());

            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markingitem", null, values);
        }
        return true;
    }

    /**
     * 删除已批卷的题目信息
     */
    public void deleteMarkedItemsInfo() {
        // Deletes every marked-item row of the current user, across all exams and papers.
        if (database == null) {
            open();
        }
        database.delete("markeditem",
                "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 插入已批卷的题目信息
     */
    public boolean insertMarkedItemsInfo(MarkedItemVO itemVO) {
        // Upsert keyed on seven columns: examid, paperid, groupid, itemid, encode, userid and the
        // current user. pjseq, taskid, imgs and scorepoints are the fields an update actually
        // changes.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean IsInsert = false;
        Cursor cursor = database.rawQuery("SELECT * FROM markeditem"
                        + " WHERE examid = ? and paperid = ? and groupid = ? and itemid = ? and encode = ? and userid = ? and myuserid = ?",
                new String[]{String.valueOf(itemVO.getExamid()), String.valueOf(itemVO.getPaperid()), String.valueOf(itemVO.getGroupid()),
                        String.valueOf(itemVO.getItemid()), String.valueOf(itemVO.getEncode()), String.valueOf(itemVO.getUserid()),
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                IsInsert = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("examid", itemVO.getExamid());
                values.put("paperid", itemVO.getPaperid());
                values.put("groupid", itemVO.getGroupid());
                values.put("itemid", itemVO.getItemid());
                values.put("encode", itemVO.getEncode());
                values.put("userid", itemVO.getUserid());
                values.put("pjseq", itemVO.getPjseq());
                values.put("taskid", itemVO.getTaskid());
                values.put("imgs", itemVO.getImgs());
                values.put("scorepoints", itemVO.getScorepoints());
                // 此字段为多网关系着关系
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                database.update("markeditem", values, "examid = ? and paperid = ? and groupid = ? and itemid = ? and encode = ? and userid = ? and myuserid = ?",
                        new String[]{String.valueOf(itemVO.getExamid()), String.valueOf(itemVO.getPaperid()), String.valueOf(itemVO.getGroupid()),
                                String.valueOf(itemVO.getItemid()), String.valueOf(itemVO.getEncode()), String.valueOf(itemVO.getUserid()),
                                Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        } else {
            IsInsert = true;
        }
        if (IsInsert) {
            ContentValues values = new ContentValues();
            values.put("examid", itemVO.getExamid());
            values.put("paperid", itemVO.getPaperid());
            values.put("groupid", itemVO.getGroupid());
            values.put("itemid", itemVO.getItemid());
            values.put("encode", itemVO.getEncode());
            values.put("userid", itemVO.getUserid());
            values.put("pjseq", itemVO.getPjseq());
            values.put("taskid", itemVO.getTaskid());
            values.put("imgs", itemVO.getImgs());
            values.put("scorepoints", itemVO.getScorepoints());
            // 此字段为多网关系着关系
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("markeditem", null, values);
        }
        return true;
    }

    /**
     * 根据参数查询出已经批改的题目分数
     */
    public ArrayList<MarkedItemVO> getMarkedItems(String examid, String groudid, String itemid, String paperid) {
        // Both userid and myuserid are bound to the current user id. encode is not filtered, so
        // every marked answer for that exam, group, item and paper is returned.
        if (database == null) {
            open();
        }
        ArrayList<MarkedItemVO> items = new ArrayList<MarkedItemVO>();
        Cursor cursor = database.rawQuery(
                "SELECT * FROM markeditem WHERE examid = ? and groupid = ? and itemid = ? and paperid = ? and userid = ? and myuserid = ? order by examid asc",
                new String[]{examid, groudid, itemid, paperid, Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add((MarkedItemVO) CursorConvertUtils.cursor2Model(cursor, MarkedItemVO.class));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }
}
