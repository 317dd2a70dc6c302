/*
 * Runs a payment screen in which the user picks WeChat or Alipay, creates an order on the server
 * through `GoatHttpApi`, and hands the returned payment data to the matching SDK. `getPayWay` sets
 * `payWay` and `customData`, then `createOrder` sends them with this fragment as the callback.
 * `onSuccess`, `onFailure` or `onError` then runs. `initData` must have run before a click,
 * because it loads `goatPay` and the two pay-type settings that the click path reads. Outcomes are
 * reported through `CallbackManager.doPayResult` (code 0 for success, 1 for cancel or failure, 2
 * for an exception) before the activity is finished.
 */
package com.nortevan.sdk.ui.fgts.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevan.base.reflection.Resource;
import com.nortevan.base.utils.MetaData;
import com.nortevan.base.view.ProgressHUD;
import com.nortevan.bean.GoatPay;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.network.GoatHttpApi;
import com.nortevan.plugin.PluginManager;
import com.nortevan.sdk.GoatApi;
import com.nortevan.sdk.alipay.AliPayApi;
import com.nortevan.sdk.callback.CallbackManager;
import com.nortevan.sdk.callback.QueryOrderManager;
import com.nortevan.sdk.callback.UiActionCallback;
import com.nortevan.sdk.bramelio.GoatBrameLio;
import com.nortevan.sdk.bramelio.BrameLioCallBack;
import com.nortevan.sdk.ui.GoatActivity;
import com.nortevan.sdk.ui.fgts.BasicFgt;
import com.nortevan.sdk.ui.fgts.realname.PayRealNameFgt;
import com.nortevan.sdk.view.GoatTextDialog;
import com.nortevan.sdk.wxapi.WxApi;
import com.google.gson.JsonObject;

/**
 * Serves both as the response callback of `createOrder` and as the order-query callback registered
 * in `initView`.
 */
public class PayFgt extends BasicFgt implements GoatIDispatcherCallback<JsonObject>,
        QueryOrderManager.QueryOrderCallback {

    private RadioGroup mRgPaymentType;

    /**
     * Loaded from `CallbackManager` in `initData`, and it supplies every order field sent by
     * `createOrder`.
     */
    private GoatPay goatPay;
    /**
     * Set from the create-order response in `onSuccess`, and `queryOrder` passes it to
     * `verifyOrder`, so it stays null until an order succeeds.
     */
    private String orderId;

    /**
     * One of "Wechat", "Alipay" or "Now", set by `getPayWay` and read in `onSuccess` to choose
     * which SDK gets the payment data.
     */
    private String payWay;
    /**
     * Values read from metadata, where "native" selects the direct SDK and any other value routes
     * the payment through the "Now" channel.
     */
    private String wxPayType;
    private String alipayType;
    /**
     * Stays empty for native payments, and for "Now" it holds the sub-channel as JSON, e.g.
     * {"sub_pay_way":"Alipay"}.
     */
    private String customData = "";

    @Override
    public int getLayoutId() {
        return Resource.getLayout(getActivity(), "goat_view_patment_check");
    }

    @Override
    public boolean hideLeftButton() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView mBtnCancelPay = findViewById(Resource.getId(getActivity(), "btn_cancel_payment"), TextView.class);
        TextView mBtnContinuePay = findViewById(Resource.getId(getActivity(), "btn_continue_payment"), TextView.class);
        mRgPaymentType = findViewById(Resource.getId(getActivity(), "rg_payment_choose"), RadioGroup.class);

        // Preselecting WeChat means a radio button is checked even if the user never touches the
        // group.
        mRgPaymentType.check(Resource.getId(getActivity(), "pay_way_wechat"));

        setOnClickListener(mBtnCancelPay, mBtnContinuePay);

        // Lets `QueryOrderManager` call back into `queryOrder`, which verifies the current
        // `orderId`.
        QueryOrderManager.getInstance().setQueryOrderCallback(this);
    }

    @Override
    public void initData() {
        super.initData();

        goatPay = CallbackManager.getInstance().getGoatPay();
        wxPayType = MetaData.getInstance(getActivity()).getValue("WX_PAY_TYPE");
        alipayType = MetaData.getInstance(getActivity()).getValue("ALIPAY_PAY_TYPE");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids are resolved by name at runtime and then compared with the clicked view's id.
        if (id == Resource.getId(getActivity(), "btn_cancel_payment")) {
            // 支付结果返回：支付取消
            CallbackManager.getInstance().doPayResult(1, "支付取消", new JsonObject(), new UiActionCallback() {
                @Override
                public void action() {
                    // Guards against the result callback running after the fragment has lost its
                    // activity.
                    if (PayFgt.this.getActivity() != null) {
                        PayFgt.this.getActivity().finish();
                    }
                }
            });
        } else if (id == Resource.getId(getActivity(), "btn_continue_payment")) {
            getPayWay();
        }
    }

    @Override
    public void onSuccess(String message, JsonObject data) {
        // The HUD shown by `createOrder` is closed first, so it disappears even if reading the
        // response throws.
        ProgressHUD.dismiss(activity);
        try {
            orderId = data.get("orderId").getAsString();

            // WeChat receives the payment data as a JSON object, while Alipay and "Now" receive it
            // as a string.
            if (payWay.equals("Wechat")) {
                WxApi.getInstance().pay(data.getAsJsonObject("pay_way_data"));
            } else if (payWay.equals("Alipay")) {
                AliPayApi.getInstance().pay(getActivity(), data.get("pay_way_data").getAsString());
            } else if (payWay.equals("Now")) {
                // The channel's three outcomes map to result codes 0, 1 (with the channel's
                // message) and 2 (with the exception message).
                GoatBrameLio.getInstance().pay(getContext(), data.get("pay_way_data").getAsString(), new BrameLioCallBack() {
                    @Override
                    public void onSuccess() {
                        // 去后台查询订单
                        PayFgt.this.queryOrder();
                        // 支付结果返回：支付成功
                        CallbackManager.getInstance().doPayResult(0, "支付成功", new JsonObject(), new UiActionCallback() {
                            @Override
                            public void action() {
                                PayFgt.this.getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // 支付结果返回：支付失败
                        CallbackManager.getInstance().doPayResult(1, msg, new JsonObject(), new UiActionCallback() {
                            @Override
                            public void action() {
                                PayFgt.this.getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        CallbackManager.getInstance().doPayResult(2, e.getMessage(), new JsonObject(), new UiActionCallback() {
                            @Override
                            public void action() {
                                PayFgt.this.getActivity().finish();
                            }
                        });
                    }
                });
            }

            // Tracking runs after the payment has been launched, so a missing currency or amount
            // throws only after the SDK was already called.
            PluginManager.getInstance().getCnPluginIDispatcher().trackCreateOrderEvent(activity, orderId,
                    data.get("currency").getAsString(), data.get("amount").getAsString());
        } catch (Exception e) {
            // Any exception in this method ends with just a toast, and no `doPayResult` is sent
            // along this path.
            Toast.makeText(getActivity(), "Create Order Failure", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int errCode, String message) {
        ProgressHUD.dismiss(activity);
        // Codes 2000 to 2005 are handled without `doPayResult`, so the screen stays open and the
        // user can try again. Code 2000 opens `GoatActivity` with the `PayRealNameFgt` UI mode.
        // Any other code shows the message (when non-empty), reports failure and finishes.
        switch (errCode) {
            case 2000:
                Intent intent = new Intent(activity, GoatActivity.class);
                intent.putExtra("UiMode", PayRealNameFgt.class.getSimpleName());
                activity.startActivity(intent);
                break;
            case 2001:
                showWarnDialog("goat_payment_years_alert");
                break;
            case 2002:
            case 2004:
                showWarnDialog("goat_payment_over_alert");
                break;
            case 2003:
            case 2005:
                showWarnDialog("goat_payment_quota_alert");
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

                // 支付结果返回：支付失败
                CallbackManager.getInstance().doPayResult(1, message, new JsonObject(), new UiActionCallback() {
                    @Override
                    public void action() {
                        PayFgt.this.getActivity().finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        ProgressHUD.dismiss(activity);
        // An exception during order creation is reported as a failure with code 1.
        createOrderFailed("Create Order Failure");
    }

    @Override
    public void queryOrder() {
        // Verifies the order id stored by the last successful create-order response.
        QueryOrderManager.getInstance().verifyOrder(orderId);
    }

    private void getPayWay() {
        // Cleared on every attempt so sub-channel data from an earlier "Now" choice is not sent
        // with a native order.
        customData = "";
        if (mRgPaymentType.getCheckedRadioButtonId() == Resource.getId(getActivity(), "pay_way_wechat")) {
            // Example: WX_PAY_TYPE "native" gives `payWay` "Wechat" with empty `customData`. Any
            // other value gives "Now" with {"sub_pay_way":"Wechat"}, but only if
            // `brameLioEnable()` returns true.
            if (wxPayType.equals("native")) {
                payWay = "Wechat";

                try {
                    // Each failed check reports failure and returns before `createOrder`, and any
                    // exception from `WxApi` is treated as a missing WeChat plugin.
                    if (WxApi.getInstance().api == null) {
                        createOrderFailed("微信appid不能为空");
                        return;
                    }

                    if (!WxApi.getInstance().api.isWXAppInstalled()) {
                        createOrderFailed("未检测到微信客户端，请安装后重试，或选择其他支付方式");
                        return;
                    }
                } catch (Exception e) {
                    createOrderFailed("未正确接入微信插件");
                    return;
                }

            } else {
                if (!GoatApi.getInstance().brameLioEnable()) {
                    createOrderFailed("未正确接入现在支付插件");
                    return;
                }
                payWay = "Now";
                customData = String.format("{\"sub_pay_way\":\"%s\"}", "Wechat");
            }
        } else if (mRgPaymentType.getCheckedRadioButtonId() == Resource.getId(getActivity(), "pay_way_alipay")) {
            // Native Alipay creates the order without the client checks that WeChat runs.
            if (alipayType.equals("native")) {
                payWay = "Alipay";
            } else {
                if (!GoatApi.getInstance().brameLioEnable()) {
                    createOrderFailed("未正确接入现在支付插件");
                    return;
                }
                payWay = "Now";
                customData = String.format("{\"sub_pay_way\":\"%s\"}", "Alipay");
            }
        }

        createOrder();
    }

    private void showWarnDialog(String warnStr) {
        // The dialog text is looked up by resource key, and its button only dismisses it, leaving
        // the payment screen open.
        GoatTextDialog goatTextDialog = new GoatTextDialog(activity, Resource.getStringValue(getContext(), warnStr), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        goatTextDialog.show();
    }

    private void createOrder() {
        // The HUD stays up until one of the three response callbacks dismisses it.
        ProgressHUD.show(activity);
        // 创建订单
        GoatHttpApi.createOrder(getActivity(), goatPay.getSkuId(), goatPay.getAmount(), goatPay.getCurrency(),
                goatPay.getServerId(), goatPay.getServerName(), goatPay.getRoleId(),
                goatPay.getRoleName(), goatPay.getCpOrderId(), goatPay.getExt(), payWay, customData, this);
    }

    private void createOrderFailed(String msg) {
        // The same message is shown as a toast and passed to `doPayResult`, whose action then
        // finishes the activity.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        // 支付结果返回：支付失败
        CallbackManager.getInstance().doPayResult(1, msg, new JsonObject(), new UiActionCallback() {
            @Override
            public void action() {
                PayFgt.this.getActivity().finish();
            }
        });
    }
}
