/*
 * Checks CoinManager's balance, add and spend calls against the test server's ingot count,
 * including a spend larger than the balance and a request the server fails.
 */
package com.daltedex.module_idiomhero.crosswords.coin;

import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.ServerTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

public class CoinManagerTest extends ServerTestBase {
    /**
     * Subscribes, collects emissions into a list and blocks until the first one arrives, which it
     * returns; later emissions are ignored.
     */
    private static <T> T first(Observable<T> observable) {
        List<T> values = new ArrayList<>();
        observable.subscribe(values::add);
        Await.until(() -> !values.isEmpty());
        return values.get(0);
    }

    @Test
    public void coinsAreAddedAndSpentAndAShortBalanceIsRefused() {
        CoinManager coins = CoinManager.getInst();
        server.core.ingot = 20;
        assertEquals(20L, (long) first(coins.getCoin()));

        assertEquals(NetCoinStatus.NET_SUCCESS, first(coins.addCoin(100)));
        assertEquals(NetCoinStatus.NET_SUCCESS, first(coins.useCoin(50)));
        // 20 + 100 − 50 gives 70.
        assertEquals(70L, (long) first(coins.getCoin()));

        // 71 is one more than the balance of 70, so the spend is refused and the server count
        // stays at 70.
        assertEquals(NetCoinStatus.COIN_NOT_ENOUGH, first(coins.useCoin(71)));
        assertEquals(70L, server.core.ingot);
    }

    @Test
    public void aFailedRequestIsANetError() {
        // A set failure code makes the server fail every request, and both calls then report
        // NET_ERROR instead of a coin status.
        server.failWithCode = 5000;
        assertEquals(NetCoinStatus.NET_ERROR, first(CoinManager.getInst().useCoin(1)));
        assertEquals(NetCoinStatus.NET_ERROR, first(CoinManager.getInst().addCoin(1)));
    }
}
