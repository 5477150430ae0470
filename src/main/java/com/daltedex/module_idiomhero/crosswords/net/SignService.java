/*
 * Declares Retrofit endpoints for the zero lottery flow and a timestamp lookup. Each returns an
 * RxJava 1 Observable of BaseResponse, and ApiService subscribes to it. The query names for the
 * token, signature and timestamp come from the constants at the end, so every method spells them
 * the same way.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.crosswords.model.ZeroBroadcastBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryGoodsBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryMyPrize;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SignService {

    /**
     * GET to a matrix_hi_call path that sends only the token. Its response body type is left raw.
     */
    @GET("/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@Query(PARAM_TOKEN) String token);

    /**
     * 零花钱大促，上传领取信息
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info")
    Observable<BaseResponse<ZeroLotteryExchangeInfo>> postZeroLotteryExchange(@Query(PARAM_TOKEN) String token,
                                                                              @Query(PARAM_SIGN) String sign,
                                                                              @Query(PARAM_TS) long ts,
                                                                         @Body Map<String, Object> map);

    /**
     * 零花钱大促列表
     */

    @GET("/yellowpage_v3/matrix_general/idiom_master/zero/home")
    Observable<BaseResponse<ZeroLotteryGoodsBean>> getZeroLotteryList(@Query(PARAM_TOKEN) String token);

    /**
     * 零花钱大促，广播
     */

    @GET("https://service.example/yellowpage_v3/matrix_general/idiom_master/zero/announce")
    Observable<BaseResponse<ZeroBroadcastBean>> getZeroBroadcastList(@Query(PARAM_TOKEN) String token);

    /**
     * 零花钱大促，奖励
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/award")
    Observable<BaseResponse<ZeroLotteryCodeBean>> getZeroLotteryAwardList(@Query(PARAM_TOKEN) String token,
                                                                          @Query(PARAM_TS) long ts,
                                                                          @Query("prize_id") int prize_id,
                                                                          @Query("type") String type);
    /**
     * Sends the token, a signature, s_fight, the level as fight and the timestamp, all as query
     * parameters. ApiService.postZeroLevelUpload supplies them in this order.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight")
    Observable<BaseResponse<ZeroLevelUploadInfo>> postZeroLevelUpload(@Query(PARAM_TOKEN) String token,
                                                                      @Query(PARAM_SIGN) String sign,
                                                                          @Query("s_fight") String s_fight,
                                                                          @Query("fight") int fight,
                                                                          @Query(PARAM_TS) long ts);

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path. Paths
     * starting with "/" replace the base path, and a full URL replaces the host as well.
     */
    @GET("yellowpage_v3/matrix_general/idiom_master/zero/my_prize")
    Observable<BaseResponse<ZeroLotteryMyPrize>> getZeroLotteryMyPrizeList(@Query(PARAM_TOKEN) String token,
                                                                    @Query(PARAM_SIGN) String sign,
                                                                    @Query(PARAM_TS) long ts);

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * that the annotations above can use. UserInfoService reuses PARAM_TOKEN.
     */
    String PARAM_SIGN = "_sign";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
}
