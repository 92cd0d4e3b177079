/*
 * A capture is driven by subscribing to uploadCaptures: the shared source runs on the main looper,
 * refreshes webView and trackedView from VideoManager, and draws either the web view or the
 * activity's root views into a bitmap. BitmapFileStore.processBitmap then compresses and checksums
 * that bitmap on the computation scheduler, and the checksum goes to RequestBatch.requestAction.
 * captureActivity reuses one bitmap and canvas across frames, while captureWebView allocates a new
 * bitmap each time. setScale, configure and setStorageDir set what later captures use; clearCache
 * and clearProcessedChecksums act on the store's files and its saved checksums.
 */
package com.zalviria.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.ReflectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Captures screen frames, stores each distinct JPEG once under its CRC32 checksum, and queues one
 * batch event per frame. logger and videoManager must be injected before the observable is
 * subscribed.
 */
public class SessionReplayCapture {
    /**
     * Set by SessionReplayCaptureMembersInjector; used by every logging path, including the file
     * store.
     */
    SdkLogger logger;
    /**
     * Read through get at each use: the source takes the web view, focused view and activity from
     * it, and the file store takes the JPEG quality.
     */
    Lazy<VideoManager> videoManager;

    /**
     * Set by configure; true draws only the web view, false draws the activity's root views.
     */
    private boolean useWebView;
    /**
     * Cap in pixels on the longer side of web view captures only; zero or less means no cap.
     */
    private int maxSize;
    /**
     * Multiplies view sizes into bitmap sizes in both capture paths and in the border position, so
     * 0.5 halves each side. It starts at 0, so setScale must be called before anything of nonzero
     * size is captured.
     */
    public float scale;

    /**
     * Shared across captureActivity calls and returned by it; it keeps the last drawn frame until
     * createCanvas replaces it for a new size.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    /**
     * Top of the visible display frame from the latest captureActivity; drawViewBorder subtracts
     * it from window coordinates.
     */
    private int statusBarOffset;
    /**
     * Refreshed from VideoManager on every capture; when null, no border rectangle is drawn.
     */
    protected View trackedView;

    private WebView webView;
    /**
     * Shared by every subscription to observable, so each subscription makes one new capture.
     */
    Observable.OnSubscribe<CaptureResult> source;
    private Observable<CaptureResult> observable;
    private final String name = "SessionReplayCaptureBitmapObservable";

    public SessionReplayCapture() {
        // Runs on the main thread through a main-looper scheduler, where views are read and drawn.
        // webView and trackedView are refreshed from the session on every capture.
        source = new Observable.OnSubscribe<CaptureResult>() {
            @Override
            public void call(Subscriber<? super CaptureResult> o) {
                webView = videoManager.get().getWebView();
                trackedView = videoManager.get().getFocusedView();
                Bitmap capture = null;
                if (useWebView) {
                    capture = captureWebView();
                } else {
                    capture = captureActivity(videoManager.get().currentActivity);
                }
                // capture is null when the web view has no size or the activity path has never
                // created a bitmap; uploadCaptures handles that case.
                o.onNext(new CaptureResult(capture,""));
                o.onCompleted();
            }
        };

        // The main-looper Handler's post serves as the executor, so source is queued to the main
        // thread even when subscribed from another thread.
        this.observable = Observable
                .create(source)
                .subscribeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }

    /**
     * Turns each captured bitmap into a JPEG named by its checksum and remembers which checksums
     * it has written, so repeated identical frames cost one file.
     */
    private class BitmapFileStore {
        private final String name = "SessionReplayBitmapProcessingObservable";

        public File storageDir;
        /**
         * Checksums already written; clearFiles also uses it to know which files to delete.
         */
        private HashSet<String> savedChecksums = new HashSet<String>();

        /**
         * Returns the CRC32 of all bytes as an unsigned decimal string, 0 to 4294967295, or null
         * if computing fails.
         */
        private String computeChecksum(byte[] bytes) {
            try {
                Checksum checksum = new CRC32();
                checksum.update(bytes, 0, bytes.length);
                return Long.toString( checksum.getValue() );
            } catch (Exception e) {
                logger.debug(name, "Some error getting CRC32");
            }
            return null;
        }

        /**
         * Writes into storageDir as the checksum plus '.jpeg', overwriting any file of that name;
         * failures are logged and not rethrown, so the pipeline carries on.
         */
        private void writeJpeg(byte[] jpeg, String checksum) {
            File file = new File(storageDir, checksum + ".jpeg");
            try {
                file.createNewFile();
                OutputStream os = new FileOutputStream(file);
                try {
                    os.write(jpeg);
                    os.flush();
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                logger.warning(name, "L03E006",
                        "Could not write file '" + file.getAbsolutePath() + "'. " +
                                "Error was: " + e.getMessage());
            }
        }

        /**
         * Quality comes from VideoManager at each call and is the 0 to 100 value Bitmap.compress
         * takes; the whole JPEG is held in memory.
         */
        private byte[] compressToJpeg(Bitmap bitmap) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = videoManager.get().getJpegQuality();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            return bytes.toByteArray();
        }

        /**
         * Deferred: nothing is compressed until subscription; then the work runs on the
         * computation scheduler and emits one result carrying only the checksum, with no bitmap.
         */
        public Observable<CaptureResult> processBitmap(final CaptureResult result) {
            return Observable.create(new Observable.OnSubscribe<CaptureResult>() {
                @Override
                public void call(final Subscriber<? super CaptureResult> subscriber) {
                    byte[] jpeg = compressToJpeg(result.getBitmap());
                    String checksum = computeChecksum(jpeg);
                    // The checksum is recorded before the write, so a frame whose write failed is
                    // not written again while the set holds it; a null checksum skips storage but
                    // is still emitted.
                    if (checksum != null && !savedChecksums.contains(checksum)) {
                        savedChecksums.add(checksum);
                        writeJpeg(jpeg, checksum);
                    }
                    subscriber.onNext(new CaptureResult(null,checksum));
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.computation());
        }

        /**
         * Deletes only files named in savedChecksums and leaves the set intact, so a later frame
         * with one of those checksums is not written again until clearChecksums runs.
         */
        public void clearFiles() {
            File dir = storageDir;
            if (dir != null && dir.exists()) {
                // Only the frames this store wrote; the folder is the app's own too.
                for (String checksum : savedChecksums) {
                    try {
                        new File(dir, checksum + ".jpeg").delete();
                    } catch (Exception e) {
                        logger.warning(name, "L03E007",
                                "Could not clear path '" + dir.getAbsolutePath() + "'. " +
                                        "Error was: " + e.getMessage());
                    }
                }
            }
        }

        public void setStorageDir(File dir) {
            this.storageDir = dir;
        }

        public void clearChecksums() {
            if (savedChecksums != null) {
                savedChecksums.clear();
            }
        }
    }

    private BitmapFileStore fileStore = new BitmapFileStore();

    /**
     * Reuses the cached bitmap and canvas when the size is unchanged; a new size, e.g. 540x897
     * after 540x900, recycles the old bitmap and binds a new one to the same canvas.
     */
    private Canvas createCanvas(int width, int height) {
        try {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                canvas = new Canvas(bitmap);
            } else if (bitmap != null) {
                if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    bitmap.recycle();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    canvas.setBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            // A fresh bitmap that fails too, e.g. a width or height of 0, is not retried.
            if (bitmap == null) {
                throw e;
            }
            // Recycling and clearing the field sends the retry down the null branch, which builds
            // a new bitmap and canvas.
            bitmap.recycle();
            bitmap = null;
            // retry with a fresh bitmap
            return createCanvas(width, height);
        }
        return canvas;
    }

    public static String viewTagKey = "com.zalviria.view.tag";

    /**
     * Combines the on-screen position with the size of the visible part, e.g. a view at screen (0,
     * 63) showing 1080x1794 gives (0, 63, 1080, 1857). A null view gives an empty rect.
     */
    public static Rect getGlobalRect(View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        if(view != null){
            view.getGlobalVisibleRect(rect);
            view.getLocationOnScreen(location);
            return new Rect(location[0], location[1], location[0] + rect.width(), location[1] + rect.height());
        }
        return rect;
    }

    /**
     * Returns the union of the screen rects of shown, untagged views, or null when no view
     * qualifies.
     */
    private Rect computeCanvasBounds(Object[] rootViews) {
        Rect rect = null;
        if (rootViews != null) {
            // Starts inverted, with left and top at the largest int and right and bottom at 0, so
            // the first view sets every edge; e.g. (0, 63, 1080, 1857) and (100, 500, 980, 900)
            // unite to (0, 63, 1080, 1857).
            Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);

            // views carrying the exclusion tag are left out
            for (int j = 0; j < rootViews.length; j++) {
                Object rootViewObj = rootViews[j];
                try {
                    if ((rootViewObj instanceof View)) {
                        View rootView = (View) rootViewObj;

                        if (rootView.isShown()) {
                            if (!isExcludedView((View) rootViewObj)) {
                                Rect area = getGlobalRect(rootView);
                                bounds.left = Math.min(bounds.left, area.left);
                                bounds.right = Math.max(bounds.right, area.right);
                                bounds.top = Math.min(bounds.top, area.top);
                                bounds.bottom = Math.max(bounds.bottom, area.bottom);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A view that throws is logged and skipped; the union uses the rest.
                    logger.warning(name, "L03E002",
                            "SessionReplay error calculating canvas size");
                }
            }
            // Still equal to the starting value means no view contributed, so null tells the
            // caller to skip drawing.
            if (!bounds.equals(new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0))) {
                rect = bounds;
            }

        }
        return rect;
    }

    /**
     * Fills a gray rectangle over trackedView's area directly on the bitmap, using its window
     * position shifted up by statusBarOffset, then scaled.
     */
    private void drawViewBorder(Bitmap bitmap){
        if(trackedView == null){
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);

        //Get the view position
        int[] location = new int[2];
        trackedView.getLocationInWindow(location);
        // E.g. window position (40, 300), offset 63, size 200x100 and scale 0.5 give (20, 118.5)
        // to (120, 168.5) before the top margin.
        location[1]-= statusBarOffset;

        //Adjust view coords by scale
        int x = location[0];
        int y = location[1];
        float startX = (x*scale);
        float startY = (y*scale);
        float endX = (x + trackedView.getWidth()) * scale;
        float endY = (y + trackedView.getHeight()) * scale;
        RectF rectangle = new RectF(startX, startY, endX, endY);

        // stretch the top edge by a fixed margin
        rectangle.top -= 15;
        canvas.drawRect(rectangle, paint);

    }

    /**
     * Takes the top of the decor view's visible display frame as the status bar height.
     */
    private void updateStatusBarOffset(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        statusBarOffset = statusBarHeight;
    }

    /**
     * Any tag whose toString equals viewTagKey, ignoring case, keeps the view out of both the
     * bounds and the drawing.
     */
    private boolean isExcludedView(View view) {
        return (view.getTag() != null) && view.getTag().toString().equalsIgnoreCase(viewTagKey);
    }

    /**
     * Draws into the shared bitmap and returns it; when bounds are null or an exception is caught,
     * it returns the previous frame, or null if none was ever drawn.
     */
    private Bitmap captureActivity(final Activity activity){
        try {
            updateStatusBarOffset(activity);
            Object[] rootViews;
            // With capture enabled, every window root view is read by reflection; otherwise only
            // the views VideoManager records are used.
            if(videoManager.get().isCaptureEnabled()) {
                rootViews = getWindowViews(activity);
            } else {
                rootViews = videoManager.get().getRecordedViews();
            }
            Rect bounds = computeCanvasBounds(rootViews);
            if (bounds != null && rootViews != null) {
                // E.g. bounds of 1080x1794 at scale 0.5 make a 540x897 bitmap; the casts drop
                // fractions.
                int width = (int) (bounds.width() * scale);
                int height = (int) (bounds.height() * scale);
                Canvas canvas = createCanvas(width, height);
                int saveCount = canvas.save();
                // Scaling once before the loop lets each translate below use unscaled offsets.
                canvas.scale(scale, scale);
                for (int i = 0; i < rootViews.length; i++) {
                    Object rootViewObject = rootViews[i];
                    try {
                        if (rootViewObject instanceof View) {
                            View rootView = (View) rootViewObject;
                            if (rootView.isShown()) {
                                if (!isExcludedView((View) rootViewObject)) {
                                    Rect area = getGlobalRect(rootView);
                                    int localSaveCount = canvas.save();
                                    // Places each view by its offset from the union's top-left;
                                    // restoring after each draw keeps the translations from adding
                                    // up.
                                    canvas.translate(area.left - bounds.left, area.top - bounds.top);
                                    rootView.draw(canvas);
                                    canvas.restoreToCount(localSaveCount);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.warning(name, "L03E002",
                                "SessionReplay error managing canvas");
                    }
                }
                canvas.restoreToCount(saveCount);
                // Draws on a canvas of its own after the restore, so the scale set above does not
                // apply; drawViewBorder applies scale itself.
                drawViewBorder(bitmap);
            }
        } catch (Exception e){
            logger.warning(name, "L03E003", "Exception on snapshot: " + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Each subscription captures once and ends with one requestAction result, whose action is the
     * frame's checksum.
     */
    public Observable<CaptureResult> uploadCaptures(final RequestBatch batch) {
        return observable
                .flatMap(new Func1<CaptureResult, Observable<CaptureResult>>(){
                    @Override
                    public Observable<CaptureResult> call(final CaptureResult result) {
                        // Nothing was drawn: the tick still gets its event, without a frame.
                        if (result.getBitmap() == null) {
                            return batch.requestAction(null);
                        }
                        // Compression and storage run off the main thread; the checksum, possibly
                        // null, then becomes the action.
                        return fileStore.processBitmap(result)
                                .flatMap(new Func1<CaptureResult, Observable<CaptureResult>>(){
                                    @Override
                                    public Observable<CaptureResult> call(CaptureResult r) {
                                        return batch.requestAction(r.getChecksum());
                                    }
                                });
                    }
                });
    }

    /**
     * Deletes stored frames but keeps the checksum set; clearProcessedChecksums empties it.
     */
    public void clearCache() {
        if (fileStore != null) {
            fileStore.clearFiles();
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStorageDir(File storageDir) {
        fileStore.setStorageDir(storageDir);
    }

    /**
     * maxImageSize limits only captureWebView; captureActivity sizes its bitmap from view bounds
     * and scale.
     */
    public void configure(boolean useWebView, int maxImageSize) {
        this.useWebView = useWebView;
        this.maxSize = maxImageSize;
    }

    /**
     * Walks the platform window manager by reflection: a LocalWindowManager wrapper is first
     * unwrapped through mWindowManager, then mGlobal is read and its mViews turned into an array,
     * whether it is an array or a List.
     */
    public Object[] getWindowViews(Activity activity) {
        Object[] rootViews = new View[] {};
        Object windowManager = activity.getWindowManager();
        if(windowManager.getClass().getSimpleName().equalsIgnoreCase("LocalWindowManager")) {
            try {
                windowManager = ReflectionUtils.getFieldValue(windowManager, "mWindowManager");
            } catch (Exception e) {
                logger.debug(name, "Exception: " + e.getMessage());
            }
        }

        if(windowManager != null){
            try{
                windowManager = ReflectionUtils.getFieldValue(windowManager, "mGlobal");
            } catch(Exception e){
                logger.debug(name, "Exception: " + e.getMessage());
                // Without mGlobal there is nothing to read, so the empty array is returned.
                windowManager = null;
            }

        }
        if (windowManager != null) {
            try {
                Object mViews = ReflectionUtils.getFieldValue(windowManager, "mViews");
                if (mViews instanceof Object[]) {
                    rootViews = (Object[]) mViews;
                } else if (mViews instanceof List) {
                    rootViews = ((List) mViews).toArray();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Empty when mGlobal could not be read, or when mViews is neither an array nor a List.
        return rootViews;
    }

    /**
     * Forgets which checksums were written, so the next matching frames are written again.
     */
    public void clearProcessedChecksums() {
        if (fileStore != null) {
            fileStore.clearChecksums();
        }
    }

    /**
     * Returns a new bitmap of the web view's visible area at scale, with the longer side capped at
     * maxSize, or null when the view or the capped size has no area.
     */
    public Bitmap captureWebView() {

        Bitmap bitmap = null;
        int h = this.webView.getHeight(), w = this.webView.getWidth();
        float scale = this.scale;

        if (h != 0 && w != 0)
        {
            // calculate target (scaled) width & height
            int captureHeight = (int) Math.ceil(h * scale);
            int captureWidth = (int) Math.ceil(w * scale);

            // if it's too large...
            if (captureWidth > maxSize && captureWidth > captureHeight && maxSize > 0)
            {
                captureWidth = maxSize;
                captureHeight = (int) (this.webView.getHeight() * (maxSize * 1.0f / this.webView.getWidth()));
            }
            // E.g. 1080x1920 at scale 1 with maxSize 800: the width test fails, and this one gives
            // height 800 and width 1080 * 800 / 1920 = 450. A square view passes neither test and
            // keeps its scaled size.
            if (captureHeight > maxSize && captureHeight > captureWidth && maxSize > 0)
            {
                captureHeight = maxSize;
                captureWidth = (int) (this.webView.getWidth() * (maxSize * 1.0f / this.webView.getHeight()));
            }

            if (captureHeight > 0 && captureWidth > 0)
            {
                // create the new bitmap
                bitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                // copy the view scroll
                int scrollX = this.webView.getScrollX(), scrollY = this.webView.getScrollY();

                // scale the canvas to the capped size, and draw the visible part of the web view's
                // scrollable region to it
                canvas.scale((float) captureWidth / w, (float) captureHeight / h);
                // The scale is set first, so the scroll offsets are given in view pixels.
                canvas.translate(-scrollX, -scrollY);
                this.webView.draw(canvas);
            }
        }
        return bitmap;
    }
}
