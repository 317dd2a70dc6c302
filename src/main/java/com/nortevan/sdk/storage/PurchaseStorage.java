package com.nortevan.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.bean.GoatVerifyOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the paid orders that wait for verification across launches, as Gson JSON in
 * SharedPreferences. QueryOrderManager adds an order when it is paid, deletes it once verified (or
 * too old), and re-queries the rest at init.
 */
public class PurchaseStorage {

    private static final String SP_NAME = "goat_purchase";
    private static final String KEY_ORDERS = "verify_orders";

    private static volatile PurchaseStorage INSTANCE;

    private Context context;

    private PurchaseStorage() {
    }

    /**
     * The one storage, reading through the given context's application.
     */
    public static PurchaseStorage getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PurchaseStorage.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PurchaseStorage();
                }
            }
        }
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A copy of the stored orders, oldest first; changing it changes nothing stored.
     */
    public synchronized List<GoatVerifyOrder> getLocalData() {
        String json = sp().getString(KEY_ORDERS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<GoatVerifyOrder> orders = new Gson().fromJson(json, new TypeToken<List<GoatVerifyOrder>>() {
                }.getType());
                if (orders != null) {
                    return orders;
                }
            } catch (Exception e) {
                Log.e(PurchaseStorage.class.getSimpleName(), "stored orders unreadable", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Stores the order; one already stored under the same order id is replaced.
     */
    public synchronized void add(GoatVerifyOrder order) {
        List<GoatVerifyOrder> orders = getLocalData();
        orders.remove(order);
        orders.add(order);
        save(orders);
    }

    public synchronized void del(GoatVerifyOrder order) {
        List<GoatVerifyOrder> orders = getLocalData();
        if (orders.remove(order)) {
            save(orders);
        }
    }

    private void save(List<GoatVerifyOrder> orders) {
        sp().edit().putString(KEY_ORDERS, new Gson().toJson(orders)).apply();
    }
}
