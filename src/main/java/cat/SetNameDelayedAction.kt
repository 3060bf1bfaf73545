/*
 * Runnable that makes the fragment take a picture for mode 0, and pick from the album for any
 * other mode.
 */
package cat

import com.oblenor.feature.cat.view.fragment.SetNameFragment

class SetNameDelayedAction(private val fragment: SetNameFragment, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0){
            fragment.takePicture()
        } else {
            fragment.pickFromAlbum()
        }
    }
}
