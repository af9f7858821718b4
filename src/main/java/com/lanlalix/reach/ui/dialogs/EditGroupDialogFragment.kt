/*
 * Shows a non-cancelable dialog with a single text field, used to create a group or to rename the
 * one held in the group container. Whether a container was given decides the title, the positive
 * button text, and whether the field starts filled in. onCreateDialog builds the view and dialog
 * but leaves the positive button without a listener. onResume, once the buttons exist, attaches a
 * handler that checks the name without closing the dialog. A blank trimmed name shows an error
 * that the text watcher clears on the next edit. Otherwise the name and container go to the
 * listener and the dialog is dismissed. The binding is kept between these callbacks and dropped in
 * onDestroy.
 */
package com.lanlalix.reach.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.receivers.IDialogResultDataEventListener
import com.lanlalix.reach.databinding.DialogEditGroupBinding

class EditGroupDialogFragment : DialogFragment {

    companion object {

        // -------------------------------------------------------------------------------------
        // Class constants
        // -------------------------------------------------------------------------------------

        const val TAG = "EditGroupDialogFragment"
    }

    // ---------------------------------------------------------------------------------
    // Class lifecycle
    // ---------------------------------------------------------------------------------

    constructor() : super()

    /**
     * Stores the group to edit and the result listener as plain fields. The no-argument
     * constructor leaves both null, which the dialog treats as create mode with no one to notify.
     */
    constructor(groupContainer: GroupContainer?, listener: IDialogResultDataEventListener?) : this() {

        _groupContainer = groupContainer
        _listener = listener
    }

    // ---------------------------------------------------------------------------------
    // Class variables
    // ---------------------------------------------------------------------------------

    private var _binding: DialogEditGroupBinding? = null
    /**
     * Null selects create mode (create title and button). Otherwise its group name prefills the
     * field and the update wording is used.
     */
    private var _groupContainer: GroupContainer? = null
    private var _listener: IDialogResultDataEventListener? = null

    // ---------------------------------------------------------------------------------
    // Class evented methods
    // ---------------------------------------------------------------------------------

    // Dialog evented methods
    // -------------------------------------------------------------------------------------

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Inflated with no parent because the dialog builder takes ownership of the view through
        // setView.
        val rootView: View = View.inflate(requireContext(), R.layout.dialog_edit_group, null)
        val binding = DialogEditGroupBinding.bind(rootView)
        _binding = binding

        // In edit mode the current name is shown fully selected, so typing replaces it. This
        // setText runs before the watcher below is attached, so it never clears an error.
        _groupContainer?.also { groupContainer ->
            binding.textInputEdit.setText(groupContainer.group.name)
            binding.textInputEdit.selectAll()
        }

        // Trigger UI hide error if user enters text in the input field.
        binding.textInputEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            // Runs on every user edit, so an error left by a blank-name click disappears as soon
            // as the user types.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                // Hiding error as soon as the text changes.
                binding.textInputLayout.error = null
                binding.textInputLayout.isErrorEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        val negativeText = getString(R.string.fragment_basic_cancel)

        val positiveText =
                if (_groupContainer == null) getString(R.string.fragment_basic_create)
                else getString(R.string.fragment_basic_update)

        val dialogText =
                if (_groupContainer == null) R.string.dialog_group_title_create
                else R.string.dialog_group_title_edit

        // The positive button gets a null listener on purpose: a listener set through the builder
        // would close the dialog on every click, even with a blank name.
        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(dialogText)
                .setView(rootView)
                .setCancelable(false)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create()

        // Asks for the soft keyboard to appear together with the dialog window.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return dialog
    }

    override fun onResume() {

        super.onResume()

        _binding?.also { binding ->

            val dialog = dialog as AlertDialog?
            dialog?.also {

                // Buttons can only be fetched once the dialog is shown, which is why the
                // validating click handler is attached here rather than in onCreateDialog.
                val positiveButton = it.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setOnClickListener {

                    // Control tries to create/save a group in an invalid name. We need ensuring the
                    // name is not blank.
                    val groupName = binding.textInputEdit.text.toString().trim()
                    // For example, an input of "   " trims to "", so the error is shown and the
                    // dialog stays open.
                    if (groupName.isEmpty()) {

                        binding.textInputLayout.error = getString(R.string.dialog_group_input_error)
                        binding.textInputLayout.isErrorEnabled = true
                    } else {

                        // The listener receives the trimmed name and the original container (null
                        // when creating), which lets it tell a create from a rename.
                        _listener?.onReceiveDialogResult(groupName, _groupContainer)
                        dismiss()
                    }
                }
            }

            // Requesting to show keyboard.
            binding.textInputEdit.requestFocus()
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // Releases the view binding so the views are not held after the fragment is destroyed.
        _binding = null
    }
}
