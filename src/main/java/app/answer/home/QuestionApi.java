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

import g.s.d;

import java.util.List;

import l.y.a;
import l.y.f_2;
import l.y.k_2;
import l.y.o;
import l.y.t;

import okhttp3.RequestBody;

/**
 * Suspend-style service. Each method takes a continuation of the API result, so callers await it
 * from a coroutine. POST calls send a JSON body, GET calls send query parameters.
 */
public interface QuestionApi {
    // 微信登录
    @k_2({"Content-Type: application/json"})
    @o("/api/question/wx/login")
    Object wxLogin(
            @a RequestBody requestBody,
            d<? super ApiResult<LoginResult>> continuation
    );

    /**
     * The trailing "?" in the path is joined with the userId query parameter.
     */
    @f_2("/api/question/user/getInfo?")
    Object getUserInfo(
            @t("userId") String userId,
            d<? super ApiResult<UserInfo>> continuation
    );


    /**
     * Takes the same JSON body shape as getFirstQuestion but fetches the next question.
     */
    @k_2({"Content-Type: application/json"})
    @o("/api/question/question/getQuestion")
    Object getQuestion(
            @a RequestBody requestBody,
            d<? super ApiResult<Question>> continuation
    );

    // 获取首题
    @k_2({"Content-Type: application/json"})
    @o("/api/question/question/getFirstQuestion")
    Object getFirstQuestion(
            @a RequestBody requestBody,
            d<? super ApiResult<Question>> continuation
    );

    // 抽签
    @f_2("/api/question/user/openLuckDraw?")
    Object openLuckDraw(
            @t("userId") String userId,
            d<? super ApiResult<LuckDraw>> continuation
    );

    // 完成任务
    @k_2({"Content-Type: application/json"})
    @o("/api/question/userTask/completedTask")
    Object completeTask(
            @a RequestBody requestBody,
            d<? super ApiResult<String>> continuation
    );

    // 删除账号
    @k_2({"Content-Type: application/json"})
    @o("/api/question/user/deleteMyself")
    Object deleteMyself(
            @a RequestBody requestBody,
            d<? super ApiResult<String>> continuation
    );

    // 校验所选答案
    @k_2({"Content-Type: application/json"})
    @o("/api/question/question/checkSelection")
    Object checkSelection(
            @a RequestBody requestBody,
            d<? super ApiResult<CheckResult>> continuation
    );

    // 获取开关
    @f_2("/api/question/system/getSwitch?")
    Object getSwitch(
            @t("type") String type,
            d<? super ApiResult<SwitchConfig>> continuation
    );

    // 看广告
    @f_2("/api/question/user/seeAd?")
    Object seeAd(
            @t("type") String type,
            d<? super ApiResult<String>> continuation
    );

    /**
     * Like seeAd but posts a JSON body rather than a type query parameter.
     */
    @k_2({"Content-Type: application/json"})
    @o("/api/question/user/seeAdRedOrTask")
    Object seeAdRedOrTask(
            @a RequestBody requestBody,
            d<? super ApiResult<String>> continuation
    );

    // 获取10个红包
    @f_2("/api/question/redEnvelope/getTenRedEnvelope?")
    Object getTenRedEnvelope(
            @t("userId") String userId,
            d<? super ApiResult<TenRedEnvelopes>> continuation
    );


    // 开启单个红包
    @k_2({"Content-Type: application/json"})
    @o("/api/question/redEnvelope/openRedEnvelope")
    Object openRedEnvelope(
            @a RequestBody requestBody,
            d<? super ApiResult<RedEnvelope>> continuation
    );

    // 用户的任务
    @f_2("/api/question/userTask/getUnFinishedUserTasks?")
    Object getUnfinishedTasks(
            d<? super ApiResult<UnfinishedTasks>> continuation
    );

    // 获取弹幕
    @f_2("/api/question/user/getBulletScreens?")
    Object getBulletScreens(
            d<? super ApiResult<List<BulletScreen>>> continuation
    );

}
