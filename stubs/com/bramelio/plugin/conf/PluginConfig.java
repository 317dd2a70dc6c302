// Stand-in for the billing SDK's configuration: the context api.a checks and starts with.
package com.bramelio.plugin.conf;

import android.content.Context;

public class PluginConfig {
    public static Context context;
}
