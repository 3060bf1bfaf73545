package com.oblenor.common.widget.guide

/**
 * A tip layout placed beside a highlight.
 */
class GuideTip(val layoutId: Int)
