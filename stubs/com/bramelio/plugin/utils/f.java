// Stand-in for the billing SDK's toast builder: new f(context).e(text).b(duration).K().show().
package com.bramelio.plugin.utils;

import android.content.Context;
import android.widget.Toast;

public final class f {
    private final Context context;
    private String text = "";
    private int duration = Toast.LENGTH_SHORT;

    public f(Context context) {
        this.context = context;
    }

    public f e(String text) {
        this.text = text;
        return this;
    }

    public f b(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast K() {
        return Toast.makeText(context, text, duration);
    }
}
