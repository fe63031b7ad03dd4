/*
 * Starts the stub server, launches the main activity and takes whichever screen ends up showing.
 * It prints that screen's visible texts depth-first and saves a PNG of it. Native graphics mode is
 * what makes drawing the decor view produce real pixels.
 */
package com.fensabex.railways.pnr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app under Robolectric as a first-time user launches it, prints
 * the texts on the screen it shows and draws that screen to target/start.png. Not part of the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void launch() throws Exception {
        Screens.startServer();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If the launcher finishes straight away, it must have started Lang_Theme, and that screen
        // is the one captured; otherwise the launcher itself is captured.
        Activity screen = launcher.isFinishing() ? Screens.follow(launcher, Lang_Theme.class) : launcher;
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
    }

    private static void printTexts(View view) {
        // Buttons and edit fields are TextViews too, so their labels and contents are printed as
        // well.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
