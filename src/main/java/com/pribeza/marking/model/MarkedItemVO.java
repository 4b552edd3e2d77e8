/*
 * Describes one question marking task: its code, evaluation number, task id, score points, and the
 * exam, group, paper and teacher that own it, plus its images. Every field except selected is
 * public and also has matching accessors.
 */
package com.pribeza.marking.model;

public class MarkedItemVO {
    /**
     * Accessor names follow these lowercase spellings, such as getPjseq and getTaskid, unlike
     * getPjSeq in MarkTaskVO. Code that looks up properties by name must use them.
     */
    public String encode;		// 题目编码
    public String pjseq;		// 评卷号
    public String taskid;		// 阅卷任务ID
    /**
     * Score points are kept as one opaque string; no format is parsed or checked here.
     */
    public String scorepoints;  // 得分点
    public String examid;		// 所属考试ID
    public String groupid;		// 所属组编号
    public String paperid;		// 所属试卷ID
    public String userid;		// 所属阅卷老师
    /**
     * All image data sits in one string, and nothing here splits it into separate images.
     */
    public String imgs;			// 题目图片
    public String itemid;		// 题目ID
    /**
     * selected is independent of the other fields; setting it changes nothing else in the object.
     */
    private String selected; // 用于存储用户选择的值

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }
    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }


    public String getPjseq() {
        return pjseq;
    }

    public void setPjseq(String pjseq) {
        this.pjseq = pjseq;
    }
    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getScorepoints() {
        return scorepoints;
    }

    public void setScorepoints(String scorepoints) {
        this.scorepoints = scorepoints;
    }
    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
