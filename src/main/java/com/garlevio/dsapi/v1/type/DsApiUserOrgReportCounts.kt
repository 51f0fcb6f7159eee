package com.garlevio.dsapi.v1.type

/**
 * The DsApiUserOrgReportCounts type represents how many people report up through an org chart to
 * a particular user.
 */
data class DsApiUserOrgReportCounts(@JvmField var directReports: Int = 0,
                                    @JvmField var extendedReports: Int = 0,
                                    @JvmField var fullOrganization: Int = 0)
