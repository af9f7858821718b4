/*
 * Gives holders of this interface the activity's Context.
 */
package com.lanlalix.reach.ui

import android.content.Context

interface IMainActivity {

    val activityContext: Context
}
