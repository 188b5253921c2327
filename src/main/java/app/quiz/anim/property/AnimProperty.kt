package app.quiz.anim.property

import android.util.Property
import android.view.View

/** A view property that an AnimState sets. */
enum class AnimProperty(val property: Property<View, Float>) {
    /**
     * A translation: the value is a pixel offset from the view's laid-out place.
     */
    X(View.TRANSLATION_X)
}
