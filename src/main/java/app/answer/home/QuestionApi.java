/*
 * Declares the server endpoints for a quiz client as a Retrofit interface. Each method is a Kotlin
 * suspend function seen from Java: it returns Object and takes a Continuation as its last
 * argument, so it is called from a coroutine, and every result comes wrapped in ApiResult. POST
 * methods send a RequestBody built by the caller under a JSON Content-Type header, while GET
 * methods send only query parameters or none. Because each path starts with a slash, Retrofit
 * resolves it from the host root of the base URL.
 */
package app.answer.home;

import app.answer.core.model.BulletScreen;
import app.answer.core.model.CheckResult;
import app.answer.core.model.LoginResult;
import app.answer.core.model.LuckDraw;
import app.answer.core.model.Question;
import app.answer.core.model.RedEnvelope;
import app.answer.core.model.SwitchConfig;
import app.answer.core.model.TenRedEnvelopes;
import app.answer.core.model.UnfinishedTasks;
import app.answer.core.model.UserInfo;

import app.answer.core.net.ApiResult;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Requests that name a user pass userId themselves, in a query or in the body; getUnfinishedTasks
 * and getBulletScreens take no argument besides the Continuation.
 */
public interface QuestionApi {
    // 微信登录
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/wx/login")
    Object wxLogin(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<LoginResult>> continuation
    );

    /**
     * If userId is null, Retrofit leaves the query parameter out.
     */
    @GET("/api/question/user/getInfo?")
    Object getUserInfo(
            @Query("userId") String userId,
            Continuation<? super ApiResult<UserInfo>> continuation
    );


    /**
     * Same body form as getFirstQuestion; the body content is left entirely to the caller.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/question/getQuestion")
    Object getQuestion(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<Question>> continuation
    );

    // 获取首题
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/question/getFirstQuestion")
    Object getFirstQuestion(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<Question>> continuation
    );

    // 抽签
    @GET("/api/question/user/openLuckDraw?")
    Object openLuckDraw(
            @Query("userId") String userId,
            Continuation<? super ApiResult<LuckDraw>> continuation
    );

    // 完成任务
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/userTask/completedTask")
    Object completeTask(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<String>> continuation
    );

    // 删除账号
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/user/deleteMyself")
    Object deleteMyself(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<String>> continuation
    );

    // 校验所选答案
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/question/checkSelection")
    Object checkSelection(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<CheckResult>> continuation
    );

    // 获取开关
    @GET("/api/question/system/getSwitch?")
    Object getSwitch(
            @Query("type") String type,
            Continuation<? super ApiResult<SwitchConfig>> continuation
    );

    // 看广告
    @GET("/api/question/user/seeAd?")
    Object seeAd(
            @Query("type") String type,
            Continuation<? super ApiResult<String>> continuation
    );

    /**
     * Unlike seeAd, which sends a type query, this variant reports through a JSON body and gets
     * back only a String result.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/user/seeAdRedOrTask")
    Object seeAdRedOrTask(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<String>> continuation
    );

    // 获取10个红包
    @GET("/api/question/redEnvelope/getTenRedEnvelope?")
    Object getTenRedEnvelope(
            @Query("userId") String userId,
            Continuation<? super ApiResult<TenRedEnvelopes>> continuation
    );


    // 开启单个红包
    @Headers({"Content-Type: application/json"})
    @POST("/api/question/redEnvelope/openRedEnvelope")
    Object openRedEnvelope(
            @Body RequestBody requestBody,
            Continuation<? super ApiResult<RedEnvelope>> continuation
    );

    // 用户的任务
    @GET("/api/question/userTask/getUnFinishedUserTasks?")
    Object getUnfinishedTasks(
            Continuation<? super ApiResult<UnfinishedTasks>> continuation
    );

    // 获取弹幕
    @GET("/api/question/user/getBulletScreens?")
    Object getBulletScreens(
            Continuation<? super ApiResult<List<BulletScreen>>> continuation
    );

}
