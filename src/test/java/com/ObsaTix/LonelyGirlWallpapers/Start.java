/*
 * Reuses Gallery217277Test.start() for the launch, so thumbnails are decoded and shown before the
 * decor view is drawn into an ARGB_8888 bitmap and compressed losslessly. NATIVE graphics mode
 * makes that drawing yield real pixels.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does (README: the start command): the launcher activity that the
 * manifest names, then prints its title and saves what it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Activity activity = new Gallery217277Test().start();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view was never laid out and has zero width or height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must exist; FileOutputStream throws otherwise.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + ": \"" + activity.getActionBar().getTitle() + "\", screen saved to target/start.png");
    }
}
