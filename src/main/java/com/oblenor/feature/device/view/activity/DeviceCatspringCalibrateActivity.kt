/*
 * Shows five calibration steps as a horizontal list, each inflated from the same calibrate layout
 * into a CalibrateViewHolder. The steps are built in onCreate from DeviceTipDialogEntity values
 * whose button text comes from string resources. The layout manager refuses horizontal scrolling,
 * so the user cannot swipe between steps and position changes go through the layout manager in
 * code; onClick scrolls back to the first step.
 */
package com.oblenor.feature.device.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.device.view.viewholder.CalibrateViewHolder
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.device.model2.DeviceTipDialogEntity
import java.util.ArrayList

class DeviceCatspringCalibrateActivity : BaseCompatActivity() {


    /**
     * Entries backing the adapter, filled after the adapter is attached but before the first
     * layout pass reads getItemCount.
     */
    val items = ArrayList<DeviceTipDialogEntity>().apply { }
    @StringRes
    override fun getTitleResId(): Int =
        R.string.device_catspring_calibration

    var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_catspring_calibrate)
        recyclerView = findViewById(R.id.calibration_recycleview)
        val linearLayoutManager = object : LinearLayoutManager(this@DeviceCatspringCalibrateActivity, RecyclerView.HORIZONTAL, false) {
            // Returning false blocks user drags only; scrollToPosition still moves the list.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(this@DeviceCatspringCalibrateActivity).inflate(R.layout.device_catspring_calibrate, parent, false)
                return CalibrateViewHolder(view)
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is CalibrateViewHolder -> {
                    }
                }
            }

        }

        // Added without a notify call, which works here because the list is first measured after
        // onCreate returns.
        items.add(DeviceTipDialogEntity("111", "222", StringUtils.getString(R.string.device_calibrate_btn1), "", ""))
        items.add(DeviceTipDialogEntity("222", "222", StringUtils.getString(R.string.device_calibrate_btn2), "", ""))
        items.add(DeviceTipDialogEntity("333", "333", StringUtils.getString(R.string.device_calibrate_btn3), "", "333"))
        items.add(DeviceTipDialogEntity("444", "222", StringUtils.getString(R.string.device_calibrate_btn4), "", ""))
        items.add(DeviceTipDialogEntity("555", "111", StringUtils.getString(R.string.device_calibrate_btn5), "", ""))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Any click returns the list to the first step; before recyclerView is assigned nothing
        // happens.
        if(recyclerView!=null){
            val layoutManager = recyclerView!!.layoutManager
            layoutManager?.scrollToPosition(0)
        }
    }
}
