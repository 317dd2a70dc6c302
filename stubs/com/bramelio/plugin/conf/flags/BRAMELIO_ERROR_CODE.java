// Stand-in for the billing SDK's error codes that api.a reports to the merchant.
package com.bramelio.plugin.conf.flags;

public enum BRAMELIO_ERROR_CODE {
    PE007("支付客户端未安装"),
    PE012("支付渠道子包未添加");

    private final String errorMsg;

    BRAMELIO_ERROR_CODE(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
