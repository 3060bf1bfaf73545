/*
 * Shows the breed picker on its own screen. A new SetBreedFragment is added into the fg_content
 * container of the shared fragment layout, then made visible through FragmentUtil.
 */
package com.oblenor.feature.cat.view.activity

import android.os.Bundle
import com.oblenor.common.app.BaseCompatActivity
import com.oblenor.feature.cat.view.fragment.SetBreedFragment
import com.oblenor.lib.utils.FragmentUtil
import com.oblenor.melvilia.R

class CatBreedsActivity : BaseCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_fragment)
        val breedFg = SetBreedFragment()
        FragmentUtil.add(
                supportFragmentManager,
                breedFg,
                R.id.fg_content,
        )
        FragmentUtil.show(breedFg)
    }
}
