/*
 * Builds a 200 by 200 JPEG mosaic from the first four cover images of a track list and remembers
 * its file path under a caller-chosen key. createMosaic answers at once from the in-memory map
 * when the key is known; otherwise it resolves cover URIs and, with at least four, starts a thread
 * running MosaicTask. The task loads the images, draws a 2x2 grid, writes a temporary file and
 * posts back to the main thread, which updates the map and calls the listener.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.belberio.android.sdk.coverart.CoverArtManager;
import com.sdk.android.djit.datamodels.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.Glide;

public class CoverArtMosaic {

    /**
     * Maps cache keys to mosaic file paths for the life of the process; entries are added only
     * from the main-thread callback and never removed here.
     */
    private static final HashMap<String, String> cache = new HashMap<>();

    public static HashMap<String, String> getCache() {
        return cache;
    }

    public interface MosaicListener {
        void onMosaicReady(String path);
        void onMosaicFailed();
    }

    private static class MosaicTask implements Runnable{

        private Context context;
        private List<String> coverPaths;
        /**
         * Held weakly so a running task does not keep the listener alive; if it is collected, the
         * path is still cached but no one is called back.
         */
        private WeakReference<MosaicListener> listenerRef;
        private String cacheKey;
        private String resultPath = null;
        private Handler handler;

        public MosaicTask(Context context, List<String> covers, MosaicListener listener, String cacheKey, Handler handler){
            this.context = context.getApplicationContext();
            this.coverPaths = covers;
            this.cacheKey = cacheKey;
            this.listenerRef = new WeakReference<>(listener);
            this.handler = handler;
        }

        @Override
        public void run() {
            List<Bitmap> bitmaps = new ArrayList<>();
            try{
                for(String coverPath : coverPaths){
                    // Stops fetching once four covers are decoded; later paths are never loaded.
                    if(bitmaps.size() >= 4) break;
                        try {
                            // get() blocks until Glide has decoded the image at 100 by 100, which
                            // is why this runs on a worker thread; a failed load is logged and
                            // that cover skipped.
                            Bitmap bitmap = Glide.with(context).load(coverPath)
                                    .asBitmap()
                                    .into(100, 100)
                                    .get();

                            if(bitmap != null) bitmaps.add(bitmap);

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                }

                // Fewer than four decoded covers leaves resultPath null, which the posted callback
                // reports as a failure.
                if(bitmaps.size() >= 4) {
                    File destFile = File.createTempFile(cacheKey+System.currentTimeMillis(), "jpg");
                    Bitmap patchwork = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(patchwork);
                    Rect src = new Rect();
                    Rect dest = new Rect();
                    // Draw the covers into a 2x2 grid of 100x100 cells.
                    for(int i = 0; i < bitmaps.size(); i++){
                        Bitmap bitmap = bitmaps.get(i);
                        src.left = 0;
                        src.top  = 0;
                        src.right = bitmap.getWidth();
                        src.bottom =  bitmap.getHeight();

                        // The index picks the cell: even indexes go left, odd go right, and 0 and
                        // 1 sit on the top row. For i = 3: left 100, right 200, top 100, bottom
                        // 200, the bottom-right quarter.
                        dest.left = (i%2 == 0) ?  0 : 100;
                        dest.top = (i < 2) ? 0 : 100;
                        dest.right = (i%2 == 0) ? 100 : 200;
                        dest.bottom = (i < 2) ? 100 : 200;

                        canvas.drawBitmap(bitmap, src, dest, null);
                    }
                    patchwork.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(destFile));
                    this.resultPath = destFile.getAbsolutePath();
                }
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }

            // Posting to the main-thread handler keeps the map update and listener calls on that
            // thread, whatever happened above.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(resultPath != null){
                        cache.put(cacheKey, resultPath);
                        if(listenerRef.get() != null) listenerRef.get().onMosaicReady(resultPath);
                    } else {
                        if(listenerRef.get() != null) listenerRef.get().onMosaicFailed();
                    }
                }
            });

        }
    }

    public static void createMosaic(Context context, List<Track> tracks, MosaicListener listener, String cacheKey){
        String cachedPath = getCache().get(cacheKey);
        if(listener == null) throw new IllegalArgumentException("PatchWorkCreatorListener should not be null");
        // A cache hit calls the listener straight away on the caller's thread, before any thread
        // is started.
        if(cachedPath != null){
            listener.onMosaicReady(cachedPath);
        } else {
            List<String> coverPaths = new ArrayList<>();
            for(Track track : tracks){
                final String coverUri = CoverArtManager.getInstance(context).getCoverUri(track, 100, 100);
                if(coverUri != null) coverPaths.add(coverUri);
            }
            // More than three means at least four URIs; tracks without a cover URI do not count.
            if(coverPaths.size() > 3) {
                new Thread(
                        new MosaicTask(
                              context,
                              coverPaths,
                              listener,
                              cacheKey,
                              new Handler(Looper.getMainLooper())
                        )
                ).start();
            } else {
                listener.onMosaicFailed();
            }
        }
    }
}
