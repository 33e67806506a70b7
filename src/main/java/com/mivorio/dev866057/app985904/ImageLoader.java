/*
 * Loads bitmaps from the app's assets on one background thread and hands them back as drawables on
 * the thread that built the loader. load() answers at once from a soft-reference cache when it
 * can; otherwise it appends a request to the pending list and starts or restarts the loader
 * thread. That thread drains the list oldest first, decodes each asset within a size cap, stores
 * it in the cache and posts the callback through the handler. The pending list's lock is shared by
 * load() and the thread, and the Context is held weakly.
 */
package com.mivorio.dev866057.app985904;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private final Handler handler;
    private final LoadTask loaderTask;
    private WeakReference<Context> contextRef;
    private Thread loaderThread;
    // Guarded by pending: false once the loader thread has seen the queue empty and is ending.
    private boolean loaderRunning;
    /**
     * Read and written by both load() and the loader thread; SoftBitmapCache makes each of its
     * methods synchronized for this.
     */
    final BitmapCache cache;
    /**
     * Requests queue oldest first, since the loader always takes index 0.
     */
    private final ArrayList<LoadRequest> pending;

    protected interface BitmapCache {
        Bitmap get(String path);

        void put(String path, Bitmap bitmap);

        boolean contains(String path);
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable image);
    }

    final class LoadRequest {
        final LoadCallback callback;
        final String path;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    final class LoadTask implements Runnable {
        private LoadTask() {
        }

        public final void run() {
            // Locks the shared task object, so a replacement thread that load() starts while the
            // old one is still returning waits, and only one thread decodes at a time.
            synchronized (this) {
                while (true) {
                    LoadRequest request;
                    // The queue is read and the run marked ended under the lock that load() adds
                    // under, so a request added after the last one is taken starts a new thread.
                    synchronized (pending) {
                        loaderRunning = pending.size() > 0;
                        if (!loaderRunning) {
                            return;
                        }
                        request = pending.remove(0);
                    }
                    if (request == null) {
                        return;
                    }
                    // A key can stay in the cache after its soft reference is cleared, so contains
                    // true with get null sends the path to be decoded again.
                    if (!cache.contains(request.path) || cache.get(request.path) == null) {
                        Context ctx = null;
                        if (contextRef != null) {
                            ctx = contextRef.get();
                        }
                        // Once the Context has been collected, a request is dropped and its
                        // callback never runs.
                        if (ctx != null) {
                            try {
                                InputStream is = ctx.getResources().getAssets().open(request.path);
                                try {
                                    // Take the device limit as decode size when none is set yet
                                    if (!BitmapUtils.hasMaxSize()) {
                                        int size = DeviceInfo.getMaxBitmapSize();
                                        // A limit of, say, 4096 sets both caps to 4096; a value of
                                        // zero or less leaves them unset, so the check repeats on
                                        // the next request.
                                        if (size > 0) {
                                            BitmapUtils.maxHeight = size;
                                            BitmapUtils.maxWidth = size;
                                        }
                                    }
                                    Bitmap bm = BitmapUtils.decode(is, BitmapUtils.getMaxWidth(), BitmapUtils.getMaxHeight());
                                    if (bm != null) {
                                        cache.put(request.path, bm);
                                        // The drawable is built here on the loader thread; only
                                        // the callback runs on the handler's thread.
                                        final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), bm);
                                        handler.post(new Runnable() {
                                            public final void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Runs even when decoding throws, so each opened asset stream
                                    // is closed.
                                    is.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    } else {
                        handler.post(new Runnable() {
                            public final void run() {
                                if (request.callback != null) {
                                    // The cache is read again when the posted task runs, so a
                                    // bitmap reclaimed in between leads to no callback.
                                    Bitmap bitmap = cache.get(request.path);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Soft references let the garbage collector reclaim bitmaps under memory pressure, while their
     * keys stay in the map.
     */
    protected static final class SoftBitmapCache implements BitmapCache {
        private final HashMap<String, SoftReference<Bitmap>> entries;

        public final synchronized Bitmap get(String path) {
            return this.entries.get(path).get();
        }

        public final synchronized void put(String path, Bitmap bitmap) {
            this.entries.put(path, new SoftReference<Bitmap>(bitmap));
        }

        public final synchronized boolean contains(String path) {
            return this.entries.containsKey(path);
        }

        public SoftBitmapCache() {
            this.entries = new HashMap<String, SoftReference<Bitmap>>();
        }
    }

    private ImageLoader(BitmapCache cache, Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so the loader must be
        // created on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.loaderTask = new LoadTask();
        // Created but not started; the first load() that misses the cache starts it.
        this.loaderThread = new Thread(this.loaderTask);
        this.cache = cache;
        this.pending = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context ctx) {
        return new ImageLoader(new SoftBitmapCache(), ctx);
    }

    // Returns the cached image, or null after queueing a background load
    public final BitmapDrawable load(String path, LoadCallback callback) {
        Bitmap bmp;
        if (this.cache.contains(path)) {
            bmp = this.cache.get(path);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        LoadRequest request = new LoadRequest(path, callback);
        synchronized (this.pending) {
            this.pending.add(request);
            // A Thread can be started only once, so a finished or ending thread is replaced by a
            // new one running the same task.
            if (this.loaderThread.getState() == Thread.State.NEW) {
                this.loaderThread.start();
            } else if (!this.loaderRunning || this.loaderThread.getState() == Thread.State.TERMINATED) {
                this.loaderThread = new Thread(this.loaderTask);
                this.loaderThread.start();
            }
            // Set under the lock so that another load() arriving before the new thread runs does
            // not start a second thread.
            this.loaderRunning = true;
        }
        // On a miss the image arrives later through the callback, and only if decoding succeeds.
        return null;
    }
}
