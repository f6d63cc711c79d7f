/*
 * Retrofit interface describing the app's HTTP calls. Every method takes a callback as its last
 * argument, so each call is sent asynchronously and its parsed result or error is delivered to
 * that callback. The annotated paths are appended to the endpoint of whichever adapter in
 * NetworkService created the proxy. Query parameters go into the URL, and multipart parts form the
 * body of the POST requests. The sign values are computed by the callers.
 */
package com.veldalio.so.net.request;

import com.veldalio.so.common.entity.StartUpPageInfo;
import com.veldalio.so.common.entity.UploadUserActionJson;
import com.veldalio.so.common.entity.comment.InsertComment;
import com.veldalio.so.common.entity.comment.QueryCommentNum;
import com.veldalio.so.common.entity.user.FindPasswordResponse;
import com.veldalio.so.common.entity.user.LoginResponse;
import com.veldalio.so.common.entity.user.ModifyUserInfoResponse;
import com.veldalio.so.common.entity.user.RegisterSmsCodeResponse;
import com.veldalio.so.module.card.carditem.CardItemParam;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface NetworkServiceAPI {

	/**
	 * The response body is parsed as a JSON array of card items.
	 */
	@GET("/1/card/usercarddetail")
	public void getCardList(Callback<List<CardItemParam>> cb);

	/**
	 * An empty path makes the request to the endpoint itself, which for the test instance is a
	 * full script URL.
	 */
	@GET("/")
	public void getCardListTest(Callback<List<CardItemParam>> cb);

    /**
     * The place and dev parameters are fixed in the path, so callers cannot vary them.
     */
    @GET("/1/advertisement?place=1&dev=0")
    public void getSplashPage(Callback<List<StartUpPageInfo>> cb);

    /**
     * key is URL-encoded and sent as the single query parameter; the response is a plain list of
     * strings.
     */
    @GET("/1/suggestionword")
    public void getSuggestList(@Query("key") String key, Callback<List<String>> cb);

    /*Common UseCase*/
    @GET("/logs/insertLogs")
    public void insertLogs(@Query("client")String client, @Query("platform")String platform,
                           @Query("version")String version, @Query("column")String column,
                           @Query("channel")String channel, UploadUserActionCallBack<UploadUserActionJson>  cb);

    /**
     * ---------------------------------------------------------------------------------
     * 						小搜UserCase
     * ---------------------------------------------------------------------------------
     */
    @GET("/1/smsCode")
    public void smsCode(@Query("mobileNumber") String mobileNumber,
						@Query("sign") String sign, Callback<RegisterSmsCodeResponse> cb);

    /**
     * The credentials, including the password, travel as URL query parameters on a GET request.
     */
    @GET("/1/register")
    public void register(@Query("username") String username,
    		@Query("password") String password,
    		@Query("smsCode") String smsCode,
    		@Query("sign") String sign, Callback<LoginResponse> cb);

    @GET("/1/login")
    public void login(@Query("username") String username,
    		@Query("password") String password,
    		@Query("sign") String sign, Callback<LoginResponse> cb);

    @GET("/1/findpd")
    public void findpd(@Query("mobileNumber") String mobileNumber,
    		@Query("password") String password,
    		@Query("smsCode") String smsCode,
			@Query("sign") String sign, Callback<FindPasswordResponse> cb);

    @GET("/1/thirdpartlogin")
    public void thirdLogin(@Query("oauth_provider") String oauth_provider,
    		@Query("oauth_userid") String oauth_userid,
    		@Query("nickname") String nickname,
			@Query("sign") String sign, Callback<LoginResponse> cb);

	/**
	 * Overloaded with the method below on the same path; this one sends only text parts and leaves
	 * the portrait unchanged.
	 */
	@Multipart
	@POST("/1/modifyUserInfo")
	void modifyUserInfo(@Part("userId") String userId,
						@Part("nickName") String nickname,
						@Part("sign") String sign, Callback<ModifyUserInfoResponse> cb);

	/**
	 * Adds the portrait as a file part, whose MIME type comes from the TypedFile.
	 */
	@Multipart
	@POST("/1/modifyUserInfo")
    void modifyUserInfo(@Part("userId") String userId,
	    @Part("nickName") String nickname,
        @Part("portrait") TypedFile file,
		@Part("sign") String sign,
		Callback<ModifyUserInfoResponse> cb);

	@GET("/1/comment/querycommentnum")
	public void querycommentnum(@Query("nid") String nid,Callback<QueryCommentNum> cb);

	/**
	 * Even though it creates a comment, this call is a GET with all fields, including the content
	 * text, in the query string.
	 */
	@GET("/1/comment/insertcomment")
	public void insertcomment(@Query("uid") Integer uid,
		@Query("nick") String nick,
		@Query("content") String content,
		@Query("nid") String nid,
		@Query("contentId") String contentId,
		@Query("sign") String sign, Callback<InsertComment> cb);
}
