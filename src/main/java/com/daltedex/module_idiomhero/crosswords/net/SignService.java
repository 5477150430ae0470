package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.crosswords.model.ZeroBroadcastBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryGoodsBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryMyPrize;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import rx.Observable;

public interface SignService {

    @f(a = "/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@t(a = PARAM_TOKEN) String token);

    /**
     * 零花钱大促，上传领取信息
     */
    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_user_info")
    Observable<BaseResponse<ZeroLotteryExchangeInfo>> postZeroLotteryExchange(@t(a = PARAM_TOKEN) String token,
                                                                              @t(a = PARAM_SIGN) String sign,
                                                                              @t(a = PARAM_TS) long ts,
                                                                         @a Map<String, Object> map);

    /**
     * 零花钱大促列表
     */

    @f(a = "/yellowpage_v3/matrix_general/idiom_master/zero/home")
    Observable<BaseResponse<ZeroLotteryGoodsBean>> getZeroLotteryList(@t(a = PARAM_TOKEN) String token);

    /**
     * 零花钱大促，广播
     */

    @f(a = "https://service.example/yellowpage_v3/matrix_general/idiom_master/zero/announce")
    Observable<BaseResponse<ZeroBroadcastBean>> getZeroBroadcastList(@t(a = PARAM_TOKEN) String token);

    /**
     * 零花钱大促，奖励
     */
    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/award")
    Observable<BaseResponse<ZeroLotteryCodeBean>> getZeroLotteryAwardList(@t(a = PARAM_TOKEN) String token,
                                                                          @t(a = PARAM_TS) long ts,
                                                                          @t(a = "prize_id") int prize_id,
                                                                          @t(a = "type") String type);
    @o(a = "/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight")
    Observable<BaseResponse<ZeroLevelUploadInfo>> postZeroLevelUpload(@t(a = PARAM_TOKEN) String token,
                                                                      @t(a = PARAM_SIGN) String sign,
                                                                          @t(a = "s_fight") String s_fight,
                                                                          @t(a = "fight") int fight,
                                                                          @t(a = PARAM_TS) long ts);

    @f(a = "yellowpage_v3/matrix_general/idiom_master/zero/my_prize")
    Observable<BaseResponse<ZeroLotteryMyPrize>> getZeroLotteryMyPrizeList(@t(a = PARAM_TOKEN) String token,
                                                                    @t(a = PARAM_SIGN) String sign,
                                                                    @t(a = PARAM_TS) long ts);

    String PARAM_SIGN = "_sign";
    String PARAM_TOKEN = "_token";
    String PARAM_TS = "_ts";
}
