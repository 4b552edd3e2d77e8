/*
 * Plain data holder for one paper inside an exam. It repeats the owning exam's number, ID, name
 * and date next to the paper's own ID, name, type and settings. It also carries score totals,
 * question counts, marking and scan status, the group and area it is assigned to, and three flags
 * for the current user's leader roles. Every field but the three flags is a string, so numbers,
 * dates and statuses arrive as text. Callers must parse them and must handle null or non-numeric
 * values themselves.
 */
package com.pribeza.marking.model;

/**
 * 考试下的试卷（getExamList 的 examPapers[]）
 */
public class ExamPapersVO {
    private String examNo; // 考试编号
    private String examId; // 考试ID
    private String examName; // 考试名称
    /**
     * This is a millisecond count held as text. Building a date from it means parsing it as a long
     * first, and null or non-digit text will fail that parse.
     */
    private String examDate; // 考试日期（毫秒，取自考试）
    private String paperId; // 试卷ID
    private String paperNo; // 试卷编号
    private String paperName; // 试卷名称
    private String paperType; // 试卷类型
    /**
     * taskFlag, wenliFlag, scoreType and paperType are opaque codes stored as text; this class
     * attaches no meaning to them.
     */
    private String taskFlag; // 任务标记
    private String wenliFlag; // 文理标记
    private String scoreType; // 计分方式
    private String subjects; // 科目
    /**
     * paperLeaders, subjects and classes are single strings; this class does not split them into
     * lists.
     */
    private String paperLeaders; // 试卷组长
    private String classes; // 班级
    /**
     * The score and count fields from here to candidateCnt are strings. Arithmetic on them needs
     * parsing first, and nothing checks that zgFullScore plus kgFullScore equals fullScore, or
     * that zgCnt plus kgCnt matches any total.
     */
    private String zgFullScore; // 主观题满分
    private String zgCnt; // 主观题数
    private String kgFullScore; // 客观题满分
    private String kgCnt; // 客观题数
    private String fullScore; // 满分
    private String groupBy; // 分组方式
    private String markType; // 阅卷方式
    /**
     * Status checks must compare text with equals. For example, "0" read here is a String, so
     * comparing it with == or with an int will not work.
     */
    private String markStatus; // 阅卷状态 "0" 未开始
    private String scanStatus; // 扫描状态
    private String scoreStatus; // 成绩状态
    /**
     * The candidate count is text like the other counts, so an empty or null value must be handled
     * before it is treated as a number.
     */
    private String candidateCnt; // 考生数
    private String groupId; // 组ID
    private String groupName; // 组名称
    private String areaId; // 区域ID
    private String areaName; // 区域名称
    /**
     * Splitting "3,7" on "," would give "3" and "7". The class itself never splits or validates
     * the list, and it may be null when the user leads no item.
     */
    private String arrItemIds; // 题组长的题目ID，逗号分隔
    /**
     * The three role flags are primitive booleans, so each reads false until set, unlike the
     * string fields, which read null.
     */
    private boolean groupLeader; // 是否组长
    private boolean paperLeader; // 是否试卷组长
    private boolean itemLeader; // 是否题组长

    public String getExamNo() {
        return examNo;
    }

    public void setExamNo(String examNo) {
        this.examNo = examNo;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    public String getWenliFlag() {
        return wenliFlag;
    }

    public void setWenliFlag(String wenliFlag) {
        this.wenliFlag = wenliFlag;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getPaperLeaders() {
        return paperLeaders;
    }

    public void setPaperLeaders(String paperLeaders) {
        this.paperLeaders = paperLeaders;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getZgFullScore() {
        return zgFullScore;
    }

    public void setZgFullScore(String zgFullScore) {
        this.zgFullScore = zgFullScore;
    }

    public String getZgCnt() {
        return zgCnt;
    }

    public void setZgCnt(String zgCnt) {
        this.zgCnt = zgCnt;
    }

    public String getKgFullScore() {
        return kgFullScore;
    }

    public void setKgFullScore(String kgFullScore) {
        this.kgFullScore = kgFullScore;
    }

    public String getKgCnt() {
        return kgCnt;
    }

    public void setKgCnt(String kgCnt) {
        this.kgCnt = kgCnt;
    }

    public String getFullScore() {
        return fullScore;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    public String getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(String scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public String getCandidateCnt() {
        return candidateCnt;
    }

    public void setCandidateCnt(String candidateCnt) {
        this.candidateCnt = candidateCnt;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getArrItemIds() {
        return arrItemIds;
    }

    public void setArrItemIds(String arrItemIds) {
        this.arrItemIds = arrItemIds;
    }

    public boolean getGroupLeader() {
        return groupLeader;
    }

    public void setGroupLeader(boolean groupLeader) {
        this.groupLeader = groupLeader;
    }

    public boolean getPaperLeader() {
        return paperLeader;
    }

    public void setPaperLeader(boolean paperLeader) {
        this.paperLeader = paperLeader;
    }

    public boolean getItemLeader() {
        return itemLeader;
    }

    public void setItemLeader(boolean itemLeader) {
        this.itemLeader = itemLeader;
    }
}
