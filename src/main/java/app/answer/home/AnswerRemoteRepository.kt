/*
 * Wraps the remote question API in suspend calls that turn any thrown Exception into a debug log
 * line under the class-name tag and a null result. One group of helpers packs its arguments into a
 * HashMap, serializes it with the shared Gson into a UTF-8 JSON request body and returns the whole
 * ApiResult. The other group passes its arguments straight to the API and returns either the
 * unwrapped data or the ApiResult. Every call goes through the one API proxy held in apiLazy,
 * which is created on first use.
 */
package app.answer.home

import app.log.Logger
import app.answer.core.model.BulletScreen
import app.answer.core.model.CheckResult
import app.answer.core.model.LoginResult
import app.answer.core.model.LuckDraw
import app.answer.core.model.Question
import app.answer.core.model.RedEnvelope
import app.answer.core.model.TenRedEnvelopes
import app.answer.core.model.SwitchConfig
import app.answer.core.model.UnfinishedTasks
import app.answer.core.model.UserInfo
import app.answer.core.net.ApiResult
import app.resource.net.ServiceLocator
import app.resource.net.JsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AnswerRemoteRepository {

    /**
     * The Retrofit instance is read from ServiceLocator on the first getApi call, not when the
     * repository is built. Kotlin's default lazy is synchronized, so concurrent first calls still
     * share one proxy. If creation throws, the next access tries again.
     */
    private val apiLazy by lazy { ServiceLocator.retrofit.create(QuestionApi::class.java) }

    /**
     * Callers outside this class get the same proxy instance. If initialization fails here, the
     * exception reaches them directly instead of being caught.
     */
    fun getApi() = apiLazy

    suspend fun getQuestion(userId: String): ApiResult<Question>? {
        return try {
            val map = HashMap<String, String?>()
            map["userId"] = userId
            // For userId "42", this produces {"userId":"42"}.
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().getQuestion(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("getQuestion error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    /**
     * The map is empty, so Gson sends the JSON object {} rather than an empty body.
     */
    suspend fun getFirstQuestion(): ApiResult<Question>? {
        return try {
            val map = HashMap<String, String?>()
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().getFirstQuestion(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("getQuestion error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    /**
     * All four values go into the JSON body under these exact keys. A blank phoneNo or position is
     * sent as an empty string, not dropped.
     */
    suspend fun wxLogin(code: String, deviceId: String, position: String, phoneNo: String): ApiResult<LoginResult>? {
        return try {
            val map = HashMap<String, String?>()
            map["code"] = code
            map["deviceId"] = deviceId
            map["position"] = position
            map["phoneNo"] = phoneNo
            // the login code is a credential and is not written to the log
            Logger.logDebug("wxLogin code: ***, deviceId: $deviceId, position: $position, phoneNo $phoneNo", "${AnswerRemoteRepository::class.simpleName!!}::")
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().wxLogin(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("wxLogin error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    suspend fun checkSelection(userId: String, selection: String, questionId: String): ApiResult<CheckResult>? {
        return try {
            // In the JSON, field order follows HashMap iteration rather than insertion order.
            val map = HashMap<String, String?>()
            map["userId"] = userId
            map["selection"] = selection
            map["questionId"] = questionId
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().checkSelection(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("checkSelection error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    suspend fun openRedEnvelope(userId: String, redEnveNo: String): ApiResult<RedEnvelope>? {
        return try {
            val map = HashMap<String, String?>()
            map["userId"] = userId
            map["redEnveNo"] = redEnveNo
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().openRedEnvelope(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("openRedEnvelope error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    /**
     * Like getFirstQuestion, this sends only {}. The request carries no user id of its own.
     */
    suspend fun deleteSelf(): ApiResult<String>? {
        return try {
            val map = HashMap<String, String?>()
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().deleteMyself(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("deleteSelf error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    suspend fun completedTask(taskNo: String): ApiResult<String>? {
        return try {
            // The key here is taskNo, while the parameter is named completedTask and the API
            // method completeTask.
            val map = HashMap<String, String?>()
            map["taskNo"] = taskNo
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().completeTask(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("completedTask error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    suspend fun seeAdRedOrTask(no: String, type: String): ApiResult<String>? {
        return try {
            val map = HashMap<String, String?>()
            map["no"] = no
            map["type"] = type
            // The map is logged in HashMap's toString form, for example {no=5, type=1}, before it
            // is serialized to JSON.
            Logger.logDebug("seeAdRedOrTask: $map", "${AnswerRemoteRepository::class.simpleName!!}::")
            val content = JsonUtil.getGson().toJson(map)
            val requestBody = content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            getApi().seeAdRedOrTask(requestBody)
        } catch (ex: Exception) {
            Logger.logDebug("getQuestion error!: ${ex.message}", "${AnswerRemoteRepository::class.simpleName!!}::")
            return null
        }
    }

    /**
     * This returns null in three cases: the API returns no result, the result has no data, or an
     * exception is thrown. Callers cannot tell a failure apart from an empty answer.
     */
    suspend fun getUnFinishedUserTasks(): UnfinishedTasks? {
        return try {
            // The safe call lets a null ApiResult fall through to null instead of throwing.
            getApi().getUnfinishedTasks()?.data
        } catch (ex: Exception) {
            // This log line and those in the helpers below leave out the exception message, unlike
            // the JSON-body helpers above.
            Logger.logDebug("getUnFinishedUserTasks: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    suspend fun getUserInfo(userId: String): UserInfo? {
        return try {
            // There is no safe call here, so a null ApiResult would throw. The catch block then
            // turns that into a null result as well.
            getApi().getUserInfo(userId).data
        } catch (ex: Exception) {
            Logger.logDebug("getUserInfo: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    suspend fun getBulletScreens(): List<BulletScreen>? {
        return try {
            getApi().getBulletScreens().data
        } catch (ex: Exception) {
            Logger.logDebug("getBulletScreens: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    /**
     * The user id goes to getTenRedEnvelope as a plain argument rather than a JSON body, unlike
     * the other POST helpers above.
     */
    suspend fun getTenRedEnvelope(userId: String): TenRedEnvelopes? {
        return try {
            getApi().getTenRedEnvelope(userId).data
        } catch (ex: Exception) {
            Logger.logDebug("getTenRedEnvelope: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    /**
     * The key goes to the API unchanged. The result is the data of the returned ApiResult, or
     * null.
     */
    suspend fun getSwitch(key: String): SwitchConfig? {
        return try {
            getApi().getSwitch(key)?.data
        } catch (ex: Exception) {
            Logger.logDebug("getSwitch: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    /**
     * A null userId is passed through to the API as is.
     */
    suspend fun openLuckDraw(userId: String?): LuckDraw? {
        return try {
            getApi().openLuckDraw(userId).data
        } catch (ex: Exception) {
            Logger.logDebug("openLuckDraw: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }

    /**
     * Unlike the unwrapping helpers just above, this returns the whole ApiResult, so callers can
     * inspect more than just its data.
     */
    suspend fun seeAd(lotteryId: String?): ApiResult<String>? {
        return try {
            getApi().seeAd(lotteryId)
        } catch (ex: Exception) {
            Logger.logDebug("seeAd: ", "${AnswerRemoteRepository::class.simpleName!!}::")
            null
        }
    }
}
