/*
 * Holds one teacher's marking progress: name, mobile, last marking time and four counts.
 */
package com.pribeza.marking.model;

/**
 * 阅卷老师的进度（queryMarkTeacher 的 teachers[]）
 */
public class TeachersVO {
    private String userName; // 老师姓名
    private String mobile; // 手机号
    /**
     * The last marking time is a millisecond count kept as text and must be parsed as a long
     * before conversion.
     */
    private String lastScoreTime; // 最后阅卷时间（毫秒）
    /**
     * The counts are boxed Integers, so any of them can be null. Unboxing a null one, for example
     * in totalCnt + 1 or an int assignment, throws NullPointerException, so check each count
     * before using it.
     */
    private Integer totalCnt; // 已阅总数
    /**
     * No relation between groupTaskCnt, groupRemainCnt and shouldTaskCnt is enforced here; a
     * remaining count larger than the task count would be stored unchanged.
     */
    private Integer groupTaskCnt; // 组任务数
    private Integer groupRemainCnt; // 组剩余数
    private Integer shouldTaskCnt; // 应阅数

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLastScoreTime() {
        return lastScoreTime;
    }

    public void setLastScoreTime(String lastScoreTime) {
        this.lastScoreTime = lastScoreTime;
    }

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt) {
        this.totalCnt = totalCnt;
    }

    public Integer getGroupTaskCnt() {
        return groupTaskCnt;
    }

    public void setGroupTaskCnt(Integer groupTaskCnt) {
        this.groupTaskCnt = groupTaskCnt;
    }

    public Integer getGroupRemainCnt() {
        return groupRemainCnt;
    }

    public void setGroupRemainCnt(Integer groupRemainCnt) {
        this.groupRemainCnt = groupRemainCnt;
    }

    public Integer getShouldTaskCnt() {
        return shouldTaskCnt;
    }

    public void setShouldTaskCnt(Integer shouldTaskCnt) {
        this.shouldTaskCnt = shouldTaskCnt;
    }
}
