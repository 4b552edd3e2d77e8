/*
 * Runs each marking-server call on its own background thread and reports the outcome to an Android
 * Handler as a Message. The Message's what code tells success from failure, and obj carries parsed
 * model objects or an error string. Each public loading method builds one private Thread subclass
 * from its arguments and starts it. The threads read the logged-in user's stored values and auth
 * token through Common.get on IndexActivity.myIndexActivity, call ApiUtil, and several write
 * results into IndexActivity.myDataSource before replying. POST bodies wrap their fields in a
 * top-level "data" object, and replies are read for a boolean "result", then "data" or "errorMsg".
 */
package com.pribeza.marking.asyn;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribeza.marking.model.ExamPapersVO;
import com.pribeza.marking.model.ExamVO;
import com.pribeza.marking.model.GroupVO;
import com.pribeza.marking.model.ItemDetailsVo;
import com.pribeza.marking.model.ItemVo;
import com.pribeza.marking.model.MarkTaskVO;
import com.pribeza.marking.model.MarkableItemsVO;
import com.pribeza.marking.model.MarkedItemVO;
import com.pribeza.marking.model.PapersProgressVO;
import com.pribeza.marking.model.ScorePointsVO;
import com.pribeza.marking.model.TeacherStatusVO;
import com.pribeza.marking.model.TeachersVO;
import com.pribeza.marking.util.ApiUtil;
import com.pribeza.marking.util.Common;
import com.pribeza.marking.util.StringUtils;
import com.pribeza.marking.view.IndexActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-request state besides the thread references. Every call creates a fresh thread, so
 * two calls of the same method run in parallel and their messages can reach the handler in either
 * order.
 */
public class AsynMarkingLoader {

    /**
     * Receives every result Message from every thread this loader starts. Only the one-argument
     * constructor sets it.
     */
    private Handler handler;
    /**
     * Each thread field keeps only the most recently started thread of its kind. Starting another
     * one replaces the reference but does not stop or interrupt the earlier thread, which still
     * runs to completion and still posts its message.
     */
    private LoaderHomeBannerThread loaderHomeBannerThread;
    private LoaderExamListThread loaderExamListThread;
    private LoaderMarkGroupsThread loaderMarkGroupsThread;
    private LoaderExamProcessThread loaderExamProcessThread;
    private LoaderTeacherProcessListThread loaderTeacherProcessListThread;
    private LoaderExamProcessListThread loaderExamProcessListThread;
    private LoaderMarkbaleItemsThread loaderMarkbaleItemsThread;
    private LoaderMarkTaskListThread loaderMarkTaskListThread;
    private LoaderTaskThread loaderTaskThread;
    private LoaderMarkedListThread loaderMarkedListThread;
    private LoaderTeacherStatusThread loaderTeacherStatusThread;
    private LoaderProblemPaperThread loaderProblemPaperThread;
    private LoaderItemDetailsThread loaderItemDetailsThread;
    private LoaderSaveNormalScoreThread loaderSaveNormalScoreThread;
    private LoaderSaveArbitrationScoreThread loaderSaveArbitrationScoreThread;
    private LoaderSaveProblemScoreThread loaderSaveProblemScoreThread;
    private LoaderProblemPaperListThread loaderProblemPaperListThread;
    private LoaderResubmitNormalScorThread loaderResubmitNormalScorThread;
    private LoaderArbitrationPaperListThread loaderArbitrationPaperListThread;
    private LoaderJoinToMarkThread loaderJoinToMarkThread;

    /**
     * Leaves handler null, yet the threads still pass that null handler along when they report
     * results.
     */
    public AsynMarkingLoader() {
    }

    /**
     * The single handler given here is shared by all the loaders, so its message handling must
     * tell replies apart by the what code, and some codes are reused by several loaders.
     */
    public AsynMarkingLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * 首页Banner加载
     */
    public void getHomeBannerMethod() {
        // Takes no arguments because the thread reads the auth token itself when it runs, so a
        // token stored after this call but before the thread reads it is the one used.
        loaderHomeBannerThread = new LoaderHomeBannerThread();
        loaderHomeBannerThread.start();
    }


    /**
     * 加载考试信息
     */
    public void getExamListMethod() {
        // Takes no arguments. The thread reads the user id, org type, org id and role rights from
        // stored values when it runs, and it replaces the locally stored exam and paper lists on
        // success.
        loaderExamListThread = new LoaderExamListThread();
        loaderExamListThread.start();
    }


    /**
     * 加载试卷的阅卷进度（选择整卷即此进度）
     */
    public void getExamProcessMethod(String examId, String paperId, String groupId) {
        // An empty groupId is allowed. The thread then leaves the groupIds filter out of the
        // request instead of sending a list that holds an empty id.
        loaderExamProcessThread = new LoaderExamProcessThread(examId, paperId, groupId);
        loaderExamProcessThread.start();
    }


    /**
     * 加载小题的阅卷老师进度
     */
    public void getTeacherProcessMethod(String examId, String paperId, String itemId,
                                        String groupId) {
        // Arguments keep the same order as the thread constructor (examId, paperId, itemId,
        // groupId). An empty groupId drops the groupIds filter from the request.
        loaderTeacherProcessListThread = new LoaderTeacherProcessListThread(examId, paperId,
                itemId, groupId);
        loaderTeacherProcessListThread.start();
    }


    /**
     * 加载科目的阅卷进度
     */
    public void getExamProcessListMethod(String examId, String paperId, String groupId) {
        // As with the other progress loaders, an empty groupId removes the groupIds filter. The
        // reply list is stamped with examId and paperId before it is sent on.
        loaderExamProcessListThread = new LoaderExamProcessListThread(examId, paperId, groupId);
        loaderExamProcessListThread.start();
    }


    /**
     * 加载组长所拥有的分组
     *
     * @param examId 考试id
     * @param paperId 试卷id
     */
    public void getMarkGroups(String examId, String paperId) {
        // On success the handler gets a list of GroupVO, each stamped with these exam and paper
        // ids. The list may be empty when the server lists no groups.
        loaderMarkGroupsThread = new LoaderMarkGroupsThread(examId, paperId);
        loaderMarkGroupsThread.start();
    }


    /**
     * 加载老师可阅的卷子
     */
    public void getMarkableItemsMethod(String examId, String paperId) {
        // Unlike most loaders this one uses a GET, and its path embeds examId, paperId and the
        // current user id. Null or empty ids therefore end up as path segments rather than as JSON
        // fields.
        loaderMarkbaleItemsThread = new LoaderMarkbaleItemsThread(examId, paperId);
        loaderMarkbaleItemsThread.start();
    }


    /**
     * 分配任务数量
     */
    public void getMarkTaskListMethod(String examId, String groupId, String paperId,
                                      String taskType, String type) {
        // The type argument is not put into the request. The thread uses it only to decide which
        // returned items to keep: "problem", "arbitration" or "normal". Any other value keeps
        // none.
        loaderMarkTaskListThread = new LoaderMarkTaskListThread(examId, groupId, paperId, taskType,
                type);
        loaderMarkTaskListThread.start();
    }


    /**
     * 分配任务
     */
    public void getTaskMethod(String examId, String groupId, String itemId, String paperId) {
        // Asks the server for a task for the current teacher. A returned item is also written to
        // the local store before the handler hears about it.
        loaderTaskThread = new LoaderTaskThread(examId, groupId, itemId, paperId);
        loaderTaskThread.start();
    }


    /**
     * 我的已阅（从服务器获取缓存到本地）
     */
    public void getMarkedListMethod(String examId, String groupId, String itemId, String paperId) {
        // The thread clears the locally stored marked items and refills them from the reply, but
        // only when the reply's data array is present.
        loaderMarkedListThread = new LoaderMarkedListThread(examId, groupId, itemId, paperId);
        loaderMarkedListThread.start();
    }


    /**
     * 获取老师状态
     */
    public void getTeacherStatus(String itemId, String examId, String groupId, String paperId) {
        // The parameter order starts with itemId, unlike the neighbouring methods. Callers must
        // follow it, or the ids are sent under the wrong keys.
        loaderTeacherStatusThread = new LoaderTeacherStatusThread(itemId, examId, groupId, paperId);
        loaderTeacherStatusThread.start();
    }


    /**
     * 提交问题卷
     */
    public void submitProblemPaperMethod(String encode, String examId,
                                         String groupId, String itemId, String mobile,
                                         String paperId, String pjSeq, String problemDesc,
                                         String problemType) {
        // Here the mobile number comes from the caller, not from the stored user values. The
        // request always carries an empty scorePoints array.
        loaderProblemPaperThread = new LoaderProblemPaperThread(encode,
                examId, groupId, itemId, mobile, paperId, pjSeq, problemDesc, problemType);
        loaderProblemPaperThread.start();
    }


    /**
     * 获取题目信息
     */
    public void getItemDetails(String examId, String itemId, String paperId) {
        // The ItemDetailsVo that reaches the handler carries these three ids, set after parsing,
        // whatever the server put in those fields.
        loaderItemDetailsThread = new LoaderItemDetailsThread(examId, itemId, paperId);
        loaderItemDetailsThread.start();
    }


    /**
     * 提交正常阅卷分数
     */
    public void saveNormalScore(String encode, String examId,
                                String groupId, String itemId, String paperId, String pjSeq,
                                List<ScorePointsVO> scorePointsVOS) {
        // The score list is turned into JSON only when the thread runs. Changes the caller makes
        // to the list before then can still reach the request.
        loaderSaveNormalScoreThread = new LoaderSaveNormalScoreThread(encode,
                examId, groupId, itemId, paperId, pjSeq, scorePointsVOS);
        loaderSaveNormalScoreThread.start();
    }


    /**
     * 提交仲裁分数
     */
    public void saveArbitrationScore(String encode, String examId, String groupId,
                                     String itemId, String paperId, String pjSeq,
                                     List<ScorePointsVO> scorePointsVOS, String taskId) {
        // Same body as saveNormalScore plus taskId, sent to the arbitration submit endpoint.
        // Success and failure use the codes 5214 and 5215, which the other score submits also use.
        loaderSaveArbitrationScoreThread = new LoaderSaveArbitrationScoreThread(
                encode, examId, groupId, itemId, paperId, pjSeq, scorePointsVOS, taskId);
        loaderSaveArbitrationScoreThread.start();
    }


    /**
     * 提交问题卷分数
     */
    public void saveProblemScore(String examId, String groupId, String itemId, String paperId,
                                 String taskId, List<ScorePointsVO> scorePointsVOS) {
        // Sends no encode or pjSeq. The body carries the ids, taskId, the score points and the
        // current user's id and name.
        loaderSaveProblemScoreThread = new LoaderSaveProblemScoreThread(examId,
                groupId, itemId, paperId, taskId, scorePointsVOS);
        loaderSaveProblemScoreThread.start();
    }


    /**
     * 重新提交正常阅卷分数
     */
    public void resubmitNormalScore(String encode, String examId, String groupId,
                                    String itemId, String paperId, String pjSeq,
                                    List<ScorePointsVO> scorePointsVOS, String taskId) {
        // Same fields as saveArbitrationScore, posted to the resubmit endpoint, with the shared
        // 5214 and 5215 reply codes.
        loaderResubmitNormalScorThread = new LoaderResubmitNormalScorThread(encode,
                examId, groupId, itemId, paperId, pjSeq,
                scorePointsVOS, taskId);
        loaderResubmitNormalScorThread.start();
    }


    /**
     * 获取问题卷列表
     */
    public void getProblemPaperListMethod(String examId, String groupId, String itemId,
                                          String paperId) {
        // Replies with 2075 or 2076, the same codes as the arbitration list and the task request,
        // so the handler cannot tell these three apart by code alone.
        loaderProblemPaperListThread = new LoaderProblemPaperListThread(examId, groupId,
                itemId, paperId);
        loaderProblemPaperListThread.start();
    }


    /**
     * 获取仲裁卷列表
     */
    public void getArbitrationPaperListMethod(String examId, String groupId, String itemId,
                                              String paperId) {
        // Gives the same reply shape as getProblemPaperListMethod: a list of ItemVo, or a null obj
        // when the server returns no entries.
        loaderArbitrationPaperListThread = new LoaderArbitrationPaperListThread(
                examId, groupId, itemId, paperId);
        loaderArbitrationPaperListThread.start();
    }


    /**
     * 加入阅卷
     */
    public void joinToMark(String examId, String paperId, String itemId, String groupId,
                           String groupName, String areaId, String areaName) {
        // Adds the current user to marking for one item, sending the group and area names along
        // with their ids. The reply code is 5344 or 5345.
        loaderJoinToMarkThread = new LoaderJoinToMarkThread(examId, paperId, itemId,
                groupId, groupName, areaId, areaName);
        loaderJoinToMarkThread.start();
    }


    /**
     * The only reply data is success or an error string; nothing from the response body is kept on
     * success.
     */
    private class LoaderJoinToMarkThread extends Thread {

        private String examId;
        private String paperId;
        private String itemId;
        private String groupId;
        private String groupName;
        private String areaId;
        private String areaName;

        public LoaderJoinToMarkThread(String examId, String paperId, String itemId, String groupId,
                                      String groupName, String areaId, String areaName) {
            this.examId = examId;
            this.paperId = paperId;
            this.itemId = itemId;
            this.groupId = groupId;
            this.groupName = groupName;
            this.areaId = areaId;
            this.areaName = areaName;
        }

        @Override
        public void run() {
            // A fresh Message is built for each run. Every branch below fills in what, and
            // sometimes obj, before exactly one send.
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("paperId", paperId);
            // The item id goes to the server under the key "divId", not "itemId".
            jsonObject.put("divId", itemId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            // The user id, org, name and mobile come from values stored under fixed keys. They are
            // read at run time, so they reflect whoever is logged in when the thread runs.
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("orgId", Common.get(IndexActivity.myIndexActivity, "commonUserOrgId"));
            jsonObject.put("orgName", Common.get(IndexActivity.myIndexActivity, "commonUserOrgName"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            jsonObject.put("mobile", Common.get(IndexActivity.myIndexActivity, "commonUserMobile"));
            jsonObject.put("areaId", areaId);
            jsonObject.put("areaName", areaName);
            // The option flag is always the literal "0" for this call.
            jsonObject.put("optionFlag", "0");
            object.put("data", jsonObject);
            // This is a blocking network call. It runs here, off the UI thread, and the auth token
            // from the stored values is passed along with the body.
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/app/joinToMark", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            // Only a non-empty response gets parsed. A null or empty one skips straight to the
            // "网络问题" (network problem) reply.
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    List<ItemVo> lsItemVos = new ArrayList<>();
                    // getBoolean returns a Boolean. If "result" is missing, unboxing it throws,
                    // and the catch reports "请求失败" (request failed).
                    if (jsonText.getBoolean("result")) {
                        message.what = 5344;
                    } else {
                        message.what = 5345;
                        // The server's errorMsg is passed through as it is. It is null if the key
                        // is absent.
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5345;
                    message.obj = "请求失败";
                } finally {
                    // Sending from the finally block means any successful, refused or unparsable
                    // reply produces exactly one message.
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // The empty-response branch sends directly, because it is outside the try whose
                // finally would otherwise send.
                message.what = 5345;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }


    /**
     * Fetches the arbitration paper list and turns each entry into an ItemVo. The reply codes are
     * shared with the problem paper list.
     */
    private class LoaderArbitrationPaperListThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;

        public LoaderArbitrationPaperListThread(String examId, String groupId,
                                                String itemId, String paperId) {
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            // The Message starts with what 0 and a null obj. Branches that set only what leave obj
            // null.
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);

            // The body holds just the four ids. No user id is added, unlike the submit calls.
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/getArbitrationPaperList", object
                    , Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    List<ItemVo> lsItemVos = new ArrayList<>();
                    if (jsonText.getBoolean("result")) {
                        // A missing or empty data array still counts as success: what is 2075 and
                        // obj stays null. For example, data [] gives 2075 with null, while two
                        // entries give 2075 with a list of two ItemVo.
                        if (jsonText.getJSONArray("data") != null && jsonText.getJSONArray("data").size() > 0) {
                            JSONArray arr = jsonText.getJSONArray("data");
                            for (int j = 0; j < arr.size(); j++) {
                                JSONObject jb = arr.getJSONObject(j);
                                // fastjson maps the JSON keys onto ItemVo's properties. Keys with
                                // no matching property are ignored.
                                ItemVo itemVo = JSONObject.toJavaObject(jb, ItemVo.class);
                                lsItemVos.add(itemVo);
                            }
                            message.what = 2075;
                            message.obj = lsItemVos;
                        } else {
                            message.what = 2075;
                        }
                    } else {
                        // A false result reports 2076 with the server's errorMsg. The catch and
                        // empty-response branches send 2076 with fixed text instead.
                        message.what = 2076;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2076;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // Uses the same failure code as a refused request. Only the obj text tells a
                // network problem from a server refusal.
                message.what = 2076;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Mirrors the arbitration list loader field for field, changing only the endpoint. Any change
     * to the parsing or the reply codes likely needs making in both.
     */
    private class LoaderProblemPaperListThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;

        public LoaderProblemPaperListThread(String examId, String groupId,
                                            String itemId, String paperId) {
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);

            // The body is the same four ids as the arbitration list request.
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/getProblemPaperList", object
                    , Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    List<ItemVo> lsItemVos = new ArrayList<>();
                    if (jsonText.getBoolean("result")) {
                        // As in the arbitration loader, an empty or missing data array gives
                        // success 2075 with a null obj rather than an empty list.
                        if (jsonText.getJSONArray("data") != null && jsonText.getJSONArray("data").size() > 0) {
                            JSONArray arr = jsonText.getJSONArray("data");
                            for (int j = 0; j < arr.size(); j++) {
                                JSONObject jb = arr.getJSONObject(j);
                                ItemVo itemVo = JSONObject.toJavaObject(jb, ItemVo.class);
                                lsItemVos.add(itemVo);
                            }
                            message.what = 2075;
                            message.obj = lsItemVos;
                        } else {
                            message.what = 2075;
                        }
                    } else {
                        // The handler sees the same 2076 here as for the arbitration list and the
                        // task request.
                        message.what = 2076;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2076;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 2076;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Posts a changed score for an already marked paper, identified by taskId together with the
     * ids, encode and pjSeq.
     */
    private class LoaderResubmitNormalScorThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;
        private String encode;
        private String pjSeq;
        private List<ScorePointsVO> scorePointsVOList;
        private String taskId;

        public LoaderResubmitNormalScorThread(String encode, String examId, String groupId,
                                              String itemId, String paperId, String pjSeq,
                                              List<ScorePointsVO> scorePointsVOList,
                                              String taskId) {
            this.examId = examId;
            this.itemId = itemId;
            this.paperId = paperId;
            this.encode = encode;
            this.groupId = groupId;
            this.pjSeq = pjSeq;
            this.scorePointsVOList = scorePointsVOList;
            this.taskId = taskId;
        }

        @Override
        public void run() {
            // One Message per run. It is filled by whichever branch is taken and sent once.
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("encode", encode);
            jsonObject.put("groupId", groupId);
            jsonObject.put("pjSeq", pjSeq);
            // The ScorePointsVO list is serialised to a string and parsed back into a JSONArray,
            // so the body holds a nested JSON array of plain objects rather than a quoted string.
            jsonObject.put("scorePoints", JSONArray.parseArray(JSON.toJSONString(scorePointsVOList)));
            jsonObject.put("taskId", taskId);
            // The reviser is identified by the stored user id and name, not by anything the caller
            // passes.
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));

            // Everything is wrapped under "data", the envelope every POST in this loader uses.
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/resubmitNormalScore", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    // On success obj is the fixed text "提交成功" (submitted successfully), so the
                    // handler can show it without building its own.
                    if (jsonText.getBoolean("result")) {
                        message.what = 5214;
                        message.obj = "提交成功";
                    } else {
                        message.what = 5215;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5215;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5215;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Submits scores for a paper that was reported as a problem, identified by taskId.
     */
    private class LoaderSaveProblemScoreThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;
        private String encode;
        private String taskId;
        private List<ScorePointsVO> scorePointsVOS;

        /**
         * The constructor takes no encode, so that field keeps its default.
         */
        public LoaderSaveProblemScoreThread(String examId, String groupId, String itemId,
                                            String paperId, String taskId,
                                            List<ScorePointsVO> scorePointsVOS) {
            this.examId = examId;
            this.itemId = itemId;
            this.paperId = paperId;
            this.groupId = groupId;
            this.taskId = taskId;
            this.scorePointsVOS = scorePointsVOS;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            // The body has no encode or pjSeq keys, unlike the normal and arbitration submits.
            jsonObject.put("examId", examId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("groupId", groupId);
            // Same round trip as the other submits: the list becomes a JSON string, then a
            // JSONArray.
            jsonObject.put("scorePoints", JSONArray.parseArray(JSON.toJSONString(scorePointsVOS)));
            jsonObject.put("taskId", taskId);
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/submitProblemScore", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    // Shares 5214 with the normal, arbitration and resubmit score loaders, so the
                    // handler treats all score submits alike.
                    if (jsonText.getBoolean("result")) {
                        message.what = 5214;
                        message.obj = "提交成功";
                    } else {
                        message.what = 5215;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5215;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5215;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Submits an arbitration score. The body has the same fields as a resubmit, but it goes to the
     * arbitration endpoint.
     */
    private class LoaderSaveArbitrationScoreThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;
        private String encode;
        private String pjSeq;
        private List<ScorePointsVO> scorePointsVOS;
        private String taskId;

        /**
         * The arguments arrive in the public method's order, with encode first and taskId last.
         */
        public LoaderSaveArbitrationScoreThread(String encode, String examId, String groupId,
                                                String itemId, String paperId, String pjSeq,
                                                List<ScorePointsVO> scorePointsVOS,
                                                String taskId) {
            this.examId = examId;
            this.itemId = itemId;
            this.paperId = paperId;
            this.encode = encode;
            this.groupId = groupId;
            this.pjSeq = pjSeq;
            this.scorePointsVOS = scorePointsVOS;
            this.taskId = taskId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("encode", encode);
            jsonObject.put("groupId", groupId);
            jsonObject.put("pjSeq", pjSeq);
            // Embeds the score points as a JSON array, as the other submits do.
            jsonObject.put("scorePoints", JSONArray.parseArray(JSON.toJSONString(scorePointsVOS)));
            jsonObject.put("taskId", taskId);
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            object.put("data", jsonObject);
            // Blocks this thread until the server answers or ApiUtil gives up. Only then is the
            // reply code chosen.
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/submitArbitrationScore", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        message.what = 5214;
                        message.obj = "提交成功";
                    } else {
                        message.what = 5215;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5215;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5215;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Submits a first-time score for a paper. It is the only score submit without a taskId.
     */
    private class LoaderSaveNormalScoreThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;
        private String encode;
        private String pjSeq;
        private List<ScorePointsVO> scorePointsVOS;

        /**
         * Stores the list reference itself. The list is read later, inside run.
         */
        public LoaderSaveNormalScoreThread(String encode, String examId, String groupId,
                                           String itemId, String paperId, String pjSeq,
                                           List<ScorePointsVO> scorePointsVOS) {
            this.examId = examId;
            this.itemId = itemId;
            this.paperId = paperId;
            this.encode = encode;
            this.groupId = groupId;
            this.pjSeq = pjSeq;
            this.scorePointsVOS = scorePointsVOS;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("encode", encode);
            jsonObject.put("groupId", groupId);
            jsonObject.put("pjSeq", pjSeq);
            // The score points are embedded as an array. There is no taskId key in this body.
            jsonObject.put("scorePoints", JSONArray.parseArray(JSON.toJSONString(scorePointsVOS)));
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/submitNormalScore", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            // The reply handling is the same as in the other score submits: 5214 with fixed
            // success text, or 5215 with errorMsg or fixed text.
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        message.what = 5214;
                        message.obj = "提交成功";
                    } else {
                        message.what = 5215;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5215;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5215;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Loads the details of one item and hands back a single ItemDetailsVo stamped with the
     * requested ids.
     */
    private class LoaderItemDetailsThread extends Thread {

        private String examId;
        private String itemId;
        private String paperId;

        public LoaderItemDetailsThread(String examId, String itemId, String paperId) {
            this.examId = examId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            // Unlike several other calls, this body sends the item id under "itemId".
            jsonObject.put("examId", examId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);

            object.put("data", jsonObject);

            // Uses a different service path from the marking calls, but the same token and
            // envelope.
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/cardmng/queryItemDetails", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        // A null data object still counts as success. The handler gets an empty
                        // ItemDetailsVo rather than a failure code, so it must cope with unset
                        // fields.
                        if (jsonText.getJSONObject("data") != null) {
                            JSONObject jb = jsonText.getJSONObject("data");
                            ItemDetailsVo itemDetailsVo = JSONObject.toJavaObject(jb
                                    , ItemDetailsVo.class);
                            // The ids requested are written over whatever the server sent. The
                            // item id is stored as divId.
                            itemDetailsVo.setDivId(itemId);
                            itemDetailsVo.setExamId(examId);
                            itemDetailsVo.setPaperId(paperId);
                            message.what = 5211;
                            message.obj = itemDetailsVo;
                        } else {
                            // Success with an empty object keeps obj non-null, unlike the list
                            // loaders that leave obj null when empty.
                            message.what = 5211;
                            message.obj = new ItemDetailsVo();
                        }
                    } else {
                        // Failure codes are 5212 here and 5211 for success. They are not shared
                        // with any other loader.
                        message.what = 5212;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5212;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 5212;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Reports a paper as a problem with a type and a description, without any scores.
     */
    private class LoaderProblemPaperThread extends Thread {

        private String examId;
        private String groupId;
        private String itemId;
        private String paperId;
        private String encode;
        private String pjSeq;
        private String problemType;
        private String problemDesc;
        private String mobile;
        private String scorePoints;

        /**
         * The constructor order (encode, examId, groupId, itemId, mobile, paperId, pjSeq,
         * problemDesc, problemType) matches the public method's argument order.
         */
        public LoaderProblemPaperThread(String encode, String examId, String groupId, String itemId,
                                        String mobile, String paperId, String pjSeq,
                                        String problemDesc, String problemType) {
            this.encode = encode;
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.mobile = mobile;
            this.paperId = paperId;
            this.pjSeq = pjSeq;
            this.problemDesc = problemDesc;
            this.problemType = problemType;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("encode", encode);
            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("itemId", itemId);
            // The mobile number sent is the caller's argument, not the stored user mobile.
            jsonObject.put("mobile", mobile);
            jsonObject.put("paperId", paperId);
            jsonObject.put("pjSeq", pjSeq);
            jsonObject.put("problemDesc", problemDesc);
            jsonObject.put("problemType", problemType);
            // scorePoints is always sent as an empty array for a problem report.
            jsonObject.put("scorePoints", new JSONArray());
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));

            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/submitProblemPaper", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    // Success is 5208 with fixed text, and failure is 5209. No other loader uses
                    // these codes.
                    if (jsonText.getBoolean("result")) {
                        message.what = 5208;
                        message.obj = "提交成功";
                    } else {
                        message.what = 5209;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5209;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5209;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Fetches the current teacher's status for one item and returns a TeacherStatusVO filled with
     * the requested ids.
     */
    private class LoaderTeacherStatusThread extends Thread {

        private String groupId;
        private String examId;
        private String paperId;
        private String itemId;

        /**
         * The constructor takes itemId first. Callers must follow this order, as the public method
         * does.
         */
        public LoaderTeacherStatusThread(String itemId, String examId, String groupId,
                                         String paperId) {
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            // The item id is sent as "divId", and the teacher is identified by the stored user id
            // under "teacherId".
            jsonObject.put("divId", itemId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("teacherId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            object.put("data", jsonObject);

            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark-admin/getTeacherStatus", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        // A null data object is treated as failure 5206 with "查无资料" (no data
                        // found). This differs from the item details loader, which reports success
                        // with an empty object.
                        if (jsonText.getJSONObject("data") != null) {
                            JSONObject jb = jsonText.getJSONObject("data");
                            TeacherStatusVO teacherStatusVO = JSONObject.toJavaObject(jb
                                    , TeacherStatusVO.class);
                            // The status object is stamped with the requested ids and the current
                            // user id, so the handler does not depend on the server echoing them.
                            teacherStatusVO.setDivId(itemId);
                            teacherStatusVO.setExamId(examId);
                            teacherStatusVO.setGroupId(groupId);
                            teacherStatusVO.setPaperId(paperId);
                            teacherStatusVO.setTeacherId(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"));
                            message.what = 5205;
                            message.obj = teacherStatusVO;
                        } else {
                            // Every failure path here uses 5206, so only the obj text separates no
                            // data, a server error, a parse error and a network problem.
                            message.what = 5206;
                            message.obj = "查无资料";
                        }
                    } else {
                        message.what = 5206;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5206;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 5206;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Downloads the current user's marked list, replaces the local copy, and sends the same list
     * to the handler.
     */
    private class LoaderMarkedListThread extends Thread {

        private String groupId;
        private String examId;
        private String paperId;
        private String itemId;

        public LoaderMarkedListThread(String examId, String groupId, String itemId,
                                      String paperId) {
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            // The user id is added so the server returns only this user's marked items.
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            object.put("data", jsonObject);

            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/getMarkedList", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        List<MarkedItemVO> markedItemVOS = new ArrayList<>();
                        // A missing data array gives a null here and leads to the "no data"
                        // failure below. An empty array still counts as success.
                        JSONArray itemsArray = jsonText.getJSONArray("data");
                        // The local store is touched only when a data array exists. A null array
                        // leaves the old local rows in place.
                        if (itemsArray != null) {
                            // Clears the stored marked items before the inserts, so rows no longer
                            // on the server do not linger. It is called with no ids, before any
                            // new row is written.
                            IndexActivity.myDataSource.deleteMarkedItemsInfo();
                            MarkedItemVO itemsVo;
                            // For example, a reply of three items results in three inserts and a
                            // list of three. An empty array leaves the store cleared and sends an
                            // empty list with 2090.
                            for (int m = 0; m < itemsArray.size(); m++) {
                                itemsVo = JSONObject.toJavaObject(itemsArray.getJSONObject(m), MarkedItemVO.class);
                                itemsVo.setExamid(examId);
                                itemsVo.setGroupid(groupId);
                                itemsVo.setPaperid(paperId);
                                itemsVo.setUserid(Common.get(IndexActivity.myIndexActivity
                                        , "commonUserId"));
                                markedItemVOS.add(itemsVo);
                                // Each item is written as soon as it is built. If a later item
                                // throws, the catch reports 2091, but the rows inserted so far are
                                // not removed here.
                                IndexActivity.myDataSource.insertMarkedItemsInfo(itemsVo);
                            }

                            // On success obj is the list just inserted, which is the same objects
                            // as the stored rows.
                            message.what = 2090;
                            message.obj = markedItemVOS;
                        } else {
                            // 2091 covers the no-data case as well as server, parse and network
                            // failures.
                            message.what = 2091;
                            message.obj = "查无资料";
                        }
                    } else {
                        message.what = 2091;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2091;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 2091;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Requests a task for the current teacher, stores the returned item locally and returns it.
     */
    private class LoaderTaskThread extends Thread {

        private String groupId;
        private String examId;
        private String paperId;
        private String itemId;

        public LoaderTaskThread(String examId, String groupId, String itemId, String paperId) {
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("itemId", itemId);
            jsonObject.put("paperId", paperId);
            // The teacher's id and name come from the stored user values and are sent with the
            // ids.
            jsonObject.put("teacherId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            jsonObject.put("teacherName", Common.get(IndexActivity.myIndexActivity
                    , "commonUserName"));

            object.put("data", jsonObject);

            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/requestTask", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        ItemVo itemVo;
                        // A null data object means no task was handed out. That still reports
                        // 2075, but obj stays null.
                        if (jsonText.getJSONObject("data") != null) {
                            JSONObject jb = jsonText.getJSONObject("data");
                            JSONArray imgsArray = jb.getJSONArray("imgs");
                            // The parsed item gets the current teacher's id and name set before it
                            // is stored.
                            itemVo = JSONObject.toJavaObject(jb, ItemVo.class);
                            itemVo.setTeacherid(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"));
                            itemVo.setTeachername(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserName"));
                            // The item is inserted into the local store before the handler is
                            // told. If the insert throws, the reply becomes 2076 "请求失败".
                            IndexActivity.myDataSource.insertItemsInfo(itemVo);
                            message.what = 2075;
                            message.obj = itemVo;
                        } else {
                            // The handler must treat 2075 with a null obj as no task available
                            // rather than as an error.
                            message.what = 2075;

                        }
                    } else {
                        message.what = 2076;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2076;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 2076;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Fetches the task list for a paper and keeps only the item ids that match the requested type.
     * It stores and returns them as a MarkableItemsVO.
     */
    private class LoaderMarkTaskListThread extends Thread {

        private String groupId;
        private String examId;
        private String paperId;
        private String taskType;
        private String type;

        public LoaderMarkTaskListThread(String examId, String groupId, String paperId,
                                        String taskType, String type) {
            this.examId = examId;
            this.groupId = groupId;
            this.paperId = paperId;
            this.taskType = taskType;
            this.type = type;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            jsonObject.put("examId", examId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("paperId", paperId);
            // Only taskType is sent. The type field filters the reply locally.
            jsonObject.put("taskType", taskType);

            object.put("data", jsonObject);

            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark/getMarkTaskList", object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));

            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        // An empty or missing data array gives success 2080 with a null obj, and
                        // nothing is written to the local store.
                        if (jsonText.getJSONArray("data") != null
                                && jsonText.getJSONArray("data").size() > 0) {
                            JSONArray jsonArray = jsonText.getJSONArray("data");
                            String[] markableItems;
                            MarkTaskVO markTaskVO;
                            List<String> markItemIds = new ArrayList<>();
                            // Each task entry is parsed and tested against type. Entries that do
                            // not pass are skipped without error.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                markTaskVO = JSONObject.toJavaObject(jsonArray.getJSONObject(i),
                                        MarkTaskVO.class);
                                // For "problem" only items whose problem total parses to more than
                                // zero are kept. For example, totals 3 and 0 keep only the first
                                // item.
                                if ("problem".equals(type)) {
                                    if (Integer.valueOf(markTaskVO.getProblemTotal()) > 0) {
                                        markItemIds.add(markTaskVO.getItemId());
                                    }
                                } else if ("arbitration".equals(type)) {
                                    // For "arbitration" the same rule applies to the arbitration
                                    // total. A total of 0 excludes the item.
                                    if (Integer.valueOf(markTaskVO.getArbitrationTotal()) > 0) {
                                        markItemIds.add(markTaskVO.getItemId());
                                    }
                                } else if ("normal".equals(type)) {
                                    markItemIds.add(markTaskVO.getItemId());
                                }
                            }
                            // The kept ids are copied into an array in reply order. With no match
                            // the array is empty, but it is still stored and sent.
                            markableItems = markItemIds.toArray(new String[markItemIds.size()]);
                            MarkableItemsVO markableItemsVO = new MarkableItemsVO();
                            markableItemsVO.setExamid(examId);
                            markableItemsVO.setPaperid(paperId);
                            markableItemsVO.setTeacherid(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"));
                            markableItemsVO.setMarkbableitems(markableItems);
                            // The result is saved locally as the markable items for this exam,
                            // paper and current teacher before the handler is told.
                            IndexActivity.myDataSource.insertMarkableItems(markableItemsVO);
                            message.what = 2080;
                            message.obj = markableItemsVO;
                        } else {
                            // Sets only what for the empty reply. The handler must check obj for
                            // null on 2080.
                            message.what = 2080;
                        }
                    } else {
                        message.what = 2081;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2081;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 2081;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }

        }
    }

    /**
     * Fetches the items the current user may mark for one paper, stores them locally, and sends
     * them to the handler.
     */
    private class LoaderMarkbaleItemsThread extends Thread {

        private String examId;
        private String paperId;

        public LoaderMarkbaleItemsThread(String examId, String paperId) {
            this.examId = examId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();

            // A GET with no body. The ids and the stored user id form the last three path
            // segments, joined with "/".
            String response = ApiUtil.httpGetJsonData("http://203.0.113.10/api/exammanager/markConfig/queryMarkableItems/"
                            + examId + "/" + paperId + "/"
                            + Common.get(IndexActivity.myIndexActivity, "commonUserId")
                    , Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));

            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBoolean("result")) {
                        // A null data value reports failure 2081 "查无资料" (no data found). This
                        // differs from the task list loader, which reports an empty reply as
                        // success.
                        if (jsonText.get("data") != null) {
                            // The data array is read straight into a String array. Elements that
                            // are not strings are converted by fastjson or make it throw into the
                            // catch.
                            String[] markableItems = jsonText.getObject("data", String[].class);
                            MarkableItemsVO markableItemsVO = new MarkableItemsVO();
                            markableItemsVO.setExamid(examId);
                            markableItemsVO.setPaperid(paperId);
                            markableItemsVO.setTeacherid(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"));
                            markableItemsVO.setMarkbableitems(markableItems);
                            IndexActivity.myDataSource.insertMarkableItems(markableItemsVO);
                            message.what = 2080;
                            message.obj = markableItemsVO;

                        } else {
                            // Every failure path uses the code 2081, which the task list loader
                            // also uses.
                            message.what = 2081;
                            message.obj = "查无资料";
                        }
                    } else {
                        message.what = 2081;
                        message.obj = jsonText.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2081;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }

            } else {
                message.what = 2081;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * Loads the groups a leader owns for one exam and paper, as GroupVO objects stamped with both
     * ids.
     */
    private class LoaderMarkGroupsThread extends Thread {

        private String examId;
        private String paperId;

        public LoaderMarkGroupsThread(String examId, String paperId) {
            this.examId = examId;
            this.paperId = paperId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();

            jsonObject.put("examId", examId);
            jsonObject.put("paperId", paperId);
            // The body carries only examId and paperId inside the "data" envelope.
            object.put("data", jsonObject);

            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammanager/exam/queryMarkGroups",
                    object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    JSONObject jb = new JSONObject();
                    // getBooleanValue gives false when "result" is missing, so a reply without it
                    // goes to the failure branch instead of throwing.
                    if (jsonText.getBooleanValue("result")) {
                        // If data is missing, jb becomes null and the next line throws. The catch
                        // then reports 2001 "请求失败".
                        jb = jsonText.getJSONObject("data");
                        JSONArray jsonArray = jb.getJSONArray("groups");
                        List<GroupVO> lsGroupVOs = new ArrayList<>();
                        // A missing or empty groups array still reports 5310, with an empty list
                        // rather than null.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                GroupVO groupVO = JSONObject.toJavaObject(jsonArray.getJSONObject(i),
                                        GroupVO.class);
                                groupVO.setExamId(examId);
                                groupVO.setPaperId(paperId);
                                lsGroupVOs.add(groupVO);
                            }
                        }
                        // The success code 5310 is used only by this loader.
                        message.what = 5310;
                        message.obj = lsGroupVOs;
                    } else {
                        // A refused request sends fixed text instead of the server's errorMsg, so
                        // the handler cannot show the server's reason.
                        message.what = 2001;
                        message.obj = "请求失败";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // Network failure uses 2003 here, the same code the other progress and exam
                // loaders use.
                message.what = 2003;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * 异步解析科目试卷进度
     */
    private class LoaderExamProcessListThread extends Thread {

        /**
         * The three ids are stored without checks. Only groupId may be empty and still change the
         * request shape.
         */
        private String examId;
        private String paperId;
        private String groupId;

        public LoaderExamProcessListThread(String examId, String paperId,
                                           String groupId) {
            this.paperId = paperId;
            this.examId = examId;
            this.groupId = groupId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            // A non-empty groupId is sent as a one-element groupIds list. For example, "g1"
            // becomes ["g1"].
            if (StringUtils.isNotEmpty(groupId)) {
                List<String> groupIds = new ArrayList<>();
                groupIds.add(groupId);
                jsonObject.put("groupIds", groupIds);
            }
            jsonObject.put("examId", examId);
            jsonObject.put("paperId", paperId);
            // Adds the current user id, which the other progress queries do not send.
            jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark-admin/queryMarkProgressBySubject",
                    object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                PapersProgressVO itemsVo;
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    JSONObject jb = new JSONObject();
                    // A missing "result" reads as false and takes the failure branch, not the
                    // catch.
                    if (jsonText.getBooleanValue("result")) {
                        JSONArray jsonArray = jsonText.getJSONArray("data");
                        List<PapersProgressVO> lsPapersProgressVO = new ArrayList<>();
                        // A null or empty data array gives 2015 with an empty list. Each entry is
                        // stamped with the requested exam and paper ids.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                itemsVo = JSONObject.toJavaObject(jsonArray.getJSONObject(i),
                                        PapersProgressVO.class);
                                itemsVo.setExamId(examId);
                                itemsVo.setPaperId(paperId);
                                lsPapersProgressVO.add(itemsVo);
                            }
                        }
                        message.what = 2015;
                        message.obj = lsPapersProgressVO;
                    } else {
                        // A refused request still sends an empty list as obj, under 4049, so the
                        // handler can render the list without a null check.
                        message.what = 4049;
                        message.obj = new ArrayList<PapersProgressVO>();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors report 2001 with fixed text, which differs from the 4049 used
                    // for a refused request.
                    message.what = 2001;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // 2003 signals an empty or missing response body.
                message.what = 2003;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }


        }
    }

    /**
     * 异步解析小题的阅卷进度
     */
    private class LoaderTeacherProcessListThread extends Thread {

        /**
         * groupId is optional. The other three ids are sent as they are.
         */
        private String examId;
        private String paperId;
        private String groupId;
        private String itemId;

        public LoaderTeacherProcessListThread(String examId, String paperId,
                                              String itemId, String groupId) {
            this.paperId = paperId;
            this.examId = examId;
            this.groupId = groupId;
            this.itemId = itemId;
        }

        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            // As in the other progress loaders, a non-empty groupId becomes a one-element groupIds
            // list.
            if (StringUtils.isNotEmpty(groupId)) {
                List<String> groupIds = new ArrayList<>();
                groupIds.add(groupId);
                jsonObject.put("groupIds", groupIds);
            }
            jsonObject.put("examId", examId);
            jsonObject.put("paperId", paperId);
            jsonObject.put("itemId", itemId);
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark-admin/queryMarkTeacher",
                    object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {
                TeachersVO itemsVo;
                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBooleanValue("result")) {
                        // Reads data.teachers. A missing data object throws here and ends in 2001
                        // through the catch.
                        JSONArray jsonArray = jsonText.getJSONObject("data").getJSONArray("teachers");
                        // teachersInfo holds the totals, and its totalCnt is the divisor for each
                        // teacher's share.
                        JSONObject count = jsonText.getJSONObject("data").getJSONObject("teachersInfo");
                        // totalCnt is turned into a string and parsed. A missing or non-numeric
                        // value throws, and the catch reports 2001.
                        Integer sumAmount = Integer.valueOf(count.get("totalCnt").toString());
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<TeachersVO> lsTeachersVOs = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                itemsVo = JSONObject.toJavaObject(jsonArray.getJSONObject(i),
                                        TeachersVO.class);
                                // Each teacher's share is the group's total, task count plus
                                // remaining count, divided by totalCnt. For example, 30 + 10 over
                                // a totalCnt of 4 gives 10.
                                itemsVo.setShouldTaskCnt((itemsVo.
                                                getGroupTaskCnt() + itemsVo.getGroupRemainCnt())
                                        / sumAmount);
                                lsTeachersVOs.add(itemsVo);
                            }
                            // Success uses 2015, the same code as the subject progress list, so
                            // the handler must know which request it made.
                            message.what = 2015;
                            message.obj = lsTeachersVOs;
                        } else {
                            // No teachers gives 2004 with an empty list. This is a different code
                            // from the success case.
                            message.what = 2004;
                            message.obj = new ArrayList<TeachersVO>();
                        }
                    } else {
                        // A refused request sends fixed text, not the server's errorMsg.
                        message.what = 2001;
                        message.obj = "请求失败";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 2003;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }


        }
    }

    /**
     * 异步解析某卷的阅卷进度
     */
    private class LoaderExamProcessThread extends Thread {

        /**
         * These are the ids of the paper whose overall marking progress is wanted. groupId is
         * optional.
         */
        private String examId;
        private String paperId;
        private String groupId;

        public LoaderExamProcessThread(String examId, String paperId, String groupId) {
            this.paperId = paperId;
            this.examId = examId;
            this.groupId = groupId;
        }


        @Override
        public void run() {
            Message message = new Message();
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            // An empty groupId omits the filter. Otherwise it is sent as a one-element list.
            if (StringUtils.isNotEmpty(groupId)) {
                List<String> groupIds = new ArrayList<String>();
                groupIds.add(groupId);
                jsonObject.put("groupIds", groupIds);
            }
            jsonObject.put("examId", examId);
            jsonObject.put("paperId", paperId);
            object.put("data", jsonObject);
            String response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammark-admin/queryPaperTaskProgress",
                    object,
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            if (StringUtils.isNotEmpty(response)) {

                try {
                    JSONObject jsonText = JSONObject.parseObject(response);
                    if (jsonText.getBooleanValue("result")) {
                        // The data is expected as an array of progress entries.
                        JSONArray jsonArray = jsonText.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Only the first entry is used, and its "progress" value is passed on
                            // as it is, with whatever type fastjson gave it.
                            JSONObject currentProcess = jsonArray.getJSONObject(0);
                            message.what = 5312;
                            message.obj = currentProcess.get("progress");
                        } else {
                            // No entries gives 5313 with an empty string as obj, not null.
                            message.what = 5313;
                            message.obj = "";
                        }

                    } else {
                        // Refused requests and parse errors share 2001 and the fixed text
                        // "请求整卷批改进度失败" (failed to request whole-paper marking progress).
                        message.what = 2001;
                        message.obj = "请求整卷批改进度失败";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj = "请求整卷批改进度失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 2003;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }


        }
    }


    /**
     * 异步解析考试列表
     */
    private class LoaderExamListThread extends Thread {

        /**
         * Builds the exam list request from the stored user values, then rebuilds the locally
         * stored exam and paper tables from the reply.
         */
        @Override
        public void run() {
            Message message = new Message();
            String response;
            // This try covers building the request and the call. A JSONException from parsing the
            // stored role rights reports 2001 and stops before any network use.
            try {
                JSONObject jsonOb = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                List<String> lsExamStatus = new ArrayList<String>();
                // Asks for exams with status "0" or "1" only.
                lsExamStatus.add("0");
                lsExamStatus.add("1");

                jsonObject.put("examStatus", lsExamStatus);
                jsonObject.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                jsonObject.put("orgType", Common.get(IndexActivity.myIndexActivity, "commonUserOrgType"));
                jsonObject.put("orgId", Common.get(IndexActivity.myIndexActivity, "commonUserOrgId"));

                // The stored role rights are a JSON array string. Only each element's roleCode is
                // forwarded.
                JSONArray roleRights = JSONArray.parseArray(Common.get(IndexActivity.myIndexActivity, "commonUserRoleRights"));
                List<String> roleCodes = new ArrayList<>();
                // For example, two rights with role codes r1 and r2 send roleCodes ["r1","r2"].
                for (int i = 0; i < roleRights.size(); i++) {
                    roleCodes.add(roleRights.getJSONObject(i).getString("roleCode"));
                }
                jsonObject.put("roleCodes", roleCodes);

                jsonOb.put("data", jsonObject);
                response = ApiUtil.httpPostJsonData("http://203.0.113.10/api/exammanager/exam-app/getExamList",
                        jsonOb,
                        Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));
            } catch (JSONException e) {
                // This path sends and returns at once, because the code below expects a response
                // to have been fetched.
                message.what = 2001;
                message.obj = "请求失败";
                Common.sendCommonMessage(handler, message);
                return;
            }

            // An empty or missing response goes to the network problem reply 2003.
            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // A false or missing "result" reports 2001 with the server's errorMsg.
                    if (!jsonObject.getBooleanValue("result")) {
                        message.what = 2001;
                        message.obj = jsonObject.getString("errorMsg");
                    } else {
                        // The data value is read as a string and parsed again as an array. A
                        // missing data value leads to a null array and the outer catch's 2001.
                        JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("data"));
                        // Both local tables are cleared before any insert, even when the reply
                        // lists no exams, so the store then mirrors the empty reply.
                        IndexActivity.myDataSource.deleteExamList();
                        IndexActivity.myDataSource.deleteExamPapers();
                        ExamVO examVO;
                        JSONArray itemLeaderPapers;
                        // An empty exam list gives 2004 with an empty list.
                        if (!jsonArray.isEmpty()) {//考试列表不为空
                            List<ExamVO> lsExamVOs = new ArrayList<>();
                            List<ExamPapersVO> lsExamPapersVOs;
                            ExamPapersVO papersVO;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each exam is parsed and stored before its papers are handled.
                                examVO = JSONObject.toJavaObject(jsonArray.getJSONObject(i), ExamVO.class);
                                // The exam row is written before the paper loop runs, so it stays
                                // in the store even if its papers then fail.
                                IndexActivity.myDataSource.insertExam(examVO);
                                // Each exam's papers come from its own examPapers array. A missing
                                // array makes the inner try throw.
                                JSONArray papers = jsonArray.getJSONObject(i).getJSONArray("examPapers");//考试下的试卷
                                lsExamPapersVOs = new ArrayList<>();
                                String itemIds;
                                // This inner try isolates one exam. A failure there is logged, the
                                // exam is left out of the returned list, and the next exam is
                                // still processed.
                                try {
                                    for (int j = 0; j < papers.size(); j++) {
                                        papersVO = JSONObject.toJavaObject(papers.getJSONObject(j), ExamPapersVO.class);
                                        // Every paper starts as not an item leader and inherits
                                        // the exam's date.
                                        papersVO.setItemLeader(false);
                                        papersVO.setExamDate(examVO.getExamDate());
                                        // A paper whose markStatus is "0" has all three leader
                                        // flags cleared, whatever the JSON said.
                                        if ("0".equals(papersVO.getMarkStatus())) {
                                            papersVO.setItemLeader(false);
                                            papersVO.setGroupLeader(false);
                                            papersVO.setPaperLeader(false);
                                            IndexActivity.myDataSource.insertExamPapers(papersVO);
                                            lsExamPapersVOs.add(papersVO);
                                        } else if (papers.getJSONObject(j).getJSONArray("itemLeaderItems") == null
                                                || papers.getJSONObject(j).getJSONArray("itemLeaderItems").isEmpty()) {
                                            // With no itemLeaderItems, the paper is stored with
                                            // the group and paper leader flags as parsed, and item
                                            // leader false.
                                            IndexActivity.myDataSource.insertExamPapers(papersVO);
                                            lsExamPapersVOs.add(papersVO);
                                        } else {
                                            // Otherwise the user leads some items on this paper,
                                            // listed in itemLeaderItems.
                                            itemLeaderPapers = papers.getJSONObject(j).getJSONArray("itemLeaderItems");
                                            itemIds = "";
                                            // The ids are joined with a trailing comma after each
                                            // one.
                                            for (int k = 0; k < itemLeaderPapers.size(); k++) {
                                                itemIds += itemLeaderPapers.getJSONObject(k).
                                                        getString("itemId") + ",";
                                            }
                                            // Dropping the last character removes the trailing
                                            // comma. For example, ids 7 and 9 give "7,9," and then
                                            // "7,9". The list is non-empty here, so the string is
                                            // never empty.
                                            papersVO.setArrItemIds(itemIds.substring(0, itemIds.length() - 1));
                                            // Marks the paper as having items led by this user,
                                            // then stores it like the other branches.
                                            papersVO.setItemLeader(true);
                                            IndexActivity.myDataSource.insertExamPapers(papersVO);
                                            lsExamPapersVOs.add(papersVO);
                                        }
                                    }
                                    examVO.setLsExamPapersVO(lsExamPapersVOs);
                                    lsExamVOs.add(examVO);
                                } catch (Exception e) {
                                    // Common.debug records the failure with the prefix "获取考试科目失败"
                                    // (failed to get exam subjects), and the message is not
                                    // changed, so the overall reply still reports success for the
                                    // remaining exams.
                                    e.printStackTrace();
                                    Common.debug("获取考试科目失败：" + e.toString());
                                }
                            }
                            // 2000 carries only the exams whose papers all parsed. Each one holds
                            // its own list of papers.
                            message.what = 2000;
                            message.obj = lsExamVOs;
                        } else {
                            // An empty list is sent rather than null, so the handler can display
                            // an empty exam list.
                            message.what = 2004;
                            message.obj = new ArrayList<ExamVO>();
                        }
                    }

                } catch (Exception e) {
                    // Any other parse or store failure reports 2001 "请求失败". Rows already deleted
                    // or inserted are not restored.
                    e.printStackTrace();
                    message.what = 2001;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                // 2003 with "网络问题" when the call returned nothing.
                message.what = 2003;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }

    /**
     * 异步解析首页Banner
     */
    private class LoaderHomeBannerThread extends Thread {

        /**
         * Fetches the home page banners with a GET that carries only the auth token.
         */
        @Override
        public void run() {
            Message message = new Message();

            // No body is sent. The token is the only value taken from the stored user data.
            String response = ApiUtil.httpGetJsonData(
                    "http://203.0.113.10/api/examoperation/app/banners",
                    Common.get(IndexActivity.myIndexActivity, "commonAuthToken"));

            if (StringUtils.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // A missing "result" unboxes to null and throws, and the catch reports 5041.
                    if (jsonObject.getBoolean("result")) {
                        // The data string is parsed into a JSONArray and sent as it is, without
                        // mapping it to model objects.
                        JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("data"));
                        // The success code 3041 and failure code 5041 belong to this loader only.
                        message.what = 3041;
                        message.obj = jsonArray;
                    } else {
                        // A refused request passes the server's errorMsg through, which may be
                        // null.
                        message.what = 5041;
                        message.obj = jsonObject.getString("errorMsg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 5041;
                    message.obj = "请求失败";
                } finally {
                    Common.sendCommonMessage(handler, message);
                }
            } else {
                message.what = 5041;
                message.obj = "网络问题";
                Common.sendCommonMessage(handler, message);
            }
        }
    }
}
