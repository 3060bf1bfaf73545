/*
 * Hosts the suggestion list fragment and sets the heading above it. The heading comes from the
 * FeedbackStation parsed from the launching intent. When that station's tabs hold a second entry,
 * that entry replaces the default proposal title.
 */
package com.oblenor.feature.settings.view.activity

import android.os.Bundle
import android.widget.TextView
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.settings.FeedbackStation
import com.oblenor.feature.settings.view.fragment.SuggestListFragment
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.lib.utils.ResourceUtil
import com.oblenor.melvilia.R

class SettingSuggestListActivity : BaseCompatActivity() {

    private var productSuggestView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.settings_activity_suggest_list)

        productSuggestView = findViewById<TextView>(R.id.tv_product_suggest)

        val suggestListFragment = SuggestListFragment()
        // The fragment is added into R.id.container first and only then shown, so show acts on a
        // fragment the manager already holds.
        FragmentUtil.add(supportFragmentManager, suggestListFragment, R.id.container)
        FragmentUtil.show(suggestListFragment)

        val intent = intent
        val station = FeedbackStation()
        station.parseIntent(intent)

        var suggestSize: String = ResourceUtil.getString(R.string.setting_product_proposal_title, null)
        val tabs = station.tabs
        // Only index 1 is used. A null list, a single tab, or a null entry there keeps the
        // default; tabs ["A", "B"] shows "B".
        if (tabs != null && tabs.size > 1) {
            suggestSize = tabs[1] ?: suggestSize
        }

        productSuggestView?.text = suggestSize
    }
}
