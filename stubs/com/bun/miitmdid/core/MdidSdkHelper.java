// Stand-in for the MSA device-id SDK (com.bun.miitmdid): the entry that asks the device for its ids.
// This device supports no OAID: the listener hears "not supported" and InitSdk returns NOT_SUPPORT.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static final int NOT_SUPPORT = 1;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return NOT_SUPPORT;
    }
}
