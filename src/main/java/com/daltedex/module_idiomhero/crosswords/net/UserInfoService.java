package com.daltedex.module_idiomhero.crosswords.net;

import retrofit2.b.a;
import retrofit2.b.o;
import retrofit2.b.t;

import rx.Observable;

public interface UserInfoService {

    @o(a = "/yellowpage_v3/matrix_general/anti_addiction")
    Observable<BaseResponse> uploadUserInfo(@t(a = SignService.PARAM_TOKEN) String token, @a String userInfo);
}
