// Stand-in for the billing SDK's base of its pay entry (com.bramelio.plugin.a.a): the first
// commit's api.a extends it, keeps the parsed request in c and overrides modelCallBack.
package com.bramelio.plugin.a;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.manager.route.dto.RequestParams;

public abstract class a {
    /**
     * The request of the payment being checked.
     */
    protected RequestParams c;

    public abstract void modelCallBack(TaskMessage message);
}
