// Stand-in for the billing SDK's task message: api.a only names it in modelCallBack.
package com.bramelio.plugin.core.task.dto;

public class TaskMessage {
}
