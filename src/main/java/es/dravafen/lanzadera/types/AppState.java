/*
 * Two-value enum with the states INSTALL and NOT_INSTALL.
 */
package es.dravafen.lanzadera.types;

public enum AppState {
    INSTALL,
    NOT_INSTALL
}
