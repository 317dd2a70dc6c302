// Stand-in for the MSA device-id SDK (com.bun.miitmdid): its native-library loader. Nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
