/*
 * Bottom sheet with a single search field that sends every text change to
 * NearUserActivity.filterOptions, so the host must be that activity. The keyboard is forced open
 * when the view is created and hidden again in onDestroyView, before the view is torn down.
 */
package es.dravafen.lanzadera.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NearUserActivity

open class SearchBottomSheet: BottomSheetDialogFragment() {

    lateinit var editSearch: EditText

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.alert_dialog_search, container, false)
        // The not-null assertion throws if the layout has no edit_text_search view.
        editSearch = v?.findViewById(R.id.edit_text_search)!!

        editSearch.requestFocus()
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A keyboard shown with SHOW_FORCED stays open until it is hidden explicitly, which
        // onDestroyView does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        setListeners()

        return v
    }

    private fun setListeners() {
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // Filtering runs on each keystroke with the whole current text, not only the changed
            // part.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (context as NearUserActivity).filterOptions(s.toString())
            }
        })
    }

    override fun onDestroyView() {
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If the field is no longer attached and has no window token, the activity's decor view
        // token is used to hide the keyboard.
        imm.hideSoftInputFromWindow(editSearch.windowToken ?: requireActivity().window.decorView.windowToken, 0)
        super.onDestroyView()

    }

}
