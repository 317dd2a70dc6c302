/*
 * Builds and holds one Retrofit client per backend service and attaches common headers to every
 * request. init stores the context, sets the shared logging level, then creates each service
 * against its domain's base URL for the given env and registers it in apiMaps, after which
 * getService hands the services out. Each service gets its own OkHttpClient. The first interceptor
 * of that client turns a BaseReq built from the stored context into request headers, adding a
 * sign, before the logging interceptor sees the request. init must run before getService, or every
 * lookup returns null.
 */
package com.nortevan.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.network.http.BaseReq;
import com.nortevan.network.service.ADService;
import com.nortevan.network.service.AddictionService;
import com.nortevan.network.service.AuthService;
import com.nortevan.network.service.ConfigService;
import com.nortevan.network.service.LogHbService;
import com.nortevan.network.service.LogService;
import com.nortevan.network.service.MsgService;
import com.nortevan.network.service.OrderService;
import com.nortevan.network.service.RetrofitService;
import com.nortevan.network.service.UserService;
import com.nortevan.network.utils.GsonUtils;
import com.nortevan.network.utils.ParameterUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitApi {

    /**
     * One logging interceptor is shared by every client, so the level set in init applies to all
     * services at once.
     */
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    /**
     * Filled only by init and keyed by service interface, so getService can look up the proxy by
     * the class the caller asks for; a second init call replaces each entry.
     */
    private static final Map<Class<? extends RetrofitService>, RetrofitService> apiMaps = new HashMap<>();
    /**
     * Read by the interceptor on each request to build the BaseReq, so it has to be set before the
     * first call goes out.
     */
    private static Context context;

    //超时时间 默认60秒
    private static int[] timeouts = new int[]{60, 60, 60};

    /**
     * The context is stored before any service is created because the interceptors built below
     * read it later. Nine services are registered, each on its own domain, and GoatWsApi.init runs
     * last with the same env.
     */
    static void init(Context context, String env) {
        RetrofitApi.context = context;
        //设置 Log 打印等级
        logging.level(isDebuggable(context) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //初始化service
        apiMaps.put(AuthService.class, createServiceByDomain(AuthService.class, env, Domain.AUTH));
        apiMaps.put(ConfigService.class, createServiceByDomain(ConfigService.class, env, Domain.CONFIG));
        apiMaps.put(LogService.class, createServiceByDomain(LogService.class, env, Domain.LOG));
        apiMaps.put(OrderService.class, createServiceByDomain(OrderService.class, env, Domain.ORDER));
        apiMaps.put(UserService.class, createServiceByDomain(UserService.class, env, Domain.USER));
        apiMaps.put(AddictionService.class, createServiceByDomain(AddictionService.class, env, Domain.REPORT));
        apiMaps.put(MsgService.class, createServiceByDomain(MsgService.class, env, Domain.MSG));
        apiMaps.put(ADService.class, createServiceByDomain(ADService.class, env, Domain.AD));
        apiMaps.put(LogHbService.class, createServiceByDomain(LogHbService.class, env, Domain.LOG_HB));

        GoatWsApi.init(env);
    }

    /**
     * Returns false when there is no context or application info, so logging then falls back to
     * NONE rather than BODY.
     */
    private static boolean isDebuggable(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        // Masking the flags word tests just the debuggable bit.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Creates a fresh Retrofit and a fresh OkHttpClient on every call, so the services share no
     * connection pool or dispatcher. The base URL comes from the domain for the given env, and
     * response bodies are parsed with Gson.
     */
    private static <T> T createServiceByDomain(Class<T> service, String env, Domain domain) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain.getURL(env))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createBuilder(env))
                .build();
        return retrofit.create(service);
    }

    /**
     * 获取service
     *
     * @param service
     * @param <T>
     * @return
     */
    static <T extends RetrofitService> T getService(Class<T> service) {
        // Unchecked cast, which holds because init stores each proxy under its own interface
        // class. An unregistered class, or a call made before init, yields null.
        return (T) apiMaps.get(service);
    }

    /**
     * 获取OkHttp构建器
     *
     * @return
     */
    private static OkHttpClient createBuilder(String env) {
        // The header interceptor is added before the logging interceptor, so logged requests
        // already carry the added headers. Timeouts are read from timeouts in connect, write, read
        // order, 60 seconds each by default.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();

                        //这里是添加请求头实例
                        try {
                            //拦截请求，从请求参数中获取请求头信息
                            BaseReq reqBean = new BaseReq(context);

                            // Token refresh calls carry the token as the authorization query
                            // parameter, which is copied into the header bean with a "gt " prefix.
                            // For example, "abc" becomes "gt abc" while "gt abc" stays as it is.
                            // An empty or absent parameter leaves the bean's authorization
                            // untouched.
                            if (chain.request().url().toString().contains("/api/v1/tokenRefresh")) {
                                String authorization = chain.request().url().queryParameter("authorization");
                                if (!TextUtils.isEmpty(authorization)) {
                                    if (!authorization.startsWith("gt ")) {
                                        authorization = "gt " + authorization;
                                    }
                                    reqBean.setAuthorization(authorization);
                                }
                            }

                            // The match uses endsWith on the full URL, so a trailing query string
                            // or a missing final slash skips the gtsecret field.
                            if (chain.request().url().toString().endsWith("/sdkhblog/v1/")) {
                                reqBean.setGtsecret("YOUR_GT_SECRET");
                            }

                            // The sign is computed after authorization and gtsecret are set, so
                            // generateSign receives the bean with those fields filled in; an empty
                            // result leaves sign unset.
                            String sign = ParameterUtils.generateSign(env,chain.request(), reqBean);
                            if (!TextUtils.isEmpty(sign)) {
                                reqBean.setSign(sign);
                            }
                            // Every entry of the bean's string map becomes a header. addHeader
                            // appends, so a name that is already on the request ends up twice.
                            Map<String, String> itemMap = GsonUtils.Object2MapString(reqBean);
                            for (Map.Entry<String, String> entry : itemMap.entrySet()) {
                                builder.addHeader(entry.getKey(), entry.getValue());
                            }
                            builder.addHeader("Content-Type", "application/json");
                            ParameterUtils.sandboxLog(env, chain.request(),itemMap);
                        } catch (Exception e) {
                            // Any failure while building headers is logged and swallowed. The
                            // request still proceeds, carrying whatever headers were added before
                            // the failure.
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                Log.d(RetrofitApi.class.getSimpleName(), e.getMessage());
                            }
                            e.printStackTrace();
                        }

                        //执行请求并返回
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(logging)
                .connectTimeout(timeouts[0], TimeUnit.SECONDS)
                .writeTimeout(timeouts[1], TimeUnit.SECONDS)
                .readTimeout(timeouts[2], TimeUnit.SECONDS)
                .build();
    }
}
