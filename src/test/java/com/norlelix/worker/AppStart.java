package com.norlelix.worker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: MyApplication, then the launcher activity (splash), which fetches the
 * token and opens the login screen; saves a PNG of the screen on top to target/screen.png.
 * Uses a running backend stand-in, or starts one. README gives the command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Override
    public void startServer() throws Exception {
        try {
            super.startServer();
        } catch (BindException running) {
            System.out.println("using the backend stand-in that is already running");
        }
    }

    @Test
    public void start() throws Exception {
        Activity top = startApp();
        View root = top.getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen on top: " + top.getClass().getName() + ", saved to target/screen.png");
    }
}
