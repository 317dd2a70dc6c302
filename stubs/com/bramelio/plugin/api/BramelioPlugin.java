// Stand-in for the billing SDK's entry point (Now channel): init, the result receiver, and pay,
// which runs the first commit's api.a check and, when it passes, starts the pay screen.
package com.bramelio.plugin.api;

import android.content.Context;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class BramelioPlugin {
    private static final BramelioPlugin INSTANCE = new BramelioPlugin();
    private Context context;

    public static BramelioPlugin getInstance() {
        return INSTANCE;
    }

    public BramelioPlugin init(Context context) {
        this.context = context;
        MessageCache.getInstance().setInited(true);
        return this;
    }

    /**
     * Turns off the installed-client checks.
     */
    public void unCkeckEnvironment() {
        MessageCache.getInstance().setCheckClient(false);
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receivePayResult) {
        MerchantRouteManager.getInstance().setReceivePayResult(receivePayResult);
        return this;
    }

    public void pay(String preSignStr) {
        a payEntry = new a();
        if (payEntry.a(context, preSignStr)) {
            payEntry.a();
        }
    }

    public void onActivityDestroy() {
        MerchantRouteManager.getInstance().setReceivePayResult(null);
        context = null;
    }
}
