/*
 * Holds nine String values for one photo record through getters and setters that copy references
 * in and out. The fields have package-private access, so classes in this package can read and
 * write them directly without going through the accessors.
 */
package com.pribeza.marking.bean;

public class Photo {
	/**
	 * This field is capitalised, unlike the others, but under JavaBeans naming its getter
	 * getUserID still exposes the property as userID.
	 */
	String UserID;
	String userName;
	String userAvatar;
	String photoDescription;
	String photoDatetime;
	String photoId;
	String photoCircleId;
	String photoUrl_S;
	String photoUrl_B;
	
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getPhotoUrl_S() {
		return photoUrl_S;
	}
	public void setPhotoUrl_S(String photoUrl_S) {
		this.photoUrl_S = photoUrl_S;
	}
	public String getPhotoUrl_B() {
		return photoUrl_B;
	}
	public void setPhotoUrl_B(String photoUrl_B) {
		this.photoUrl_B = photoUrl_B;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		// No this prefix is needed here, because the parameter userID differs in case from the
		// field UserID.
		UserID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getPhotoDescription() {
		return photoDescription;
	}
	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}
	public String getPhotoDatetime() {
		return photoDatetime;
	}
	public void setPhotoDatetime(String photoDatetime) {
		this.photoDatetime = photoDatetime;
	}
	public String getPhotoCircleId() {
		return photoCircleId;
	}
	public void setPhotoCircleId(String photoCircleId) {
		this.photoCircleId = photoCircleId;
	}
	
	
}
