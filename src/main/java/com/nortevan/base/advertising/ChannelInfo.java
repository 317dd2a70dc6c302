package com.nortevan.base.advertising;

import android.content.Context;

import com.nortevan.base.utils.MetaData;

import java.util.HashMap;

/**
 * The channel ids of this build, from the GOAT_AID, GOAT_OID and GOAT_CID meta-data.
 */
public class ChannelInfo {

    public static final int AID = 20001;
    public static final int OID = 20002;
    public static final int CID = 20003;

    private static final HashMap<Integer, String> INFO = new HashMap<>();

    public static void init(Context context) {
        MetaData metaData = MetaData.getInstance(context);
        INFO.put(AID, metaData.getValue(MetaData.MetaDataKey.GOAT_AID));
        INFO.put(OID, metaData.getValue(MetaData.MetaDataKey.GOAT_OID));
        INFO.put(CID, metaData.getValue(MetaData.MetaDataKey.GOAT_CID));
    }

    /**
     * The id for AID, OID or CID; "" before init or when the meta-data has none.
     */
    public static String get(int key) {
        String value = INFO.get(key);
        return value == null ? "" : value;
    }
}
