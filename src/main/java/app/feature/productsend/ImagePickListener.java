/*
 * Receives the result of an image pick for the product-send fragment. On success each returned Uri
 * becomes a selected pending image inserted into the fragment's image list, and the image section
 * is refreshed once after all are added. Cancel and failure are only logged.
 */
package app.feature.productsend;

import android.net.Uri;

import com.oblenor.feature.settings.view.fragment.ProductSendFragment;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feedback.model.PendingImage;
import app.support.LoadCallback;

public final class ImagePickListener implements LoadCallback {
    public final ProductSendFragment fragment;

    @Override // app.support.LoadCallback
    public final void onCancel() {
        LogUtil.d("onCancel");
    }

    @Override // app.support.LoadCallback
    public final void onFailure(Exception exc) {
        LogUtil.e("onError:{}", exc.getMessage());
    }

    @Override // app.support.LoadCallback
    public final void onSuccess(ArrayList arrayList) {
        LogUtil.d("filepaths:{}", arrayList);
        for (Object item : arrayList) {
            Uri uri = (Uri) item;
            PendingImage pendingImage = new PendingImage();
            pendingImage.uri = uri;
            pendingImage.selected = true;
            // insert before the last entry of the list
            LinkedList imageItems = this.fragment.getImageItems();
            // The list must hold at least one entry: with 3 entries the new image goes to index 2,
            // pushing the last entry to index 3, while an empty list gives index -1 and throws
            // IndexOutOfBoundsException.
            imageItems.add(imageItems.size() - 1, pendingImage);
        }
        ProductSendFragment productSendFragment = this.fragment;
        int i = ProductSendFragment.DEFAULT_VALUE;
        // Refreshing after the loop redraws the section once for the whole batch instead of per
        // image.
        productSendFragment.refreshImageSection();
    }

    public ImagePickListener(ProductSendFragment productSendFragment) {
        this.fragment = productSendFragment;
    }
}
