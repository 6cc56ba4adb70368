/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package es.dravafen.lanzadera.activities;

public class InfMunicipalActivity_OLD extends BaseActivity {
}
