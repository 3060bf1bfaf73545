/*
 * Robolectric tests that drive DownloadManager2 against files served by Cloud.server(). A stored
 * file must reach onSuccess byte for byte and be recorded in the cache under its URL. An unknown
 * URL must end in onError with nothing cached. A VideoDialog must end up playing a local file: URI
 * with the same bytes. The download helper funnels either callback into one reference and keeps
 * pumping the main looper, which the callbacks need in order to run.
 */
package app.download;

import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import device.dialog.VideoDialog;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads into the disk cache, from a file the server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /** The file arrives whole on the main thread and is then found in the cache by its URL. */
    @Test
    public void downloadedFileIsDeliveredAndCached() throws Exception {
        // nanoTime in both the content and the path keeps each run's file unique, so an entry
        // cached by an earlier test in the same JVM cannot make these assertions pass.
        byte[] data = ("calibration video " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        String url = Cloud.server().state().putFile("videos/calibrate-" + System.nanoTime() + ".mp4", data);

        Object result = download(url);
        assertTrue(String.valueOf(result), result instanceof File);
        assertArrayEquals(data, Files.readAllBytes(((File) result).toPath()));
        assertTrue(DownloadManager2.getInstance().isCached(url));
        // The cached path must be the very file handed to onSuccess, not another copy.
        assertEquals(((File) result).getAbsolutePath(), DownloadManager2.getInstance().getCachedPath(url));
    }

    /** A URL the server doesn't have ends in onError and leaves nothing in the cache. */
    @Test
    public void missingFileEndsInErrorAndIsNotCached() throws Exception {
        // Built from the base URL without putFile, so the server has nothing at this path.
        String url = Cloud.server().baseUrl() + "/files/none-" + System.nanoTime() + ".mp4";

        assertTrue(download(url) instanceof Exception);
        assertFalse(DownloadManager2.getInstance().isCached(url));
    }

    /** A guide dialog with a server video (no frame readable before it loads) plays the file once downloaded. */
    @Test
    public void videoDialogPlaysTheDownloadedVideo() throws Exception {
        byte[] data = ("supply video " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        String url = Cloud.server().state().putFile("videos/supply-" + System.nanoTime() + ".mp4", data);
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to show in.
        VideoDialog dialog = new VideoDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.videoUri = Uri.parse(url);
        dialog.title = "Desiccant";

        dialog.show();
        // Up to 400 rounds of 25 ms, about 10 s in all. Each round runs the queued main-thread
        // work, then sleeps so the download can progress off the main thread.
        for (int i = 0; i < 400 && shadowOf(dialog.videoView).getVideoURIString() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        String playing = shadowOf(dialog.videoView).getVideoURIString();
        // A file: scheme shows the view was given the downloaded copy, not the remote URL.
        assertTrue(String.valueOf(playing), playing != null && playing.startsWith("file:"));
        assertArrayEquals(data, Files.readAllBytes(new File(Uri.parse(playing).getPath()).toPath()));
    }

    /** The file or the exception a download callback (as the app's callers pass it) got. */
    private static Object download(String url) throws InterruptedException {
        // AtomicReference carries the result from whichever thread calls back to this waiting
        // thread.
        AtomicReference<Object> result = new AtomicReference<>();
        DownloadRequest request = new DownloadRequest();
        request.url = url;
        DownloadManager2.getInstance().download(request, new DownloadCallback() {
            @Override
            public void onSuccess(String u, File file) {
                result.set(file);
            }

            @Override
            public void onError(String u, Exception e) {
                result.set(e);
            }
        }, null);
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Null if neither callback came within about 10 s; the callers' instanceof checks then
        // fail on it.
        return result.get();
    }
}
