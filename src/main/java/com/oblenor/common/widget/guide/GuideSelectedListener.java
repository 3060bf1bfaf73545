/*
 * Callback receiving the index and text chosen on a guide page.
 */
package com.oblenor.common.widget.guide;

/**
 * Told the index and text of the value a guide page's picker settled on.
 */
public interface GuideSelectedListener {

    void onResultSelected(int index, String result);
}
