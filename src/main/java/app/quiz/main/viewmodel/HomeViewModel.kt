package app.quiz.main.viewmodel

import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.answer.core.model.BulletScreen
import app.answer.core.model.CheckResult
import app.answer.core.model.LuckDraw
import app.answer.core.model.Question
import app.answer.core.model.RedEnvelope
import app.answer.core.model.UserInfo
import app.answer.core.model.UserTask
import app.answer.home.AnswerRemoteRepository
import app.event.AdLoadEvent
import app.log.Logger
import app.resource.net.ServiceLocator
import com.belranex.answer.main.SplashFragment
import kotlinx.coroutines.launch
import lib.signin.SignInClient
import org.greenrobot.eventbus.EventBus

/**
 * The activity-scoped view model of the main screen's fragments: the user, the question and the
 * per-user side data, each fetched through AnswerRemoteRepository. Callbacks run on the main thread.
 */
class HomeViewModel : ViewModel() {

    companion object {
        // the session is process-wide, so a screen in another activity sees the same login
        private var userId: String? = null
        private var loggedIn = false
    }

    private val repository = AnswerRemoteRepository()

    /**
     * userInfo has no value until the first fetch succeeds or clearUserInfo sets one.
     */
    val userInfo = MutableLiveData<UserInfo>()
    val question = MutableLiveData<Question>()
    val danmuEnabled = MutableLiveData(true)
    val bulletScreens = MutableLiveData<List<BulletScreen>>()
    val tasks = MutableLiveData<List<UserTask>>()
    /**
     * tenRed and redPacketCount change together: requestTenRed sets the list and its size at once.
     */
    private val tenRed = MutableLiveData(ArrayList<Long>())
    private val redPacketCount = MutableLiveData(0)
    private val unreadCount = MutableLiveData(0)

    fun getTenRedData(): LiveData<ArrayList<Long>> = tenRed
    fun getRedPacketCount(): LiveData<Int> = redPacketCount
    fun getUnreadCount(): LiveData<Int> = unreadCount

    fun setDanmuEnabled(enabled: Boolean) {
        danmuEnabled.value = enabled
    }

    fun isLoggedIn(): Boolean = loggedIn

    fun markLoggedIn() {
        loggedIn = true
    }

    /**
     * True when logged in. Otherwise starts the sign-in, whose code logs in through wxLogin; on
     * success AdLoadEvent is posted (HomeFragment then marks the login and reloads). Answers false.
     */
    fun checkLogin(activity: FragmentActivity): Boolean {
        // Reads only the flag, which markLoggedIn sets after the AdLoadEvent has been handled.
        if (loggedIn) {
            return true
        }
        // ANDROID_ID may be null. An empty id is sent then.
        val deviceId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        SignInClient.signIn(activity) { code ->
            viewModelScope.launch {
                val args = SplashFragment.args
                // Null when the call fails, the code isn't 0, or data is missing.
                val login = repository.wxLogin(code, deviceId, args.position, args.phoneNum)?.takeIf { it.code == 0 }?.data
                if (login?.userId == null) {
                    Logger.logDebug("checkLogin: login failed", "HomeViewModel::")
                    return@launch
                }
                // token and userId are set here, but loggedIn stays false until markLoggedIn.
                // Until then, every fetch that checks loggedIn still returns early.
                ServiceLocator.token = login.token
                userId = login.userId
                EventBus.getDefault().post(AdLoadEvent())
            }
        }
        // The answer is false even when the sign-in later succeeds. The caller drops the action
        // and waits for the event.
        return false
    }

    /** Logout: ends the session and shows an empty user. */
    fun clearUserInfo() {
        // The token is cleared too, so the interceptor stops sending the header.
        loggedIn = false
        userId = null
        ServiceLocator.token = null
        // An empty UserInfo rather than null, so observers see zero coin and money.
        userInfo.value = UserInfo()
    }

    fun refreshUserInfo() {
        viewModelScope.launch { fetchUserInfo() }
    }

    /** Logged in: the server's user info into userInfo; a failed fetch leaves it as it was. */
    private suspend fun fetchUserInfo() {
        // A fetch needs both a userId and the loggedIn flag.
        val id = userId ?: return
        if (!loggedIn) {
            return
        }
        // A null reply leaves the previous user info in place.
        repository.getUserInfo(id)?.let { userInfo.value = it }
    }

    /** Logged in: the user's next question; guest: the first question. */
    fun loadQuestion(ok: (Question) -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            val id = userId
            // A guest, or a user signed in but not yet marked logged in, gets the first question.
            val result = if (loggedIn && id != null) repository.getQuestion(id) else repository.getFirstQuestion()
            val data = result?.takeIf { it.code == 0 }?.data
            // The callbacks run on the main thread. If the view model is cleared first, neither
            // runs.
            if (data == null) fail() else ok(data)
        }
    }

    fun submitAnswer(answer: String, questionNumber: String, ok: (CheckResult) -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            val data = repository.checkSelection(userId ?: "", answer, questionNumber)?.takeIf { it.code == 0 }?.data
            if (data == null) {
                fail()
                return@launch
            }
            // The user info is refetched before ok, so a successful fetch already holds the new
            // balance when ok runs.
            fetchUserInfo()
            ok(data)
        }
    }

    /** The reward for a watched ad: type "1" revive, "2" the bonus of a right answer. */
    fun reviveReward(type: String, ok: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            if (repository.seeAd(type)?.code == 0) ok() else fail()
        }
    }

    /** The reward for a watched ad on a red envelope or a task: key is its number. */
    fun claimReward(type: String, key: String, ok: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            if (repository.seeAdRedOrTask(key, type)?.code == 0) ok() else fail()
        }
    }

    /** Drops the per-user side data and, when logged in, fetches it again. */
    fun resetProgress() {
        // Everything is cleared at once, so the screen shows empty data until the refetch answers.
        // A guest keeps the empty data.
        tenRed.value = ArrayList()
        redPacketCount.value = 0
        tasks.value = emptyList()
        unreadCount.value = 0
        if (loggedIn) {
            requestTenRed()
            requestTasks()
        }
    }

    fun requestLuckDraw(ok: (LuckDraw) -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            // userId may be null here. The call is made without a login check.
            val data = repository.openLuckDraw(userId)
            if (data == null) fail() else ok(data)
        }
    }

    fun deleteAccount(ok: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            if (repository.deleteSelf()?.code == 0) ok() else fail()
        }
    }

    fun requestTenRed() {
        // Like fetchUserInfo, this does nothing without both a userId and the loggedIn flag.
        val id = userId ?: return
        if (!loggedIn) {
            return
        }
        viewModelScope.launch {
            val data = repository.getTenRedEnvelope(id) ?: return@launch
            // Copied into a new ArrayList, so tenRed never holds the reply's own list.
            tenRed.value = ArrayList(data.redEnveNos)
            redPacketCount.value = data.redEnveNos.size
        }
    }

    fun openRedEnvelope(redEnveNo: Long, ok: (RedEnvelope) -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            val data = repository.openRedEnvelope(userId ?: "", redEnveNo.toString())?.takeIf { it.code == 0 }?.data
            if (data == null) {
                fail()
                return@launch
            }
            // ok runs with the opened envelope before the two refetches start.
            ok(data)
            // For a user not marked logged in, this returns without a request.
            requestTenRed()
            refreshUserInfo()
        }
    }

    fun requestTasks() {
        viewModelScope.launch {
            // Unlike requestTenRed, this runs without a login check. A null reply leaves the old
            // list.
            val data = repository.getUnFinishedUserTasks() ?: return@launch
            tasks.value = data.tasks
            // unreadCount is the number of unfinished tasks.
            unreadCount.value = data.tasks.size
        }
    }

    fun completeTask(taskNo: String, ok: () -> Unit, fail: () -> Unit) {
        viewModelScope.launch {
            if (repository.completedTask(taskNo)?.code != 0) {
                fail()
                return@launch
            }
            // ok runs first, then the list is refetched so the finished task drops out.
            ok()
            requestTasks()
        }
    }

    fun requestBulletScreens() {
        viewModelScope.launch {
            // A null reply leaves the previous list.
            repository.getBulletScreens()?.let { bulletScreens.value = it }
        }
    }
}
