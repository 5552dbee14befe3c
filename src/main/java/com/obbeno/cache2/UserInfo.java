/*
 * Holds a user's name, token and level; the token can be set from outside but its getter is
 * private, while name and level have public accessors.
 */
package com.obbeno.cache2;

public final class UserInfo {

	private String userName;

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	private String getUserToken() {
		return userToken;
	}

	public final void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public final String getUserLevel() {
		return userLevel;
	}

	public final void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	private String userToken;
	private String userLevel;
}
