/*
 * Returns an include constant's name, for use as the joinToString transform in fetchTrendingPosts.
 */
package api.posts

import com.garlevio.dsapi.v1.type.DsApiEnums.PostIncludesEnum

object TrendingPostIncludeName : (PostIncludesEnum) -> CharSequence {

  override fun invoke(include: PostIncludesEnum): CharSequence = include.name
}
