package app.quiz.anim.config

/** How an animation to a state runs. */
class AnimOptions {
    /**
     * 300 ms unless duration() sets another value. The setter is private, so only duration()
     * changes it.
     */
    var durationMs = 300L
        private set

    fun duration(ms: Long): AnimOptions {
        durationMs = ms
        return this
    }
}
