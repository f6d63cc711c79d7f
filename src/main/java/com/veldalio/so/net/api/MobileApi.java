/*
 * Declares the HTTP endpoints that Retrofit turns into requests. Paths that start with a slash
 * resolve against the host of the proxy's base URL, a full URL in an annotation replaces that
 * host, and an @Url parameter supplies the whole address for each call. Call methods return a
 * request object to execute or enqueue. Observable methods need the RxJava2 adapter, which among
 * the proxies shown only ApiFactory.getInstance registers.
 */
package com.veldalio.so.net.api;

import com.veldalio.so.common.entity.AppServerEntity;
import com.veldalio.so.common.entity.HotVideoList;
import com.veldalio.so.common.entity.Hotword;
import com.veldalio.so.common.entity.ShituResponse;
import com.veldalio.so.common.entity.StartUpPageInfo;
import com.veldalio.so.common.entity.WeatherInfo;
import com.veldalio.so.common.entity.update.VersionUpdateResponse;
import com.veldalio.so.common.entity.user.FindPasswordResponse;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.common.entity.user.ModifyUserInfoResponse;
import com.veldalio.so.common.entity.user.QuestionResponse;
import com.veldalio.so.common.entity.user.RegisterSmsCodeResponse;
import com.veldalio.so.news.CommentResponse;
import com.veldalio.so.news.NewsAll;
import com.veldalio.so.news.VideoApi;
import com.veldalio.so.ui.video.entity.VideoListEntity;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MobileApi {
    /***************************  retrofit call http ************************/

    @GET("/1/newInitializaiton?devType=0")
    Observable<AppServerEntity> initData();

    @GET("/server/appupdate")
    Call<VersionUpdateResponse> getServerVersionInfo(@Query("version_code") int versionCode);

    @GET("/1/hotwordlist")
    Call<Hotword> getHotWordList();

    @GET("/1/suggestionword")
    Call<List<String>> getSuggestList(@Query("key") String key);

    @GET("/1/newcityweather")
    Call<WeatherInfo> queryWeather(@Query("city") String city, @Query("location") String location);

    /**
     * Every argument becomes a query parameter of that name, and Retrofit omits any parameter
     * whose value is null, so optional values such as before, lat or lng can be passed as null.
     */
    @GET("/1/news/list")
    Call<NewsAll> fetchList(@Query("id") String newsFlag, @Query("page") int page
            , @Query("devType") String devType, @Query("appversion") String appversion
            , @Query("before") String before, @Query("city") String city, @Query("lat") String lat, @Query("lng") String lng
            , @Query("guid") String guid, @Query("cid") String cid);

    /**
     * The absolute URL in the annotation overrides the proxy's base URL, so this request always
     * goes to that host.
     */
    @GET("http://m.news.portal.example/1/category/main")
    Call<VideoListEntity> getVideoList(@Query("id") String newsFlag, @Query("city") String city, @Query("lat") String lat, @Query("lng") String lng
            , @Query("guid") String guid, @Query("cid") String cid);

    @GET("/1/question")
    Call<QuestionResponse> getQuestionType(@Query("url") String url, @Query("types") String types);

    /**
     * Multipart form without an avatar; each RequestBody becomes one named part.
     */
    @Multipart // 登陆修改用户信息
    @POST("/1/modifyUserInfo")
    Call<ModifyUserInfoResponse> modifyUserInfo(@Part("userId") RequestBody userId, @Part("nickName") RequestBody nickName, @Part("sign") RequestBody sign);

    /**
     * Like findpd, smsCode and login, every value here, including password and sign, travels as a
     * query parameter of a GET request and so appears in the request URL.
     */
    @GET("/1/register")
    Call<LoginResponse> register(@Query("username") String userName, @Query("password") String password, @Query("smsCode") String smsCode, @Query("sign") String sign);

    @GET("/1/findpd")
    Call<FindPasswordResponse> findpd(@Query("mobileNumber") String mobileNumber, @Query("password") String password, @Query("smsCode") String smsCode, @Query("sign") String sign);

    @GET("/1/smsCode")
    Call<RegisterSmsCodeResponse> smsCode(@Query("mobileNumber") String mobileNumber, @Query("sign") String sign, @Query("type") String type);

    @GET("/1/login")
    Call<LoginResponse> login(@Query("username") String mobileNumber, @Query("password") String password, @Query("sign") String sign);

    @GET("/1/thirdpartlogin")
    Call<LoginResponse> thirdLogin(@Query("oauth_provider") String oauthProvider, @Query("oauth_userid") String userid, @Query("nickname") String nickName, @Query("avatar") String avater, @Query("sign") String sign);

    @Multipart // 修改用户信息
    @POST("/1/modifyUserInfo")
    Call<ModifyUserInfoResponse> modifyUserInfo(@Part("userId") RequestBody userId, @Part("nickName") RequestBody nickName, @Part MultipartBody.Part avatar, @Part("sign") RequestBody sign);

    /**
     * Returns Call, the only type the getShituInstance proxy can adapt, and sends the image as a
     * single unnamed part.
     */
    @Multipart // 识图上传
    @POST("/index.php/Home/ClassifiyApp/androidUpload")
    Call<ShituResponse> shituUpload(@Part MultipartBody.Part image);

    @GET("/1/commentNew/insertcomment")
    Call<CommentResponse> insertcomment(@Query("uid") Integer userId, @Query("nick") String nickName, @Query("content") String content, @Query("nid") String nid, @Query("bid") String BId, @Query("rid") String Rid, @Query("loc") String location, @Query("sign") String sign);

    /**
     * The full address is given per call and the reply is parsed into VideoApi by the registered
     * converters.
     */
    @GET
    Observable<VideoApi> getVideoUrl(@Url String url);

    @GET("/1/newstartuppage?menuId=35493592768448000")
    Observable<StartUpPageInfo> loadSplashData(@Query("ids") String ids, @Query("random") String random);

    /**
     * Fetches any address and delivers the body as a String, which requires a registered converter
     * able to produce String.
     */
    @GET
    Observable<String> getStringUrl(@Url String url);

    /**
     * Form-encoded POST to an absolute address; each map entry becomes one form field.
     */
    @POST("http://t.portal.example/shorten")
    @FormUrlEncoded
    Observable<JsonObject> postShortUrl(@FieldMap HashMap<String, String> map);

    @GET("/1/news/hotvideolist")
    Observable<HotVideoList> moreVideo();

    /**
     * Returns the reply as a Gson JsonObject, so callers can read fields without a dedicated
     * class.
     */
    @GET
    Observable<JsonObject> getResponseBodyUrl(@Url String url);

    @GET("/1/commentNew/querycommentnum")
    Observable<CommentResponse> querycommentnumRx(@Query("nid") String nid);

}
