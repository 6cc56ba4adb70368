/*
 * Gathers language codes, their numeric indices and the key that flags a language change.
 */
package es.dravafen.lanzadera.constant

object Language {
    const val LANGUAGE_CA: String = "ca"
    const val LANGUAGE_ES: String = "es"
    const val LANGUAGE_VA: String = "va"
    const val LANGUAGE_EN: String = "en"
    const val LANGUAGE_FR: String = "fr"
    const val LANGUAGE_DE: String = "de"
    const val LANGUAGE_IT: String = "it"
    const val LANGUAGE_NL: String = "nl"

    /**
     * Indices run from 1 for es up to 7 for nl, and ca has no index constant here.
     */
    const val LANGUAGE_ES_INDEX: Int = 1
    const val LANGUAGE_VA_INDEX: Int = 2
    const val LANGUAGE_EN_INDEX: Int = 3
    const val LANGUAGE_FR_INDEX: Int = 4
    const val LANGUAGE_DE_INDEX: Int = 5
    const val LANGUAGE_IT_INDEX: Int = 6
    const val LANGUAGE_NL_INDEX: Int = 7

    const val LANGUAGE_CHANGED_KEY = "languageChanged"
}
