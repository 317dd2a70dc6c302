// Stand-in for the billing SDK's pay result: respCode 00 paid, 01 failed, 02 cancelled, 03 unknown.
package com.bramelio.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
