/*
 * Stores in ReachSettings that a rating request may no longer be shown.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

internal class DoNotAskForRatingSave {

    suspend operator fun invoke() {
        ReachSettings.setCanAskForRating(false)
    }
}
