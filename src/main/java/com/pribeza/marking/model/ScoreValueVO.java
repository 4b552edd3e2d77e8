/*
 * Holds one score value for the scoring pad; it is fixed at construction with no setter, so an
 * instance never changes.
 */
package com.pribeza.marking.model;

/**
 * 打分板上的一个分值
 */
public class ScoreValueVO {
    private String score; // 分值

    public ScoreValueVO(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }
}
