/*
 * Hosts an add button that opens the cat-adding activity. A tap is routed through an AddStation to
 * CatAddActivity, using the first entry of CatRoutes.addPaths.
 */
package com.oblenor.feature.home.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.oblenor.common.app.BaseCompatFragment
import com.oblenor.common.router.cat.AddStation
import com.oblenor.lib.log.LogUtil
import com.oblenor.lib.router.Station
import com.oblenor.melvilia.R
import app.routes.CatRoutes

class CatAddFragment : BaseCompatFragment() {
  override fun createContentView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // With a null root, the layout_ attributes on the XML root are not applied at inflation time.
    val view = inflater.inflate(R.layout.home_fragment_cat_add, null)

    // The button shares topBarClickListener, and onClick below checks for this id.
    view.findViewById<Button>(R.id.btn_add).setOnClickListener(topBarClickListener)

    return view
  }

  /**
   * The base handling runs first, then only the add button's id starts navigation.
   */
  override fun onClick(view: View?) {
    super.onClick(view)

    if (view?.id == R.id.btn_add) {
      LogUtil.d("add cat")
      // addPaths must hold at least one entry, or indexing throws.
      val path = CatRoutes.addPaths[0]
      val station: Station = AddStation()
      station.setRoute("Cat", path, "com.oblenor.feature.cat.view.activity.CatAddActivity")
      station.start(Activity.RESULT_OK, this)
    }
  }

  override fun isLoginInputPage(): Boolean = true
}
