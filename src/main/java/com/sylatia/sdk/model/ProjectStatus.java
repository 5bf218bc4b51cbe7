/*
 * Gson-mapped project status; a missing "isActive" field reads as false through getIsActive.
 */
package com.sylatia.sdk.model;

import com.google.gson.annotations.SerializedName;

public class ProjectStatus {

    @SerializedName("isActive")
    Boolean mIsActive;

    @SerializedName("status")
	String mStatus;

	boolean getIsActive() {
		return mIsActive == null ? false : mIsActive;
	}

}
