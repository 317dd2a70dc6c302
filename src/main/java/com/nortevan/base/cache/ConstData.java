package com.nortevan.base.cache;

import com.nortevan.bean.GoatRole;

/**
 * Process-wide values shared across the SDK.
 */
public class ConstData {

    /**
     * The role last reported by gameRole; null before that, after logout and on an account
     * switch.
     */
    public static GoatRole goatRole;
}
