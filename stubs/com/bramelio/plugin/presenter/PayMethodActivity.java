// Stand-in for the billing SDK's pay screen. No payment service is behind it: it answers unpaid
// (respCode 02, closed without paying) and closes. Only a test's own setNextResultForTest call
// makes the next answer another code, such as 00 (paid).
package com.bramelio.plugin.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.ResponseParams;

public class PayMethodActivity extends Activity {
    private static String nextRespCode;

    /**
     * For tests only: the next pay screen answers with this respCode, once.
     */
    public static void setNextResultForTest(String respCode) {
        nextRespCode = respCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResponseParams response = new ResponseParams();
        response.respCode = nextRespCode != null ? nextRespCode : "02";
        response.respMsg = "00".equals(response.respCode) ? "支付成功" : "未支付";
        nextRespCode = null;
        finish();
        MerchantRouteManager.getInstance().callMerchantResult(response);
    }
}
