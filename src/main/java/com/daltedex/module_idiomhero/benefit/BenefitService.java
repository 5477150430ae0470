/*
 * Retrofit interface for the benefit center, turned into a client by NetHandler.createService (as
 * in SignPresenter). Each method returns an rx Observable of a BaseResponse wrapping a model, and
 * Retrofit sends nothing until that Observable is subscribed. Every call passes the account token
 * as a query parameter named by SignService.PARAM_TOKEN. reward, postZeroLotteryExchange and
 * getBenefitPrizeHistory also add a timestamp named by SignService.PARAM_TS. The Map bodies are
 * serialized by whatever converter the Retrofit instance carries.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.model.BenefitTaskInfo;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The benefit center's server API.
 */
public interface BenefitService {

    /**
     * Only the token is sent here, with no timestamp.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse<BenefitPrizeListWrapper>> queryPrizeList(@Query(SignService.PARAM_TOKEN) String token);

    /**
     * Gives the reward of map's "type" (sign-in, a task, a level with "fight").
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/benefit/reward")
    Observable<BaseResponse<BenefitLotteryResult>> reward(@Query(SignService.PARAM_TOKEN) String token,
                                                          @Query(SignService.PARAM_TS) long ts,
                                                          @Body Map<String, Object> map);

    /**
     * Exchanges the fragments of map's "prize_id" for the prize, with the delivery details in map.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/benefit/exchange")
    Observable<BaseResponse<ExchangeInfo>> postZeroLotteryExchange(@Query(SignService.PARAM_TOKEN) String token,
                                                                  @Query(SignService.PARAM_TS) long ts,
                                                                  @Body Map<String, Object> map);

    /**
     * A GET request that still carries the timestamp parameter along with the token.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/history")
    Observable<BaseResponse<BenefitPrizeHistory>> getBenefitPrizeHistory(@Query(SignService.PARAM_TOKEN) String token,
                                                                         @Query(SignService.PARAM_TS) long ts);

    /**
     * The sign-in state (signing itself is the reward of type signin_v3).
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/signin")
    Observable<BaseResponse<SignResult>> querySignIn(@Query(SignService.PARAM_TOKEN) String token);

    /**
     * TaskWulinPresenter and TaskWatchAdBasePresenter both call this. One answer carries both
     * wulinState and watchCount.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/task")
    Observable<BaseResponse<BenefitTaskInfo>> queryTask(@Query(SignService.PARAM_TOKEN) String token);

    /**
     * Counts one more reward video watched today.
     */
    @POST("/yellowpage_v3/matrix_general/idiom_master/benefit/task/watch")
    Observable<BaseResponse<BenefitTaskInfo>> addWatchCount(@Query(SignService.PARAM_TOKEN) String token);
}
