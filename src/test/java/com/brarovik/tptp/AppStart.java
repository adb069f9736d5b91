package com.brarovik.tptp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;

/**
 * The app's start under Robolectric: the launcher activity from the manifest, as Android starts it.
 * Leaves the home screen up and writes its picture to home.png in the build folder (target/), then
 * opens the drawer from the top-bar button (home-drawer.png); the texts shown go to home.txt and are
 * printed. Run: mvn -q test -Dtest=AppStart && cat target/home.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        File dir = new File(getClass().getResource("/com/android/tools/test_config.properties").toURI()).getParentFile()
                .getParentFile().getParentFile().getParentFile().getParentFile();
        String texts = picture(activity, new File(dir, "home.png"));
        // the top-bar button opens the drawer menu
        activity.findViewById(R.id.topbar_left_button).performClick();
        TestSupport.frames(activity);
        texts += "\n--- drawer (top-bar button) ---\n" + picture(activity, new File(dir, "home-drawer.png"));
        Files.write(new File(dir, "home.txt").toPath(), (texts + "\n").getBytes("UTF-8"));
        System.out.println(texts);
    }

    /** Draws the window into a PNG file and returns the texts shown, one a line. */
    private static String picture(Activity activity, File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return String.join("\n", TestSupport.texts(activity));
    }
}
