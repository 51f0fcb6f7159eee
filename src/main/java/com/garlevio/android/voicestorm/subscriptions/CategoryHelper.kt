package com.garlevio.android.voicestorm.subscriptions

import com.garlevio.dsapi.v1.type.DsApiCategory

abstract class CategoryHelper {
  companion object Finder {
    /**
     * Returns the index of the category with the given id, or -1 if there is none.
     */
    fun indexOfId(list: List<DsApiCategory>, id: Long): Int {
      for (index in 0 until list.size) {
        if (id == list[index].id) {
          return index
        }
      }
      return -1
    }

    /**
     * A null list is treated as empty. Returns the first category whose id matches, or null when
     * none does.
     */
    fun findById(list: List<DsApiCategory>?, id: Long): DsApiCategory? {
      if (list != null) {
        for (category in list) {
          if (category.id == id) {
            return category
          }
        }
      }
      return null
    }
  }
}
