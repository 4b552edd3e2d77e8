/*
 * Serializable snapshot of marking progress for a paper and one of its questions. It holds exam
 * and paper names, arbitration and problem counts, teacher counts, per-round task counts, an
 * average score and a paper count. Text fields are Strings and most counts are Integer wrappers,
 * so every value is null until set.
 */
package com.pribeza.marking.model;

import java.io.Serializable;

//试卷阅卷进度
public class PapersProgressVO  implements Serializable {
    private String examId ; //考试id
    private String paperId ; //试卷id
    private String paperName ; //试卷名称
    /**
     * The arbitration and problem counts are Strings while the other counts are Integer. Totals
     * that mix them need parsing first, for example "3" plus an Integer 5 gives 8 only after
     * Integer.parseInt.
     */
    private String arbitrationPaperCnt ;//仲裁试卷总数
    private String examName ; //考试名称
    /**
     * Progress is stored as text with no format imposed, so a percentage or a fraction must be
     * produced and read by callers.
     */
    private String markProgress ; //阅卷进度
    private String problemPaperCnt ; //问题试卷总数
    private String pjSeq ; //评价顺序
    private String itemId ; //题目id
    private String itemName ; //题目名称
    /**
     * Getters return null for unset Integer fields. Unboxing, as in int n = getGroupTeacherCnt(),
     * then throws NullPointerException.
     */
    private Integer groupTeacherCnt ; //组内老师数量
    private Integer onlineTeacherCnt ; //在线老师数量
    /**
     * The three round counts are separate fields; nothing here keeps their sum equal to papersCnt.
     */
    private Integer firstTaskCnt ; //第一阅
    private Integer secondTaskCnt ; //第二阅
    private Integer thirdTaskCnt ; //第三阅
    /**
     * The average is an Integer, so the caller must round or truncate a fractional mean such as
     * 7.6 before storing it.
     */
    private Integer avgScoreIncludeZero ; //均分（含0分）
    private Integer papersCnt ; //试卷数
    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getArbitrationPaperCnt() {
        return arbitrationPaperCnt;
    }

    public void setArbitrationPaperCnt(String arbitrationPaperCnt) {
        this.arbitrationPaperCnt = arbitrationPaperCnt;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getMarkProgress() {
        return markProgress;
    }

    public void setMarkProgress(String markProgress) {
        this.markProgress = markProgress;
    }

    public String getProblemPaperCnt() {
        return problemPaperCnt;
    }

    public void setProblemPaperCnt(String problemPaperCnt) {
        this.problemPaperCnt = problemPaperCnt;
    }

    public String getPjSeq() {
        return pjSeq;
    }

    public void setPjSeq(String pjSeq) {
        this.pjSeq = pjSeq;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getGroupTeacherCnt() {
        return groupTeacherCnt;
    }

    public void setGroupTeacherCnt(Integer groupTeacherCnt) {
        this.groupTeacherCnt = groupTeacherCnt;
    }

    public Integer getOnlineTeacherCnt() {
        return onlineTeacherCnt;
    }

    public void setOnlineTeacherCnt(Integer onlineTeacherCnt) {
        this.onlineTeacherCnt = onlineTeacherCnt;
    }

    public Integer getFirstTaskCnt() {
        return firstTaskCnt;
    }

    public void setFirstTaskCnt(Integer firstTaskCnt) {
        this.firstTaskCnt = firstTaskCnt;
    }

    public Integer getSecondTaskCnt() {
        return secondTaskCnt;
    }

    public void setSecondTaskCnt(Integer secondTaskCnt) {
        this.secondTaskCnt = secondTaskCnt;
    }

    public Integer getThirdTaskCnt() {
        return thirdTaskCnt;
    }

    public void setThirdTaskCnt(Integer thirdTaskCnt) {
        this.thirdTaskCnt = thirdTaskCnt;
    }

    public Integer getAvgScoreIncludeZero() {
        return avgScoreIncludeZero;
    }

    public void setAvgScoreIncludeZero(Integer avgScoreIncludeZero) {
        this.avgScoreIncludeZero = avgScoreIncludeZero;
    }

    public Integer getPapersCnt() {
        return papersCnt;
    }

    public void setPapersCnt(Integer papersCnt) {
        this.papersCnt = papersCnt;
    }
}
