/*
 * Image helpers for content Uris and bitmaps. They copy a Uri's stream into a file, measure an
 * image's size after EXIF rotation, build android.resource Uris from resource ids, and draw an
 * icon onto a copy of a bitmap. The methods share no state; each gets its context from
 * ActivityRegistry.getApp() or from its Context argument.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.ImageUtils;
import com.oblenor.lib.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaUtils {

    /**
     * 拷贝数据到指定的文件
     */
    public static void copyUriToFile(Uri src,File destFile) throws IOException {
        LogUtil.d("copyFile inputUri:{} file:{}", src, destFile);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = ActivityRegistry.getApp().getContentResolver().openInputStream(src);

            // The destination is created and opened before the stream is checked, so a null stream
            // raises NullPointerException after the file exists.
            FileUtils.createOrExistsFile(destFile);
            outputStream = new FileOutputStream(destFile);
            if (null == inputStream) {
                throw new NullPointerException("InputStream for given input Uri is null");
            }
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
            // bytes.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        }  finally {
            // Both streams are closed in every outcome, the output first. closeQuietly keeps a
            // close error from replacing an exception thrown above.
            okhttp3.internal.Util.closeQuietly(outputStream);
            okhttp3.internal.Util.closeQuietly(inputStream);
        }
    }

    /**
     * 获取媒体的size
     */
    public static Size readRotatedSize(String url) {
        int rotateDegree = 0;
        String path = url;
        if (url != null && url.startsWith("file://")) {
            path = url.substring(6);
        }
        //读取旋转角度
        if (!StringUtils.isEmpty(url) && !url.startsWith("http")) {
            try {
                ExifInterface ori = new ExifInterface(path);
                // A missing tag reads as 1 (normal). Flip and transpose orientations fall to the
                // default branch and also keep 0.
                int orientation = ori.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        rotateDegree = 90;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        rotateDegree = 180;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270: {
                        rotateDegree = 270;
                        break;
                    }
                    default:
                        break;
                }
                LogUtil.d("Exif orientation degree : {} uri = {}", rotateDegree, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //读取size，路径为空或全是空白时不解码
        Bitmap bmp = null;
        // Only a null, empty or all-whitespace url skips decoding. A url that fails to decode also
        // leaves bmp null, and the size is then reported as 0x0.
        boolean blank = true;
        if (url != null) {
            for (int i = 0; i < url.length(); i++) {
                if (!Character.isWhitespace(url.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (!blank) {
            bmp = BitmapFactory.decodeFile(path);
        }
        //在通过矩阵进行旋转
        Matrix m = new Matrix();
        // A rotation of 90 or 270 swaps the dimensions. For example, a 4000x3000 image tagged
        // ROTATE_90 is reported as 3000x4000.
        m.postRotate(rotateDegree);
        Size size;
        if (bmp != null) {
            // A rotated copy of the whole bitmap is built only to read its width and height.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
            size = new Size(bmp.getWidth(), bmp.getHeight());
        } else {
            size = new Size(0, 0);
        }
        try {
            FileUtils.isFileExists(url);
            String type = ImageUtils.getImageType(url).value;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return size;
    }

    //根据资源id生成android.resource://形式的Uri
    public static Uri resourceUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        String uri = ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(resourceId)
                + '/' + resources.getResourceTypeName(resourceId)
                + '/' + resources.getResourceEntryName(resourceId);

        LogUtil.d("uri:{}", uri);
        return Uri.parse(uri);
    }

    /**
     * 图片的覆盖水印
     */
    public static Bitmap overlayBitmap(Bitmap userIconBitmap, Bitmap srcBitmap, int maxHeight, int bottomDsm) {
        Bitmap newBitmap = null;
        // If either bitmap is null, the method returns null.
        if (null != userIconBitmap && null != srcBitmap) {
            int iconWidth = userIconBitmap.getWidth();
            int iconHeight = userIconBitmap.getHeight();

            int bmpWidth = srcBitmap.getWidth();
            int bmpHeight = srcBitmap.getHeight();

            // The result is a new ARGB_8888 bitmap with the source's size, and the source is drawn
            // at the origin first.
            newBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            int left = 40;
            // A positive maxHeight is used directly as the top edge. Otherwise the icon sits
            // bottomDsm pixels above the bottom: a source 1000 high, an icon 100 high and
            // bottomDsm 50 give top 850.
            int top = maxHeight > 0 ? maxHeight : bmpHeight - bottomDsm - iconHeight;
            LogUtil.d("width:{} height:{} left:{} top:{}", bmpWidth, bmpHeight, left, top);
            // If the icon would cross the right or bottom edge, the copy is returned without it.
            // For example, a 120-wide source with a 100-wide icon gives 40 + 100 = 140 > 120.
            if ((iconWidth + left) > bmpWidth || (iconHeight + top) > bmpHeight) {

            } else {
                canvas.drawBitmap(userIconBitmap, left, top, null);
            }
        }
        return newBitmap;
    }

}
