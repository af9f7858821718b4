/*
 * Supplies a Context and two callbacks: one for data changes and one with the number of records
 * imported from CSV.
 */
package com.lanlalix.reach.ui.fragments.interfaces

import android.content.Context

interface IContactsFragment {

    // Properties

    fun getFragmentContext(): Context

    // Methods

    fun onDataUpdated()
    fun onCsvDataImported(importedCount: Int)
}
