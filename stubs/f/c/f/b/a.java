// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.f.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

/** Native ad loader: b() requests an ad, which loads on the main thread; a() hands each out once. */
public class a {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final f_2 listener;
    private final Queue<g_2> loaded = new ArrayDeque<>();

    public a(Context context, String placementId, f_2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Local extras (sizes) for the next requests; the stand-in's ads take the renderer's view as it is. */
    public void c(Map<String, Object> localExtra) {
    }

    /** Requests an ad. */
    public void b() {
        handler.post(() -> {
            loaded.add(new g_2(new f.c.d.c.a(placementId)));
            listener.a();
        });
    }

    /** The next loaded ad, or null. */
    public g_2 a() {
        return loaded.poll();
    }
}
