/*
 * ViewModel keeping ViewFragmentItem state per string key in insertion order, outliving
 * configuration changes.
 */
package com.lanlalix.reach.core.views.models

import androidx.lifecycle.ViewModel

class ViewBaseModel : ViewModel() {
    val mutableMap: MutableMap<String, ViewFragmentItem> = LinkedHashMap()
}
