/*
 * Holds one GuideHighlightCallback, created with the builder, for a step.
 */
package com.oblenor.common.widget.guide

/**
 * Holds the highlight callback of one step while it is put together.
 */
class GuideStepBuilder {
    val callback = GuideHighlightCallback()
}
