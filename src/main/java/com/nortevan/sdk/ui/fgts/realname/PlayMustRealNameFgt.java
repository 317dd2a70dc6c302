package com.nortevan.sdk.ui.fgts.realname;

/**
 * Real-name check the player must pass to play (showPlayMustRealNameAuth, or the play-time count
 * for an unauthenticated user): it has no back button and closes on success.
 */
public class PlayMustRealNameFgt extends PayRealNameFgt {

    @Override
    public boolean hideLeftButton() {
        return true;
    }

    @Override
    protected String tipName() {
        return "goat_realname_play_tip";
    }

    @Override
    protected void done() {
        activity.finish();
    }
}
