package app.shared.ui.frame.util

import f.t.a.f.base.BaseFragment
import f.t.a.f.base.ContainerActivity

/** Hosts the fragment whose class name [ActivityLauncher.launch] put in the intent. */
class FragmentHostActivity : ContainerActivity() {
    override fun createFragment(): BaseFragment? {
        // Without the extra there is no fragment.
        val name = intent.getStringExtra(ActivityLauncher.EXTRA_FRAGMENT) ?: return null
        // Throws when the class is missing, has no no-argument constructor, or is not a
        // BaseFragment.
        return Class.forName(name).getDeclaredConstructor().newInstance() as BaseFragment
    }
}
