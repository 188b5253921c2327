/*
 * Walks the app as a user would and saves a 1080x1920 PNG of each screen under target/screens/.
 * The splash activity is started with a launcher intent, and the activity it launches is then
 * started from that same intent. Once home shows its first question, the test taps the task, mine
 * and home tabs in turn.
 */
package com.belranex.answer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belranex.answer.main.MainActivity;
import com.belranex.answer.main.SplashActivity;
import com.ddjs.yqcbq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the quiz server stand-in, then the app in its host as a launcher starts it —
 * AnswerApplication, SplashActivity — followed into MainActivity and its tabs, each screen printed
 * and saved as a screenshot under target/screens/. Run alone: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        screen(splash, "splash");
        // Waits for the intent the splash itself fires, so the test follows the app's own
        // navigation rather than building the next intent itself.
        Intent next = idleUntil(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class, next));
        // Home counts as ready once the question number text is non-empty; the extra second lets
        // delayed work settle before the screenshot.
        idleUntil(() -> text(main, R.id.tv_question_num).length() > 0);
        idleFor(1000);
        screen(main, "main-home");
        tap(main.findViewById(R.id.cl_task_parent));
        screen(main, "main-task");
        tap(main.findViewById(R.id.cl_mine_parent));
        screen(main, "main-mine");
        tap(main.findViewById(R.id.cl_home_parent));
        screen(main, "main-home-again");
    }

    private static void screen(Activity activity, String name) throws Exception {
        // Another 500 ms of looper time lets animations and delays run before drawing.
        idleFor(500);
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed phone size, so drawing has
        // bounds and every screenshot comes out 1080x1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first screenshot; if the directory is missing, the stream
        // below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + activity.getClass().getSimpleName() + " (" + name + ") -> " + file);
    }
}
