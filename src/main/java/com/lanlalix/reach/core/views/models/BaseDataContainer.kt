/*
 * Pairs an immutable data value with the inherited checked and animation state.
 */
package com.lanlalix.reach.core.views.models

open class BaseDataContainer<T>(val data: T, isChecked: Boolean = false) : BaseContainer(isChecked)
