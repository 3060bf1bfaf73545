package com.oblenor.common.widget.guide

/**
 * Marks the object a guide hands its targets to.
 */
interface GuideAction
