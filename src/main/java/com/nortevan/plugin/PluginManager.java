/*
 * Process-wide holder of a single CPluginIDispatcher, created lazily on the first getInstance;
 * getCnPluginIDispatcher returns null until the setter has run.
 */
package com.nortevan.plugin;

/**
 * Holds the plugin dispatcher that GoatSDK.initApplication sets; every plugin call goes through
 * it.
 */
public class PluginManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PluginManager INSTANCE;

    private CPluginIDispatcher cnPluginIDispatcher;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginManager();
                }
            }
        }
        return INSTANCE;
    }

    public CPluginIDispatcher getCnPluginIDispatcher() {
        return cnPluginIDispatcher;
    }

    public void setCnPluginIDispatcher(CPluginIDispatcher cnPluginIDispatcher) {
        this.cnPluginIDispatcher = cnPluginIDispatcher;
    }
}
