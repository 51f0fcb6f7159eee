package com.garlevio.dsapi.v1.type

data class DsApiCategories(
    @JvmField var categories: List<DsApiCategory>? = null,
    @JvmField var landingPageDefaultCategory: Long = 0,
    // The user must keep at least one subscription (the manage-feed screen blocks Done without one).
    @JvmField var requireSubscriptionSelection: Boolean = false
)
