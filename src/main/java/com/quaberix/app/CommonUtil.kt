/*
 * Process-wide state shared between the camera side and the UI: distance, preview view and
 * activation flag, each paired with a callback. Setting a callback calls it right away with the
 * current value, so a late subscriber catches up, and setting a value calls the current callback.
 */
package com.quaberix.app

import android.util.Log
import androidx.camera.view.PreviewView

object CommonUtil {
    const val TAG = "TAG_outputLog"

    @JvmStatic
    fun log(message: String?) {
        if (!message.isNullOrEmpty()) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    var enablePreview = true
    @JvmStatic
    var distance: Float = 0f
        set(value) {
            field = value
            distanceCallback?.invoke(value)
        }
    var distanceCallback: ((Float) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(distance)
        }

    @JvmStatic
    var viewFinder: PreviewView? = null
        set(value) {
            field = value
            viewFinderCallback?.invoke(value)
        }
    @JvmStatic
    var viewFinderCallback: ((PreviewView?) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(viewFinder)
        }

    @JvmStatic
    var isActived: Boolean = false
        set(value) {
            // Only a real change fires activeCallback, so assigning the same value twice notifies
            // once.
            val isChange = field != value
            field = value
            if (isChange) {
                activeCallback?.invoke(value)
            }
        }
    var activeResult:String? = null
    @JvmStatic
    var activeCallback: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(isActived)
        }

}
