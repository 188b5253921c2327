package app.resource.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Holds the network objects: the Retrofit that AppInitializer builds and the user's credential. */
object ServiceLocator {
    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var retrofit: Retrofit

    /** The logged-in user's credential; sent as header "token" on every request while set. */
    var token: String? = null

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val current = token
                val request = if (current == null) chain.request()
                else chain.request().newBuilder().header("token", current).build()
                chain.proceed(request)
            }
            .build()
    }
}
