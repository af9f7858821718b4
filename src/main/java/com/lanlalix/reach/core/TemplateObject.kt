package com.lanlalix.reach.core

import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView

/**
 * Class used to hold the UI references of each of the templates.
 */
data class TemplateObject(
    val nameObject: AutoCompleteTextView,
    val valueObject: TextView,
    val btnRemove: ImageButton
)
