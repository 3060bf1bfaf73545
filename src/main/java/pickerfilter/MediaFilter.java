package pickerfilter;

import android.content.Context;

import com.oblenor.lib.matisse.internal.entity.Item;

import pickerconfig.RejectReason;

/**
 * A rule the picker applies to each item the user selects.
 */
public abstract class MediaFilter {
    /** Null accepts the item; otherwise the reason it is refused. */
    public abstract RejectReason filter(Context context, Item item);
}
