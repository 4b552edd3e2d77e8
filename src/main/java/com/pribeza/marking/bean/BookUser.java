/*
 * Holds five strings about one user (id, name, book name, avatar and background) and implements
 * Parcelable so it can be passed as a parcel. Every getter returns null until the matching setter
 * or createFromParcel fills the field.
 */
package com.pribeza.marking.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：书吧的主题用户
 */

public class BookUser implements Parcelable {
	private String UserId;
	private String UserName;
	private String BookName;
	private String UserAvatar;
	private String UserBackground;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getBookName() {
		return BookName;
	}

	public void setBookName(String bookName) {
		BookName = bookName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}

	public String getUserBackground() {
		return UserBackground;
	}

	public void setUserBackground(String userBackground) {
		UserBackground = userBackground;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order is id, name, avatar, background, then book name, which is not the
		// declaration order. createFromParcel reads in exactly this sequence, so adding or moving
		// a field means changing both in step.
		dest.writeString(UserId);
		dest.writeString(UserName);
		dest.writeString(UserAvatar);
		dest.writeString(UserBackground);
		dest.writeString(BookName);
	}

	/**
	 * Android finds this creator through the static field named CREATOR when it rebuilds a
	 * BookUser from a parcel.
	 */
	public static Parcelable.Creator<BookUser> CREATOR = new Creator<BookUser>() {
		@Override
		public BookUser[] newArray(int size) {
			return new BookUser[size];
		}

		@Override
		public BookUser createFromParcel(Parcel source) {
			BookUser user = new BookUser();
			user.UserId = source.readString();
			user.UserName = source.readString();
			user.UserAvatar = source.readString();
			user.UserBackground = source.readString();
			user.BookName = source.readString();
			return user;
		}
	};

}
