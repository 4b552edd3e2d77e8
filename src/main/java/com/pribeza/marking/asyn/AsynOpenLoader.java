/*
 * Fetches three kinds of server data (list pages, menus and banners) on one new background thread
 * per call and reports each outcome to the Handler as a single Message. Each thread sends a GET
 * with the token and user id read through Common.get from IndexActivity.myIndexActivity, then
 * reads the JSON "code". Codes "0" and "200" mean success: the thread replaces matching rows in
 * IndexActivity.myDataSource, inserts every parsed element and passes the built list as
 * message.obj. Code "1022" clears the rows and reports no data, and any other code reports the
 * server's "msg". The threads call handler.sendMessage without checking it, so only the Handler
 * constructor leaves the object usable for loading.
 */
package com.pribeza.marking.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pribeza.marking.bean.OpenBanner;
import com.pribeza.marking.bean.OpenListData;
import com.pribeza.marking.bean.OpenMenu;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynOpenLoader {
	private Handler handler;
	/**
	 * Each field holds the most recently started thread of its kind; a new call replaces the
	 * reference without stopping a thread still running.
	 */
	private LoaderOpenMenuThread loaderOpenMenuThread;
	private LoaderOpenBannerThread loaderOpenBannerThread;
	private LoaderOpenListThread loaderOpenListThread;

	public AsynOpenLoader() {

	}

	public AsynOpenLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Starts a banner request only if more than 1000 ms have passed since the last accepted one,
	 * using the static Common.yongsearchtime. For example, with the last start at 10,000, a call
	 * at 10,800 is dropped silently with no Message, and a call at 11,001 starts. Any other code
	 * that writes that static field shifts this window.
	 */
	public void getOpenBannerMethod(String appCode, String blocid) {
		long currenttime = System.currentTimeMillis();
		if (Common.yongsearchtime == 0L
				|| currenttime > (Common.yongsearchtime + 1000)) {
			Common.yongsearchtime = currenttime;
			loaderOpenBannerThread = new LoaderOpenBannerThread(appCode, blocid);
			loaderOpenBannerThread.start();
		}
	}

	/**
	 * Always starts a new thread; unlike banners there is no throttle, so repeated calls run
	 * requests in parallel.
	 */
	public void getOpenMenuMethod(String appCode, String menuid, String blocid) {
		loaderOpenMenuThread = new LoaderOpenMenuThread(appCode, menuid, blocid);
		loaderOpenMenuThread.start();
	}
	
	/**
	 * page is zero-based and selects a window of 50 rows on the server.
	 */
	public void getOpenListMethod(String appcode,String menuid,String searchUrl,int page){
		loaderOpenListThread = new LoaderOpenListThread(appcode,menuid,searchUrl,page);
		loaderOpenListThread.start();
	}

	private class LoaderOpenListThread extends Thread {
		private String appcode;
		private String menuid;
		private String searchUrl;
		private int page;

		public LoaderOpenListThread(String appcode, String menuid,
				String searchUrl, int page) {
			this.appcode = appcode;
			this.menuid = menuid;
			this.searchUrl = searchUrl;
			this.page = page;
		}

		@Override
		public void run() {
			Message message = new Message();
			String url = searchUrl;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonAuthToken"));
			params.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("appCode", appcode);
			params.put("menuId", menuid);
			// Page n asks for rows 50n to 50(n+1), so page 0 sends 0 and 50, and page 2 sends 100
			// and 150.
			params.put("startNum", page * 50 + "");
			params.put("endNum", (page + 1) * 50 + "");
			String result = Common.httpRequestForServerByGet(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jb_result = new JSONObject(result);
					// getString throws JSONException when "code" is missing, which lands in the
					// catch below and reports failure with what 4048.
					if (jb_result.getString("code") == "0"
							|| jb_result.getString("code").equals("0")
							|| jb_result.getString("code") == "200"
							|| jb_result.getString("code").equals("200")) {
						// Only the first page clears stored rows, so later pages add to what page
						// 0 stored. The delete runs before the result is checked, so an empty
						// first page still clears the cache.
						if (page == 0) {
							IndexActivity.myDataSource.deleteOpenListData(
									appcode, menuid);
						}
						String result_json = jb_result.getString("result");
						// A missing "result" key throws into the catch, while an empty or literal
						// "null" value falls to the no-data branch (4049).
						if (result_json != null
								&& !result_json.trim().equals("")
								&& !result_json.trim().equals("null")) {
							ArrayList<OpenListData> openlistDatas = new ArrayList<OpenListData>();
							JSONArray ar_result = new JSONArray(result_json);
							// Rows are written to the database as they are parsed. If a later
							// element lacks a key, the JSONException stops the loop with the
							// earlier rows already stored, and the message reports failure instead
							// of 3048.
							for (int m = 0; m < ar_result.length(); m++) {
								JSONObject jo = null;
								jo = ar_result.getJSONObject(m);
								OpenListData openListData = new OpenListData();
								openListData.setMenuid(menuid);
								openListData.setDataid(jo.getString("dataid"));
								openListData.setDataname(jo
										.getString("dataname"));
								openListData.setDatadata(jo
										.getString("datadata"));
								openListData.setDataurl(jo.getString("dataurl"));
								openListData.setAppcode(appcode);
								openlistDatas.add(openListData);
								// 插入数据
								IndexActivity.myDataSource
										.insertOpenListData(openListData);
							}
							message.what = 3048;
							message.obj = openlistDatas;
							// The add-button broadcast is sent only on a success that returned
							// rows, and only when "addurl" is present and non-empty.
							if (!jb_result.isNull("addurl")
									&& !jb_result.getString("addurl").equals("")) {
								Intent intent = new Intent("showOpenAddBtn");
								intent.putExtra("addurl",
										jb_result.getString("addurl"));
								IndexActivity.myIndexActivity
										.sendBroadcast(intent);
							}
						} else {
							message.what = 4049;
							message.obj = "查无资料";
						}
					} else if (jb_result.getString("code") == "1022"
							|| jb_result.getString("code").equals("1022")) {
						if (page == 0) {
							IndexActivity.myDataSource.deleteOpenListData(
									appcode, menuid);
						}
						message.what = 4049;
						message.obj = "查无资料";
					} else {
						message.what = 4048;
						message.obj = jb_result.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 4048;
					message.obj = "请求失败";
				} finally {
					// The finally clause sends the message whichever branch set it, including the
					// JSONException path, so each parsed response yields exactly one Message.
					handler.sendMessage(message);
				}
			} else {
				// An empty response shares 4048 with server errors; the menu thread uses a
				// separate code for this case.
				message.what = 4048;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}

	}

	private class LoaderOpenMenuThread extends Thread {
		private String appcode;
		private String menuId;
		private String blocid;

		public LoaderOpenMenuThread(String appcode, String menuId,
				String blocid) {
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message message = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonAuthToken"));
			params.put("userid",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("appcode", appcode);
			params.put("menuid", menuId);
			params.put("toblocId", blocid);
			String result = Common.httpRequestForServerByGet("", params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jb_result = new JSONObject(result);
					if (jb_result.getString("code") == "0"
							|| jb_result.getString("code").equals("0")
							|| jb_result.getString("code") == "200"
							|| jb_result.getString("code").equals("200")) {
						// Deletes by app code, menu id and bloc id before looking at "result", so
						// a success with no rows still leaves this menu empty locally.
						IndexActivity.myDataSource.deleteOpenMenu(appcode,
								menuId, blocid);
						String result_json = jb_result.getString("result");
						if (result_json != null&& !result_json.trim().equals("")
								&& !result_json.trim().equals("null")) {
							ArrayList<OpenMenu> openMenus = new ArrayList<OpenMenu>();
							JSONArray ar_result = new JSONArray(result_json);
							for (int m = 0; m < ar_result.length(); m++) {
								JSONObject jo = null;
								jo = ar_result.getJSONObject(m);
								OpenMenu openMenu = new OpenMenu();
								// Only menuid, menuname, menuurl and menutype come from the JSON.
								// The other fields are blank strings, and blocid comes from the
								// caller.
								openMenu.setMenuid(jo.getString("menuid"));
								openMenu.setMenuname(jo.getString("menuname"));
								openMenu.setMenuimg("");
								openMenu.setMenuurl(jo.getString("menuurl"));
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid("");
								openMenu.setMenutype(jo.getString("menutype"));
								openMenu.setAppcode("");
								openMenu.setBlocid(blocid);
								openMenus.add(openMenu);
								IndexActivity.myDataSource
										.insertOpenMenu(openMenu);
							}
							message.what = 3048;
							message.obj = openMenus;
						} else {
							 message.what=4049;
				    		 message.obj = "查无资料";
						}
					} else if (jb_result.getString("code") == "1022"
							|| jb_result.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu(appcode,
								menuId, blocid);
						message.what = 4049;
						message.obj = "查无资料";
					} else {
						message.what = 4048;
						message.obj = jb_result.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 4048;
		    		message.obj = "请求失败";
				} finally{
					handler.sendMessage(message);
				}
			} else {
				// 4050 lets the handler tell a missing response apart from a failed parse or
				// server error (4048).
				message.what = 4050;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}
	}

	private class LoaderOpenBannerThread extends Thread {
		private String appcode;
		private String blocid;

		public LoaderOpenBannerThread(String appcode, String blocid) {
			this.appcode = appcode;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message message = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonAuthToken"));
			params.put("userId",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("appCode", appcode);
			params.put("toblocId", blocid);
			String result = Common.httpRequestForServerByGet("", params);

			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jb_result = new JSONObject(result);
					if (jb_result.getString("code") == "0"
							|| jb_result.getString("code").equals("0")
							|| jb_result.getString("code") == "200"
							|| jb_result.getString("code").equals("200")) {
						// The delete uses the caller's appcode, while each inserted banner takes
						// its appcode from the JSON element.
						IndexActivity.myDataSource
								.deleteOpenBanner(appcode,blocid);
						String result_json = jb_result.getString("result");
						if (result_json != null&& !result_json.trim().equals("") && !result_json.trim().equals("null")) {
							ArrayList<OpenBanner> openBanners = new ArrayList<OpenBanner>();
							JSONArray ar_result = new JSONArray(result_json);
							for (int m = 0; m < ar_result.length(); m++) {
								JSONObject jo = null;
								jo = ar_result.getJSONObject(m);
								OpenBanner openBanner = new OpenBanner();
								openBanner.setBanid(jo.getString("banid"));
								openBanner.setBantitle(jo.getString("bantitle"));
								openBanner.setBanpath(jo.getString("banpath"));
								openBanner.setBanurl(jo.getString("banurl"));
								openBanner.setAppcode(jo.getString("appcode"));
								openBanner.setBlocid(blocid);
								openBanners.add(openBanner);
								IndexActivity.myDataSource
										.insertOpenBanner(openBanner);
							}
							// Success is 3041, and every other outcome, including network failure,
							// is 5041, so only message.obj tells those cases apart.
							message.what = 3041;
							message.obj = openBanners;
						} else {
							message.what = 5041;
							message.obj = "查无资料";
						}
					} else if (jb_result.getString("code") == "1022"
							|| jb_result.getString("code").equals("1022")) {
						IndexActivity.myDataSource
								.deleteOpenBanner(appcode,blocid);
						message.what = 5041;
						message.obj = "查无资料";
					} else {
						message.what = 5041;
						message.obj = jb_result.getString("msg");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 5041;
					message.obj = "请求失败";
				}finally{
					handler.sendMessage(message);
				}
			} else {
				message.what = 5041;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}
	}

}
