/*
 * Static entry points that get Glide's request manager for an Activity, Context, View, Fragment or
 * FragmentActivity and return it as an ImageRequestManager, so calls chain into this package's
 * builder types. Each cast throws ClassCastException if Glide hands back any other RequestManager
 * type.
 */
package app.image2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private ImageLoader() {
        
    }

    public static ImageRequestManager fromActivity(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager fromContext(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager fromView(View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    public static ImageRequestManager fromFragment(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    public static ImageRequestManager fromFragmentActivity(FragmentActivity fragmentActivity) {
        return (ImageRequestManager) Glide.with(fragmentActivity);
    }
}
