package com.nortevan.base.advertising;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's OAID service (MSA) for the OAID and hands it to the AppIdsUpdater. Nothing is
 * handed on when the device does not support it or gives no id.
 */
public class OaIdClient implements IIdentifierListener {

    private static final String TAG = "sdk-base-oaid";

    private final AppIdsUpdater appIdsUpdater;

    public OaIdClient(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d(TAG, "InitSdk code: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null) {
            Log.d(TAG, "OAID not supported");
            return;
        }
        String oaid = supplier.getOAID();
        if (!TextUtils.isEmpty(oaid) && appIdsUpdater != null) {
            appIdsUpdater.onIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsAvalid(String... ids);
    }
}
