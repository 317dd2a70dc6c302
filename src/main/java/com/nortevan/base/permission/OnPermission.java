package com.nortevan.base.permission;

import java.util.List;

/**
 * The answer to a GoatPermissions request.
 */
public interface OnPermission {

    /**
     * @param granted the requested permissions that are held
     * @param isAll   true when every requested permission is held
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the requested permissions that were refused
     * @param quick  true when one of them was refused for good (no rationale is to be shown), so
     *               asking again shows no dialog
     */
    void noPermission(List<String> denied, boolean quick);
}
