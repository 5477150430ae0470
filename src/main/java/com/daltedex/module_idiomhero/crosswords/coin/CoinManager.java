package com.daltedex.module_idiomhero.crosswords.coin;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;

import io.reactivex.disposables.Disposable;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * The user's coins (ingots), kept by the server. Each call is one request, sent when the
 * Observable is subscribed; unsubscribing cancels it.
 */
public class CoinManager {
    private static volatile CoinManager sInst;

    /**
     * The server's answer to the ingot calls: the balance after the call, and whether it was done.
     */
    static class CoinResult {
        long ingot;
        boolean is_ok;
    }

    public static CoinManager getInst() {
        if (sInst == null) {
            synchronized (CoinManager.class) {
                if (sInst == null) {
                    sInst = new CoinManager();
                }
            }
        }
        return sInst;
    }

    /**
     * The balance; a failed request ends in onError.
     */
    public Observable<Long> getCoin() {
        return Observable.create(new Action1<Emitter<Long>>() {
            @Override
            public void call(final Emitter<Long> emitter) {
                cancelWith(emitter, ApiService.getInstance().queryUserCoin(new SimpleCallBack<CoinResult>() {
                    @Override
                    public void onSuccess(CoinResult result) {
                        emitter.onNext(result.ingot);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(CooHttpException e) {
                        emitter.onError(e);
                    }
                }));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Adds num coins: NET_SUCCESS, or NET_ERROR when the server did not add them.
     */
    public Observable<NetCoinStatus> addCoin(final long num) {
        return Observable.create(new Action1<Emitter<NetCoinStatus>>() {
            @Override
            public void call(final Emitter<NetCoinStatus> emitter) {
                cancelWith(emitter, ApiService.getInstance().addUserCoin(num, new StatusCallBack(emitter, NetCoinStatus.NET_ERROR)));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Spends num coins: NET_SUCCESS, COIN_NOT_ENOUGH when the balance is short (nothing spent), or
     * NET_ERROR when the server was not reached.
     */
    public Observable<NetCoinStatus> useCoin(final long num) {
        return Observable.create(new Action1<Emitter<NetCoinStatus>>() {
            @Override
            public void call(final Emitter<NetCoinStatus> emitter) {
                cancelWith(emitter, ApiService.getInstance().useUserCoin(num, new StatusCallBack(emitter, NetCoinStatus.COIN_NOT_ENOUGH)));
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private static void cancelWith(Emitter<?> emitter, final Disposable request) {
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() {
                DaltedexHttp.cancelSubscription(request);
            }
        });
    }

    /**
     * Turns the answer into one status: NET_SUCCESS when done, refused when the server said no,
     * NET_ERROR when the request failed.
     */
    private static class StatusCallBack extends SimpleCallBack<CoinResult> {
        private final Emitter<NetCoinStatus> mEmitter;
        private final NetCoinStatus mRefused;

        StatusCallBack(Emitter<NetCoinStatus> emitter, NetCoinStatus refused) {
            mEmitter = emitter;
            mRefused = refused;
        }

        @Override
        public void onSuccess(CoinResult result) {
            mEmitter.onNext(result.is_ok ? NetCoinStatus.NET_SUCCESS : mRefused);
            mEmitter.onCompleted();
        }

        @Override
        public void onError(CooHttpException e) {
            mEmitter.onNext(NetCoinStatus.NET_ERROR);
            mEmitter.onCompleted();
        }
    }
}
