/*
 * Preloads each action card's icon through ImageLoader using ActivityRegistry's context, then
 * returns the same list instance unchanged.
 */
package app.device.subscriber

import app.device.model2.ActionCard
import app.image2.ImageLoader
import app.image2.ImageSource
import com.oblenor.lib.utils.ActivityRegistry

internal object DeviceItemSyncFunction : Function1<List<ActionCard>, List<ActionCard>> {
    override fun invoke(list: List<ActionCard>): List<ActionCard> {
        if (list.isNotEmpty()) {
            for (item in list) {
                // A card without an icon still issues a preload, with a null url passed to
                // ImageSource.
                ImageLoader.fromContext(ActivityRegistry.getContext())
                    .load(ImageSource(item.icon?.url).resolveSource())
                    .preload()
            }
        }
        return list
    }

}
