/*
 * Pairs a teacher's name with that teacher's score points. The score points stay as raw JSON text
 * that this class never parses.
 */
package com.pribeza.marking.model;

/**
 * 评阅明细
 */
public class MarkDetailsVO {
    private String teacherName; // 阅卷老师
    private String scorePoints; // 得分点（JSON 数组）

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getScorePoints() {
        return scorePoints;
    }

    public void setScorePoints(String scorePoints) {
        this.scorePoints = scorePoints;
    }
}
