/*
 * Builds the app-wide Retrofit and stores it in ServiceLocator, using the base URL of the config
 * held by ConfigRegistry, ServiceLocator's shared client and a converter on JsonUtil's Gson.
 */
package lib.extra.kit.core

import android.app.Application
import app.resource.net.JsonUtil
import app.resource.net.ServiceLocator
import lib.common.config.ConfigRegistry
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Sets up the network: ServiceLocator.retrofit for the registered config's server. */
object AppInitializer {
    @JvmStatic
    fun init(application: Application) {
        // ConfigRegistry.register must have run first; with no config, get() returns null and this
        // throws.
        ServiceLocator.retrofit = Retrofit.Builder()
            .baseUrl(ConfigRegistry.get().baseUrl)
            .client(ServiceLocator.client)
            .addConverterFactory(GsonConverterFactory.create(JsonUtil.getGson()))
            .build()
    }
}
