/*
 * Holds one GuideHighlightCallback, created with the builder, for a highlight.
 */
package com.oblenor.common.widget.guide

/**
 * Holds the options of one highlight while a step is put together.
 */
class HighlightOptionsBuilder {
    val options = GuideHighlightCallback()
}
