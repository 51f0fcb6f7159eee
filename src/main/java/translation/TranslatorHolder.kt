/*
 * Bundles a list of Translator objects into a single value.
 */
package translation

class TranslatorHolder(val translators: List<Translator>)
