/*
 * Describes a leaderboard with mutable text, number and date fields, and adds enum-typed
 * properties that read and write three of its text fields. Only the constructor fields take part
 * in the data class's equals, hashCode and toString.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLeaderboard(
	@JvmField var leaderboardId: Long = 0L,
	@JvmField var description: String? = null,
	@JvmField var title: String? = null,
	@JvmField var rankingThreshold: Int = 0,
	@JvmField var privacySetting: String? = null,
	@JvmField var rankingThresholdType: String? = null,
	@JvmField var modifiedDate: Date? = null,
	@JvmField var createdDate: Date? = null,
	@JvmField var published: Boolean = false,
	@JvmField var userRanksLastUpdateDate: Date? = null,
	@JvmField var startDate: Date? = null,
	@JvmField var duration: String? = null
) {
	// Enum views over the raw string fields; unknown names map to null
	var durationEnum: DsApiEnums.DurationEnum?
		@JvmName("getDuration")
		get() = enumValues<DsApiEnums.DurationEnum>().firstOrNull { it.name == duration }
		/**
		 * The JVM names let Java callers use getDuration and setDuration with the enum type, while
		 * the text value stays a public field, so the names do not clash.
		 */
		@JvmName("setDuration")
		set(value) {
			// Stores the constant's name, so reading returns the same constant, and null clears
			// the text.
			duration = value?.name
		}

	var privacySettingEnum: DsApiEnums.LeaderboardPrivacySettingEnum?
		@JvmName("getPrivacySetting")
		get() = enumValues<DsApiEnums.LeaderboardPrivacySettingEnum>().firstOrNull { it.name == privacySetting }
		@JvmName("setPrivacySetting")
		set(value) {
			privacySetting = value?.name
		}

	var rankingThresholdTypeEnum: DsApiEnums.LeaderboardRankingThresholdTypeEnum?
		@JvmName("getRankingThresholdType")
		get() = enumValues<DsApiEnums.LeaderboardRankingThresholdTypeEnum>().firstOrNull { it.name == rankingThresholdType }
		@JvmName("setRankingThresholdType")
		set(value) {
			rankingThresholdType = value?.name
		}
}
