package com.jallania.mybabybubblesgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game under Robolectric as Android does, lets it draw, touches the points given as
 * -Dtouch="x,y x,y ..." with frames between, and saves a picture of the screen:
 * mvn -q test -Dtest=Launcher -Dtouch="160,240 80,380"
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Each frame draws the whole screen, so the last one drawn is the picture.
        Canvas canvas = new Canvas(shot);
        drawFrames(screen, canvas, 30);
        for (String point : System.getProperty("touch", "").trim().split("\\s+")) {
            if (point.isEmpty()) continue;
            String[] xy = point.split(",");
            GameViewTest.touch(screen, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            // A tap's click is posted to the main looper.
            ShadowLooper.idleMainLooper();
            System.out.println("Touched " + point);
            drawFrames(screen, canvas, 4);
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    private static void drawFrames(View screen, Canvas canvas, int count) {
        for (int i = 0; i < count; i++) screen.draw(canvas);
    }
}
