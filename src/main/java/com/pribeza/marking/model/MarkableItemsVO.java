/*
 * Holds the exam, paper and teacher ids and the array of markable question ids for a user's group.
 * It also carries a selected value as extra view state.
 */
package com.pribeza.marking.model;

/**
 * 登录用户所在组的可阅题目集合
 */
public class MarkableItemsVO {
    public String examid;	  //所属考试ID
    public String paperid;	  //试卷ID
    public String teacherid;  //所属用户ID
    /**
     * The setter stores the caller's array reference without copying, so later changes to that
     * array show through the getter.
     */
    public String[] markbableitems;  //可阅题目集合
    /**
     * selected is the only private field and is reachable only through its accessors.
     */
    private String selected; // 用于存储用户选择的值

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String[] getMarkbableitems() {
        return markbableitems;
    }

    public void setMarkbableitems(String[] markbableitems) {
        this.markbableitems = markbableitems;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
