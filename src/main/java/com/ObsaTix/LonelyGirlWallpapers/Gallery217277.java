/*
 * Shows a grid of photos bundled as app assets, and lets the user open one, set it as wallpaper,
 * or share it from a long-press menu. onCreate sizes square thumbnails from the display and hands
 * that size to PhotoAdapter. Its view holders send taps to onPhotoClick and build a context menu
 * whose group id picks the action and whose item id carries the adapter position, which
 * onContextItemSelected reads back. A wallpaper request first checks the storage-write permission;
 * the chosen position waits in pendingMenuPosition until onRequestPermissionsResult resumes it.
 * The wallpaperPending flag is shared with an inner receiver that shows a toast when the
 * wallpaper-changed broadcast arrives.
 */
package com.ObsaTix.LonelyGirlWallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index
 * Creates a grid of photos that you can browse through. 
 */  
public class Gallery217277 extends AndromoActivity implements PhotoClickListener
{    
    
    /**
     * Static so the static nested view holder can read it when deciding whether to offer a context
     * menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, so a later change in AdsHelper has no effect until the
     * process restarts.
     */
    private static boolean wallpaperEnabled = !AdsHelper.isWallpaperDisabled();
    /**
     * One helper shared by every instance; only hasAdsConfig uses it.
     */
    private static AndromoActivity.ConfigHelper configHelper = new AndromoActivity.ConfigHelper();
    /**
     * -1 means the category has not been resolved yet; onCreate fills it from ThemeHelper only
     * while it is still -1.
     */
    int categoryId = -1;
    protected RecyclerView recyclerView = null;
    protected RecyclerView.LayoutManager layoutManager = null;
    PhotoAdapter adapter = null;
    private int unusedId = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by the receiver, so
     * only wallpaper changes made through that call produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();   
    /**
     * Edge length in pixels of each square thumbnail; stays 0 until onCreate finds the recycler
     * view.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;


    private Uri copyImageToStorage(int index, boolean wallpaper)
    {
        Uri copyUrl = null;
        String imgPath = getImagePath(index);
        if(imgPath != "") {
            copyUrl = Uri.parse(imgPath);
            if(copyUrl == null) {
                return null;
            }
            String fileName = copyUrl.getLastPathSegment();
            // The extension keeps its dot: "a.png" gives ".png".
            String fileExtension = fileName.substring(fileName.lastIndexOf("."));
            if(wallpaper) {
                if(fileName != null && !"".equals(fileName)) {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else if(fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
            File picturesDirectory;
            // On API 8 and later the platform gives the public Pictures directory; older builds
            // assemble the same path by hand under the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lonely Girl Wallpapers");
            } else {
                picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lonely Girl Wallpapers");
            }

            // Create the directory if it doesn't exist
            if(picturesDirectory.exists() == false) { picturesDirectory.mkdirs(); }

            String filePath;
            File saveFileObject = null;
            // From here on, copyUrl refers to the destination file, not the asset. It stays null
            // if no destination path could be built. After a failed copy it still names the
            // destination, whose partial file is deleted, so callers check that the file exists.
            copyUrl = null;
            if ((filePath = picturesDirectory.getAbsolutePath()) != null) {
                filePath = uniqueFileUrl(filePath, fileName, fileExtension);
                if(filePath != null) {
                    copyUrl = Uri.parse(filePath);
                    if(copyUrl != null) {
                        saveFileObject = new File(copyUrl.getPath());
                    }
                }
            }

            // The copy runs only when a destination file was built; otherwise nothing is written
            // and null is returned.
            if(saveFileObject != null) {
                try
                {
                    // openFd works only for assets stored uncompressed in the APK. Otherwise it
                    // throws an IOException, which is caught below and leaves no copy.
                    AssetFileDescriptor fd = getResources().getAssets().openFd(imgPath);
                    copyStream(fd, saveFileObject);
                    // The media-scanner broadcast adds the new file to the MediaStore. Scanning is
                    // asynchronous, so setAsWallpaper may still find no row for the file and
                    // insert one itself.
                    Intent ms = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUrl);
                    sendBroadcast(ms);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Removes the partial file so a failed copy leaves nothing behind under the
                    // unique name.
                    saveFileObject.delete();
                }
            }
        }
        return copyUrl;
    }

    private static String uniqueFileUrl(String directory, String filename, String extension)
    {
        String uniqueName = filename + extension;
        File file = new File(directory, uniqueName);

        for (int i = 0; file.exists(); i++)
        {
            // Generate a new name to the file and test against the filesystem again
            uniqueName = filename + (i + 1) + extension;
            file = new File(directory, uniqueName);
        }

        return "file://" + directory + File.separator + uniqueName;
    }

    /**
     * Streams the asset into destination through buffered streams in 8 KB chunks. Errors are
     * logged and rethrown so the caller can delete the partial file, and the finally block closes
     * the streams that were opened.
     */
    private static void copyStream(AssetFileDescriptor sourceFd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buffer = new byte[8192];

            int len;
            // read returns -1 at end of stream; each chunk writes only the len bytes actually
            // read.
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }

        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        } finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to the asset path of the full-size photo by prefixing the gallery's asset
     * folder to the name in the photo_files array. It returns "" for an empty entry. Positions
     * come from the thumbnail list, which reads a separate array, so entry i here must be the full
     * image for thumbnail i, and index must lie within the array.
     */
    private String getImagePath(int index)
    {
        String imgPath = "";

        String[] imgArray = this.getResources().getStringArray(R.array.Gallery217277_photo_files);
        if(imgArray[index] != "") {
            imgPath = "Gallery217277/gallery_1032312_772962_217277/" + imgArray[index];
        }

        return imgPath;
    }

    /**
     * Set the image as the wallpaper
     * @param  index  Position of the image to be selected
     */
    private void setAsWallpaper(int index)
    {
        // Does nothing when wallpaper support was disabled at class load.
        if(wallpaperEnabled == true) {

            // On old platforms without ATTACH_DATA support, set the wallpaper directly
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperHelper.supportsAttachData() == false) {
                String imgPath = getImagePath(index);
                if(imgPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast it triggers
                        // is reported as success by the receiver.
                        wallpaperPending = true;
                        // open, unlike openFd, reads compressed assets too, so this path needs no
                        // copy on storage.
                        InputStream wallpaperStream = getResources().getAssets().open(imgPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException e) { 
                        wallpaperPending = false;
                        Toast.makeText(Gallery217277.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Old platforms stop here and never reach the copy-and-chooser path below.
                return;
            }

            if(wallpaperEnabled == true) {
                String imgPath = getImagePath(index);
                if(imgPath != ""){
                    // wallpaperEnabled is true on this path, so the copy is saved under the
                    // wallpaper base name.
                    Uri copyUrl = copyImageToStorage(index, wallpaperEnabled);
                    File imageFile = new File(copyUrl.getPath());
                    String imagePath  = imageFile.getAbsolutePath();
                    Uri fileUri = null;

                    // Looks up an existing MediaStore image row whose DATA column equals the
                    // copied file's absolute path.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA+"=? ",new String[]{imagePath}, null);
                    if (c!= null && c.moveToFirst()) {
                        int rowId = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        // Builds the row's content URI from its id, so row 42 becomes the images
                        // content URI with "/42" appended.
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(rowId));
                    }
                    else if (imageFile.exists()) {
                        ContentValues values=new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
                        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                    }
                    if (c != null) {
                        c.close();
                    }

                    // A content URI is what the chooser hands out, with read and write grants, so
                    // receiving apps can open the image without storage access of their own.
                    if (fileUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as a task of its own.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No activity handles the chooser, so set the wallpaper another way
                            if(WallpaperHelper.hasWallpaperHandler() == true) {
                                WallpaperHelper.openWallpaperHandler(this);
                            } else {
                                // Fallback to old wallpaper mechanism
                                try {
                                    // Same direct WallpaperManager route as the old-platform
                                    // branch, with the same pending-flag and failure-toast
                                    // handling.
                                    if(imgPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().getAssets().open(imgPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                            } finally {
                                                wallpaperStream.close();
                                            }
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery217277.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch(NullPointerException ex2) {
                                }

                            }
                        }
                    } else {
                        // Shown when neither lookup nor insert produced a content URI.
                        Toast.makeText(Gallery217277.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Handle a click on a photo
     * @param  position  Position of the image to be shown
     */
    @Override
    public final void onPhotoClick(int position)
    {
        // Loads the detail activity by name, so a missing class is silently ignored. CLEAR_TOP
        // reuses an existing instance, and the tapped position travels under the "index_position"
        // extra.
        try {
                Class<?> cls = Class.forName("com.ObsaTix.LonelyGirlWallpapers.Gallery217277_Content");
                Intent i = new Intent(this, cls);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("index_position", position);
                ActivityLauncher.start(this, i);
        } catch(ClassNotFoundException e) {}
    }       
    
    /**
     * Title of the activity
     * @return the title of the activity
     */
    @Override
    protected final String getTitleText()
    {
        return getString(R.string.Gallery217277_activity_title);
    }

    @Override
    protected final boolean hasAdsConfig()
    {
        // Reports ad configuration for this screen by asking the shared helper with the key
        // "none".
        return configHelper.hasConfig(this, "none");
    }

    @Override
    protected final boolean isAdsEnabled()
    {
        // This screen always reports ads as disabled, whatever hasAdsConfig finds.
        return false;
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses()
    {
        // Activity class names come from a resource array, so they can change without code edits.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
        
    @Override
    protected final void setLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds()
    {
        // After the base class loads its ads, the content ad is loaded into this screen's own ad
        // container.
        super.loadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Menu items carry the adapter position as their item id and the action as their group id:
        // 1 for wallpaper, 3 for share.
        int index;
        // getAdapterPosition returns -1 for a holder that is no longer bound, so such items are
        // left to the base class.
        if (item.getItemId() == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                index = item.getItemId();
                if(wallpaperEnabled == true) {
                    // Request code 2 matches the case handled in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    // Saved because a permission answer arrives later in a separate callback that
                    // no longer has the menu item.
                    this.pendingMenuPosition = index;
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        // When the user refused before, a dialog explains the need first. Only the
                        // positive button requests the permission; cancel just closes the dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String alertMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface di, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery217277.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(this.pendingMenuPosition);
                    }
                }
                return true;
            case 3:
                index = item.getItemId();
                if(shareEnabled == true) {
                    Intent shareIntent = null;
                    if(shareEnabled == true) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String imgPath = getImagePath(index);
                        if(imgPath != "") {
                            // Shares through a content provider URI that ends with the asset path,
                            // so no copy on storage is needed; the MIME type is always image/jpeg.
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.ObsaTix.LonelyGirlWallpapers.provider.FileAssetProvider/" + imgPath));
                            // Wrapping in a chooser makes the user pick the target app each time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if(shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }

                return true;
            // The menu built in onCreateContextMenu never adds group 2, so this case only consumes
            // such an item.
            case 2:
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private int pendingMenuPosition;
    int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // One permission was requested, so only the first result is checked; a denial or
                // an empty result leaves the saved position unused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pendingMenuPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(android.os.Bundle icicle)
    {
        super.onCreate(icicle);
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the broadcast from a direct setStream
        // is not missed.
        this.registerReceiver(this.wallpaperReceiver, iFilter);

        if(this.categoryId == -1) {
            this.categoryId = ThemeHelper.getCategoryId(this);
                }

        // The drawer is set up before the recycler view is looked up.
        setupDrawer();

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            android.view.Display display =  ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Assuming we want three rows of thumbnails, calculate the thumb size
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Calculate the minimum number of columns (rounded up)
            spanCount = display.getWidth()/thumbnailSize;
            // The double division detects a remainder; on 1080x1920 the size is 360 and 1080/360
            // is exactly 3, so spanCount stays 3.
            if(spanCount < (double) display.getWidth()/thumbnailSize) {
                spanCount++;
            }
            // Recalculate the thumb size to be bigger so that there are an equal number of columns and whole rows
            thumbnailSize = display.getWidth() / spanCount;

            // Items never change the recycler's own size, so it can skip re-measuring itself when
            // the data changes.
            recyclerView.setHasFixedSize(true);
            // choose the layout manager
            switch (this.layoutMode) {
                case 0:  // Linear
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:  // Grid
                    layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:  // Linear
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if(layoutMode == 1) {  // Grid
                // Adds 4.0F spacing between cells only in grid mode.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
                    
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        // Loads the content ad into the same container that loadAds uses.
        AdLoader.load(this, contentAdLayout);
    }

    @Override
       public boolean onCreateOptionsMenu(Menu menu)
    {           
        return super.onCreateOptionsMenu(menu);       
    }
    

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the receiver registered would leak this
        // activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
       public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);         
    }        

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }        

    /**
     * Supplies one thumbnail cell per entry of the photo_index_files array and loads each image
     * through the shared ImageCache. All cells share the square size computed by the activity and
     * the activity's click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        /**
         * Thumbnail names come from this array, not from the full-size photo_files array used by
         * getImagePath.
         */
        int photoArrayId = R.array.Gallery217277_photo_index_files;
        String[] photoFiles = null;
        Resources resources = null;
        private int thumbnailSize = 0;
        private PhotoClickListener clickListener = null;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction; getItemCount reports its length, so an empty array gives
            // an empty grid.
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int itemType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // attachToRoot is false because the RecyclerView attaches the view itself.
            View layoutView = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(layoutView, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if(viewHolder != null) {
                if(viewHolder.thumbnail != null) {
                    // Same asset folder prefix as getImagePath, applied to the thumbnail name at
                    // this position.
                    String thumbUrl = "Gallery217277/gallery_1032312_772962_217277/" + this.photoFiles[position];

                    ThumbnailLoadTask bitmapLoadTask = new ThumbnailLoadTask(viewHolder.thumbnail, thumbUrl);
                    // Tagging a reused ImageView with the new URL replaces any earlier URL left on
                    // it.
                    viewHolder.thumbnail.setTag(thumbUrl);

                    BitmapDrawable thumbnail = this.imageCache.getBitmap(thumbUrl, bitmapLoadTask);

                    // A non-null result from the cache is shown at once and the tag is cleared.
                    if (thumbnail != null) {
                        viewHolder.thumbnail.setImageDrawable(thumbnail);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Holds one cell's thumbnail, forwards taps by adapter position, and builds the long-press
         * menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickHandler = null;

            public PhotoViewHolder(View photoView, int thumbnailSize, PhotoClickListener listener) {
                super(photoView);
                this.clickHandler = listener;
                photoView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // enabled.
                if(Gallery217277.wallpaperEnabled == true || Gallery217277.shareEnabled == true) {
                    photoView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = photoView.findViewById(R.id.thumbnail);

                if(this.thumbnail != null) {
                    // Forces each thumbnail to a thumbnailSize square, whatever the layout file
                    // sets.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) 
            {
                if(this.clickHandler != null) {
                    // Reads the holder's current position at click time rather than at bind time.
                    int position = this.getAdapterPosition();
                    this.clickHandler.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Reads the current adapter position, which each added item carries as its item id
                // for onContextItemSelected.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(Gallery217277.wallpaperEnabled == true) {
                    // Group 1 is routed to the wallpaper path in onContextItemSelected.
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if(Gallery217277.shareEnabled == true) {
                    // Group 3 is routed to the share path.
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reports success only for wallpaper changes made through WallpaperManager.setStream, since
     * only those set the pending flag. Changes made from the chooser or elsewhere produce no
     * toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive (Context context, Intent intent)
        {
            if(Gallery217277.this.wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so a later unrelated wallpaper change is not reported.
                Gallery217277.this.wallpaperPending = false;
            }
        }
    }
}
