package com.nortevan.open.interfaces;

import com.nortevan.bean.GoatUser;

/**
 * Events the SDK sends to the game outside of a call's own callback.
 */
public interface GoatListener {

    /**
     * The game should exit (exitGame, a declined agreement, a frozen account).
     */
    void exitGame();

    /**
     * The signed-in user changed (phone or WeChat bound, real name done).
     */
    void updateUserInfo(GoatUser goatUser);

    /**
     * The player switched to another account from the user center.
     */
    void changeAccountEvent(GoatUser goatUser);
}
