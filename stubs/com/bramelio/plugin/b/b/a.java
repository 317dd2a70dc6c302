// Stand-in for the billing SDK's device info, which api.a packs into the SDK info.
package com.bramelio.plugin.b.b;

public class a {
    public String os;

    public void a(com.bramelio.plugin.b.a.a platform) {
        this.os = platform.name();
    }
}
