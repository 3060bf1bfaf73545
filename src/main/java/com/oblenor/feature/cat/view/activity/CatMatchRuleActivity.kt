/*
 * Shows the cat matching rule text under the match rule title. The text is read from the intent
 * through CatMatchRuleStation and shown in a JustifyTextView. CatManagerActivity starts this
 * screen with its matchRule value.
 */
package com.oblenor.feature.cat.view.activity

import android.os.Bundle
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.common.router.cat.CatMatchRuleStation
import com.oblenor.common.widget.text.JustifyTextView
import com.oblenor.melvilia.R

class CatMatchRuleActivity : BaseCompatActivity() {
    override fun getTitleResId(): Int {
        return R.string.cat_mange_match_rule
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cat_match_rule)
        val intent = intent

        val station = CatMatchRuleStation()
        station.parseIntent(intent)
        val rule = station.rule
        val ruleText = findViewById<JustifyTextView>(R.id.cat_match_rule_content)
        ruleText.setText(rule)
    }
}
