package com.garlevio.dsapi.v1.type

data class DsApiCategories(
    @JvmField var categories: List<DsApiCategory>? = null,
    @JvmField var landingPageDefaultCategory: Long = 0
)
