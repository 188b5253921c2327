package lib.app.answer.framework.helper

import android.content.pm.PackageManager
import com.belranex.answer.AnswerApplication

object AppInfo {
    /** The versionName of the installed package, "" when it has none. */
    @JvmStatic
    fun getVersionName(): String {
        val app = AnswerApplication.companion.getInstance()
        // versionName is null when the manifest sets none, so "" is returned instead.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    /** The manifest's application meta-data "CHANNEL", "" when it is missing. */
    @JvmStatic
    fun getChannelName(): String {
        val app = AnswerApplication.companion.getInstance()
        // Without GET_META_DATA, metaData would be null and this would always return "".
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
