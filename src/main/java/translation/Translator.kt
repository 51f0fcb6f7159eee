package translation

/**
 * One translator of the list that TranslatorHolder keeps.
 */
interface Translator
