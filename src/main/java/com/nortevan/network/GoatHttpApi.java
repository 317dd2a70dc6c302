/*
 * Exposes static wrappers that each build a request body, get a service interface from RetrofitApi
 * and enqueue the call with a ResponseCallback that wraps the context and the caller's
 * GoatIDispatcher. A shared static mode string is copied into most request bodies. It is "user" by
 * default and "union" after setTargetUnion, so switching it changes every later request that
 * carries it. init only forwards the context and environment name to RetrofitApi.
 */
package com.nortevan.network;

import android.content.Context;
import android.text.TextUtils;

import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatIDispatcher;
import com.nortevan.network.callback.ResponseCallback;
import com.nortevan.network.request.GoatAddictionReportBody;
import com.nortevan.network.request.GoatAuthenticationsBody;
import com.nortevan.network.request.GoatBindAccountBody;
import com.nortevan.network.request.GoatBindPhoneBody;
import com.nortevan.network.request.GoatBindPhoneOneKeyBody;
import com.nortevan.network.request.GoatBindWechatBody;
import com.nortevan.network.request.GoatChangePhoneBody;
import com.nortevan.network.request.GoatCnChangePasswordBody;
import com.nortevan.network.request.GoatCommonLogBody;
import com.nortevan.network.request.GoatConfigBody;
import com.nortevan.network.request.GoatCreateBody;
import com.nortevan.network.request.GoatGameRoleBody;
import com.nortevan.network.request.GoatLoginBody;
import com.nortevan.network.request.GoatModeBody;
import com.nortevan.network.request.GoatOrderFixedBody;
import com.nortevan.network.request.GoatPartnerBody;
import com.nortevan.network.request.GoatQueryBody;
import com.nortevan.network.request.GoatRegisterInfoBody;
import com.nortevan.network.request.GoatReportAdBehaviourBody;
import com.nortevan.network.request.GoatReportRegistrationIDBody;
import com.nortevan.network.request.GoatSMSBody;
import com.nortevan.network.request.GoatSendSMSBody;
import com.nortevan.network.request.GoatThirdLoginBody;
import com.nortevan.network.request.GoatVerifyBody;
import com.nortevan.network.request.GoatVerifyPhoneCodeBody;
import com.nortevan.network.request.UploadLogsBody;
import com.nortevan.network.service.ADService;
import com.nortevan.network.service.AddictionService;
import com.nortevan.network.service.AuthService;
import com.nortevan.network.service.ConfigService;
import com.nortevan.network.service.LogHbService;
import com.nortevan.network.service.LogService;
import com.nortevan.network.service.MsgService;
import com.nortevan.network.service.OrderService;
import com.nortevan.network.service.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class GoatHttpApi {

    /**
     * A source-retention annotation used only as a holder for string constants; nothing in this
     * class is annotated with it, and its compile-time constant values are inlined where they are
     * used.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
        String USER = "user";
        String UNION = "union";
    }

    /**
     * Holds the user-type strings that the bind requests send alongside their credentials.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface UserType {
        String PHONE = "phone";
        String WECHAT = "wechat";
        String COMMON = "common";
    }

    /**
     * Private and static, so one value is shared by every request; it stays null until getMode or
     * setTargetUnion first writes it.
     */
    private static String mode;

    public static String getMode() {
        // Lazily defaults to "user", so an unset or empty mode never reaches a request body.
        if (TextUtils.isEmpty(mode)) {
            mode = Mode.USER;
        }
        return mode;
    }

    /**
     * Only this method and getMode's default write mode, so after this call every request that
     * carries the mode sends "union".
     */
    public static void setTargetUnion() {
        mode = Mode.UNION;
    }

    public static void init(Context context, String env) {
        // The env string is forwarded unchanged; this class does not check it.
        RetrofitApi.init(context, env);
    }

    public static void config(Context context, String gameKey, GoatIDispatcher<JsonObject> callback) {
        // Sends the game key with the current mode; the result arrives as a raw JsonObject for the
        // caller to read.
        RetrofitApi.getService(ConfigService.class)
                .config(new GoatConfigBody(gameKey, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void updateApp(Context context, GoatIDispatcher<JsonObject> callback) {
        // Sends no body; the result is a raw JsonObject.
        RetrofitApi.getService(ConfigService.class)
                .updateApp()
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * AuthService 模块
     */

    public static void accessToken(Context context, GoatIDispatcher<GoatUser> callback) {
        // Takes no body; the response is parsed into GoatUser.
        RetrofitApi.getService(AuthService.class)
                .accessToken()
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void login(Context context, String username, String password, GoatIDispatcher<GoatUser> callback) {
        // Username and password are sent as given, together with the current mode.
        RetrofitApi.getService(AuthService.class)
                .login(new GoatLoginBody(username, password, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void partner(Context context, String partnerPlatform, String bodyParameters, GoatIDispatcher<GoatUser> callback) {
        // bodyParameters travels as one string next to the partner platform name and the mode.
        RetrofitApi.getService(AuthService.class)
                .partner(new GoatPartnerBody(partnerPlatform, bodyParameters, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void thirdLogin(Context context, String provider, String openUserInfo, GoatIDispatcher<GoatUser> callback) {
        // Unlike login and partner, this body carries no mode.
        RetrofitApi.getService(AuthService.class)
                .thirdLogin(new GoatThirdLoginBody(provider, openUserInfo))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    // 游客登陆
    public static void visitor(Context context, GoatIDispatcher<GoatUser> callback) {
        // Only the mode is sent; the result is a GoatUser.
        RetrofitApi.getService(AuthService.class)
                .visitor(new GoatModeBody(getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    // 注销账号
    public static void logout(Context context, GoatIDispatcher<None> callback) {
        // Sends only the mode, and the callback is typed with None rather than a user object.
        RetrofitApi.getService(AuthService.class)
                .logout(new GoatModeBody(getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    // 手机登陆
    public static void sms(Context context, String region, String phone, String captcha, GoatIDispatcher<GoatUser> callback) {
        // Region, phone and captcha are forwarded in that order, with the mode.
        RetrofitApi.getService(AuthService.class)
                .sms(new GoatSMSBody(region, phone, captcha, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    // 普通注册
    public static void registerCommon(Context context, String userName, String password, GoatIDispatcher<GoatUser> callback) {
        // Sends only the user name and password, with no mode, unlike the login requests.
        RetrofitApi.getService(AuthService.class)
                .registerCommon(new GoatRegisterInfoBody(userName, password))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * 用户模块
     */

    public static void sendSms(Context context, String region, String phone, String type, GoatIDispatcher<None> callback) {
        // The body constructor takes the mode before type, so its argument order differs from this
        // method's parameters.
        RetrofitApi.getService(UserService.class)
                .sendSms(new GoatSendSMSBody(region, phone, getMode(), type))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void realName(Context context, String name, String idNumber, GoatIDispatcher<GoatUser> callback) {
        // The name and id number are packed into a map and serialized by Gson into one JSON
        // string, e.g. {"realName":"A","idCard":"123"}, with key order following HashMap
        // iteration; that string travels as a single field tagged with the type "idCard".
        final HashMap<String, String> idCardValues = new HashMap<>(2);
        idCardValues.put("realName", name);
        idCardValues.put("idCard", idNumber);
        RetrofitApi.getService(UserService.class)
                .authentications(new GoatAuthenticationsBody(new Gson().toJson(idCardValues), "idCard", getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void bindAccount(Context context, String username, String password, GoatIDispatcher<GoatUser> callback) {
        // Binds a username and password with the fixed kind "account" and user type "common", plus
        // the mode.
        RetrofitApi.getService(UserService.class)
                .bindAccount(new GoatBindAccountBody(username, password, "account", UserType.COMMON, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * User 模块
     *
     * @param context
     * @param region
     * @param phone
     * @param captcha
     * @param callback
     */
    public static void bindPhone(Context context, String region, String phone, String captcha, GoatIDispatcher<GoatUser> callback) {
        // Same fields as sms, with user type "phone" added for the bind.
        RetrofitApi.getService(UserService.class)
                .bindPhone(new GoatBindPhoneBody(region, phone, captcha, UserType.PHONE, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }


    public static void bindWechat(Context context, String code, GoatIDispatcher<GoatUser> callback) {
        // The code is sent with user type "wechat" and the mode.
        RetrofitApi.getService(UserService.class)
                .bindWechat(new GoatBindWechatBody(code, UserType.WECHAT, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void bindPhoneOneKey(Context context, String token, GoatIDispatcher<GoatUser> callback) {
        // Sends the token with user type "phone" but, unlike bindPhone, without the mode.
        RetrofitApi.getService(UserService.class)
                .bindPhoneOneKey(new GoatBindPhoneOneKeyBody(token, UserType.PHONE))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void gameRole(Context context, String serverId, String serverName, String roleId, String roleName, GoatIDispatcher<None> callback) {
        // Reports the player's server and role with the mode; the callback is typed with None.
        RetrofitApi.getService(UserService.class)
                .gameRole(new GoatGameRoleBody(serverId, serverName, roleId, roleName, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void getUserInfo(Context context, GoatIDispatcher<GoatUserInfo> callback) {
        // No body; the response is parsed into GoatUserInfo.
        RetrofitApi.getService(UserService.class)
                .getUserInfo()
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void cnChangePassword(Context context, String phone, String password, String captcha, GoatIDispatcher<None> callback) {
        // Sends only phone, new password and captcha, with no region and no mode.
        RetrofitApi.getService(UserService.class)
                .cnChangePassword(new GoatCnChangePasswordBody(phone, password, captcha))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void getRandomUserName(Context context, GoatIDispatcher<GoatRegisterInfoBody> callback) {
        // The response is parsed into GoatRegisterInfoBody, the same type registerCommon sends as
        // its request body.
        RetrofitApi.getService(UserService.class)
                .getRandomUserName()
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void verifyPhoneCode(Context context, String phone, String captcha, String type, GoatIDispatcher<JsonObject> callback) {
        // type is forwarded untouched, and no mode is included.
        RetrofitApi.getService(UserService.class)
                .verifyPhoneCode(new GoatVerifyPhoneCodeBody(phone, captcha, type))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void changePhone(Context context, String region, String phone, String captcha, String verifyCode, GoatIDispatcher<JsonObject> callback) {
        // Carries both captcha and verifyCode alongside region and phone; no mode is included.
        RetrofitApi.getService(UserService.class)
                .changePhone(new GoatChangePhoneBody(region, phone, captcha, verifyCode))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * Log 模块
     *
     * @param context
     * @param logs
     * @param callback
     */

    public static void commonLog(Context context, String logs, GoatIDispatcher<None> callback) {
        // logs is sent as one ready-made string, wrapped with the current mode.
        RetrofitApi.getService(LogService.class)
                .commonLog(new GoatCommonLogBody(logs, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * Order 模块
     *
     * @param context
     * @param <T>
     */

    public static <T> void createOrder(Context context, String skuId, String amount, String currency, String serverId,
                                       String serverName, String roleId, String roleName, String cpOrderId, String ext,
                                       String payWay, String customData, GoatIDispatcher<JsonObject> callback) {
        // All eleven order fields, plus the mode, go into one body in the parameter order shown.
        RetrofitApi.getService(OrderService.class)
                .create(new GoatCreateBody(skuId, amount, currency, serverId, serverName, roleId, roleName, cpOrderId, ext, payWay, customData, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static <T> void createOrder(Context context, String skuId, String amount, String currency, String serverId,
                                       String serverName, String roleId, String roleName, String cpOrderId, String ext,
                                       String payWay, GoatIDispatcher<JsonObject> callback) {
        // Delegates to the full overload with customData set to an empty string.
        createOrder(context, skuId, amount, currency, serverId, serverName, roleId, roleName, cpOrderId, ext, payWay, "", callback);
    }

    public static void verifyOrder(Context context, String orderNo, String signature, String receiptData,
                                   GoatIDispatcher<JsonObject> callback) {
        // Order number, signature and receipt data are sent with the mode.
        RetrofitApi.getService(OrderService.class)
                .verify(new GoatVerifyBody(orderNo, signature, receiptData, getMode()))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void orderFixed(Context context, String orderId, String transactionId, String payWay, GoatIDispatcher<JsonObject> callback) {
        // Sends order id, transaction id and pay way, with no mode.
        RetrofitApi.getService(OrderService.class)
                .orderFixed(new GoatOrderFixedBody(orderId, transactionId, payWay))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static <T> void queryOrder(Context context, String orderId, String fields, GoatIDispatcher<JsonObject> callback) {
        // fields is passed as a single string together with the order id, with no mode.
        RetrofitApi.getService(OrderService.class)
                .query(new GoatQueryBody(orderId, fields))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static <T> void queryOrderByMedia(Context context, String orderId, String media, GoatIDispatcher<JsonObject> callback) {
        // Passes orderId and media straight to the service method instead of wrapping them in a
        // body object.
        RetrofitApi.getService(OrderService.class)
                .queryByMedia(orderId, media)
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * 防沉迷模块
     */

    public static <T> void addictionReport(Context context, int duration, GoatIDispatcher<JsonObject> callback) {
        // duration is wrapped in GoatAddictionReportBody as an int.
        RetrofitApi.getService(AddictionService.class)
                .addictionReport(new GoatAddictionReportBody(duration))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static <T> void addictionIsCanLogin(Context context, GoatIDispatcher<JsonObject> callback) {
        // No body; the answer comes back as a raw JsonObject.
        RetrofitApi.getService(AddictionService.class)
                .addictionIsCanLogin()
                .enqueue(new ResponseCallback<>(context, callback));
    }


    /**
     * 消息模块
     */
    public static void reportRegistrationID(Context context, String userId, String identity, int type, String roleId, String serverId, GoatIDispatcher<None> callback) {
        // userId is passed in by the caller, and type is an int; no mode is sent.
        RetrofitApi.getService(MsgService.class)
                .reportRegistrationID(new GoatReportRegistrationIDBody(userId, identity, type, roleId, serverId))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * 广告
     */

    public static <T> void getAdPosition(Context context, String provider, GoatIDispatcher<JsonArray> callback) {
        // The provider is passed straight through, and the result is parsed as a JsonArray rather
        // than an object.
        RetrofitApi.getService(ADService.class)
                .getAdPosition(provider)
                .enqueue(new ResponseCallback<>(context, callback));
    }

    /**
     * 上报广告行为
     *
     * @param context
     * @param adPositionId 广告位id
     * @param adId         广告id
     * @param type         广告行为类型
     * @param requestId
     * @param serverId
     * @param serverName
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param customData
     * @param networkClassName
     * @param callback
     * @param <T>
     */
    public static <T> void reportAdBehaviour(Context context, int adPositionId, int adId, String type, String requestId, String serverId,
                                             String serverName, String roleId, String roleName, int roleLevel, String customData,
                                             String networkClassName, GoatIDispatcher<JsonObject> callback) {
        // Position id, ad id and role level are ints; all eleven values go into the body in
        // parameter order, with no mode.
        RetrofitApi.getService(ADService.class)
                .reportAdBehaviour(new GoatReportAdBehaviourBody(adPositionId, adId, type, requestId,
                        serverId, serverName, roleId, roleName, roleLevel, customData, networkClassName))
                .enqueue(new ResponseCallback<>(context, callback));
    }

    public static void uploadHeartbeatLogs(Context context, String logContent, GoatIDispatcher<JsonObject> callback) {
        // logContent is wrapped in UploadLogsBody and sent through LogHbService, whose result is a
        // raw JsonObject.
        RetrofitApi.getService(LogHbService.class)
                .uploadHbLogs(new UploadLogsBody(logContent))
                .enqueue(new ResponseCallback<>(context, callback));
    }
}
