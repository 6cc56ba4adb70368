/*
 * Declares an empty utility class with no fields or methods.
 */
package es.dravafen.lanzadera.utils;

public class CertificateUtil {
}
