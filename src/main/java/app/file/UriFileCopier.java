/*
 * Copies the content behind a Uri into a file in external storage named after the Uri's last path
 * segment, returning that file's absolute path, or null when no name can be taken.
 */
package app.file;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriFileCopier {

    public static String copyUriToFile(Activity activity, Uri uri) {
        String imageName = null;
        if (uri != null) {
            String path = uri.getPath();
            // The name is whatever follows the last slash, e.g. /media/images/42 gives 42; a path
            // ending in a slash gives an empty name and null.
            int cut = path.lastIndexOf('/');
            if (cut != -1) {
                imageName = path.substring(cut + 1);
            }
        }
        if (!TextUtils.isEmpty(imageName)) {
            String saveAddress = Environment.getExternalStorageDirectory().getAbsolutePath();
            // A file already at this path is overwritten, since FileOutputStream truncates it.
            String imageFilePath = saveAddress + File.separator + imageName;
            File temporaryFile = new File(imageFilePath);
            try {
                InputStream in = activity.getContentResolver()
                        .openInputStream(uri);
                if (in != null) {
                    OutputStream out = new FileOutputStream(temporaryFile);
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read returns no bytes.
                    int len = in.read(buffer, 0, 1024);
                    try {
                        while (len > 0) {
                            out.write(buffer, 0, len);
                            len = in.read(buffer, 0, 1024);
                        }
                    } catch (IOException e) {
                        throw e;
                    } finally {
                        // Runs whether copying succeeds or throws, so both streams are closed
                        // either way.
                        out.close();
                        in.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                temporaryFile.delete();
                return null;
            }
            // After an IO error any partial file is removed and null is returned instead.
            return temporaryFile.getAbsolutePath();
        }
        return null;
    }

}
