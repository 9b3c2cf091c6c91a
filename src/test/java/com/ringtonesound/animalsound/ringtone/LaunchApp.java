/*
 * Runs MainActivity through Robolectric's full setup and expands the first sound group. It prints
 * every text on the tab strip and in the list, then draws the window into a bitmap and saves it as
 * a PNG. It asserts nothing; its output is meant to be looked at.
 */
package com.ringtonesound.animalsound.ringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way the launcher does, with Robolectric as the host: opens the first sound,
 * prints what is on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ExpandableListView) activity.findViewById(R.id.sounds)).expandGroup(0);
        // Expanding the group posts layout work. Idling the main looper runs that work, so the
        // child row exists before printing and drawing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        print("Tab: ", (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0));
        print("Row: ", (ViewGroup) activity.findViewById(R.id.sounds));

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the window having been
        // laid out by setup and the idle above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each TextView after the prefix; other
     * views that are not groups are skipped.
     */
    private static void print(String prefix, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                System.out.println(prefix + ((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                print(prefix, (ViewGroup) child);
            }
        }
    }
}
