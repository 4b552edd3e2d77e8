/*
 * Describes one score point: alias, score, step and total as strings, a checked flag and a
 * position.
 */
package com.pribeza.marking.model;

/**
 * 得分点
 */
public class ScorePointsVO {
    private String alias; // 得分点别名
    /**
     * score, step and totalScore are text, so any arithmetic with them needs parsing first, and no
     * check ensures score stays within totalScore.
     */
    private String score; // 分值/得分
    private String step; // 步长
    private String totalScore; // 总分
    /**
     * This is a primitive boolean, so it reads false until set.
     */
    private boolean checkedFlag; // 是否选中
    private int position; // 位置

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

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public boolean getCheckedFlag() {
        return checkedFlag;
    }

    public void setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
