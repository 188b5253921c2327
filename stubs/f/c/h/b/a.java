// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.h.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Reward video: h() loads (on the main thread), f() tells ready, k() plays it through; a show uses up the load. */
public class a {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final f.c.d.c.a info;
    private c listener;
    private boolean ready;

    public a(Context context, String placementId) {
        info = new f.c.d.c.a(placementId);
    }

    public void j(c listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void h() {
        handler.post(() -> {
            ready = true;
            listener.i();
        });
    }

    /** Whether a loaded video is ready to show. */
    public boolean f() {
        return ready;
    }

    /** Shows the video, which plays through: start, reward, end, closed. */
    public void k(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.g(info);
            listener.e(info);
            listener.c(info);
            listener.d(info);
        });
    }
}
