/*
 * Hosts the feedback screen, a two-tab header over a fragment container, opened through a
 * FeedbackStation intent. onCreate reads the tab titles and module from that intent, labels the
 * two tab views, and shows a ProductSendFragment as the selected first tab. onClick decides by
 * view id and by the fragment now on top. Back asks for confirmation while the product fragment
 * holds unsent text, the first tab brings the product fragment forward and highlights itself, and
 * the second tab opens the suggestion list with the same module and titles.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.settings.FeedbackStation
import com.oblenor.common.router.settings.SuggestListStation
import com.oblenor.feature.settings.view.fragment.ProductSendFragment
import com.oblenor.lib.utils.ColorUtils
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.lib.utils.StringUtils
import com.oblenor.melvilia.R
import app.dialog.ConfirmDialog2
import app.settings.feedback.SuggestDialogListener
import app.routes.SettingsRoutes

class SettingsSuggestActivity : BaseCompatActivity() {
    private var productSuggestView: TextView? = null
    private var ownerSuggestView: TextView? = null

    /**
     * Fragments for the container, indexed by tab; onCreate adds the product fragment as entry 0.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Module taken from the intent; while it stays empty the second tab does nothing.
     */
    private var module = ""
    /**
     * Two tab titles, filled only when the intent carries at least two tabs; otherwise both stay
     * null and are passed on as null to the suggestion list.
     */
    private val tabTitles = arrayOfNulls<String>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_proposal)

        val intent = intent
        val station = FeedbackStation()
        station.parseIntent(intent)
        val tab = station.tabs
        if (tab.isEmpty()) {
            finish()
        }
        module = station.module

        productSuggestView = findViewById(R.id.tv_product_suggest)
        if (productSuggestView != null) {
            productSuggestView!!.setOnClickListener(this)
        }
        ownerSuggestView = findViewById(R.id.tv_owner_suggest)
        if (ownerSuggestView != null) {
            ownerSuggestView!!.setOnClickListener(this)
        }
        tab?.let {
            // Titles are copied only with two or more tabs, and only the first two are used; with
            // a single tab the labels keep their layout text.
            if (tab.size > 1) {
                val t0 = tab[0]
                tabTitles[0] = t0
                tabTitles[1] = tab[1]
                if (productSuggestView != null) {
                    productSuggestView!!.text = t0
                }
                if (ownerSuggestView != null) {
                    ownerSuggestView!!.text = tabTitles[1]
                }
            }
        }
        
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.setOnClickListener(this)

        val fragment = ProductSendFragment()
        fragments.add(fragment)
        FragmentUtil.add(
            supportFragmentManager,
            fragments[0],
            R.id.container
        )
        FragmentUtil.show(fragments[0])

        // The product tab starts selected, marked by the primary text colour on its label.
        if (productSuggestView != null) {
            productSuggestView!!.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val fragmentManager = supportFragmentManager
        // The top fragment is looked up on every tap, so the branches below react to whichever
        // fragment is showing at that moment.
        val curFragment = FragmentUtil.findTopFragment(fragmentManager, null, false)
        when(view?.id) {
            R.id.iv_back -> {
                // Leaving is guarded only while the product fragment has non-empty input; the
                // dialog cannot be dismissed by the back key, offers a cancel button, and leaves
                // its outcome to SuggestDialogListener.
                if (curFragment is ProductSendFragment
                    && !StringUtils.isEmpty(curFragment.inputText)
                ) {
                    val mDialog = ConfirmDialog2(this)
                    mDialog.setContentRes(R.string.setting_feedback_back_confirm)
                    mDialog.setCancelable(false)
                    mDialog.showCancel = true
                    mDialog.listener = SuggestDialogListener(this)
                    mDialog.show()
                } else {
                    finish()
                }
            }

            R.id.tv_product_suggest -> {
                // Tapping the product tab while its fragment is already on top does nothing.
                if (curFragment is ProductSendFragment) {
                    return
                }

                FragmentUtil.add(supportFragmentManager, fragments[0], R.id.container)

                val curF = fragments[0]
                val othF = fragments[1]

                FragmentUtil.setHideState(curF, false)
                FragmentUtil.setHideState(othF, true)
                FragmentUtil.operate(
                    curF.fragmentManager,
                    8,
                    curF,
                    othF
                )

                // Swaps the label colours so the product tab takes the primary level and the owner
                // tab the secondary level.
                if (productSuggestView != null) {
                    productSuggestView!!.setTextColor(ColorUtils.getColor(R.color.common_text_level_1))
                }
                if (ownerSuggestView != null) {
                    ownerSuggestView!!.setTextColor(ColorUtils.getColor(R.color.common_text_level_2))
                }

            }
            
            R.id.tv_owner_suggest -> {
                if (!StringUtils.isEmpty(module)) {
                    SuggestListStation().apply {
                        setRoute(
                            "Settings",
                            SettingsRoutes.suggestListPaths[0],
                            "com.oblenor.feature.settings.view.activity.SettingSuggestListActivity"
                        )
                        // Qualified with the activity label because inside apply an unqualified
                        // module would refer to the station's own property.
                        module = this@SettingsSuggestActivity.module
                        tabs = tabTitles
                    }.start(this)
                }
            }
        }
    }
}
