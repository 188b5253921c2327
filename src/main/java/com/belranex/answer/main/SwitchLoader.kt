package com.belranex.answer.main

import app.answer.home.AnswerRemoteRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Fetches the server's switch for SplashFragment. */
object SwitchLoader {
    /** onResult (main thread): true when the switch is on; false when off or the server can't be reached. */
    @JvmStatic
    fun load(onResult: (Boolean) -> Unit) {
        // A new MainScope on each call, never cancelled, so the request outlives the caller.
        // onResult runs on the main thread.
        MainScope().launch {
            // A null reply or any status other than "1" gives false.
            onResult(AnswerRemoteRepository().getSwitch("1")?.status == "1")
        }
    }
}
