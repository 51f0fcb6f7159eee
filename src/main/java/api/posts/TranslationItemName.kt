/*
 * Returns a translation item's name, for use when translatePost joins its include list.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiEnums.TranslationItemEnum

object TranslationItemName : (TranslationItemEnum) -> CharSequence {

  override fun invoke(include: TranslationItemEnum): CharSequence = include.name
}
