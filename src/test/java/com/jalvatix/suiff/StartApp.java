/*
 * Not a check but a runner. It starts AppHost on the port given by the suiff.server.port property
 * (0 when unset) and prints the server URL. It then launches the app and, for each screen that
 * follows within 8000 of the last, lets it settle, draws its window into a bitmap and writes a
 * numbered PNG under target/screens. The loop ends when next returns null, and then the host
 * stops.
 */
package com.jalvatix.suiff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the server stand-in, then the app from its launcher, saving a
 * PNG of each screen it shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start(Integer.getInteger("suiff.server.port", 0));
        System.out.println("Server stand-in: " + AppHost.server.url());
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (Activity a = AppHost.launch(); a != null; a = AppHost.next(8000)) {
            AppHost.idle(1500);
            View root = a.getWindow().getDecorView();
            // A view that is not laid out has width or height 0, which createBitmap rejects, so
            // each side is kept at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The counter keeps the files in the order they were shown, e.g. the first screen
            // becomes "1-" plus its class name plus ".png".
            File png = new File(dir, (++n) + "-" + a.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + a.getClass().getSimpleName() + " -> " + png);
        }
        AppHost.stop();
    }
}
