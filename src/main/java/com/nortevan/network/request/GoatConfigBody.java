/*
 * Body for ConfigService.config, posted to /api/v1/config, with the game key sent under game_key
 * alongside a mode value.
 */
package com.nortevan.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body, sent as JSON.
 */
public class GoatConfigBody {

    @SerializedName("game_key")
    private String gameKey;

    private String mode;

    public GoatConfigBody(String gameKey, String mode) {
        this.gameKey = gameKey;
        this.mode = mode;
    }
}
