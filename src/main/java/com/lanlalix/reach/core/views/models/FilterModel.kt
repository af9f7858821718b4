/*
 * Immutable pair of a filter name and an integer group id.
 */
package com.lanlalix.reach.core.views.models

class FilterModel(val name: String, val groupId: Int)
