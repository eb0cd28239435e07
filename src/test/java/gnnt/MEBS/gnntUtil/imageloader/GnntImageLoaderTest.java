/*
 * Checks that two addresses ending in the same file name do not share a cached image on disk. One
 * download task saves a single byte under a market logo's address. Reading a member address with
 * the same file name then gives null, while the saved address gives the byte back.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image loader's disk cache, as its download tasks save and read it. */
@RunWith(RobolectricTestRunner.class)
public class GnntImageLoaderTest {

    @Test
    public void addressesEndingInTheSameFileNameKeepTheirOwnCachedImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // init runs before the options and task are built, because the task is an inner class of
        // the singleton instance.
        GnntImageLoader.getInstance().init(context);
        ImageLoaderOptions options = new ImageLoaderOptions(context);
        options.setCacheOnDisk(true);
        String market = "http://127.0.0.1/filestore/images/market/logo1.png";
        GnntImageLoader.ImageDownloaderTask<ImageView> task =
                GnntImageLoader.getInstance().new ImageDownloaderTask<ImageView>(new ImageView(context), market, options);
        // The stream is a one-byte array, so no network is involved. Reading back 7 shows the file
        // came from this save.
        task.saveStreamToFile(new ByteArrayInputStream(new byte[] {7}), market);

        assertNull(task.getStreamFromFile("http://127.0.0.1/filestore/images/member/logo1.png"));
        try (InputStream cached = task.getStreamFromFile(market)) {
            assertEquals(7, cached.read());
        }
    }
}
