/*
 * Shows the unfinished tasks held in HomeViewModel's tasks LiveData. The fragment observes that
 * LiveData and asks for a fresh list on start and each time the tab becomes visible. A task's
 * button first checks login, then asks the server to complete the task. On success it stores the
 * reward type and task number in HomeFragment's static fields before showing the reward ad. The
 * adapter swaps in each new list whole.
 */
package com.belranex.answer.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.render.AdRewardManager
import app.answer.core.model.UserTask
import app.log.ActivityUtils
import app.quiz.main.viewmodel.HomeViewModel
import com.belranex.answer.home.HomeFragment
import com.ddjs.yqcbq.R
import f.t.a.f.base.BaseFragment

/**
 * The task tab: the user's unfinished tasks. Completing one plays a reward video; its close makes
 * HomeFragment.handleReward claim the task's reward (rewardType "3", answerKey = the task number).
 */
class TaskFragment : BaseFragment() {

    private val mAdapter = TaskAdapter()

    private val mViewModel: HomeViewModel by lazy {
        // Scoped to the activity, so tasks loaded by another fragment of the same activity show
        // here too; activity!! throws if this is read before attach.
        ViewModelProvider(activity!!).get(HomeViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_task

    override fun initView() {
        super.initView()
        val list = requireView().findViewById<RecyclerView>(R.id.rv_task)!!
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        // viewLifecycleOwner stops updates once the view is destroyed, so showTasks runs only
        // while requireView has a view. A null value becomes an empty list.
        mViewModel.tasks.observe(viewLifecycleOwner, Observer { showTasks(it ?: emptyList()) })
        mViewModel.requestTasks()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refetches the list each time the tab becomes visible again, so tasks finished elsewhere
        // drop out.
        if (!hidden) {
            mViewModel.requestTasks()
        }
    }

    private fun showTasks(tasks: List<UserTask>) {
        mAdapter.tasks = tasks
        // The whole list is replaced, so every row is rebound.
        mAdapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.tv_task_empty)!!.visibility =
            if (tasks.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun completeTask(task: UserTask) {
        val activity = activity ?: return
        // When not logged in, checkLogin starts sign-in and answers false; this tap is dropped,
        // and the user taps again after login.
        if (!mViewModel.checkLogin(activity)) {
            return
        }
        mViewModel.completeTask(task.taskNo, {
            // Set before showAd so they are in place when the reward is claimed; a later
            // completion overwrites them.
            HomeFragment.rewardType = "3"
            HomeFragment.answerKey = task.taskNo
            AdRewardManager.companion.getInstance()?.showAd(activity)
        }, {
            ActivityUtils.showToast(activity, activity.getString(R.string.task_fail))
        })
    }

    private inner class TaskAdapter : RecyclerView.Adapter<TaskHolder>() {
        var tasks: List<UserTask> = emptyList()

        override fun getItemCount(): Int = tasks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskHolder =
            TaskHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_task_item, parent, false))

        override fun onBindViewHolder(holder: TaskHolder, position: Int) {
            val task = tasks[position]
            holder.name.text = task.name ?: ""
            holder.reward.text = getString(R.string.task_reward, task.reward)
            // The listener captures this position's task, so a recycled holder gets a new listener
            // for its new task.
            holder.complete.setOnClickListener { completeTask(task) }
        }
    }

    private class TaskHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder; !! throws at creation if layout_task_item lacks an
         * id.
         */
        val name = view.findViewById<TextView>(R.id.tv_task_name)!!
        val reward = view.findViewById<TextView>(R.id.tv_task_reward)!!
        val complete = view.findViewById<TextView>(R.id.tv_task_complete)!!
    }
}
