/*
 * Empty DialogFragment subclass that adds nothing to its parent.
 */
package es.dravafen.lanzadera.fragments;

import androidx.fragment.app.DialogFragment;

public class NotificacionGpsDialogFragment extends DialogFragment {

}
