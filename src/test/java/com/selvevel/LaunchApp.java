/*
 * Launches the app's StartActivity in Robolectric with native graphics, against a local
 * ScaleApiServer whose URL is passed in a system property. It then prints the shown texts of the
 * first screen's view tree and draws that tree into a PNG.
 */
package com.selvevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevel.intro.StartActivity;
import com.selvevel.stubs.server.ScaleApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app in Robolectric as Android would (SelvevelApplication and the
 * manifest's launcher StartActivity) with the server stand-in running on this machine, prints the
 * first screen's visible texts and writes a PNG of it to target/start-screen.png.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server pick a free port, which is read back for the API URL.
        ScaleApiServer server = ScaleApiServer.start(0);
        // Set before the activity is built, so the app sees the local server's address when it
        // starts.
        System.setProperty("selvevel.api.url", "http://localhost:" + server.getPort() + "/scripts/");
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Half a second for background work, then an idle so the results it posted to the main
            // looper are applied.
            Thread.sleep(500);
            shadowOf(getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            System.out.println("First screen: " + activity.getClass().getSimpleName());
            printTexts(root);

            // The bitmap is sized to the laid-out decor view; native graphics mode makes draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // The server is stopped even if launching or drawing throws.
            server.stop();
        }
    }

    /**
     * Depth-first. A hidden view is skipped together with its whole subtree, and an empty TextView
     * prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
