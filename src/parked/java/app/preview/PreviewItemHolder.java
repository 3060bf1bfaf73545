/*
 * Keeps a PreviewItemFragment reference behind the le.c_2 interface and adds no methods.
 */
package app.preview;

import com.oblenor.lib.matisse.internal.ui.PreviewItemFragment;

public final class PreviewItemHolder implements le.c_2 {

    public final PreviewItemFragment fragment;

    public PreviewItemHolder(PreviewItemFragment fragment) {
        this.fragment = fragment;
    }


}
