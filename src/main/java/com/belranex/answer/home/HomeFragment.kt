/*
 * Runs the quiz home screen: it shows one question with two answer buttons, sends the chosen
 * answer through HomeViewModel and answers with sounds, dialogs and a progress display toward a
 * withdrawal. initData creates the two sound managers, observes user info and loads the first
 * question. A tap locks the answer buttons, and they unlock only when a later question load
 * succeeds. After a result dialog, a question whose index is a multiple of 5 (with the switch on)
 * shows a rewarded ad, and the RewardEvent that comes back is routed through handleReward using
 * the shared rewardType. Otherwise background sound resumes and the next question loads.
 */
package com.belranex.answer.home

import android.animation.ValueAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ad.render.AdRewardManager
import app.quiz.main.viewmodel.HomeViewModel
import app.event.AdClickEvent
import app.event.AdCloseEvent
import app.event.AdLoadEvent
import app.event.RewardEvent
import app.log.ActivityUtils
import app.log.ViewAnimUtils
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ddjs.yqcbq.R
import com.belranex.answer.main.MainFragment
import com.belranex.answer.view.MainProgressView
import com.belranex.answer.view.MainTopMarqueeView
import f.t.a.f.base.BaseFragment
import f.t.a.f.base.SwitchState
import app.quiz.main.common.helper.DialogHelper
import app.quiz.main.common.helper.TextFormatter
import f.t.a.f.sound.SoundManager
import f.t.a.f.sound.SoundType
import f.t.a.f.sound.SpeechPlayManager
import app.answer.core.model.CheckResult
import app.answer.core.model.UserInfo
import app.quiz.anim.AnimHelper
import app.quiz.anim.config.AnimOptions
import app.quiz.anim.state.AnimState
import app.quiz.anim.property.AnimProperty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be a child of MainFragment, because getMainFragment casts parentFragment and any other
 * parent makes that cast throw.
 */
class HomeFragment : BaseFragment() {

    /**
     * Plays background, error, right and coin sounds; onDestroyView releases it and sets it to
     * null, so later callbacks reach it only through safe calls.
     */
    private var mRewardSM : SoundManager? = null
    private var mTipsSM : SpeechPlayManager? = null
    private var mWithdrawDialog: AlertDialog? = null
    /**
     * Answer lock: handleAnswerClick sets it false before submitting, and only a successful
     * loadQuestion sets it true again, so a failed submit or load leaves the buttons locked.
     */
    private var mAnswerButtonClickable = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {
        super.initData()
        // Both managers need an attached activity, since the !! throws if there is none.
        mRewardSM = SoundManager(activity!!)
        SoundManager.playDefault(mRewardSM!!, SoundType.BACKGROUND, 1, null)

        mTipsSM = SpeechPlayManager(activity!!)
        // The activity is the lifecycle owner here, so updates keep arriving while the activity
        // lives; the guard below skips them when this fragment has no view.
        getViewModel().userInfo.observe(activity!!, Observer<UserInfo> {
            if (view?.findViewById<TextView>(R.id.tv_main_daily_withdraw) == null) {
                return@Observer
            }
            // Shows the daily withdraw count over a fixed 100, e.g. dailyWithdraw 30 gives
            // "30/100".
            requireView().findViewById<TextView>(R.id.tv_main_daily_withdraw).text = "${it.dailyWithdraw}/100"
            requireView().findViewById<TextView>(R.id.tv_question_right_num).text = (it.rightCount).toString()
            requireView().findViewById<TextView>(R.id.tv_continue_count).text = (it.continueCount).toString()
            // Each user-info change also posts an AdClickEvent on the default bus.
            EventBus.getDefault().post(AdClickEvent())
        })
        loadQuestion()
    }

    override fun initView() {
        super.initView()
        // With the switch off, the reward tips, progress bar, bottom tips and danmu toggle are
        // hidden for the whole view.
        if (!SwitchState.instance.isEnabled()) {
            hideRedTips()
        }

        ViewAnimUtils.fadeIn(requireView().findViewById(R.id.tv_answer1))
        ViewAnimUtils.fadeIn(requireView().findViewById(R.id.tv_answer2))
        ViewAnimUtils.fadeOut(requireView().findViewById(R.id.iv_withdraw))
        ViewAnimUtils.fadeOut(requireView().findViewById(R.id.iv_main_red_tips))
        ViewAnimUtils.fadeOut(requireView().findViewById(R.id.iv_answer_more))

        requireView().findViewById<TextView>(R.id.tv_answer1).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            handleAnswerClick("A")
        }
        requireView().findViewById<TextView>(R.id.tv_answer2).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            handleAnswerClick("B")
        }
        requireView().findViewById<ImageView>(R.id.iv_withdraw).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            // checkLogin gates the dialog; only a true result shows it.
            if (getViewModel().checkLogin(activity!!)) {
                showWithdrawDialog()
            }

        }
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            if (!getViewModel().checkLogin(activity!!)) {
                return@setOnClickListener
            }
            if (getViewModel().question.value == null) {
                return@setOnClickListener
            }
            // Counts arrive as strings and anything not numeric counts as 0. For example, total
            // "10" and correct "7" gives a toast asking for 3 more, while equal counts (0/0
            // included) open the mine page instead.
            val totalCount = getViewModel().question.value!!.totalCount?.toIntOrNull() ?: 0
            val rightCount = getViewModel().question.value!!.correctCount?.toIntOrNull() ?: 0
            if (totalCount == rightCount) {
                getMainFragment().showMine()
                return@setOnClickListener
            } else {
                ActivityUtils.showToast(
                    activity,
                    "继续答对" + (totalCount - rightCount) + "题，再次提现哦"
                )
            }
        }

        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            getMainFragment().showMine()
        }

        requireView().findViewById<ImageView>(R.id.iv_answer_more).setOnClickListener {
            if (ViewAnimUtils.isViewVisible(it)) {
                return@setOnClickListener
            }
            DialogHelper.showMoreDialog(activity!!)
        }
        // With no stored preference the danmu toggle starts checked.
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).isChecked = getViewModel().danmuEnabled.value ?: true
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).setOnCheckedChangeListener { _, isChecked ->
            getViewModel().setDanmuEnabled(isChecked)
        }


    }


    /**
     * Hides every reward-related view; the red-tips text stays INVISIBLE rather than GONE, so it
     * still takes up layout space.
     */
    private fun hideRedTips() {
        requireView().findViewById<ImageView>(R.id.iv_answer_more).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_continue_count).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.GONE
        requireView().findViewById<MainProgressView>(R.id.main_progress_view).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tv_main_bottom_tips).visibility = View.GONE
        requireView().findViewById<CheckBox>(R.id.cb_dan_mu).visibility = View.GONE
    }

    /**
     * Does nothing while the switch is off. Otherwise it swaps the looping withdraw animation back
     * for the static counter.
     */
    private fun showRedTips() {
        if (!SwitchState.instance.isEnabled()) {
            return
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.VISIBLE
    }


    /**
     * The checks run in order: a loaded question, then login, then the lock. Only after all three
     * pass is the lock taken, so repeat taps are ignored until the next question arrives.
     */
    private fun handleAnswerClick(answer: String) {
        Log.d("HomeFragment::", "onAnswerClick: mAnswerButtonClickable: $mAnswerButtonClickable")
        if (getViewModel().question.value == null) {
            return
        }
        if (!getViewModel().checkLogin(activity!!)) {
            return
        }
        if (!mAnswerButtonClickable) {
            return
        }
        mAnswerButtonClickable = false
        getViewModel().submitAnswer(
            answer,
            getViewModel().question.value!!.questionNumber,
            { response: CheckResult ->
                if (response.isPassed) {
                    // isPassed picks the branch: success goes to the success dialog and a wrong
                    // answer to the failure dialog.
                    onAnswerSuccess(response)
                } else {
                    onAnswerFailure()
                }
            },
            {
                // A submit error shows the status layer and leaves the buttons locked.
                showStatusLayer()
            }
        )
    }

    /***
     * 答题失败相关
     */
    private fun onAnswerFailure() {
        // Plays the error sound and pauses the tips speech. The dialog's action then either shows
        // a revive ad or restores sound and loads the next question.
        Log.d("HomeFragment::", "onAnswerFailure: ")

        mRewardSM?.play(SoundType.ERROR)

        mTipsSM?.pause()

        val totalCount = getViewModel().question.value!!.totalCount?.toIntOrNull() ?: 0
        val rightCount = getViewModel().question.value!!.correctCount?.toIntOrNull() ?: 0
        // The number passed in is how many correct answers remain, e.g. total 10 and correct 7
        // gives 3.
        DialogHelper.showFailureDialog(activity!!, totalCount - rightCount) {
            // Index 10 (or 0) with the switch on shows the revive ad with type "1", and its result
            // comes back through onRewardCloseEvent. Index 7 resumes sound and reloads.
            if (getViewModel().question.value!!.index % 5 == 0  && SwitchState.instance.isEnabled()) {

                rewardType = "1"
                AdRewardManager.companion.getInstance()?.showAd(activity)
            } else {

                mRewardSM?.let { SoundManager.playDefault(it, SoundType.BACKGROUND, 1, null) }
                mTipsSM?.resume()
                loadQuestion()
            }
        }
    }

    /**
     * These values are static, so they are shared by every HomeFragment and outlive any one view.
     * rewardType must be set before the ad is shown, because handleReward reads it when the event
     * arrives.
     */
    companion object{
        // "1": 复活  "2": 答题成功奖励
        var rewardType = "1"
        /**
         * Sent to claimReward when rewardType is neither "1" nor "2".
         */
        var answerKey = ""
    }

    /***
     * 答题成功  对话框
     */
    private fun onAnswerSuccess(result: CheckResult) {
        Log.d("HomeFragment::", "onAnswerSuccess: ")
        // The success dialog needs user info; without it the dialog is left out and the next
        // question loads, which unlocks the buttons.
        if (getViewModel().userInfo.value == null) {
            loadQuestion()
            return
        }


        // The right-answer sound plays and tips pause while the success dialog is up.
        mRewardSM?.play(SoundType.RIGHT)

        mTipsSM?.pause()

        DialogHelper.showSuccessDialog(activity!!, getViewModel().userInfo.value!!, result) {
            // Follows the same every-fifth-question rule as the failure path, but with type "2",
            // so a rewarded close goes through the reward toast and answerSuccessFinish.
            if (getViewModel().question.value!!.index % 5 == 0 && SwitchState.instance.isEnabled()) {
                rewardType = "2"
                AdRewardManager.companion.getInstance()?.showAd(activity)
            } else {
                answerSuccessFinish()
            }
        }
    }

    /**
     * Completes a correct answer: it plays the parent's cash animation and the coin sound (switch
     * on only), loads the next question at once, and restarts background sound and tips 3 seconds
     * later.
     */
    private fun answerSuccessFinish(){
        getMainFragment().playCashAnimation()

        if (SwitchState.instance.isEnabled()) {
            mRewardSM?.play(SoundType.COIN)
        }
        // This runs in the view model's scope, so it can still fire after this view is destroyed;
        // the sound managers are cleared then, so it finds none.
        getViewModel().viewModelScope.launch {
            delay(3000L)
            mRewardSM?.let { SoundManager.playDefault(it, SoundType.BACKGROUND, 1, null) }
            mTipsSM?.resume()
        }
        loadQuestion()
    }

    /***
     * 领取奖励  复活
     */
    private fun handleReward() {
        // Types "1" and "2" go to reviveReward. "1" restores sound and reloads the question, and
        // "2" shows the reward toast then finishes the success flow. Errors are ignored.
        if (rewardType == "1" || rewardType == "2") {
            getViewModel().reviveReward(rewardType, {
                if (rewardType == "1") {
                    ActivityUtils.showToast(activity, "复活成功")
                    mRewardSM?.let { SoundManager.playDefault(it, SoundType.BACKGROUND, 1, null) }
                    mTipsSM?.resume()
                    loadQuestion()
                } else {
                    // 展示领取奖励Toast
                    showRewardToast()
                    answerSuccessFinish()
                }
            }, {})
            return
        }

        // Any other type claims a reward with answerKey. Type "3" is sent as "1", and every other
        // value as "2"; after a success, user info is refreshed so the observer redraws the
        // counters.
        getViewModel().claimReward(if (rewardType != "3") "2" else "1", answerKey, {
            ActivityUtils.showToast(activity, "领取成功")
            getViewModel().refreshUserInfo()
        }, {})
    }




    private fun showRewardToast() {
        // Uses a custom inflated layout as the toast view, centered on screen.
        val toast = Toast(activity)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(View.inflate(activity, R.layout.layout_reward_toast, null))
        toast.show()
    }


    private fun getViewModel(): HomeViewModel {
        return mViewModel
    }

    /**
     * Scoped to the activity, so fragments of the same activity share this HomeViewModel. The
     * first access needs an attached activity.
     */
    private val mViewModel: HomeViewModel by lazy {
        ViewModelProvider(activity!!).get(HomeViewModel::class.java)
    }


    /**
     * The quiz continues either way: a rewarded close claims through handleReward, and any other
     * close restores sound and loads the next question.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardCloseEvent(event: RewardEvent) {
        Log.d("HomeFragment::", "onRewardCloseEvent: ")
        if (event.isRewarded) {
            handleReward()
        } else {
            mRewardSM?.let { SoundManager.playDefault(it, SoundType.BACKGROUND, 1, null) }
            mTipsSM?.resume()
            loadQuestion()
        }
    }

    /**
     * The managers are released and cleared, so callbacks that arrive later skip them through the
     * safe calls.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRewardSM?.release()
        mTipsSM?.release()
        mRewardSM = null
        mTipsSM = null
    }

    /***
     * 获取下一道问题
     */
    private fun loadQuestion() {
        // The success callback unlocks the answers and stores the question before touching views,
        // so the lock and question state update even if the view work below fails.
        getViewModel().loadQuestion({
            mAnswerButtonClickable = true
            getViewModel().question.value = it
            // View updates are wrapped because the callback may arrive after the view is gone or
            // with fewer than two answers; either failure is logged, and with a view the
            // animations are still bound.
            try {
                requireView().findViewById<TextView>(R.id.tv_question_num).text = it.questionNumber

                Glide.with(this).load(it.imageUrl).into(requireView().findViewById<ImageView>(R.id.iv_question_image))
                // Expects at least two answers; a shorter list throws here and is caught below.
                requireView().findViewById<TextView>(R.id.tv_answer1).text = it.answers[0]
                requireView().findViewById<TextView>(R.id.tv_answer2).text = it.answers[1]
                val totalCount = it.totalCount?.toIntOrNull() ?: 0
                val rightCount = it.correctCount?.toIntOrNull() ?: 0
                requireView().findViewById<TextView>(R.id.tv_main_red_tips).text =
                    TextFormatter.format(
                        "$rightCount/$totalCount",
                        rightCount.toString()
                    )
                // The bar shows correct over total, e.g. 7 of 10 gives 0.7.
                requireView().findViewById<MainProgressView>(R.id.main_progress_view).setRatio(1f * rightCount / totalCount)
                // Only a full, nonzero run (e.g. 10/10) starts the withdraw animation; 0/0 and
                // partial runs show the counter and the remaining-count text.
                if (rightCount == totalCount && rightCount != 0) {
                    requireView().findViewById<TextView>(R.id.tv_main_bottom_tips).text =
                        "恭喜获得提现机会，快去提现吧"
                    startWithdrawAnimation()
                } else {
                    showRedTips()
                    requireView().findViewById<TextView>(R.id.tv_main_bottom_tips).text =
                        TextFormatter.format(
                            "继续答对" + (totalCount - rightCount) + "道题，再次提现哦",
                            (totalCount - rightCount).toString(),
                            "提现"
                        )
                }

                if (isHidden) {
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }

            // Runs outside the try block, only while the view exists.
            if (view != null) bindAnimators()

        }, {
            // A load error shows the status layer and leaves the answer lock as it was.
            showStatusLayer()
        })
    }

    /***
     * 绑定动画
     */
    private fun bindAnimators() {
        // Each answer has a start state at X 1080 and an end state at X 0. The second answer's end
        // animation uses a 50 ms duration.
        AnimHelper.createAnim(requireView().findViewById<TextView>(R.id.tv_answer1))
            .state()
            .addFirstAnim(startAnim)
            .addLastAnim(endAnim, AnimOptions())
        AnimHelper.createAnim(requireView().findViewById<TextView>(R.id.tv_answer2))
            .state()
            .addFirstAnim(startAnim)
            .addLastAnim(endAnim, AnimOptions().apply { duration(50L) })
    }

    /**
     * 初始化动画
     */
    private val startAnim = AnimState("start")
        .apply { add(AnimProperty.X, 1080f) }
    /**
     * Both states are built once per fragment instance and reused each time bindAnimators runs
     * after a question load.
     */
    private val endAnim = AnimState("end")
        .apply { add(AnimProperty.X, 0f) }


    /**
     * With no user info it shows the last dialog built again, or nothing if none has been built
     * yet.
     */
    private fun showWithdrawDialog() {
        // Every tap makes the dialog from the current user info and shows it.
        if (getViewModel().userInfo.value != null) {
            mWithdrawDialog = DialogHelper.createWithdrawDialog(activity!!, getViewModel().userInfo.value!!){
                getMainFragment().showMine()
            }
        }
        // 展示Dialog
        mWithdrawDialog?.show()
    }

    /**
     * Swaps the content for the status layer. Safe calls make it do nothing when the view is gone.
     */
    private fun showStatusLayer(){
        view?.findViewById<ConstraintLayout>(R.id.cl_status)?.visibility = View.VISIBLE
        view?.findViewById<ConstraintLayout>(R.id.cl_content)?.visibility = View.GONE


    }


    private fun getMainFragment(): MainFragment {
        return parentFragment as MainFragment
    }

    // 展示提现动画
    private fun startWithdrawAnimation() {
        // Does nothing while the switch is off. Otherwise it hides the counter and plays the
        // withdraw animation from assets, looping without end until another view change hides it.
        if (!SwitchState.instance.isEnabled()) {
            return
        }
        requireView().findViewById<ImageView>(R.id.iv_main_red_tips).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_main_red_tips).visibility = View.INVISIBLE

        requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red).visibility = View.VISIBLE
        val animationView = requireView().findViewById<LottieAnimationView>(R.id.lottie_view_red)
        animationView.setImageAssetsFolder("images_tixian")
        animationView.setAnimation("tixian_data.json")
        animationView.repeatCount = ValueAnimator.INFINITE
        animationView.playAnimation()
    }




    /**
     * 页面隐藏 暂停所有的声音和跑马灯
     */
    private fun pauseHomeEffects() {
        // Pauses both managers and stops the marquee; every call tolerates cleared managers and a
        // missing view.
        if (mRewardSM != null) {
            mRewardSM!!.pause()
        }
        if (mTipsSM != null) {
            mTipsSM!!.pause()
        }
        view?.findViewById<MainTopMarqueeView>(R.id.main_top_marquee_view)?.stopMarquee()
    }

    /**
     * 页面重新展示 恢复所有的声音和跑马灯
     */
    private fun resumeHomeEffects() {
        // Checks isHidden, so an onResume while this fragment is hidden leaves sound and marquee
        // paused.
        if (isHidden.not()) {
            if (mRewardSM != null) {
                mRewardSM!!.resume()
            }
            if (mTipsSM != null) {
                mTipsSM!!.resume()
            }
            view?.findViewById<MainTopMarqueeView>(R.id.main_top_marquee_view)?.startMarquee()
        }
    }

    /**
     * Hiding and showing inside the parent pause and resume the same effects as the lifecycle
     * calls below.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pauseHomeEffects()
        } else {
            resumeHomeEffects()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseHomeEffects()
    }

    override fun onResume() {
        super.onResume()
        resumeHomeEffects()
    }

    /*******************         登陆相关           ***************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: AdLoadEvent) {
        // An AdLoadEvent is handled as a login: the model is marked logged in, user info is
        // refreshed, progress is reset and a fresh question is loaded.
        Log.d("HomeFragment::", "onLoginSuccessEvent: ")

        getViewModel().markLoggedIn()
        getViewModel().refreshUserInfo()
        getViewModel().resetProgress()
        loadQuestion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: AdCloseEvent) {
        // An AdCloseEvent clears user info before the refresh, then resets progress and reloads,
        // so counters and question restart for the logged-out state.
        Log.d("HomeFragment::", "onLoginOutEvent: ")
        getViewModel().clearUserInfo()
        getViewModel().refreshUserInfo()
        getViewModel().resetProgress()
        loadQuestion()
    }

    /**
     * Returns true, which is how this fragment asks BaseFragment to handle its EventBus
     * registration.
     */
    override fun usesEventBus(): Boolean = true
}
