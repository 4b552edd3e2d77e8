/*
 * Carries per-question marking task counts and status for display. Its fields are public and also
 * have getters and setters, so direct access and accessors read and write the same values.
 */
package com.pribeza.marking.model;

/**
 *    题目阅卷任务统计，用于显示题目及进度条
 */
public class MarkTaskVO {
    public String pjSeq;       // 评价序号
    public String itemId;      // 题目ID
    public String itemName;    // 题目名称
    public String itemAlias;   // 别名
    /**
     * Both counts are strings. A progress percentage needs both parsed: "30" done of "120" total
     * gives 25. A total of "0" must be guarded before dividing.
     */
    public String taskDone;    // 已完成阅卷任务数
    public String taskTotal;   // 阅卷任务总数
    /**
     * markStatus is free text; this class defines no fixed set of values for it.
     */
    public String markStatus;  // 打分状态
    /**
     * These totals are also strings, null until set, and are not checked against taskTotal.
     */
    public String arbitrationTotal;  // 仲裁试卷总数
    public String problemTotal;      // 问题试卷总数

    public String getArbitrationTotal() {
        return arbitrationTotal;
    }

    public void setArbitrationTotal(String arbitrationTotal) {
        this.arbitrationTotal = arbitrationTotal;
    }

    public String getItemAlias() {
        return itemAlias;
    }

    public void setItemAlias(String itemAlias) {
        this.itemAlias = itemAlias;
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

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getPjSeq() {
        return pjSeq;
    }

    public void setPjSeq(String pjSeq) {
        this.pjSeq = pjSeq;
    }

    public String getProblemTotal() {
        return problemTotal;
    }

    public void setProblemTotal(String problemTotal) {
        this.problemTotal = problemTotal;
    }

    public String getTaskDone() {
        return taskDone;
    }

    public void setTaskDone(String taskDone) {
        this.taskDone = taskDone;
    }

    public String getTaskTotal() {
        return taskTotal;
    }

    public void setTaskTotal(String taskTotal) {
        this.taskTotal = taskTotal;
    }

}
