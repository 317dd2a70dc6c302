// Stand-in for the billing SDK's pay request: the fields api.a reads.
package com.bramelio.plugin.manager.route.dto;

import java.io.Serializable;

public class RequestParams implements Serializable {
    public String appId;
    public String mhtOrderAmt;
    public String payChannelType;
    public String version;
}
