/*
 * Finishes a CSV import: the processor completes its results with the analyzer, the rows go into
 * the group from the group_id argument, and all UI work is posted to the main looper. If the
 * licence is not valid and the insert hits the contact limit, a subscription dialog carries the
 * rows still left to import. A final posted block then closes the loading dialog and reloads the
 * list. Failures are shown as error dialogs.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Handler
import android.os.Looper
import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.CsvContactProcessor
import com.lanlalix.reach.core.csv.CsvDataAnalyzer
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.subscription.IReachSubscriptionProvider
import com.lanlalix.reach.core.subscription.models.SubscriptionImportPostActionModel
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.library.core.exceptions.InvalidCsvMethodException

/**
 * Stores the processed CSV contacts in the current group and reports the result on the main thread
 */
internal suspend fun ContactsFragment.completeProcessingCsvImport(
    csvContactList: CsvContactProcessor,
    csvAnalyzer: CsvDataAnalyzer,
    subscriptionProvider: IReachSubscriptionProvider,
    delegate: ContactsFragment
) {
    // These sit outside the try so the final main-thread block can read them; with no rows they
    // keep their defaults.
    var importedCount = 0
    var limitReached = false
    try {

        csvContactList.completeProcessing(csvAnalyzer)

        val csvData = csvContactList.results

        if (csvData.isNotEmpty()) {

            // If the argument is missing, the !! throws, and the generic catch shows that as the
            // corrupted-file error.
            val groupId = arguments?.getLong("group_id")!!
            val db = ReachDatabase.getInstance().contactDao()
            val contactInsertStatus =
                db.createFromCsvList(requireContext(), groupId, csvData)

            importedCount = contactInsertStatus.importedCount

            // The limit branch runs only when the licence is not valid and the insert reports the
            // limit; otherwise the usual result is shown.
            if (!subscriptionProvider.isLicenseValid() && contactInsertStatus.isLimitReached) {

                limitReached = true

                if (importedCount > 0) {

                    // Copies the rows and drops the first importedCount, e.g. 10 rows with 3
                    // imported leaves 7 for the post action.
                    val csvJoinedData = csvData.toMutableList()

                    // drop the contacts that were already imported
                    repeat(importedCount) {
                        csvJoinedData.removeFirst()
                    }

                    Handler(Looper.getMainLooper()).post {

                        closeLoadingDialog()

                        showSubscriptionMessagesDialog(
                            limitationType = FreeVersionLimitationTypes.ReachedContacts,
                            postAction = SubscriptionImportPostActionModel(
                                delegate,
                                groupId,
                                importedCount,
                                csvJoinedData
                            ),
                            message = getString(
                                R.string.fragments_contacts_free_version_limitation_with_imported_information,
                                importedCount
                            )
                        )

                    }

                }
                else {

                    // Nothing was imported, so the whole row list goes to the post action and the
                    // message has no count.
                    Handler(Looper.getMainLooper()).post {

                        closeLoadingDialog()

                        showSubscriptionMessagesDialog(
                            limitationType = FreeVersionLimitationTypes.ReachedContacts,
                            postAction = SubscriptionImportPostActionModel(
                                delegate,
                                groupId,
                                importedCount,
                                csvData
                            ),
                            message = getString(R.string.fragments_contacts_free_version_limitation)
                        )

                    }

                }

            }

        }

        // Runs on every path without an exception, after any dialog post above, since posts to one
        // looper run in order; the count shows only when no limit dialog was raised.
        Handler(Looper.getMainLooper()).post {

            closeLoadingDialog()

            loadData(true)

            if (!limitReached) {

                showImportedResult(importedCount)

            }

        }

    }
    catch (ex: InvalidCsvMethodException) {

        // The CSV exception's own message is shown as is; this catch must stay ahead of the
        // generic one to be reached.
        Handler(Looper.getMainLooper()).post {

            closeLoadingDialog()

            showError(
                ex.message,
                getString(R.string.base_fragment_csv_import_header)
            )

        }

    }
    catch (ex: Exception) {

        Handler(Looper.getMainLooper()).post {

            closeLoadingDialog()

            showError(
                getString(
                    R.string.contacts_fragment_cannot_import_csv_data_file_is_corrupted_error,
                    ex.message
                ),
                getString(R.string.base_fragment_csv_import_header)
            )

        }

    }

}
