/*
 * Launches the app as the launcher would, under Robolectric with native graphics. It starts the
 * GameServer at the game_server address, takes the activity class from the package's launch intent
 * and runs that activity through setup. After about two seconds of real sleep and looper runs, it
 * prints the visible texts and clickable views. It then lays the content view out at 1280x800,
 * draws it into a bitmap and writes that as a PNG. The server is stopped in a finally block even
 * when a step fails.
 */
package com.fensatix.finddiffssmi6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): does what the phone does when the launcher icon is tapped. Robolectric creates the
 * Application named in the manifest; this starts the server stand-in and the activity the manifest marks
 * MAIN/LAUNCHER, prints the texts and buttons on its screen and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameServer server = GameServer.start(app.getString(R.string.game_server));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            // 20 rounds of 100 ms real sleep, each followed by a looper run, give other threads
            // time to post their results to the screen.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.findViewById(android.R.id.content);
            System.out.println("== " + screen.getTitle() + ": " + launcher.getName());
            print(root);

            // Exact 1280x800 specs, followed by layout, give the tree that size before it is
            // drawn. Without a layout pass, the views would have no size to draw into.
            root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1280, 800);
            Bitmap picture = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory. FileOutputStream throws
            // FileNotFoundException if the target folder does not exist there.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and skips a view, with all its children, unless it is VISIBLE. A
     * TextView with text prints that text, marked as a button when it is a Button. Any other view
     * with a click listener prints its resource entry name, which throws
     * Resources.NotFoundException if the view has no id.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        } else if (view.hasOnClickListeners()) {
            System.out.println("[button] " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
