/*
 * The example game's activity passes each lifecycle callback, activity result and permission
 * answer on to the GoatSDK singleton after calling super. SDK calls are chained through callbacks:
 * initActivity's success starts quickLogin, whose success starts play. play reports a role, starts
 * a payment and opens the user center with that same role. Printer turns each callback into a line
 * through print, which logs it, prints it and appends it to the static results list that
 * ExampleRun polls.
 */
package com.nortevan.example;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.sdk.GoatSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The example game's one screen: it forwards its lifecycle to GoatSDK and, once initActivity
 * reports success, signs in, reports its role, opens the pay screen and the user center, as a game
 * would. Every answer is printed and kept in {@link #results}.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Static so the test can read it without a reference to the activity; lines accumulate in the
     * order print was called.
     */
    public static final List<String> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoatSDK.getInstance().onCreate(this, savedInstanceState);
        // The anonymous subclass keeps Printer's failure and error lines and only adds the next
        // step; super.onSuccess prints the success line before login starts.
        GoatSDK.getInstance().initActivity(this, new Printer<None>("initActivity") {
            @Override
            public void onSuccess(String message, None data) {
                super.onSuccess(message, data);
                login();
            }
        });
    }

    private void login() {
        // onSuccess is overridden without super, printing the user id instead of the data's own
        // text; failures and errors still print through Printer.
        GoatSDK.getInstance().quickLogin(this, new Printer<GoatUser>("quickLogin") {
            @Override
            public void onSuccess(String message, GoatUser user) {
                print("quickLogin", "success " + message + ", user " + user.getUserId());
                play();
            }
        });
    }

    private void play() {
        GoatRole role = new GoatRole();
        role.setGoatServerId("s1");
        role.setGoatServerName("Server 1");
        role.setGoatRoleId("r1");
        role.setGoatRoleName("Hero");
        role.setGoatEnterType(10003);
        // An empty map, so no extra fields go with the role.
        GoatSDK.getInstance().gameRole(this, role, new HashMap<String, String>());
        print("gameRole", "reported " + role.getGoatRoleName());

        GoatPay pay = new GoatPay();
        pay.setSkuId("gem_60");
        pay.setAmount("6.00");
        pay.setCurrency("CNY");
        pay.setServerId("s1");
        pay.setServerName("Server 1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        // The current time in milliseconds makes each run's game order id differ.
        pay.setCpOrderId("cp-" + System.currentTimeMillis());
        // The payment result arrives later through Printer; play does not wait, so showUserCenter
        // is called while the pay screen may still be pending.
        GoatSDK.getInstance().pay(this, pay, new Printer<JsonObject>("pay"));
        GoatSDK.getInstance().showUserCenter(this, role);
        // This is the line ExampleRun waits for before walking the started screens.
        print("showUserCenter", "opened");
    }

    /**
     * Package-private so ExampleRun can add its own lines to the same list; each line is call,
     * colon, answer, e.g. print("gameRole", "reported Hero") gives "gameRole: reported Hero".
     */
    static void print(String call, String answer) {
        String line = call + ": " + answer;
        results.add(line);
        Log.i("Example", line);
        System.out.println(line);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoatSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoatSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GoatSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoatSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoatSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so SDK screens started for a result get their answers.
        GoatSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // GoatPermissions only reports a pending request when this answer reaches it; without the
        // forwarding its callback never hears.
        GoatSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /** Prints each answer of one call. */
    static class Printer<T> implements GoatIDispatcherCallback<T> {
        private final String call;

        Printer(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(String message, T data) {
            // With null data only the message follows "success"; otherwise the data's toString is
            // appended after a space.
            print(call, "success " + message + (data == null ? "" : " " + data));
        }

        @Override
        public void onFailure(int code, String message) {
            print(call, "failure " + code + " " + message);
        }

        @Override
        public void onError(Exception e) {
            print(call, "error " + e);
        }
    }
}
