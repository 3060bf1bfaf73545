package cat.ui

import com.oblenor.feature.cat.view.activity.CatSettingsActivity

/**
 * The cat settings screen a weigh dialog reports its weight to.
 */
class CatSettingsHost(val activity: CatSettingsActivity)
