/*
 * Serializable holder for one question's alias, score and score points, tied to its exam, subject
 * and paper ids, with plain getters and setters.
 */
package com.pribeza.marking.model;

import java.io.Serializable;

public class ItemDetailsVo implements Serializable {
    private String alias ; //题目别名
    /**
     * The score is a String, so callers must parse it before doing arithmetic and must handle null
     * or non-numeric text.
     */
    private String score ; //分值
    private String scorePoints ; //得分点
    /**
     * The three ids together place the item. None is validated here, and each stays null until
     * set.
     */
    private String examId ; //考试id
    private String divId ; //考试科目id
    private String paperId ; //试卷id

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorePoints() {
        return scorePoints;
    }

    public void setScorePoints(String scorePoints) {
        this.scorePoints = scorePoints;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getDivId() {
        return divId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
