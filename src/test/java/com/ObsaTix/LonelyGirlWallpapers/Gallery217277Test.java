/*
 * Drives the gallery under Robolectric as a user would: launching it, tapping and long-pressing
 * grid cells, choosing menu items and answering permission prompts. It then checks shown bitmaps,
 * started intents, copied files, media-store inserts, the wallpaper and toasts. start() makes
 * decoding synchronous and idles the main looper, so thumbnails are in place before any assert.
 * longPress and choose also idle after acting.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery217277Test
{
    /**
     * Asset folder that holds both thumbnails and full photos; it must match the folder
     * Gallery217277_Content reads, or every comparison uses the wrong files.
     */
    static final String FOLDER = "Gallery217277/gallery_1032312_772962_217277/";
    /**
     * Public Pictures subfolder where the wallpaper action is expected to write its copies; one
     * test replaces it with a plain file to force a failure.
     */
    final File copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lonely Girl Wallpapers");
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names, as the host does, and lets its photos load. */
    @SuppressWarnings("unchecked")
    Gallery217277 start() throws Exception
    {
        // Photos decode on the calling thread, so that they are shown once the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Resolving the launcher from the manifest makes the test follow whatever activity is
        // marked as launcher; the cast on return fails if that is not Gallery217277.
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
        byte[] bytes = asset(name);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    void assertShows(String name, ImageView view) throws Exception
    {
        // Fails if the view holds no BitmapDrawable, or if its size, config or pixels differ from
        // the decoded asset.
        assertTrue(name, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(photo(name)));
    }

    /** Long-presses the grid cell and returns its context menu. */
    static AlertDialog longPress(Gallery217277 gallery, int cell)
    {
        assertTrue(gallery.recyclerView.getChildAt(cell).performLongClick());
        idle();
        // The menu is whatever dialog was shown last; cell is a RecyclerView child index, so only
        // laid-out cells can be pressed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog menu, int item)
    {
        menu.getListView().performItemClick(null, item, 0);
        idle();
    }

    byte[] asset(String name) throws Exception
    {
        try (InputStream in = app.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void launchShowsTitleAndOneThumbnailPerPhoto() throws Exception
    {
        Gallery217277 gallery = start();
        assertEquals(app.getString(R.string.Gallery217277_activity_title), gallery.getActionBar().getTitle());
        String[] photos = app.getResources().getStringArray(R.array.Gallery217277_photo_index_files);
        // Expects one laid-out grid child per entry in photo_index_files, so all thumbnails must
        // fit the test screen; child i must show index file i.
        assertEquals(photos.length, gallery.recyclerView.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertShows(photos[i], gallery.recyclerView.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void tapOpensThePhotosScreen() throws Exception
    {
        Gallery217277 gallery = start();
        gallery.recyclerView.getChildAt(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        // Tapping cell 2 must start the photo screen with index_position 2, which then shows
        // Gallery217277_photo_files[2] rather than the index file.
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

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaRow() throws Exception
    {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery217277 gallery = start();
        // Cell 1 holds photo_2.jpg: the photo in cell n is expected as photo_(n+1).jpg, as cells 2
        // and 3 show later.
        AlertDialog menu = longPress(gallery, 1);
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getListView().getAdapter().getItem(1).toString());
        choose(menu, 0);
        File copy = new File(copies, "wallpaper.jpg");
        // The copy must equal the asset byte for byte, so the photo is copied, not decoded and
        // re-encoded.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copy is registered by a media-store insert whose DATA column holds its absolute
        // path, and the attach intent points at a row under EXTERNAL_CONTENT_URI.
        assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A media row that already names the copy is offered, and its cursor is closed.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns._ID));
        row.setResults(new Object[][]{{42}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // wallpaper.jpg from the first choice still exists, so this copy is expected as
        // wallpaper1.jpg, and the attach URI must end in the queried id 42.
        choose(longPress(gallery, 1), 0);
        assertTrue(new File(copies, "wallpaper1.jpg").exists());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", ((Intent) shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        assertTrue(row.isClosed());

        // A copy that fails, here because a file stands where the folder should be, is not
        // offered, and the failure is shown.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        for (File f : copies.listFiles()) f.delete();
        copies.delete();
        // Empties and removes the copies folder, then creates a plain file under its name, so
        // writing a copy into it must fail.
        copies.createNewFile();
        choose(longPress(gallery, 1), 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionRequestSetsOnlyWhenGranted() throws Exception
    {
        Gallery217277 gallery = start();
        // Without the permission granted, choosing set-as-wallpaper must request it with request
        // code 2 instead of copying.
        choose(longPress(gallery, 0), 0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // An empty result, as delivered when the request is interrupted, and a denial must both
        // leave no copy; only a grant writes wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(copies, "wallpaper.jpg").exists());
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(copies, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() throws Exception
    {
        // Asking for a rationale makes the wallpaper choice show an explanation dialog before any
        // permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery217277 gallery = start();
        choose(longPress(gallery, 0), 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must not request the permission; the positive one, on a second
        // attempt, requests it with code 2.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        choose(longPress(gallery, 0), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndToasted() throws Exception
    {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, startActivity throws for intents nothing resolves, so this path
        // must set the wallpaper itself through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery217277 gallery = start();
        // AssetManager counts the asset streams that are open.
        AssetManager assets = gallery.getAssets();
        // mNumRefs is private, so it is read by reflection; the count is taken after the menu
        // opens, so only the wallpaper action's streams are compared.
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        AlertDialog menu = longPress(gallery, 3);
        int open = refs.getInt(assets);
        choose(menu, 0);
        assertEquals("asset streams left open", open, refs.getInt(assets));
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(photo("photo_4.jpg")));
        // The success toast is expected only once ACTION_WALLPAPER_CHANGED is received, so the
        // test broadcasts it and idles.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws Exception
    {
        Gallery217277 gallery = start();
        choose(longPress(gallery, 2), 1);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading EXTRA_STREAM back through the content resolver must give the asset's exact
        // bytes.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
        }
        // Appending a name to the stream URI gives a path with no asset behind it, such as
        // .../photo_3.jpg/missing.jpg, which must raise FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "missing.jpg")));
    }
}
