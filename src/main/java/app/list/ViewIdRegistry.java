/*
 * Each constructor call records into static maps shared by all subclasses: a layout id, or a
 * weakly held view, keyed by this class's hash plus the id or view hash.
 */
package app.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class ViewIdRegistry {
  public static final SparseIntArray layoutIds = new SparseIntArray(); //缓存布局id
  public static final SparseArray views = new SparseArray(); //缓存视图

  public ViewIdRegistry(@LayoutRes int layoutId) {
    layoutIds.put(ViewIdRegistry.class.hashCode() + layoutId, layoutId);
  }

  public ViewIdRegistry(@NonNull View v) {
    // The weak reference lets the view be garbage-collected, leaving a cleared reference in the
    // map.
    views.put(ViewIdRegistry.class.hashCode() + v.hashCode(), new WeakReference<>(v));
  }
}
