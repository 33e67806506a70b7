/*
 * Shows the photos bundled under one asset folder as a grid (or list) and lets the user open one,
 * set it as wallpaper or share it. onCreate sizes square thumbnails from the display, picks a
 * layout manager and binds PhotoAdapter, whose holders send taps to openPhoto and build a
 * long-press menu whose item id is the adapter position. A wallpaper choice goes through the
 * storage-write permission flow first, remembering the item in selectedPosition, before
 * setWallpaper copies the asset to the public pictures folder and offers it to a "set as" chooser
 * or sets it through WallpaperManager. wallpaperPending links a direct set to the success toast
 * shown by the wallpaper-changed receiver, which lives from onCreate to onDestroy.
 */
package com.mivorio.dev866057.app985904;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery204628 extends MivorioActivity implements ItemClickListener {

	/**
	 * Static flag shared by every instance; it gates both the share menu entry and whether holders
	 * register a context-menu listener at all.
	 */
	private static boolean shareEnabled = true;

    /**
     * Computed once when the class loads, not per activity; turning it off hides the wallpaper
     * menu entry and makes setWallpaper do nothing.
     */
    private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();

    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();

	/**
	 * -1 means not resolved yet; onCreate asks OptionsMenuHandler only while it still holds -1.
	 */
	int themeResId = -1;

	/**
	 * Set true just before a direct WallpaperManager set and cleared on IOException or by the
	 * receiver, so the success toast appears only after a set started here.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Side of each square thumbnail in pixels, fixed in onCreate from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Only the grid case adds spacing decoration; any value other than 0 or 1 falls back to a
     * linear list.
     */
    private int layoutType = 1; // 0 = list, 1 = grid

    /**
     * Holds 2 while a wallpaper permission request is pending; the rationale dialog reads it at
     * click time and onRequestPermissionsResult matches that value.
     */
    int requestCode;
    /**
     * Kept across the permission round trip so the callback sets the wallpaper for the item the
     * user long-pressed.
     */
    private int selectedPosition;

    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;

		Resources resources;
		String[] filePaths;
		private int thumbnailSize;
        private ItemClickListener itemClickListener;

		/**
		 * Names in this array are relative to the gallery asset folder; its length is the item
		 * count.
		 */
		int fileArrayId = R.array.Gallery204628_photo_index_files;

		/**
		 * The string array is read once here, so the list does not change for the adapter's
		 * lifetime.
		 */
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {

			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);

			resources = context.getResources();
			filePaths = resources.getStringArray(fileArrayId);
			this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
		}

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

            private ItemClickListener clickListener;

			/**
			 * Taps are always forwarded, but with both wallpaper and share disabled no context
			 * menu is registered and a long press shows nothing; the thumbnail is forced to a
			 * size-by-size square.
			 */
			public PhotoViewHolder(View view, int size, ItemClickListener listener) {
				super(view);
                clickListener = listener;

				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}

			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Can be RecyclerView.NO_POSITION (-1) for an unbound holder;
				// onContextItemSelected passes an id of -1 to the superclass instead of acting on
				// it.
				int pos = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group id chooses the action (1 wallpaper, 3 share) and item id carries the
					// position, which onContextItemSelected decodes.
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, pos, 0, R.string.photo_context_menu_share);

				}
			}

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // A null listener means the tap is ignored.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }
        }

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated against the parent for correct layout params but not attached; RecyclerView
			// attaches it itself.
			View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(layout, thumbnailSize, itemClickListener);
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position) {
			if (holder != null) {
				if (holder.thumbnail != null) {
					String path = "Gallery204628/gallery_985904_866057_204628/" + filePaths[position];

					ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
					// The path is tagged before the load; a drawable returned at once is shown and
					// the tag cleared, otherwise the view is left to the ImageLoadTask built for
					// the same view and path.
					holder.thumbnail.setTag(path);
					BitmapDrawable d = imageLoader.load(path, task);
					if (d != null) {
						holder.thumbnail.setImageDrawable(d);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final int getItemCount() {
			return filePaths.length;
		}
	}

	private Uri copyPhotoToPictures(int position, boolean asWallpaper) {
		String assetPath = getAssetPath(position);
		if (assetPath != "") {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// Extension keeps the dot and only the last suffix: "x.y.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));

				if (asWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
					} else {
						extension = ".jpg";
					}
					fileName = "wallpaper";
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				File storageRoot = null;
				// From API 8 the platform public pictures directory is used; older builds assemble
				// a "Pictures" path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							"" + File.separator + "CUTE WALLPAPER HD");
				} else {
					storageRoot = new File(Environment.getExternalStorageDirectory() + File.separator
							+ "Pictures"  + File.separator
							+ "CUTE WALLPAPER HD");
				}
				if (!storageRoot.exists()) {
					storageRoot.mkdirs();
				}
				String tempUniqueURI = storageRoot.getAbsolutePath();

				if (tempUniqueURI != null) {
					tempUniqueURI = uniqueFileUri(tempUniqueURI, fileName, extension);
				}

				Uri tempUri = null;
				File tempFile = null;
				if (tempUniqueURI != null) {
					tempUri = Uri.parse(tempUniqueURI);
					if (tempUri != null) {
						tempFile = new File(tempUri.getPath());
					}
				}
				if (tempFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the package; a compressed
						// one throws an IOException that lands in the catch below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);

						copyAssetToFile(afd, tempFile);

						// The scan request gets the file indexed in MediaStore, which setWallpaper
						// queries by path to find a content Uri.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempUri));

						return tempUri;
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is not offered: with no file, the caller finds no photo
						tempFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return tempUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String folderPath, String baseName, String extension) {
		String fileName = baseName + extension;

		File file = new File(folderPath, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = baseName + counter + extension;
			file = new File(folderPath, fileName);
		}
		return "file://" + folderPath + File.separator + fileName;
	}

	/**
	 * Streams in 8 KiB chunks until read returns -1; both streams are closed in finally and any
	 * IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File tempFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(tempFile));
			byte[] buffer = new byte[8192];
			int c;
			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				throw e1;
			}
		}
	}

	/**
	 * Reads a separate array from the adapter's, indexed by the same position, and prefixes the
	 * gallery asset folder; an entry equal to "" gives "" so callers skip the item.
	 */
	private String getAssetPath(int position) {
		String[] filePaths = getResources().getStringArray(R.array.Gallery204628_photo_files);
		if (filePaths[position] != "") {
			return "Gallery204628/gallery_985904_866057_204628/" + filePaths[position];
		}
		return "";
	}
	
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {

			// From Gingerbread, or when WallpaperFallback asks for the chooser, the photo is
			// copied out and offered to other apps; otherwise the asset stream goes straight to
			// WallpaperManager with no copy.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
				if (wallpaperEnabled) {

                    String assetPath = getAssetPath(position);
					if (assetPath != "") {
						Uri tempUri = copyPhotoToPictures(position, wallpaperEnabled);
						final File photoFile = new File(tempUri.getPath());

						String filePath = photoFile.getAbsolutePath();
						Uri photoUri = null;

						// Looks up a MediaStore row whose DATA column equals the copied file's
						// path; if none exists but the file does, a row is inserted, so either way
						// the chooser gets a content Uri.
						final Cursor cursor = getContentResolver()
								.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.ImageColumns._ID},
										MediaStore.Images.ImageColumns.DATA + "=? ",
										new String[] { filePath },
										null);
						if (cursor != null && cursor.moveToFirst()) {
							final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							photoUri =  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (photoFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, filePath);
							photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (photoUri != null) {
							// ATTACH_DATA with an image type lists "set as" targets; the grant
							// flags let the chosen app use the MediaStore Uri.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(photoUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// Needed when the chooser may be started outside an existing task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(chooser);
							} catch (final ActivityNotFoundException e) {
								// no interactive activity handles the chooser, set the wallpaper directly

								if (WallpaperFallback.isAvailable()) {
									// With no activity able to handle the chooser,
									// WallpaperFallback takes over when available, else the asset
									// is set directly below.
									WallpaperFallback.start(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// Flagged before setStream so the wallpaper-changed
												// broadcast this set causes is reported as success.
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(assetPath);

												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(is);
												is.close();

											} catch (final IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			} else {
				if (wallpaperEnabled) {
                    String assetPath = getAssetPath(position);
					if (assetPath != "") {
						try {
							// Same direct set as the fallback path: the flag precedes setStream
							// and an IOException clears it and shows the failure toast.
							wallpaperPending = true;
							InputStream is = getResources().getAssets().open(assetPath);

							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(is);
							is.close();

						} catch (final IOException e2) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}

	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}
	@Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean showInterstitial() {
        // Uses the shared static ad manager with placement "none".
        return adManager.show(this, "none");
    }

    @Override
    public final void openPhoto(final int position) {
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev866057.app985904.Gallery204628_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // content activity missing, nothing to open
        }
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo Index";
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final void initAds() {
        super.initAds();
        // Same content-ad load into contentAdLayout as the end of onCreate.
        LinearLayout contentAdView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdView);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery204628_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = true;

        int index = menuItem.getItemId();
        if (index != -1) {

            switch (menuItem.getGroupId()) {

                case 1: {
                    if (wallpaperEnabled) {
                        // 2 must match the case in onRequestPermissionsResult or the granted
                        // request would never reach setWallpaper.
                        requestCode = 2;
                        selectedPosition = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system wants a rationale, the request is made only after
                            // OK; Cancel ends the flow with no wallpaper set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String explanation = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery204628.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);

                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(explanation)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                            }
                        } else {
                            // Already granted, so the wallpaper is set at once without the
                            // callback.
                            setWallpaper(selectedPosition);
                        }

                        result = true;
                    }
                    break;
                }
                case 2: {
                    break;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);

                            // The type is always image/jpeg whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            String assetPath = getAssetPath(index);
                            if (assetPath != "") {
                                // The stream is a content Uri for FileAssetProvider built from the
                                // asset path, so the receiving app reads the asset with nothing
                                // copied to storage.
                                shareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev866057.app985904.provider.FileAssetProvider/" + assetPath));

                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            result = true;
                        }
                    }
                    break;
                }
                default: {
                    result = super.onContextItemSelected(menuItem);
                    break;
                }
            }
        } else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        registerReceiver(wallpaperReceiver, filter);

        if (themeResId == -1) {
            // Resolved before initToolbar, which runs right after.
            themeResId = OptionsMenuHandler.getThemeResId(this);
        }
        initToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Example: 1080x1920 gives width min(360, 640) = 360 and 3 columns with no remainder;
            // 1000x1920 gives 333, 1000/333 = 3 but 3 < 3.003 so 4 columns, then width 1000/4 =
            // 250 so the columns fill the screen.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = (display.getWidth() / columnWidth);

            // add a bit  extra to fill
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }

            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);



            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);

                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // This activity is the click listener, and the fitted column width becomes the
            // thumbnail side.
            adapter = new PhotoAdapter(this, columnWidth, this);


            if (layoutType == 1) {
                // 4.0F spacing is only added for the grid; the list has no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }


            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, contentAdView);
    }

    Gallery204628.PhotoAdapter adapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // An empty grantResults array, as from a cancelled request, leaves the wallpaper
                // unset; other request codes go to the superclass.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
