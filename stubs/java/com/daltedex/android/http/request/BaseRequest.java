package com.daltedex.android.http.request;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.baseutil.net.ServerSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the maker's HTTP library (not available): one request to the server of
 * ServerSetting. The path is resolved against the server's base URL; an absolute URL keeps its
 * path and query but goes to that server as well. The answer is JSON
 * {@code {"resultCode": 2000, "result": ...}}: with code 2000 the {@code result} is read with Gson
 * into the callback's type argument and handed to {@code onSuccess}; any other code, an HTTP error,
 * an unreadable body or a failed connection goes to {@code onError}. Both run on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final int RESULT_CODE_SUCCESS = 2000;

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();

    private final String mPath;
    private final Map<String, String> mUrlParams = new LinkedHashMap<>();

    protected BaseRequest(String path) {
        mPath = path;
    }

    /**
     * Adds a query parameter to the URL.
     */
    @SuppressWarnings("unchecked")
    public R urlParams(String key, String value) {
        mUrlParams.put(key, value);
        return (R) this;
    }

    protected abstract Request.Builder method(Request.Builder builder);

    /**
     * Starts the request; dispose the result (DaltedexHttp.cancelSubscription) to cancel it.
     */
    public Disposable execute(final BaseCallBack callBack) {
        HttpUrl.Builder url = ServerSetting.redirect(HttpUrl.get(ServerSetting.baseUrl()).resolve(mPath))
                .newBuilder();
        for (Map.Entry<String, String> param : mUrlParams.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        final Call call = sClient.newCall(method(new Request.Builder().url(url.build())).build());
        final Disposable disposable = Disposables.fromAction(new Action() {
            @Override
            public void run() {
                call.cancel();
            }
        });
        final Type resultType = resultType(callBack);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, disposable, null, new CooHttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliver(callBack, disposable, null, new CooHttpException("HTTP " + response.code()));
                        return;
                    }
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    int code = json.get("resultCode").getAsInt();
                    if (code != RESULT_CODE_SUCCESS) {
                        deliver(callBack, disposable, null, new CooHttpException("resultCode " + code));
                        return;
                    }
                    result = sGson.fromJson(json.get("result"), resultType);
                } catch (IOException | RuntimeException e) {
                    deliver(callBack, disposable, null, new CooHttpException(e));
                    return;
                }
                deliver(callBack, disposable, result, null);
            }
        });
        return disposable;
    }

    /**
     * On the main thread, unless the request was cancelled: onError when there is an error, else
     * onSuccess with the result.
     */
    @SuppressWarnings("unchecked")
    private static void deliver(final BaseCallBack callBack, final Disposable disposable, final Object result,
                                final CooHttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disposable.isDisposed()) {
                    return;
                }
                if (error != null) {
                    callBack.onError(error);
                } else {
                    callBack.onSuccess(result);
                }
            }
        });
    }

    /**
     * The type argument the callback's class gives SimpleCallBack, e.g. UserHpModel for
     * {@code new SimpleCallBack<UserHpModel>() {...}} (every caller's callback extends it directly).
     */
    private static Type resultType(BaseCallBack callBack) {
        return ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
