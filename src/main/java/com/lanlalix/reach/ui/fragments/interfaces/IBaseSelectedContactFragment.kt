/*
 * Adds the populated field names to the base queries, plus whether the add and update buttons may
 * be shown.
 */
package com.lanlalix.reach.ui.fragments.interfaces

interface IBaseSelectedContactFragment : IBaseFragment {

    // Properties

    fun getPopulatedFields(): Array<String>

    // Methods

    fun canHaveAddButton(): Boolean
    fun canHaveUpdateButton(): Boolean
}
