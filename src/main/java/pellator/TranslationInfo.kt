/*
 * Pairs a fetched translation with a mutable flag, which the cache sets to true when it stores the
 * pair.
 */
package pellator

import com.garlevio.dsapi.v1.type.DsApiPellaTor

data class TranslationInfo(

    var isTranslated: Boolean,

    val translation: DsApiPellaTor
)
