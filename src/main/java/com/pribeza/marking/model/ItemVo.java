/*
 * Plain data holder for one answer handed out for marking. It carries identifiers for the exam,
 * group, paper, question and task, plus the assigned teacher. It also holds the question images as
 * a raw JSON string, an optional-question flag, a problem type, and up to three marks with their
 * details. Every field is a string that starts as null, and nothing is parsed, converted or
 * validated here.
 */
package com.pribeza.marking.model;

/**
 * 待批阅的题目（requestTask 等接口的 data）
 */
public class ItemVo {
    /**
     * The plain id field is separate from itemid and taskId, and this class does not relate the
     * three.
     */
    private String id;
    private String encode; // 题目编码
    private String examid; // 考试ID
    private String groupid; // 组ID
    private String itemid; // 题目ID
    private String itemname; // 题目名称
    private String itemalias; // 题目别名
    private String paperid; // 试卷ID
    private String pjseq; // 评卷号
    private String taskId; // 阅卷任务ID
    private String teacherid; // 阅卷老师ID
    private String teachername; // 阅卷老师
    /**
     * This is raw JSON text. It must be parsed into ImgVO entries before the images can be shown,
     * and may be null or empty.
     */
    private String imgs; // 题目图片（ImgVO 的 JSON 数组）
    /**
     * The comparison is on the string, so only "1" counts; "01", " 1" or null do not.
     */
    private String optionFlag; // "1" 为选做题
    private String problemType; // 问题卷类型
    /**
     * The three marks and their details are independent strings. A later round may be set while an
     * earlier one is null, and no order among them is enforced.
     */
    private String firstMark; // 一评
    private String secondMark; // 二评
    private String thirdMark; // 三评
    /**
     * The detail strings are stored unparsed.
     */
    private String firstMarkDetails; // 一评明细
    private String secondMarkDetails; // 二评明细
    private String thirdMarkDetails; // 三评明细

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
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

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemalias() {
        return itemalias;
    }

    public void setItemalias(String itemalias) {
        this.itemalias = itemalias;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getPjseq() {
        return pjseq;
    }

    public void setPjseq(String pjseq) {
        this.pjseq = pjseq;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getOptionFlag() {
        return optionFlag;
    }

    public void setOptionFlag(String optionFlag) {
        this.optionFlag = optionFlag;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public String getFirstMark() {
        return firstMark;
    }

    public void setFirstMark(String firstMark) {
        this.firstMark = firstMark;
    }

    public String getSecondMark() {
        return secondMark;
    }

    public void setSecondMark(String secondMark) {
        this.secondMark = secondMark;
    }

    public String getThirdMark() {
        return thirdMark;
    }

    public void setThirdMark(String thirdMark) {
        this.thirdMark = thirdMark;
    }

    public String getFirstMarkDetails() {
        return firstMarkDetails;
    }

    public void setFirstMarkDetails(String firstMarkDetails) {
        this.firstMarkDetails = firstMarkDetails;
    }

    public String getSecondMarkDetails() {
        return secondMarkDetails;
    }

    public void setSecondMarkDetails(String secondMarkDetails) {
        this.secondMarkDetails = secondMarkDetails;
    }

    public String getThirdMarkDetails() {
        return thirdMarkDetails;
    }

    public void setThirdMarkDetails(String thirdMarkDetails) {
        this.thirdMarkDetails = thirdMarkDetails;
    }
}
