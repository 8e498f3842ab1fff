/*
 * Walks the app from SplashActivity onward under Robolectric while an HrStandIn with its bundled
 * answers serves every web call, and records each screen the app opens. start runs a loop in which
 * show idles the main looper, prints the screen's title and visible texts through printTexts, and
 * draws the decor view into a PNG. next then polls the shadow application for the next started
 * intent and builds that activity itself. The loop ends when no activity starts within the polling
 * window, and try-with-resources closes the HrStandIn after the last screen.
 */
package com.welrolix.www.welrolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.HrStandIn;

/**
 * The app's host here (README: the start command). It starts the HR stand-in with the answers in
 * stubs/hr-server/data, launches SplashActivity in Robolectric and follows each activity the app
 * starts: it prints the activity, its title and the texts shown, and saves a screenshot of each
 * under target/screens/. It types nothing and fakes no screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {
    @Test
    public void start() throws Exception {
        try (HrStandIn hr = new HrStandIn().withData()) {
            System.out.println("HR stand-in at " + hr.domain());
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // n numbers the screens from 1, so the printed headers and the screenshot file names
            // follow the order in which the app reached them; a null from next ends the walk.
            for (int n = 1; activity != null; n++) {
                show(activity, n);
                activity = next();
            }
        }
    }

    /** The next activity the app starts within ten seconds, created through Robolectric, or null. */
    static Activity next() throws Exception {
        for (int i = 0; i < 200; i++) {
            // Each pass moves the paused main looper on by 50 ms, so delayed posts such as a timer
            // fire. With 200 passes that gives the ten seconds, and the 10 ms real sleep leaves
            // time for background threads between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // Robolectric only records a started intent and does not create its activity, so
                // the class comes from the intent's component and is built with that same intent
                // to keep its extras.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
            Thread.sleep(10);
        }
        return null;
    }

    static void show(Activity activity, int n) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("== " + n + ". " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A view that was never laid out reports a width or height of 0, which createBitmap
        // rejects, so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens on the first screen; on later screens it simply returns
        // false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
