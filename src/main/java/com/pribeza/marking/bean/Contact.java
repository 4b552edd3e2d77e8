/*
 * Plain data holder for a user's profile as shown in contacts. It covers identity, mobile number,
 * organisation (company, group, industry, bloc), role, job, location and free-text profile
 * sections. Every field is a string that starts as null, and the setters store values as given. No
 * setter validates, trims or cross-checks anything, so consumers must handle null or empty values
 * for any field.
 */
package com.pribeza.marking.bean;

/**
 * 用户（联系人）信息
 */
public class Contact {
	private String contactID; // 用户ID
	private String contactName; // 用户名
	/**
	 * Gender is free text rather than an enum, so any value the source supplies is accepted.
	 */
	private String contactGender; // 性别
	private String contactAvatar; // 头像
	private String userMobile; // 手机号
	/**
	 * The company ID and company name are independent fields. Setting one does not update the
	 * other, so callers that change the company must set both.
	 */
	private String userCompanyID; // 单位ID
	private String userCompanyName; // 单位名称
	private String userGroupID; // 组ID
	private String userIndustryid; // 行业ID
	private String userResume; // 简介
	/**
	 * The role ID and role value follow the same pattern: two separate strings with no link
	 * enforced between them.
	 */
	private String roleId; // 角色ID
	private String roleValue; // 角色
	private String userJob; // 职务
	/**
	 * Province, city and area IDs and the combined regionName are four separate values. Changing
	 * an ID does not rebuild regionName, so they can drift apart if only some are set.
	 */
	private String provinceId; // 省
	private String cityId; // 市
	private String areaId; // 区
	private String regionName; // 地区名称
	/**
	 * The interest, experience, provide and demand fields are free-form text of any length. They
	 * are stored unchanged.
	 */
	private String interest; // 兴趣
	private String experience; // 经历
	private String provide; // 提供
	private String demand; // 需求
	/**
	 * The bloc ID is stored alongside the company and group IDs, and no relation among them is
	 * checked here.
	 */
	private String blocId; // 集团ID

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactGender() {
		return contactGender;
	}

	public void setContactGender(String contactGender) {
		this.contactGender = contactGender;
	}

	public String getContactAvatar() {
		return contactAvatar;
	}

	public void setContactAvatar(String contactAvatar) {
		this.contactAvatar = contactAvatar;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserCompanyID() {
		return userCompanyID;
	}

	public void setUserCompanyID(String userCompanyID) {
		this.userCompanyID = userCompanyID;
	}

	public String getUserCompanyName() {
		return userCompanyName;
	}

	public void setUserCompanyName(String userCompanyName) {
		this.userCompanyName = userCompanyName;
	}

	public String getUserGroupID() {
		return userGroupID;
	}

	public void setUserGroupID(String userGroupID) {
		this.userGroupID = userGroupID;
	}

	public String getUserIndustryid() {
		return userIndustryid;
	}

	public void setUserIndustryid(String userIndustryid) {
		this.userIndustryid = userIndustryid;
	}

	public String getUserResume() {
		return userResume;
	}

	public void setUserResume(String userResume) {
		this.userResume = userResume;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleValue() {
		return roleValue;
	}

	public void setRoleValue(String roleValue) {
		this.roleValue = roleValue;
	}

	public String getUserJob() {
		return userJob;
	}

	public void setUserJob(String userJob) {
		this.userJob = userJob;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	public String getDemand() {
		return demand;
	}

	public void setDemand(String demand) {
		this.demand = demand;
	}

	public String getBlocId() {
		return blocId;
	}

	public void setBlocId(String blocId) {
		this.blocId = blocId;
	}
}
