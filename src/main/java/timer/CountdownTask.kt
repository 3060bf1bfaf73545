/*
 * Each run makes exactly one countdown call on the fragment it was built with.
 */
package timer

import com.oblenor.feature.launcher.view.fragment.AdsFragment

/**
 * One tick of the launch ad's countdown, posted every second by the fragment.
 */
class CountdownTask(private val fragment: AdsFragment) : Runnable {
    override fun run() {
        fragment.countdown()
    }
}
