/*
 * Carries contacts that were not imported yet, as CSV rows, as a device contact list, or both, and
 * saves them into the group when completeProcessing runs. Each non-null source is written on its
 * own, and after each write the contacts fragment delegate is notified so it can refresh.
 */
package com.lanlalix.reach.core.subscription.models

import android.content.Context
import com.lanlalix.reach.core.csv.models.CsvContact
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactListModel
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.ui.fragments.interfaces.IContactsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

data class SubscriptionImportPostActionModel(
    val delegate: IContactsFragment,
    val groupId: Long,
    val importedContactsCount: Int,
    val notImportedContacts: List<CsvContact>? = null,
    val notImportedContactListModel: ContactListModel? = null,
): ISubscriptionPostAction {
    override fun completeProcessing(context: Context) {
        // Update the records
        notImportedContacts?.let {
            if(it.isNotEmpty()) {
                // runBlocking returns only after the launched DAO call completes, so the delegate
                // callback fires after the write; the calling thread is blocked meanwhile.
                runBlocking {
                    launch {
                        ReachDatabase.getInstance().contactDao().createFromCsvList(delegate.getFragmentContext(), groupId, it)
                    }
                }

                // Reports the overall total: with 7 contacts imported earlier and 3 saved here,
                // the delegate receives 10. An empty list skips both the write and this call.
                delegate.onCsvDataImported(it.size + importedContactsCount)
            }
        }

        notImportedContactListModel?.let { contactListModel ->
            val deviceContactsProvider = DeviceContactsProvider(context)
            runBlocking {
                launch {
                    // The context argument builds the device contacts provider, while the DAO
                    // receives the fragment's context instead.
                    ReachDatabase.getInstance().contactDao().createFromList(delegate.getFragmentContext(), deviceContactsProvider, contactListModel, startTime = 0) {
                    }
                }
            }

            delegate.onDataUpdated()
        }
    }
}
