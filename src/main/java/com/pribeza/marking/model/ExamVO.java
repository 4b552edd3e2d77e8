/*
 * Holds one exam from the exam list: tenant and organisation identity, exam type, level, grade,
 * date, status and headcount as strings, plus the list of papers under the exam. The setters store
 * the values they are given, and the list setter keeps the very list reference passed in. Any
 * later changes to that list through another reference show up here.
 */
package com.pribeza.marking.model;

import java.util.List;

/**
 * 考试信息（getExamList 的 data[]）
 */
public class ExamVO {
    private String tenantId; // 租户ID
    private String tenantName; // 租户名称
    private String orgId; // 机构ID
    private String orgName; // 机构名称
    private String orgType; // 机构类型
    private String examId; // 考试ID
    private String examName; // 考试名称
    private String examType; // 考试类型
    private String examLevel; // 考试级别
    private String examGrade; // 年级
    /**
     * This is a millisecond count kept as text, so parse it as a long before converting it; the
     * same value appears again on each paper.
     */
    private String examDate; // 考试日期（毫秒）
    private String examStatus; // 考试状态
    /**
     * The headcount is a string, so it needs parsing and a null check before any arithmetic.
     */
    private String examCount; // 考试人数
    /**
     * This is null until set, so iterating over it without a check throws NullPointerException.
     * Each ExamPapersVO carries its own copy of examId, examName and examDate, and nothing here
     * keeps those in step with this object's fields.
     */
    private List<ExamPapersVO> lsExamPapersVO; // 考试下的试卷

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamLevel() {
        return examLevel;
    }

    public void setExamLevel(String examLevel) {
        this.examLevel = examLevel;
    }

    public String getExamGrade() {
        return examGrade;
    }

    public void setExamGrade(String examGrade) {
        this.examGrade = examGrade;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public List<ExamPapersVO> getLsExamPapersVO() {
        return lsExamPapersVO;
    }

    public void setLsExamPapersVO(List<ExamPapersVO> lsExamPapersVO) {
        this.lsExamPapersVO = lsExamPapersVO;
    }
}
