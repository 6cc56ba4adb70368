package es.dravafen.lanzadera.common

import android.widget.Spinner
import java.lang.reflect.Method

// Closes an open dropdown by invoking the spinner's hidden detach callback via reflection
fun Spinner.hideDropdown() {
    val method: Method
    // Any reflection failure is only logged, so the dropdown may stay open.
    try {
        method = Spinner::class.java.getDeclaredMethod("onDetachedFromWindow")
        method.isAccessible = true
        method.invoke(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
