/*
 * Shows a remote image in an ImageView through the shared GnntImageLoader. linkUrl is appended
 * directly to the file server base URL held in MemoryData. Images are cached on disk under the
 * loader's cache path, and a default logo drawable is configured.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.widget.ImageView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

public class ImageLoaderUtil {
    public static void displayImage(final Context context, ImageView imageView, String linkUrl){
        GnntImageLoader loader = GnntImageLoader.getInstance();
        ImageLoaderOptions option = new ImageLoaderOptions(context);
        option.setCacheOnDisk(true);
        option.setDefaultImageRes(R.drawable.t_default_logo);
        option.setCachePath(ImageLoaderOptions.getCachePath(context) + "");
        loader.displayImage(imageView, MemoryData.getInstance().getFileServierUrl() + linkUrl, option);
    }
}
