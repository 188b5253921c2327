package app.shared.ui.frame.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens a fragment, named by its class, in a [FragmentHostActivity]. */
class ActivityLauncher {
    companion object {
        const val EXTRA_FRAGMENT = "fragment_class_name"

        /** [prepare] may add extras to the intent before it is started. */
        fun launch(context: Context, fragmentClassName: String, prepare: ((Intent) -> Unit)?) {
            val intent = Intent(context, FragmentHostActivity::class.java)
            // The name must be a BaseFragment with a no-argument constructor, because
            // FragmentHostActivity builds it by reflection.
            intent.putExtra(EXTRA_FRAGMENT, fragmentClassName)
            prepare?.invoke(intent)
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK, or it throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
