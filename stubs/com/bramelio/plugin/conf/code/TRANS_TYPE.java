// Stand-in for the billing SDK's pay channel types: the channels the checks in api.a and core.b.a
// name, with the code a request's payChannelType carries ("13" is WeChat, as api.a reads it).
package com.bramelio.plugin.conf.code;

public enum TRANS_TYPE {
    WECHAT_WAPORBANK_PAY("13"),
    WECHAT_PLUGIN_PAY("14"),
    BAIDU_PAY("15"),
    QQ_PAY("16"),
    UPMP("17");

    private final String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
