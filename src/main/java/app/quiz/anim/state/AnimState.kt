package app.quiz.anim.state

import app.quiz.anim.property.AnimProperty

/** A named set of property values. */
class AnimState(val name: String) {
    /**
     * Keeps insertion order. Adding a property again replaces its value and keeps its place.
     */
    val values = LinkedHashMap<AnimProperty, Float>()

    fun add(property: AnimProperty, value: Float): AnimState {
        values[property] = value
        return this
    }
}
