/*
 * A ConstraintLayout that hands DOWN and UP touch events straight to its descendant with id id_cat
 * before normal dispatch, and logs each touch, intercept, measure and layout step without changing
 * the result. actionState links the steps of one gesture: DOWN sets it, MOVE clears it on API 23
 * to 28, and UP is forwarded only while it still holds DOWN.
 */
package com.oblenor.feature.cat.view.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.widget.ConstraintTouchListener
import com.oblenor.lib.log.LogUtil
import com.oblenor.melvilia.R

class CustomConstraintLayout : ConstraintLayout {

	constructor(context: Context) : super(context) {
		setOnTouchListener(ConstraintTouchListener())
	}

	/**
	 * Forwarded events still reach super afterwards. Example: with DOWN, MOVE, UP on API 26, MOVE
	 * resets the state, so UP is not forwarded. On API 21 the state survives MOVE, so UP is
	 * forwarded and the state becomes ACTION_UP.
	 */
	override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
		LogUtil.d("action:{}", event?.action)
		if (event?.action == MotionEvent.ACTION_MOVE) {
			LogUtil.d("action:ACTION_MOVE")
			val sdk = Build.VERSION.SDK_INT
			if (sdk in 23..28) {
				actionState = -1
			}
		}

		// Looked up on every call; when no descendant has this id, nothing is forwarded.
		val cat: ViewGroup? = findViewById(R.id.id_cat)
		if (event?.action == MotionEvent.ACTION_DOWN) {
			actionState = MotionEvent.ACTION_DOWN
			LogUtil.d("action:ACTION_DOWN")
			cat?.dispatchTouchEvent(event)
		}

		if (event?.action == MotionEvent.ACTION_UP && actionState == MotionEvent.ACTION_DOWN) {
			LogUtil.d("action:ACTION_UP")
			val sdk = Build.VERSION.SDK_INT
			// This is the complement of 23..28 above, so on those versions a forwarded UP leaves
			// the state at DOWN.
			if (sdk <= Build.VERSION_CODES.LOLLIPOP_MR1 || sdk > Build.VERSION_CODES.P) {
				actionState = MotionEvent.ACTION_UP
			}
			cat?.dispatchTouchEvent(event)
		}
		return super.dispatchTouchEvent(event)
	}

	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		val intercept: Boolean = super.onInterceptTouchEvent(ev)
		LogUtil.d("action:{} result:{}", ev?.action, intercept)
		return intercept
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		LogUtil.d(
			"onLayout changed:{} left:{} top:{} right:{} bottom:{}", changed, left, top, right, bottom
		)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		LogUtil.d(
			"onMeasure widthMeasureSpec:{} heightMeasureSpec:{}", widthMeasureSpec, heightMeasureSpec
		)
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		val onTouchEvent: Boolean = super.onTouchEvent(event)
		LogUtil.d("action:{} result:{}", event?.action, onTouchEvent)
		return onTouchEvent
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		setOnTouchListener(ConstraintTouchListener())
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		setOnTouchListener(ConstraintTouchListener())
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
		context,
		attrs,
		defStyleAttr,
		defStyleRes
	) {
		setOnTouchListener(ConstraintTouchListener())
	}

	/**
	 * -1 when idle or cleared, otherwise the last MotionEvent action stored by dispatchTouchEvent.
	 */
	var actionState = -1
}
