// Stand-in for the billing SDK's native library loader: s() loads, t() tells whether it worked.
// This stand-in ships no native library, so there is nothing to load and loading succeeds.
package com.bramelio.plugin.manager.a;

public final class a {
    private static boolean loaded;

    public static void s() {
        loaded = true;
    }

    public static boolean t() {
        return loaded;
    }
}
