package cas.com.br.controlecas.fragments.home

import android.view.View
import androidx.lifecycle.Observer
import cas.com.br.controlecas.utils.Settings

/**
 * Shows HomeFragment's set-point texts only with a warmer; without one the set-point dial is also
 * made to swallow touches. Reads the value from Settings and ignores the value it is passed.
 */
class DesrVisibilityObserver(private val fragment: HomeFragment) : Observer<Int> {
    override fun onChanged(value: Int?) {
        // The touch-blocking listener of an earlier 0 goes once there is a warmer.
        val visibility = if(Settings.has_warmer.value != 0) View.VISIBLE.also { fragment.binding.tempSkb.setOnTouchListener(null) } else {
            fragment.binding.tempSkb.setOnTouchListener { v, event ->
                true
            }
            View.GONE
        }
        fragment.binding.desrTempTxt.visibility = visibility
        fragment.binding.desrUnitTxt.visibility = visibility
        fragment.binding.desrTitleTxt.visibility = visibility
        fragment.binding.separator1.visibility = visibility
    }
}
