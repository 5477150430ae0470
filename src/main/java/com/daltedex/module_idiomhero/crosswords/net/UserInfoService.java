/*
 * Declares one Retrofit POST that sends the token as a query parameter and a user-info string as
 * the request body.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserInfoService {

    @POST("/yellowpage_v3/matrix_general/anti_addiction")
    Observable<BaseResponse> uploadUserInfo(@Query(SignService.PARAM_TOKEN) String token, @Body String userInfo);
}
