// Stand-in for the WeChat sign-in SDK (open SDK "SendAuth" request): on a device it opens WeChat,
// the user agrees, and the app receives a one-time authorization code that the server exchanges
// for the user (wxLogin). This stand-in grants the sign-in at once with a fresh random code.
package lib.signin

import android.content.Context
import java.util.UUID

object SignInClient {
    /** Asks for sign-in; onCode receives the granted one-time code. */
    fun signIn(context: Context, onCode: (String) -> Unit) {
        onCode(UUID.randomUUID().toString().replace("-", ""))
    }
}
