package app.answer.core.model

// The quiz server's data, read from JSON by Gson. Every field has a default, so a missing key
// keeps it and Kotlin gives each class the no-argument constructor that Gson uses.

data class UserInfo(
    val userId: String? = null,
    val displayId: String? = null,
    val nickName: String? = null,
    val avatar: String? = null,
    val coin: Int = 0,
    val money: Double = 0.0,
    val dailyWithdraw: Int = 0,
    val rightCount: Int = 0,
    val continueCount: Int = 0,
    val continueLoginTimes: Int = 0,
    val todayCorrectCount: Int = 0,
    val level: String? = null,
    val withdrawAmount: Double = 0.0,
    val withdrawQuestionTotal: Int = 0,
    val changeCountdownStatus: String? = null,
    val changeCountdown: Long? = null,
    val titleCountdownStatus: String? = null,
    val titleCountdown: Long = 0L
)

/** totalCount: right answers needed for a withdraw chance; correctCount: right answers so far. */
data class Question(
    val questionNumber: String = "",
    val index: Int = 0,
    val imageUrl: String? = null,
    val answers: List<String> = emptyList(),
    val totalCount: String? = null,
    val correctCount: String? = null
)

/**
 * With every field at its default, a reply without these keys reads as a wrong answer with no
 * reward.
 */
data class CheckResult(
    val isPassed: Boolean = false,
    val correctAnswer: String? = null,
    val rewardCoin: Int = 0,
    val rewardMoney: Double = 0.0
)

/** status "1" = won. */
data class LuckDraw(val status: String? = null, val amount: Double = 0.0)

/**
 * checkLogin treats a missing userId as a failed login, even when a token came back.
 */
data class LoginResult(val token: String? = null, val userId: String? = null)

/** status "1" = switch on. */
data class SwitchConfig(val type: String? = null, val status: String? = null)

/**
 * openRedEnvelope sends the envelope number to the server as a string.
 */
data class RedEnvelope(val redEnveNo: Long = 0L, val amount: Double = 0.0)

/**
 * HomeViewModel copies this list into tenRed and uses its size as the red packet count.
 */
data class TenRedEnvelopes(val redEnveNos: List<Long> = emptyList())

/**
 * taskNo is sent to completedTask and becomes HomeFragment.answerKey for the reward claim.
 */
data class UserTask(val taskNo: String = "", val name: String? = null, val reward: Int = 0)

data class UnfinishedTasks(val tasks: List<UserTask> = emptyList())

data class BulletScreen(val nickName: String? = null, val content: String? = null)
