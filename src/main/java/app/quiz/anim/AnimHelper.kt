/*
 * Sets a view's properties straight to one AnimState's values, then animates them toward another
 * state's values. Both builder steps return the same StateBuilder, so calls chain. The builders
 * keep only the view, so each addLastAnim starts its own ObjectAnimator from whatever values the
 * view has at that moment.
 */
package app.quiz.anim

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import app.quiz.anim.config.AnimOptions
import app.quiz.anim.state.AnimState

/** createAnim(view).state().addFirstAnim(from).addLastAnim(to, options): set a state, then animate to another. */
object AnimHelper {

    fun createAnim(view: View): AnimBuilder = AnimBuilder(view)

    class AnimBuilder(private val view: View) {
        fun state(): StateBuilder = StateBuilder(view)
    }

    class StateBuilder(private val view: View) {

        /** Applies the state at once. */
        fun addFirstAnim(state: AnimState): StateBuilder {
            for ((property, value) in state.values) {
                property.property.set(view, value)
            }
            return this
        }

        /** Animates from the current values to the state. */
        fun addLastAnim(state: AnimState, options: AnimOptions): StateBuilder {
            // Each holder runs from the property's current value. For example, translationX goes
            // from 0 to a state's 120, so calling addFirstAnim first fixes the start point.
            val holders = state.values.map { (property, value) ->
                PropertyValuesHolder.ofFloat(property.property, property.property.get(view), value)
            }
            ObjectAnimator.ofPropertyValuesHolder(view, *holders.toTypedArray())
                .setDuration(options.durationMs)
                .start()
            return this
        }
    }
}
