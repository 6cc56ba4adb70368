package es.dravafen.lanzadera.common

import android.view.Gravity
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the snackbar at the top of its parent instead of the bottom.
 */
fun Snackbar.showAtTop() {
    when (val params = view.layoutParams) {
        is CoordinatorLayout.LayoutParams -> params.gravity = Gravity.TOP
        is FrameLayout.LayoutParams -> params.gravity = Gravity.TOP
    }
    show()
}
