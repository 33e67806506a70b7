/*
 * Shows the photo assets listed in a string-array resource in a swipeable pager, with captions
 * that can be shown or hidden, and lets the user set a photo as wallpaper or share it. The pager
 * adapter creates one viewer fragment per position and keeps weak references to them, so the
 * activity can reach live fragments when the shared captionsVisible state changes; that state is
 * also saved and restored with the instance state. A wallpaper request first goes through the
 * storage permission check. It then either streams the asset straight into WallpaperManager, or
 * exports it to the public Pictures folder, registers it with MediaStore and opens a "set as"
 * chooser. A receiver registered in onCreate and unregistered in onDestroy shows a toast after a
 * direct wallpaper change.
 */
package com.mivorio.dev866057.app985904;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery204628_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one manager; showInterstitial uses it.
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingIndex;
    /**
     * When true, onCreate opens the page named by the "index_position" intent extra.
     */
    private boolean useIntentIndex;
    /**
     * Controls whether wallpaper menu items are added and whether setAsWallpaper and the context
     * menu do anything.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared on failure
     * or by the receiver, so the success toast only follows a change this activity started.
     */
    private boolean wallpaperPending;
    /**
     * Current caption state that is applied to every fragment. It starts from captionsEnabled and
     * is restored from the "CaptionState" bundle key.
     */
    private boolean captionsVisible;
    /**
     * Request code passed by the rationale dialog; onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;
    /**
     * Created in onCreate and handed to each fragment through getItem.
     */
    private ImageLoader imageLoader;

    public Gallery204628_Content() {
        this.pendingIndex = -1;
        this.useIntentIndex = true;
        this.wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.imageLoader = null;
    }

    // Copies the photo asset into the public pictures folder and returns its file:// uri.
    private Uri exportPhoto(int index, boolean asWallpaper) {
        // An empty path (no photo at this index) gives null. Otherwise the file name and extension
        // come from the asset's last path segment, so "a.png" exported as wallpaper becomes
        // "wallpaper" + ".png".
        String path = this.getPhotoPath(index);
        File file = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));
                // Wallpaper exports drop the asset's own name and keep only its extension, so
                // repeated exports become wallpaper.png, wallpaper1.png and so on.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                File directory;
                // API 8 and later use the system's public pictures directory; older versions build
                // the same Pictures path by hand. Both end in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "CUTE WALLPAPER HD");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "CUTE WALLPAPER HD");
                }

                // Creates the folder and any missing parents on the first export.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String target = directory.getAbsolutePath();
                if (target != null) {
                    target = buildUniqueFileUri(target, name, extension);
                }

                Uri targetUri;
                if (target != null) {
                    targetUri = Uri.parse(target);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if (file != null) {
                    try {
                        // Any IOException, including a failure to open the asset descriptor, goes
                        // to the catch below.
                        copyAssetToFile(this.getResources().getAssets().openFd(path), file);
                        // Asks the media scanner to index the new file so it shows in galleries
                        // and can be found in MediaStore.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                        return targetUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: with no file, setAsWallpaper finds no photo.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return targetUri;
                    }
                }
                // Reached only when no File could be built from the target; it returns that uri or
                // null.
                return targetUri;
            }
        }

        return null;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String buildUniqueFileUri(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        // Counting starts from the bare name. If "wallpaper.jpg" and "wallpaper1.jpg" both exist,
        // the loop stops at "wallpaper2.jpg".
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = name + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Sets caption visibility on the fragment at index and ignores indexes outside the adapter.
     * This lets onPageScrolled pass position + 1 past the last page. instantiateItem returns the
     * existing fragment or builds one through getItem, and records it in the weak map.
     */
    private void updateFragmentCaptions(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the asset to the file through an 8 KB buffer. Errors are printed and rethrown so that
     * exportPhoto's catch deletes the file and shows the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                // read gives -1 at end of stream, and only the bytes read are written, so the last
                // partial buffer is copied exactly.
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND for the photo, or null when sharing is off or the
     * index has no photo path. The stream is a content uri under the app's FileAssetProvider
     * authority with the asset path appended, so sharing exports no file.
     */
    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent intent;
            if (this.shareEnabled) {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                String path = this.getPhotoPath(index);
                if (path != "") {
                    intent.putExtra("android.intent.extra.STREAM",
                            Uri.parse("content://com.mivorio.dev866057.app985904.provider.FileAssetProvider/" + path));
                } else {
                    intent = null;
                }
            } else {
                intent = null;
            }

            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps an index to its asset path inside the gallery folder; for example, entry "x.jpg"
     * becomes "Gallery204628/gallery_985904_866057_204628/x.jpg". An out-of-range index or an
     * empty entry gives "", which every caller tests for.
     */
    private String getPhotoPath(int index) {
        String[] files = this.getResources().getStringArray(R.array.Gallery204628_photo_files);
        return index >= 0 && index < files.length && files[index] != ""
                ? "Gallery204628/gallery_985904_866057_204628/" + files[index] : "";
    }

    /**
     * Does nothing while wallpaper is disabled. Below Gingerbread, unless
     * WallpaperFallback.useChooser() says otherwise, the asset is streamed directly; in every
     * other case the photo is exported and offered through a "set as" chooser.
     */
    private void setAsWallpaper(int index) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.useChooser()) {
                String path = this.getPhotoPath(index);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so that the WALLPAPER_CHANGED
                        // broadcast from this call makes the receiver show the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }

            if (this.wallpaperEnabled) {
                String path = this.getPhotoPath(index);
                if (path != "") {
                    // The exported copy is needed because the chooser route works with a
                    // MediaStore uri, not an asset.
                    Uri fileUri = this.exportPhoto(index, this.wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing MediaStore row whose _data column equals the exported
                    // file's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri contentUri;
                    // An existing row is addressed by its id; for example, id 42 gives
                    // EXTERNAL_CONTENT_URI/42.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (contentUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grants let the chosen app open the MediaStore uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            this.startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When no app handles ATTACH_DATA, the WallpaperFallback helper is
                            // tried first, and only then is the asset set directly.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.start(this);
                                return;
                            }

                            // No activity handles "set as": set the wallpaper directly.
                            try {
                                if (path != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        return;
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e2) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before setAsWallpaper. With the write permission already granted it sets the
     * wallpaper at once. Otherwise it shows a rationale dialog or requests the permission, and the
     * answer arrives in onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = this.getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener, so only OK goes on to request the
                        // permission; cancelling drops the wallpaper request.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery204628_Content.this,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                Gallery204628_Content.this.permissionRequestCode);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        this.setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe the page at position and the page after it can both be visible, so both
        // get the current caption state without animation.
        this.updateFragmentCaptions(position, this.captionsVisible, false);
        this.updateFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    protected final boolean isAdEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.touchTarget = null;
        this.updateFragmentCaptions(position, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return this.getString(R.string.Gallery204628_activity_title);
    }

    @Override
    protected final boolean showInterstitial() {
        return adManager.show(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getStyleResId() {
        // Swaps the two unpinned detail styles for their pinned forms; any other style is returned
        // unchanged.
        int style = super.getStyleResId();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return style == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : style;
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdLoader.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group
     * 2 is consumed with no action, and other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        // -1 is treated as "no current page", and such selections are passed to the superclass
        // unhandled.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = this.createShareIntent(currentItem);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.initAds();
        // A saved bundle restores the caption state, defaulting to true. A fresh start uses
        // captionsEnabled.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy, so each created instance registers exactly
        // once.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Page gap is 16dp converted to pixels, so at density 2.0 this is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // Jumps to the requested page without a smooth scroll. With no extras or a value of -1,
        // the pager keeps its first page.
        if (this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int position;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            } else {
                position = -1;
            }

            if (position != -1) {
                this.pager.showPage(position, false);
            }
        }

        AdLoader.loadBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes the captions and wallpaper entries from the inflated menu when those features
        // are off.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code rather than from the menu resource.
        if (this.shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The captions item toggles caption state below. The wallpaper item goes through the
        // permission check, and share starts the chooser for the current page.
        int itemId = item.getItemId();
        if (itemId != R.id.captions) {
            switch (itemId) {
                case R.id.set_as_wallpaper:
                    this.checkStoragePermission();
                    return true;
                case R.id.share:
                    this.startActivity(this.createShareIntent(this.pager.getCurrentItem()));
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        // The current page animates its change. Other live fragments found in the weak map change
        // without animation. Pages with no live fragment pick up the new state from getItem when
        // they are created.
        this.captionsVisible = !this.captionsVisible;
        int currentItem = this.pager.getCurrentItem();
        this.updateFragmentCaptions(currentItem, this.captionsVisible, true);
        for (int position = 0; position < this.pagerAdapter.getCount(); position++) {
            Fragment fragment = null;
            WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(position);
            if (reference != null) {
                fragment = reference.get();
            }

            PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
            if (position != currentItem && photoFragment != null) {
                photoFragment.setCaptionVisible(this.captionsVisible, false);
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 belongs to the wallpaper request. A denied or empty result does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The caption state is restored before super, so any fragment rebuilt during the
        // superclass restore reads the saved value.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast only while wallpaperPending is set, then clears it. Wallpaper
     * changes made by other apps, or through the chooser route, produce no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery204628_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery204628_Content.this.wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference to its latest fragment, so a fragment the state
         * adapter destroys can still be garbage collected. destroyItem clears the reference but
         * keeps the key, so lookups must handle a null result from get().
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new HashMap<>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is read from the resource array on each call, so it always matches the
            // file list getPhotoPath uses.
            return Gallery204628_Content.this.getResources().getStringArray(R.array.Gallery204628_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery204628_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery204628_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery204628_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery204628_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery204628/gallery_985904_866057_204628/" + files[position],
                            titles[position], captions[position], Gallery204628_Content.this.captionsVisible,
                            Gallery204628_Content.this.imageLoader);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment or a newly created one. Any older
            // reference for this position is cleared before the new one is stored.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
