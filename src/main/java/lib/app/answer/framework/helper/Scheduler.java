package lib.app.answer.framework.helper;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a task once on the main thread after a fixed delay.
 */
public final class Scheduler {
    public static final long DELAY_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every call posts separately, 3000 ms later on the main thread. A posted task is not
     * cancelled by anything here.
     */
    public void run(final Function0<Unit> task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        }, DELAY_MS);
    }
}
