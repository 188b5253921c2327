/*
 * getGson hands every caller the same default-configured Gson instance.
 */
package app.resource.net

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
