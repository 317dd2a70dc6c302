// Stand-in for the billing SDK's platform type, which api.a puts in the device info.
package com.bramelio.plugin.b.a;

public enum a {
    ANDROID
}
