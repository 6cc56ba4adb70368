/*
 * Collects the reporter's phone, email and description for an incidence and copies each edit
 * straight into fields of the hosting NotificarIncidenciaActivity. onCreateView inflates the form,
 * then initViews finds the fields and pre-fills phone and email from the activity's sharedPref.
 * Only after that does setListeners attach the watchers. Because the pre-filled text is set before
 * any watcher exists, initViews copies those values to the activity itself. Every access casts
 * context, so the fragment must be hosted by that activity.
 */
package es.dravafen.lanzadera.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity

class IncidenciaPrimerPasoFragment : Fragment(){

    /**
     * Only calls the base class; showing or hiding the fragment changes no state here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_incidencia_primer_paso, container, false)
        initViews(rootView)
        // Must run after initViews, because the watchers attach to the fields found there, and a
        // null field gets none.
        setListeners()
        return rootView
    }
    /**
     * Set in initViews; stays null until onCreateView runs, or if the layout lacks the id.
     */
    var editPhone: EditText? = null
    var editMail: EditText? = null
    var editDescription: EditText? = null


    private fun initViews(rootView: View?) {
        editPhone = rootView?.findViewById(R.id.edit_phone) as EditText?
        editMail = rootView?.findViewById(R.id.edit_mail) as EditText?
        editDescription = rootView?.findViewById(R.id.edit_description) as EditText?

        // Prefill contact data saved in preferences
        val phone = (context as NotificarIncidenciaActivity).sharedPref.getString("phone","")
        // A missing key reads as an empty string, which the checks below treat as no saved value.
        val mail = (context as NotificarIncidenciaActivity).sharedPref.getString("email","")

        // An empty saved phone leaves both the field and the activity's phone untouched.
        if (phone != ""){
            editPhone?.text = Editable.Factory.getInstance().newEditable(phone)
            (context as NotificarIncidenciaActivity).phone = phone
        }
        if (mail != ""){
            editMail?.text = Editable.Factory.getInstance().newEditable(mail)
            (context as NotificarIncidenciaActivity).mail = mail
        }

    }


    private fun setListeners() {

        editPhone?.addTextChangedListener(object : TextWatcher{
            // Runs on every change and copies the whole text. For example, deleting the only
            // character of "6" leaves "", so the activity's phone becomes null rather than empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (context as NotificarIncidenciaActivity).phone = s.toString()
                if (s.toString()==""){
                    (context as NotificarIncidenciaActivity).phone = null
                }
            }
            // These callbacks are required by TextWatcher and do nothing.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        editMail?.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (context as NotificarIncidenciaActivity).mail = s.toString()
                // Same rule as for the phone: cleared text stores null in the activity's mail.
                if (s.toString()==""){
                    (context as NotificarIncidenciaActivity).mail = null
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        editDescription?.addTextChangedListener(object : TextWatcher{
            // Unlike phone and mail, a cleared description is stored as an empty string, not null.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (context as NotificarIncidenciaActivity).description = s.toString()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }


    companion object {
        fun newInstance() =
                IncidenciaPrimerPasoFragment()
    }
}
