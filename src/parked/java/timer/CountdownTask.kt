package timer

import com.oblenor.feature.launcher.view.fragment.AdsFragment

/**
 * One tick of the ads screen's skip countdown.
 */
class CountdownTask(private val fragment: AdsFragment) : Runnable {
    override fun run() {
        fragment.countdown()
    }
}
