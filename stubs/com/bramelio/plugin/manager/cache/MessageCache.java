// Stand-in for the billing SDK's state cache: the init flag, the checks api.a and core.b.a record,
// the current request and the packed device info.
package com.bramelio.plugin.manager.cache;

import com.bramelio.plugin.manager.route.dto.RequestParams;

public class MessageCache {
    private static final MessageCache INSTANCE = new MessageCache();

    private boolean inited;
    private boolean checkClient = true;
    private boolean mainThread;
    private boolean addAllPermission;
    private boolean soLibraryLoaded;
    private String deviceInfo;

    private RequestParams requestParams;
    private String apiVersion;
    private boolean wechatInstalled;
    private boolean wechatPaySupportVersion;
    private boolean wechatPluginPaySupportVersion;
    private boolean qqPayInstalled;
    private boolean qqPaySupportVersion;
    private boolean baiduPayPluginInstalled = true;
    private boolean qqPayPluginInstalled = true;
    private boolean upmpPayPluginInstalled = true;

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the previous payment's request, thread check and client flags. The init flag, the
     * passed permission and library checks and the device info are kept.
     */
    public void clearAll() {
        mainThread = false;
        requestParams = null;
        apiVersion = null;
        wechatInstalled = false;
        wechatPaySupportVersion = false;
        wechatPluginPaySupportVersion = false;
        qqPayInstalled = false;
        qqPaySupportVersion = false;
        baiduPayPluginInstalled = true;
        qqPayPluginInstalled = true;
        upmpPayPluginInstalled = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isCheckClient() {
        return checkClient;
    }

    public void setCheckClient(boolean checkClient) {
        this.checkClient = checkClient;
    }

    public boolean isMainThread() {
        return mainThread;
    }

    public void setMainThreadFlag(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public boolean isAddAllPermission() {
        return addAllPermission;
    }

    public void setAddAllPermissionFlag(boolean addAllPermission) {
        this.addAllPermission = addAllPermission;
    }

    public boolean isSoLibraryLoaded() {
        return soLibraryLoaded;
    }

    public void setSoLibraryLoaded(boolean soLibraryLoaded) {
        this.soLibraryLoaded = soLibraryLoaded;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setWechatInstalledFlag(boolean wechatInstalled) {
        this.wechatInstalled = wechatInstalled;
    }

    public void setWechatPaySupportVersionFlag(boolean wechatPaySupportVersion) {
        this.wechatPaySupportVersion = wechatPaySupportVersion;
    }

    public void setWechatPluginPaySupportVersionFlag(boolean wechatPluginPaySupportVersion) {
        this.wechatPluginPaySupportVersion = wechatPluginPaySupportVersion;
    }

    public void setQqPayInstalledFlag(boolean qqPayInstalled) {
        this.qqPayInstalled = qqPayInstalled;
    }

    public void setQqPaySupportVersionFlag(boolean qqPaySupportVersion) {
        this.qqPaySupportVersion = qqPaySupportVersion;
    }

    public void setBaiduPayPluginInstalledFlag(boolean baiduPayPluginInstalled) {
        this.baiduPayPluginInstalled = baiduPayPluginInstalled;
    }

    public void setQqPayPluginInstalledFlag(boolean qqPayPluginInstalled) {
        this.qqPayPluginInstalled = qqPayPluginInstalled;
    }

    public void setUpmpPayPluginInstalledFlag(boolean upmpPayPluginInstalled) {
        this.upmpPayPluginInstalled = upmpPayPluginInstalled;
    }
}
