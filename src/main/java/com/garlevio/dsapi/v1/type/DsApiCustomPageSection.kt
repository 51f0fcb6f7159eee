/*
 * Describes one custom page section whose fields are all optional, with section type, carousel
 * type and trending type held as raw strings. Three getter and setter pairs convert those strings
 * to and from their enums by constant name, so an unknown string is stored as is and reads back as
 * null.
 */
package com.garlevio.dsapi.v1.type

import com.garlevio.dsapi.v1.type.DsApiEnums.CarouselTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomPageSectionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.google.gson.JsonObject

/**
 * Fields default to null or zero, and the data entries stay untyped Gson JsonObjects whose
 * structure this class does not check.
 */
data class DsApiCustomPageSection(
    @JvmField var type: String? = null,
    @JvmField var displayOrder: Long = 0L,
    @JvmField var content: String? = null,
    @JvmField var checkboxId: String? = null,
    @JvmField var media: List<DsApiPostMedia>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var cards: List<String>? = null,
    @JvmField var data: List<JsonObject>? = null,
    @JvmField var scriptId: String? = null,
    @JvmField var url: String? = null,
    @JvmField var categoryId: Long = 0L,
    @JvmField var categoryName: String? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var carouselType: String? = null,
    @JvmField var trendingType: String? = null
) {
    /**
     * Like the other two enum getters, this compares against each constant's exact name and
     * returns null when nothing matches.
     */
    fun getCarouselType(): CarouselTypeEnum? {
        CarouselTypeEnum.values().forEach {
            if (it.name == carouselType) {
                return it
            }
        }
        return null
    }

    fun setCarouselType(carouselTypeValue: CarouselTypeEnum?) {
        this.carouselType = carouselTypeValue?.name
    }

    fun getTrendingType(): TrendingTypeEnum? {
        TrendingTypeEnum.values().forEach {
            if (it.name == trendingType) {
                return it
            }
        }
        return null
    }

    fun setTrendingType(trendingTypeValue: TrendingTypeEnum?) {
        this.trendingType = trendingTypeValue?.name
    }

    fun getType(): CustomPageSectionTypeEnum? {
        CustomPageSectionTypeEnum.values().forEach {
            if (it.name == type) {
                return it
            }
        }
        return null
    }

    /**
     * Passing null clears the stored type string.
     */
    fun setType(typeValue: CustomPageSectionTypeEnum?) {
        this.type = typeValue?.name
    }
}
