/*
 * Wraps the game server's endpoints in one shared ApiService, reached through getInstance. Most
 * methods build a GET or POST on IdiomHttp with the login token from getAuthToken. Some also add a
 * signature made from the first ten characters of an MD5Util digest. These return the Disposable
 * from executing the request with the caller's BaseCallBack. The rest go through Retrofit
 * interfaces made by NetHandler: they run the request on the io scheduler, deliver on the Android
 * main thread and pass results to an ObserverCallBack through HttpsObserver. getZeroLotteryList
 * and getZeroBroadcastList also reshape the response before delivering it.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.model.BaseZeroModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroBroadcastBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroGoodsModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroHeadModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLevelUploadInfo;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryGoodsBean;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryMyPrize;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiService {
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed object, never one still being built.
     */
    private static volatile ApiService instance;

    /**
     * Creates the single instance lazily with double-checked locking. The unlocked null check
     * keeps later calls free of synchronization, and the second check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    /**
     * The token is read from preferences again on every call, so a change of login takes effect on
     * the next request without resetting this object.
     */
    public Disposable getInitConfig(String type, String currentVersion, BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/config")
                .urlParams("current_version", currentVersion)
                .urlParams("_token", getAuthToken())
                .urlParams("type", type);

        return request.execute(callBack);
    }

    public Disposable queryUserHp(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/query")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    /**
     * Hits the same hp/get endpoint as the overload below, but without the hp and s_hp pair, so
     * the request carries no amount and no signature.
     */
    public Disposable addUserHp(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/get")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    public Disposable addUserHp(int num, BaseCallBack callBack) {
        // s_hp is the first ten characters of the digest of "idiom_master_" followed by the
        // amount. For num 5 the digest input is "idiom_master_5". hp and s_hp must come from the
        // same num or they no longer correspond.
        String hpMd5 = MD5Util.getMD5("idiom_master_" + num).substring(0, 10);
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/get")
                .urlParams("hp", String.valueOf(num))
                .urlParams("s_hp", hpMd5)
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    public Disposable useUserHp(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/use")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    /**
     * Sends the pet id in a JSON body built with Gson, holding p_id and s_p_id. s_p_id is made the
     * same way as s_hp, from "idiom_master_" plus the id. The token and version still travel in
     * the query string.
     */
    public Disposable getPet(String petId, BaseCallBack callBack) {
        String petIdMD5 = MD5Util.getMD5("idiom_master_" + petId).substring(0, 10);
        JsonObject paramMap = new JsonObject();
        paramMap.addProperty("p_id", petId);
        paramMap.addProperty("s_p_id", petIdMD5);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(paramMap);
        // The body is marked as UTF-8 JSON and sent as the raw POST body alongside the URL
        // parameters.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/pet")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .requestBody(jsonBody);

        return request.execute(callBack);
    }

    public Disposable queryMyPet(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/pet")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    /**
     * POSTs to the same pixel_paint/lottery path that getLotteryPrize reads with GET. is_vip is
     * sent as its decimal text, so 1 becomes "1".
     */
    public Disposable getLotteryProbability(int is_vip, BaseCallBack callBack) {
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("is_vip", String.valueOf(is_vip))
                .urlParams("type", "p10_v18");

        return request.execute(callBack);
    }

    public Disposable getIdiomWareHouse(String idiom, BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/look/title")
                .urlParams("_token", getAuthToken())
                .urlParams("type", idiom);

        return request.execute(callBack);
    }

    public Disposable getLotteryPrize(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet");

        return request.execute(callBack);
    }

    /**
     * Same request as getLotteryPrize with one extra need_win_time parameter carrying pNumber as
     * text.
     */
    public Disposable getLotteryPrizeLimit(int pNumber, BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/lottery")
                .urlParams("_token", getAuthToken())
                .urlParams("version", "ingot_pet")
                .urlParams("need_win_time", String.valueOf(pNumber));

        return request.execute(callBack);
    }

    public Disposable getCompeteCount(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token", getAuthToken());
        return request.execute(callBack);
    }

    /**
     * POSTs to the fight_competition path that getCompeteCount reads, tagged with type add_chance.
     */
    public Disposable addCompeteCount(BaseCallBack callBack) {
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token", getAuthToken())
                .urlParams("type", "add_chance");

        return request.execute(callBack);
    }

    /**
     * Same path and method as addCompeteCount but with no type parameter, so the two requests
     * differ only by that parameter.
     */
    public Disposable uploadCompeteGameRecord(BaseCallBack callBack) {
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/fight_competition")
                .urlParams("_token", getAuthToken());
        return request.execute(callBack);
    }

    /**
     * jsonData is sent exactly as given and is neither parsed nor checked here, so the caller must
     * pass valid JSON.
     */
    public Disposable postPrizeInfo(String jsonData, BaseCallBack callBack) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .requestBody(jsonBody);
        return request.execute(callBack);
    }

    /**
     * Same endpoint as postPrizeInfo, plus type, _ts and s_ts. ts and signTs are passed through
     * untouched; nothing here computes or checks the signature.
     */
    public Disposable postIPhone11Info(String type, int ts, String signTs, String jsonData, BaseCallBack callBack) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
                .urlParams("_token", getAuthToken())
                .urlParams("type", type)
                .urlParams("_ts", String.valueOf(ts))
                .urlParams("s_ts", signTs)
                .requestBody(jsonBody);
        return request.execute(callBack);
    }

    public Disposable getCheckInDateFromServer(BaseCallBack callBack) {
        // Sends no token at all. The request is used directly, without the cast the other methods
        // need, because no urlParams call is chained onto it.
        GetRequest request = IdiomHttp.get("yellowpage_v3/matrix_general/pixel_paint/visit_time");
        return request.execute(callBack);
    }

    public Disposable queryUserCoin(BaseCallBack callBack) {
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/ingot")
                .urlParams("_token", getAuthToken());
        return request.execute(callBack);
    }

    public Disposable addUserCoin(long num, BaseCallBack callBack) {
        // s_ingot uses the digest prefix "idiom_master_ingot_", which differs from the hp and pet
        // prefix. For num 100 the digest input is "idiom_master_ingot_100", since a long
        // concatenates without any suffix.
        String countMd5 = MD5Util.getMD5("idiom_master_ingot_" + num).substring(0, 10);

        PostRequest request = (PostRequest) IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/ingot")
                .urlParams("s_ingot", countMd5)
                .urlParams("ingot", String.valueOf(num))
                .urlParams("_token", getAuthToken());
        return request.execute(callBack);
    }

    /**
     * Same signature rule as addUserCoin, but sent as a GET to ingot/use.
     */
    public Disposable useUserCoin(long num, BaseCallBack callBack) {
        String countMd5 = MD5Util.getMD5("idiom_master_ingot_" + num).substring(0, 10);
        GetRequest request = (GetRequest) IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/ingot/use")
                .urlParams("s_ingot", countMd5)
                .urlParams("ingot", String.valueOf(num))
                .urlParams("_token", getAuthToken());

        return request.execute(callBack);
    }

    /**
     * Returns the auth_token value from the cookie string stored in preferences. It returns an
     * empty string when nothing is stored or the string has no auth_token entry. The method is
     * static so createSign and the Retrofit calls can use it without the instance, and each
     * request calls it afresh.
     */
    public static String getAuthToken() {
        String authInfoCookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");

        // Guards against the preference store returning null despite the empty default.
        if (authInfoCookie == null) {
            return "";
        }

        int authTokenIndex = authInfoCookie.indexOf("auth_token=");
        if (authTokenIndex < 0) {
            return "";
        }

        // Moves the index past the key, so the substring starts at the value itself.
        authTokenIndex += "auth_token=".length();

        // The value ends at the next semicolon, or at the end of the string when it is the last
        // entry. For example, "uid=7; auth_token=abc; lang=en" yields "abc", and so does
        // "auth_token=abc".
        int authTokenEnd = authInfoCookie.indexOf(";", authTokenIndex);
        if (authTokenEnd < 0) {
            authTokenEnd = authInfoCookie.length();
        }

        return authInfoCookie.substring(authTokenIndex, authTokenEnd);
    }

    /**
     * Calls BenefitService's reward endpoint with the token, the current time in whole seconds and
     * the caller's map. The returned Subscription lets the caller unsubscribe, so the callback no
     * longer fires.
     */
    public Subscription getBenefitLotteryReward(Map<String, Object> map, ObserverCallBack<BaseResponse<BenefitLotteryResult>> callBack) {
        // Milliseconds divided by 1000 with integer division, so 1,700,000,000,123 ms becomes
        // 1,700,000,000 s.
        long ts = System.currentTimeMillis() / 1000;
        return NetHandler.createService(BenefitService.class)
                .reward(getAuthToken(), ts, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<BenefitLotteryResult>>(callBack));
    }

    /**
     * 零花钱大促，上传领取信息
     */
    public Subscription postZeroLotteryExchange(Map<String, Object> map, ObserverCallBack<BaseResponse<ExchangeInfo>> callBack) {
        long ts = System.currentTimeMillis() / 1000;
        return NetHandler.createService(BenefitService.class)
                .postZeroLotteryExchange(getAuthToken(), ts, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<ExchangeInfo>>(callBack));
    }

    /**
     * Like the two calls above, but sends no map, only the token and timestamp.
     */
    public Subscription getBenefitPrizeHistory(ObserverCallBack<BaseResponse<BenefitPrizeHistory>> callBack) {
        long ts = System.currentTimeMillis() / 1000;
        return NetHandler.createService(BenefitService.class)
                .getBenefitPrizeHistory(getAuthToken(), ts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<BenefitPrizeHistory>>(callBack));
    }

    /**
     * Builds a signature of "v1" followed by the first ten characters of the MD5 of param, the
     * current token and ts concatenated. For param "/p" and ts 1000, the digest input is "/p",
     * then the token, then "1000". Callers in this class pass the same ts that they also send as
     * _ts.
     */
    public static String createSign(String param, long ts) {
        String signMd = "v1" + MD5Util.getMD5(param + getAuthToken() + ts).substring(0, 10);
        return signMd;

    }

    /**
     * Receives either a result or an error from the Retrofit-based calls. Completion is not
     * forwarded, so implementers see only these two events.
     */
    public interface ObserverCallBack<T> {
        void onError(Throwable throwable);

        void onNext(T data);
    }

    /**
     * Adapts an RxJava Observer to an ObserverCallBack. As a non-static inner class, each instance
     * keeps a reference to the ApiService singleton. The callback must not be null, because every
     * event calls it directly.
     */
    class HttpsObserver<T> implements Observer<T> {
        ObserverCallBack<T> callback;

        public HttpsObserver(ObserverCallBack<T> callback) {
            this.callback = callback;
        }

        /**
         * Completion is ignored, so callers learn of success only through onNext.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Logs the stack trace before passing the error on, so failures reach the log even if
            // the callback ignores them.
            e.printStackTrace();
            callback.onError(e);
        }

        @Override
        public void onNext(T value) {
            callback.onNext(value);
        }
    }

    /**
     * Loads the lottery home data and flattens it into one list of rows, each tagged with an item
     * type and id. A service error, a non-success response or a null result all reach
     * callBack.onError. The rows are built on the io thread, before the switch to the main thread.
     */
    public Subscription getZeroLotteryList(ObserverCallBack<List<BaseZeroModel>> callBack) {
        return NetHandler.createService(SignService.class)
                .getZeroLotteryList(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<ZeroLotteryGoodsBean>, Observable<List<BaseZeroModel>>>() {
                    @Override
                    public Observable<List<BaseZeroModel>> call(BaseResponse<ZeroLotteryGoodsBean> response) {
                        if (!response.isSuccess()) {
                            // A failed response becomes an error signal rather than an empty list,
                            // so the caller can tell a failure apart from having no data.
                            return Observable.error(new Throwable("api access failed, error message:" + response.errMsg));
                        }
                        ZeroLotteryGoodsBean data = response.result;
                        if (null == data) {
                            return Observable.error(new Throwable("api access failed, error message: result must not be null"));
                        }
                        List<BaseZeroModel> list = new ArrayList<>();
                        // The header row always comes first, with item type 0 and id -3, and
                        // carries the countdown leftSeconds. Header and title rows use the
                        // negative ids -3, -2 and -1, while goods rows take their prize id.
                        ZeroHeadModel headModel = new ZeroHeadModel();
                        headModel.setItemId(-3);
                        headModel.setItemType(0);
                        headModel.setLeftSeconds(data.leftSeconds);
                        list.add(headModel);

                        // A section appears only when its list is non-null and non-empty. It is
                        // added as a title row followed by goods rows whose type is the title type
                        // plus one: ongoing 1 then 2, finished 3 then 4, expired 5 then 6. For
                        // example, one ongoing prize and no others gives three rows: the header, a
                        // type 1 title and a type 2 goods row.
                        if (null != data.ongoingList && data.ongoingList.size() > 0) {
                            BaseZeroModel titleModel = new BaseZeroModel();
                            titleModel.setItemId(-2);
                            titleModel.setItemType(1);
                            list.add(titleModel);
                            list.addAll(toGoodsModels(data.ongoingList, 2));
                        }

                        if (null != data.finishedList && data.finishedList.size() > 0) {
                            BaseZeroModel titleModel = new BaseZeroModel();
                            titleModel.setItemId(-1);
                            titleModel.setItemType(3);
                            list.add(titleModel);
                            list.addAll(toGoodsModels(data.finishedList, 4));
                        }
                        if (null != data.expiredList && data.expiredList.size() > 0) {
                            BaseZeroModel titleModel = new BaseZeroModel();
                            // The finished and expired titles share id -1, so only their item type
                            // tells them apart.
                            titleModel.setItemId(-1);
                            titleModel.setItemType(5);
                            list.add(titleModel);
                            list.addAll(toGoodsModels(data.expiredList, 6));
                        }

                        return Observable.just(list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<List<BaseZeroModel>>(callBack));
    }


    /**
     * Copies each bean into a ZeroGoodsModel with the given row type, using the prize id as the
     * row id. The output keeps the input order and size. Callers pass only lists already checked
     * to be non-null.
     */
    private List<BaseZeroModel> toGoodsModels(List<ZeroLotteryGoodsBean.GoodsBean> list, int type) {
        List<BaseZeroModel> goodsModels = new ArrayList<>();
        for (ZeroLotteryGoodsBean.GoodsBean data : list) {
            ZeroGoodsModel goodsModel = new ZeroGoodsModel();
            goodsModel.setItemType(type);
            goodsModel.setItemId(data.prizeId);
            goodsModel.setPrizeId(data.prizeId);
            goodsModel.setDrawTime(data.drawTime);
            goodsModel.setImgUrl(data.imgUrl);
            goodsModel.setIssuedCodeNum(data.issuedCodeNum);
            goodsModel.setLeftCodeNum(data.leftCodeNum);
            goodsModel.setLeftDrawTime(data.leftDrawTime);
            goodsModel.setLuckCode(data.luckCode);
            goodsModel.setMyCodeNum(data.myCodeNum);
            goodsModel.setPhase(data.phase);
            goodsModel.setPrice(data.price);
            goodsModel.setTitle(data.title);
            goodsModel.setTotalCodeNum(data.totalCodeNum);
            goodsModel.setWin(data.isWin);
            goodsModel.setStatus(data.status);
            goodsModel.setExpiredTime(data.expiredTime);
            goodsModels.add(goodsModel);
        }
        return goodsModels;
    }

    private BaseZeroModel hardcodeOpen(ZeroLotteryGoodsBean.GoodsBean data, int type) {
        ZeroGoodsModel goodsModel = new ZeroGoodsModel();
        goodsModel.setItemType(type);
        goodsModel.setItemId(data.prizeId + 5);
        goodsModel.setPrizeId(data.prizeId + 5);
        goodsModel.setDrawTime(data.drawTime);
        goodsModel.setImgUrl(data.imgUrl);
        goodsModel.setIssuedCodeNum(data.totalCodeNum);
        goodsModel.setLeftCodeNum(0L);
        goodsModel.setLeftDrawTime(28800L);
        goodsModel.setLuckCode(data.luckCode);
        goodsModel.setMyCodeNum(200L);
        goodsModel.setPhase(data.phase + 1);
        goodsModel.setPrice(data.price);
        goodsModel.setTitle(data.title);
        goodsModel.setTotalCodeNum(data.totalCodeNum);
        goodsModel.setWin(data.isWin);
        goodsModel.setStatus(2);
        goodsModel.setExpiredTime(data.expiredTime);
        return goodsModel;
    }

    private BaseZeroModel hardcodeFinish(ZeroLotteryGoodsBean.GoodsBean data, int type) {
        ZeroGoodsModel goodsModel = new ZeroGoodsModel();
        goodsModel.setItemType(type);
        goodsModel.setItemId(data.prizeId + 30);
        goodsModel.setPrizeId(data.prizeId + 30);
        goodsModel.setDrawTime("2020-05-31 22:12:23");
        goodsModel.setImgUrl(data.imgUrl);
        goodsModel.setIssuedCodeNum(data.issuedCodeNum);
        goodsModel.setLeftCodeNum(data.leftCodeNum);
        goodsModel.setLeftDrawTime(data.leftDrawTime);
        goodsModel.setLuckCode("1111111");
        goodsModel.setMyCodeNum(data.myCodeNum);
        goodsModel.setPhase(data.phase);
        goodsModel.setPrice(data.price);
        goodsModel.setTitle(data.title);
        goodsModel.setTotalCodeNum(data.totalCodeNum);
        goodsModel.setWin(true);
        goodsModel.setStatus(3);
        goodsModel.setExpiredTime(data.expiredTime);
        return goodsModel;
    }

    private BaseZeroModel hardcodeExpired(ZeroLotteryGoodsBean.GoodsBean data, int type) {
        ZeroGoodsModel goodsModel = new ZeroGoodsModel();
        goodsModel.setItemType(type);
        goodsModel.setItemId(data.prizeId + 100);
        goodsModel.setPrizeId(data.prizeId + 100);
        goodsModel.setDrawTime("2020-05-31 22:12:23");
        goodsModel.setImgUrl(data.imgUrl);
        goodsModel.setIssuedCodeNum(data.issuedCodeNum);
        goodsModel.setLeftCodeNum(data.leftCodeNum);
        goodsModel.setLeftDrawTime(data.leftDrawTime);
        goodsModel.setLuckCode(data.luckCode);
        goodsModel.setMyCodeNum(data.myCodeNum);
        goodsModel.setPhase(data.phase);
        goodsModel.setPrice(data.price);
        goodsModel.setTitle(data.title);
        goodsModel.setTotalCodeNum(data.totalCodeNum);
        goodsModel.setWin(data.isWin);
        goodsModel.setStatus(4);
        goodsModel.setExpiredTime("2020-05-31 22:12:23");
        return goodsModel;
    }

    /**
     * Loads the broadcast data and delivers one ZeroHeadModel whose broadcast list holds the lucky
     * codes with the prizes merged in. Service errors and failed or empty responses reach onError
     * as in getZeroLotteryList.
     */
    public Subscription getZeroBroadcastList(ObserverCallBack<ZeroHeadModel> callBack) {
        return NetHandler.createService(SignService.class)
                .getZeroBroadcastList(getAuthToken())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResponse<ZeroBroadcastBean>, Observable<ZeroHeadModel>>() {
                    @Override
                    public Observable<ZeroHeadModel> call(BaseResponse<ZeroBroadcastBean> response) {
                        if (!response.isSuccess()) {
                            return Observable.error(new Throwable("api access failed, error message:" + response.errMsg));
                        }
                        ZeroBroadcastBean data = response.result;
                        if (null == data) {
                            return Observable.error(new Throwable("api access failed, error message: result must not be null"));
                        }

                        // A missing lucky-code list is replaced with an empty one, so prizes can
                        // still be merged and the model never holds null.
                        if (null == data.luckCodeList) {
                            data.luckCodeList = new ArrayList<>();
                        }
                        // prizes are inserted after the first three lucky-code entries
                        if (null != data.prizeList && data.prizeList.size() > 0) {
                            // With three or fewer codes, the prizes are appended at the end. Five
                            // codes and two prizes give codes one to three, both prizes, then
                            // codes four and five. Two codes and two prizes give both codes, then
                            // both prizes. The response's own list is changed in place.
                            if (data.luckCodeList.size() > 3) {
                                data.luckCodeList.addAll(3, data.prizeList);
                            } else {
                                data.luckCodeList.addAll(data.prizeList);
                            }
                        }

                        ZeroHeadModel model = new ZeroHeadModel();
                        model.setBroadcastList(data.luckCodeList);
                        return Observable.just(model);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<ZeroHeadModel>(callBack));
    }

    /**
     * 领取奖励列表
     */
    public Subscription getZeroLotteryRewardList(int prizeId, String type, ObserverCallBack<BaseResponse<ZeroLotteryCodeBean>> back) {
        // Requests the award for one prize id and type, sending a timestamp but no signature.
        long ts = System.currentTimeMillis() / 1000;
        return NetHandler.createService(SignService.class)
                .getZeroLotteryAwardList(getAuthToken(), ts, prizeId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<ZeroLotteryCodeBean>>(back));
    }

    public Subscription postZeroLevelUpload(int level, ObserverCallBack<BaseResponse<ZeroLevelUploadInfo>> callBack) {
        long ts = System.currentTimeMillis() / 1000;
        // Uploads a reached level with two checks. s_fight is the first ten digest characters of
        // "idiom_master_fight_" plus the level, and _sign comes from createSign over the
        // upload_fight path. The single local ts feeds both the signature and _ts, so the two
        // always agree.
        String sfight = MD5Util.getMD5("idiom_master_fight_" + level).substring(0, 10);
        return NetHandler.createService(SignService.class)
                .postZeroLevelUpload(getAuthToken(), createSign("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight", ts), sfight, level, ts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<ZeroLevelUploadInfo>>(callBack));
    }

    public Subscription getZeroMyPrizeList(ObserverCallBack<BaseResponse<ZeroLotteryMyPrize>> callBack) {
        long ts = System.currentTimeMillis() / 1000;
        // The signed string is written exactly as the path in the SignService annotation, without
        // a leading slash here and with one in postZeroLevelUpload, so changing either path means
        // checking the other.
        return NetHandler.createService(SignService.class)
                .getZeroLotteryMyPrizeList(getAuthToken(), createSign("yellowpage_v3/matrix_general/idiom_master/zero/my_prize", ts), ts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<BaseResponse<ZeroLotteryMyPrize>>(callBack));
    }
}
