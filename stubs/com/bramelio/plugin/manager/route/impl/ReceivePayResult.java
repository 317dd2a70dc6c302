// Stand-in for the billing SDK's result receiver that GoatBrameLio implements.
package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onBramelioTransResult(ResponseParams response);

    void onPluginError(Throwable e);
}
