/*
 * Shows a form with one single-line EditText per FieldBO and reads the typed values back.
 * createEditTexts replaces the stored fields and rebuilds the children through setupViews.
 * getValues and getValuesList read child i as the input for field i, so the children must stay
 * exactly the EditTexts added by setupViews, in the same order.
 */
package es.dravafen.lanzadera.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import es.dravafen.lanzadera.types.bo.FieldBO
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils

import kotlin.math.roundToInt

class DynamicFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val items: MutableList<FieldBO> = ArrayList()

    /**
     * Uses the system display density. For example, at 440 dpi, 20 dp gives 20 * 2.75 = 55 px.
     */
    private fun convertDpToPixel(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (dp * (metrics.densityDpi / 160f)).roundToInt()
    }

    private fun getBaseEditText(label:String): EditText {
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, 0, 0, convertDpToPixel(20f))
        val editText = EditText(context)
        editText.hint = label
        editText.layoutParams = lp
        editText.setPadding(
            convertDpToPixel(15f),
            convertDpToPixel(25f),
            convertDpToPixel(15f),
            convertDpToPixel(25f)
        )
        // The Next action together with single-line input makes the keyboard move focus to the
        // following field instead of inserting a newline.
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        editText.setSingleLine()
        return editText
    }

    fun createEditTexts(newItems: List<FieldBO>) {
        items.clear()
        items.addAll(newItems)
        removeAllViews()
        setupViews()
    }

    /**
     * Values are keyed by each field's key, so if two fields share a key the later field wins.
     * Trimming turns input made only of spaces into an empty string.
     */
    fun getValues(): Map<String, String> {
        val out = HashMap<String, String>()

        items.forEachIndexed { index, field ->

            val editText = getChildAt(index) as EditText

            out[field.key] = editText.text.toString().trim()
        }

        return out
    }

    /**
     * Reads the fields the same way as getValues but by position, so fields with the same key keep
     * their own values.
     */
    fun getValuesList():List<String>{
        val out = ArrayList<String>()

        items.forEachIndexed { index, _ ->

            val editText = getChildAt(index) as EditText

            out.add(editText.text.toString().trim())
        }

        return out
    }

    /**
     * Adds views without clearing the old ones, so calling it directly, rather than through
     * createEditTexts, adds a second set of inputs.
     */
    fun setupViews() {

        // The language is read once and used to translate each field's label, which becomes the
        // hint.
        val lang = LocaleUtils.getLangInt(context)

        items.forEach { i ->
            val label = LocaleUtils.getTranslatedValue(lang,i,"label")

            val editText = getBaseEditText(label)

            //añadimos el valor por defecto
            if(i.key == "nombreDispositivo" || i.label == "Dispositivo"){
                editText.setText(Utils.getDeviceName(editText.context))
            }

            this.addView(editText)
        }

    }
}
