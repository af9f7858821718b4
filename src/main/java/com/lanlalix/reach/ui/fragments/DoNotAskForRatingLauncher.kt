/*
 * Runs DoNotAskForRatingSave on the IO dispatcher in the caller's scope and returns the launched
 * Job.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DoNotAskForRatingLauncher {
    operator fun invoke(scope: CoroutineScope) = scope.launch(Dispatchers.IO) {
        DoNotAskForRatingSave().invoke()
    }
}
