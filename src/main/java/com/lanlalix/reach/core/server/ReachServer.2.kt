package com.lanlalix.reach.core.server

import com.lanlalix.reach.core.server.models.ResponseVersionInformation
import com.lanlalix.reach.core.server.models.ResponseVersionInformationData

/**
 * Builds the version response in code instead of reading it from the server. Every field is a
 * literal, so a new release or store listing means editing these values.
 */
internal fun ResponseVersionInformation.Companion.samsung(): ResponseVersionInformation {
	return ResponseVersionInformation(
		result = 0,
		data = ResponseVersionInformationData(
			downloadUrl = "https://apps.samsung.com/appquery/appDetail.as?appId=com.lanlalix.reach.extension",
			versionName = "1.0.14",
			releaseDate = "2023-12-20",
			prevRequiredVersionCode = 0,
			changelogMessage = "New features:\n" +
					"• Migrated to GalaxyStore to support Samsung devices\n" +
					"• Sending service optimizations\n"
		)
	)
}
