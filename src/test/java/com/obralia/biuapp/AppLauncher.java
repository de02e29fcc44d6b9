package com.obralia.biuapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obralia.biuapp.ui.SplashActivity;
import com.obralia.stub.FrameCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the frame-cloud stand-in comes up, Android creates the app and launches SplashActivity from the launcher;
 * prints the Activity that ends up showing with its texts, and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        FrameCloudServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Follows every Activity the start chain opens, so the one printed is the one left on
        // screen.
        Activity showing = Screens.follow(Screens.launch(launcher));
        System.out.println("Showing: " + showing.getClass().getName());
        for (String text : Screens.visibleTexts(showing)) System.out.println("  " + text);
        View root = showing.getWindow().getDecorView();
        // The decor view may not be laid out and so have zero size; createBitmap rejects a zero
        // width or height, hence at least 1 by 1.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
