package com.lanvenor.dpr_ri;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`), not part of the normal test run: starts
 * the app from the launcher against the stand-in content server under Robolectric, prints the screen
 * it ends on with its visible texts, and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppHarness.start();
        long pictures = System.currentTimeMillis() + 2000;
        AppHarness.settle(() -> System.currentTimeMillis() > pictures);
        View root = screen.getWindow().getDecorView();
        System.out.println("Server: " + AppHarness.server());
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println(AppHarness.texts(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
