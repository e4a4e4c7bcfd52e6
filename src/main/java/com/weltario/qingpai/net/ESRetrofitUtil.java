package com.weltario.qingpai.net;

import com.weltario.qingpai.MApp;
import com.weltario.qingpai.common.UserDataCacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server's base URL. Every request carries the stored token; every reply comes
 * wrapped as {code, msg, data} and is unwrapped here, a refusal becoming an APIException.
 */
public class ESRetrofitUtil {
    /**
     * The code the server gives when the token is missing or no longer valid.
     */
    public static final int CODE_TOKEN_INVALID = 401;

    public static class Reply<T> {
        public int code;
        public String msg;
        public T data;
    }

    public static class APIException extends RuntimeException {
        public final int code;
        public final String message;

        public APIException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }

    public static Retrofit create(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header("token", UserDataCacheManager.getInstance().getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Runs the call on io, hands the reply's data to the main thread, and turns a refusal into an
     * APIException; an invalid token also signs the user out and opens the login screen.
     */
    public static <T> Observable<T> unwrap(Observable<Reply<T>> call) {
        return call.map(new Function<Reply<T>, T>() {
            @Override
            public T apply(Reply<T> reply) throws Exception {
                if (reply.code != 0) {
                    throw new APIException(reply.code, reply.msg);
                }
                return reply.data;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof APIException && ((APIException) throwable).code == CODE_TOKEN_INVALID) {
                            UserDataCacheManager.getInstance().tokenInvalidTip(MApp.getInstance());
                        }
                    }
                });
    }
}
