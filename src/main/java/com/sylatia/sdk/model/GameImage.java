/*
 * Gson-mapped holder for one game image URL, read from the JSON field "img".
 */
package com.sylatia.sdk.model;

import com.google.gson.annotations.SerializedName;

public class GameImage {

    @SerializedName("img")
    private String gameImageUrl;

	public GameImage(String gameImageUrl) {
        this.gameImageUrl = gameImageUrl;
	}

	public String getGameImageUrl() {
		return gameImageUrl;
	}
}
