/*
 * Per-teacher marking statistics within an exam, subject, group and paper. It holds task counts
 * for three rounds, a candidate count, personal and group averages, and group task figures. Counts
 * are primitive ints and averages are doubles, so unset values read as 0 rather than null, unlike
 * PapersProgressVO.
 */
package com.pribeza.marking.model;

/**
 * 阅卷老师的阅卷状态统计
 */
public class TeacherStatusVO {
    /**
     * These five string ids set the scope of the statistics; none is checked for null.
     */
    private String divId ;
    private String examId ;
    private String groupId ;
    private String paperId ;
    private String teacherId ;
    private int firstTaskCnt ; //第一次任务总数
    private int secondTaskCnt ; //第二次任务总数
    private int thirdTaskCnt ; //第三次任务总数
    /**
     * candidateCnt is kept apart from the three round counts; nothing here derives it from them.
     */
    private int candidateCnt ; //候选阅卷数
    /**
     * Comparing the personal and group averages, such as 6.5 against 7.25, gives -0.75 with no
     * rounding. A 0.0 may mean an unset field or a real zero average, and the two look the same.
     */
    private double avgScoreIncludeZero ; //本人均分（含0分）
    private double groupAvgScoreIncludeZero ; //组均分（含0分）
    /**
     * The group average task count is an int, so a mean such as 41.5 can be stored only after the
     * caller rounds it to 41 or 42.
     */
    private int groupAvgTaskCnt ; //组均阅卷任务数
    /**
     * groupTaskCnt is not tied to groupAvgTaskCnt; no ratio between them is computed or enforced
     * here.
     */
    private int groupTaskCnt ; //本组已阅卷任务数

    public String getDivId() {
        return divId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getFirstTaskCnt() {
        return firstTaskCnt;
    }

    public void setFirstTaskCnt(int firstTaskCnt) {
        this.firstTaskCnt = firstTaskCnt;
    }

    public int getSecondTaskCnt() {
        return secondTaskCnt;
    }

    public void setSecondTaskCnt(int secondTaskCnt) {
        this.secondTaskCnt = secondTaskCnt;
    }

    public int getThirdTaskCnt() {
        return thirdTaskCnt;
    }

    public void setThirdTaskCnt(int thirdTaskCnt) {
        this.thirdTaskCnt = thirdTaskCnt;
    }

    public int getCandidateCnt() {
        return candidateCnt;
    }

    public void setCandidateCnt(int candidateCnt) {
        this.candidateCnt = candidateCnt;
    }

    public double getAvgScoreIncludeZero() {
        return avgScoreIncludeZero;
    }

    public void setAvgScoreIncludeZero(double avgScoreIncludeZero) {
        this.avgScoreIncludeZero = avgScoreIncludeZero;
    }

    public double getGroupAvgScoreIncludeZero() {
        return groupAvgScoreIncludeZero;
    }

    public void setGroupAvgScoreIncludeZero(double groupAvgScoreIncludeZero) {
        this.groupAvgScoreIncludeZero = groupAvgScoreIncludeZero;
    }

    public int getGroupAvgTaskCnt() {
        return groupAvgTaskCnt;
    }

    public void setGroupAvgTaskCnt(int groupAvgTaskCnt) {
        this.groupAvgTaskCnt = groupAvgTaskCnt;
    }

    public int getGroupTaskCnt() {
        return groupTaskCnt;
    }

    public void setGroupTaskCnt(int groupTaskCnt) {
        this.groupTaskCnt = groupTaskCnt;
    }
}
