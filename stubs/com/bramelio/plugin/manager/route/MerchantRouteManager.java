// Stand-in for the billing SDK's router of results to the merchant's ReceivePayResult.
package com.bramelio.plugin.manager.route;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class MerchantRouteManager {
    private static final MerchantRouteManager INSTANCE = new MerchantRouteManager();
    private ReceivePayResult receivePayResult;

    public static MerchantRouteManager getInstance() {
        return INSTANCE;
    }

    public void setReceivePayResult(ReceivePayResult receivePayResult) {
        this.receivePayResult = receivePayResult;
    }

    public void callMerchantResult(ResponseParams response) {
        if (receivePayResult != null) {
            receivePayResult.onBramelioTransResult(response);
        }
    }

    /**
     * Reports a failed payment (respCode 01) with the error code and message.
     */
    public void callMerchantFail(String errorCode, String errorMsg) {
        ResponseParams response = new ResponseParams();
        response.respCode = "01";
        response.errorCode = errorCode;
        response.respMsg = errorMsg;
        callMerchantResult(response);
    }

    public void callMerchantThrowable(Throwable e) {
        if (receivePayResult != null) {
            receivePayResult.onPluginError(e);
        }
    }
}
