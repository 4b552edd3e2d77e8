/*
 * Holds a marking group's ID and name together with the exam and paper it belongs to. All four are
 * strings that start as null.
 */
package com.pribeza.marking.model;

/**
 * 阅卷分组
 */
public class GroupVO {
    private String groupId; // 组ID
    private String groupName; // 组名称
    /**
     * The exam and paper IDs can only be written through this class, not read back.
     */
    private String examId; // 考试ID
    private String paperId; // 试卷ID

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

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
