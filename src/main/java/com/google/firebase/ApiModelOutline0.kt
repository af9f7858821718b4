/*
 * Top-level helpers, each wrapping a single platform, Material Components or java.time call in a
 * function of its own. The view helpers are extensions whose bodies call the receiver's member of
 * the same name, because Kotlin resolves a member before an extension. The java.time helpers
 * convert any TemporalAccessor through the target type's from factory. They share no state and
 * need no call order.
 */
package com.google.firebase

import java.time.LocalTime
import java.time.OffsetTime
import java.time.ZoneOffset
import java.time.chrono.ChronoLocalDate

/**
 * Builds a new ResourcesLoader with no providers added.
 */
fun createResourcesLoader(): android.content.res.loader.ResourcesLoader = android.content.res.loader.ResourcesLoader()

fun com.google.android.material.snackbar.BaseTransientBottomBar.SnackbarBaseLayout.getRootWindowInsets(): android.view.WindowInsets? = getRootWindowInsets()

fun com.google.android.material.textfield.TextInputLayout.getAutofillId(): android.view.autofill.AutofillId? = getAutofillId()

/**
 * from throws DateTimeException when the accessor lacks the needed fields, so a LocalDate fails
 * here while a LocalDateTime yields its time part.
 */
fun java.time.temporal.TemporalAccessor.toLocalTime(): java.time.LocalTime = LocalTime.from(this)

fun java.time.temporal.TemporalAccessor.toOffsetTime(): java.time.OffsetTime = OffsetTime.from(this)

/**
 * An OffsetDateTime at +02:00 gives ZoneOffset +02:00, while a LocalDateTime carries no offset and
 * throws.
 */
fun java.time.temporal.TemporalAccessor.toZoneOffset(): java.time.ZoneOffset = ZoneOffset.from(this)

fun java.time.temporal.TemporalAccessor.toChronoLocalDate(): java.time.chrono.ChronoLocalDate = ChronoLocalDate.from(this)

fun noOp() {}

fun com.google.android.material.navigation.NavigationBarItemView.setDefaultFocusHighlightEnabled(shouldDefaultFocusHighlightEnabled: Boolean) = setDefaultFocusHighlightEnabled(shouldDefaultFocusHighlightEnabled)

fun com.google.android.material.search.SearchBar.setHandwritingBoundsOffsets(left: Float, top: Float, right: Float, bottom: Float) = setHandwritingBoundsOffsets(left, top, right, bottom)

fun com.google.android.material.search.SearchBar.setHandwritingDelegatorCallback(callbackRunnable: Runnable) = setHandwritingDelegatorCallback(callbackRunnable)

fun com.google.android.material.textfield.TextInputLayout.onProvideAutofillStructure(structure: android.view.ViewStructure, flags: Int) = onProvideAutofillStructure(structure, flags)

fun com.google.android.material.textfield.TextInputLayout.onProvideAutofillVirtualStructure(structure: android.view.ViewStructure, flags: Int) = onProvideAutofillVirtualStructure(structure, flags)
