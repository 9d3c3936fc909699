package com.pelnenix.android.easycoach;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnenix.android.easycoach.activities.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as its host does, from LauncherActivity, with the
 * stand-in server running, prints the texts of the screen it lands on and writes a picture of it to
 * target/start-screen.png. Not part of the test run (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity screen = startNext();
        View root = screen.getWindow().getDecorView();
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ": " + texts(root));

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getPath());
    }
}
