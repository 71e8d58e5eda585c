package com.ObsaTix.LonelyGirlWallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery217277Test
{
    static final String FOLDER = "Gallery217277/gallery_1032312_772962_217277/";
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names, as the host does, and lets its photos load. */
    @SuppressWarnings("unchecked")
    Gallery217277 start() throws Exception
    {
        // Photos decode on the calling thread, so that they are shown once the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        idle();
        return (Gallery217277) activity;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap photo(String name) throws Exception
    {
        return BitmapFactory.decodeStream(app.getAssets().open(FOLDER + name));
    }

    void assertShows(String name, ImageView view) throws Exception
    {
        assertTrue(name, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(photo(name)));
    }

    @Test
    public void launchShowsTitleAndOneThumbnailPerPhoto() throws Exception
    {
        Gallery217277 gallery = start();
        assertEquals(app.getString(R.string.Gallery217277_activity_title), gallery.getActionBar().getTitle());
        String[] photos = app.getResources().getStringArray(R.array.Gallery217277_photo_index_files);
        assertEquals(photos.length, gallery.recyclerView.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertShows(photos[i], (ImageView) gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void tapOpensThePhotosScreen() throws Exception
    {
        Gallery217277 gallery = start();
        gallery.recyclerView.getChildAt(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery217277_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
        Activity content = Robolectric.buildActivity(Gallery217277_Content.class, next).setup().get();
        idle();
        String photo = app.getResources().getStringArray(R.array.Gallery217277_photo_files)[2];
        assertShows(photo, (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void drawerListsTheScreensAndStartsTheChosenOne() throws Exception
    {
        Gallery217277 gallery = start();
        ListView drawer = gallery.findViewById(R.id.drawer_list);
        assertEquals(app.getString(R.string.Gallery217277_activity_title), drawer.getAdapter().getItem(0));
        drawer.performItemClick(null, 0, 0);
        assertEquals(Gallery217277.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
