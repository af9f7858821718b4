/*
 * Edits one message draft. On start it loads the message named by the "message_id" argument, or
 * reloads the current one, or inserts a new empty draft. setMessage then fills the subject and
 * body fields and wires up the edit controls. Every text or attachment change copies the fields
 * back into the same Message object and updates its row through runBlocking calls, which wait on
 * the calling thread. Attachments come from the system document picker, and name placeholders are
 * inserted at the cursor from a popup menu; sending saves first and then navigates on with the
 * message id.
 */
package com.lanlalix.reach.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.core.listeners.IMessageAttachmentEventListener
import com.lanlalix.reach.databinding.FragmentComposeBinding
import com.lanlalix.reach.helpers.AttachmentHelper
import com.lanlalix.reach.helpers.MessageAttachmentHelper
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.helpers.TemplateHelper
import com.lanlalix.reach.ui.controls.MessageAttachmentItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date

class ComposeFragment : BaseFragment<FragmentComposeBinding>(R.layout.fragment_compose), IMessageAttachmentEventListener {
    /**
     * Rebuilt on every onStart, so its items are added afresh each time by populateInsertNames.
     */
    private var _insertNameMenu: PopupMenu? = null
    /**
     * Makes the delayed focus and keyboard request in initEditOperations happen only once per
     * fragment instance, even though that method can run several times.
     */
    private var _isFocused = false
    /**
     * Stays null until a message is loaded or a draft is created; sending, attaching, saving and
     * duplicating do nothing while it is null.
     */
    private var _message: Message? = null
    /**
     * Set in registerActivityResults from onViewCreated; onAttachDocument launches it and the
     * callback registered there handles the picked file.
     */
    private lateinit var _openFileActivity : ActivityResultLauncher<Intent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentComposeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerActivityResults()
        createDefaultMenuProvider(R.menu.fragment_compose_option_menu)
        // The toolbox stays hidden until initEditOperations shows it, which happens only once a
        // message is present.
        binding.layoutToolbox.visibility = View.GONE
    }

    override fun onMenuOptionsSend() {
        onSendClicked()
    }

    /**
     * The DAO copies the message by id; if a copy comes back, the screen switches to editing it,
     * and if null comes back the current message stays in place.
     */
    override fun onMenuOptionsDuplicate() {
        _message?.let {
            runBlocking {
                launch {
                    val dao = ReachDatabase.getInstance().messageDao()
                    val duplicatedMessage = dao.duplicateMessage(it.id)
                    if (duplicatedMessage != null) {
                        setMessage(duplicatedMessage)
                    }
                }
            }
        }
    }

    /**
     * loadData may call setMessage, which needs the insert-name menu and the button handlers
     * already set up; calculateCharacters runs last so the helper text matches whatever body was
     * loaded.
     */
    override fun onStart() {
        super.onStart()
        initInsertNamesMenu()
        initUserInterface()
        loadData()

        if (_message != null) {
            initEditOperations()
        }

        calculateCharacters()
    }

    private fun registerActivityResults() {
        // Goes on only for RESULT_OK with a non-null URI while a message is loaded; any other
        // result is ignored without a message.
        this._openFileActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = result.data
                val uri : Uri? = intent?.data
                if (uri != null) {
                    val message = _message
                    if (message != null) {
                        // check if the file is already attached
                        var isAlreadyAttached = false
                        // runBlocking returns only after the launched child finishes, so
                        // isAlreadyAttached already holds the count result when it is checked
                        // below.
                        runBlocking {
                            launch {
                                val dao = ReachDatabase.getInstance().messageAttachmentDao()
                                val count = dao.count(message.id, uri.toString())
                                isAlreadyAttached = count > 0
                            }
                        }

                        // A duplicate is detected by counting stored attachment rows with the same
                        // message id and URI string. New files get persistable read permission, so
                        // the URI can still be read after restarts.
                        if (isAlreadyAttached) {
                            showError("The file is already attached to this message.", "Reach")
                        } else {
                            // persist permissions
                            requireContext().contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                            // register attachment
                            addMessageAttachment(message, uri)
                            // Rebuilds the attachment views from the database and saves the
                            // message, which also refreshes its updatedAt.
                            onAttachmentUpdated()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the attachment row through MessageAttachmentHelper and inserts it; the blocking wait
     * ensures a following populateAttachments sees the new row.
     */
    private fun addMessageAttachment(message: Message, uri: Uri) {
        runBlocking {
            launch {
                val dao = ReachDatabase.getInstance().messageAttachmentDao()
                val attachment = MessageAttachmentHelper.createObject(message.id, uri)
                dao.insert(attachment)
            }
        }
    }

    private fun initInsertNamesMenu() {
        _insertNameMenu = PopupMenu(requireContext(), binding.btnInsertName)

        // The clicked title is wrapped as a placeholder, e.g. "City" becomes "[<City/>]" (9
        // characters), and goes into whichever field has focus.
        _insertNameMenu?.setOnMenuItemClickListener { menuItem ->
            val name : String = "[<${menuItem.title}/>]"

            val focusedEditText: EditText = getFocusedEditText()

            val text : String = focusedEditText.text.toString()
            if (text.isNotEmpty()) {
                // cursor can be moved by the user to the middle of the message
                val cursorPosition : Int = focusedEditText.selectionStart
                // Splits at selectionStart. For "Hi !" with the cursor at 3 you get "Hi " +
                // "[<City/>]" + "!" and the caret at 3 + 9 = 12; any selected text is kept after
                // the name, not replaced.
                val firstPart = text.subSequence(0, cursorPosition)
                val lastPart = text.subSequence(cursorPosition, text.length)
                val newText = "${firstPart}$name${lastPart}"
                focusedEditText.setText(newText)
                focusedEditText.setSelection(cursorPosition + name.length)
            } else {
                // An empty field becomes just the placeholder, with the caret placed after it.
                focusedEditText.setText(name)
                focusedEditText.setSelection(name.length)
            }
            // Returning true marks the menu click as handled.
            true
        }

        // Custom field names from the contact field DAO are appended after the two default name
        // items.
        runBlocking {
            launch {
                val dao = ReachDatabase.getInstance().contactFieldDao()
                val customNames = dao.getNames()
                populateInsertNames(customNames)
            }
        }
    }

    /**
     * Wires send, attach and insert-name buttons, and makes every finished edit in subject or body
     * call saveMessage.
     */
    private fun initEditOperations() {
        binding.btnSendMessage.setOnClickListener {
            onSendClicked()
        }
        binding.btnSendMessage.visibility = View.VISIBLE

        binding.btnAttachDocument.setOnClickListener {
            onAttachDocument()
        }

        binding.editTextComposeSubject.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onTextChanged()
            }
        })

        binding.editTextComposeMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onTextChanged()
            }
        })

        binding.btnInsertName.setOnClickListener {
            showInsertNameMenu()
        }

        if (!_isFocused) {
            _isFocused = true

            val messageEditText = binding.editTextComposeMessage

            // After a 200 ms delay the view may already be gone, hence the isViewValid check
            // before the body field takes focus, the caret moves to the end and the keyboard
            // opens.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isViewValid()) {
                    messageEditText.requestFocus()
                    messageEditText.text?.let { editable ->
                        messageEditText.setSelection(editable.length)
                    }

                    showKeyboard(binding.editTextComposeMessage)
                }
            }, 200)
        }

        binding.layoutToolbox.visibility = View.VISIBLE
    }

    private fun showInsertNameMenu() {
        _insertNameMenu?.show()
    }

    /**
     * The subject counts only while it has focus; in every other case, including when neither
     * field has focus, the body is returned.
     */
    private fun getFocusedEditText() : EditText {
        if (binding.editTextComposeSubject.isFocused) {
            return binding.editTextComposeSubject
        }

        return binding.editTextComposeMessage
    }

    private fun initUserInterface() {
        binding.btnRemoveMessage.setOnClickListener {
            onButtonRemoveClicked()
        }
    }

    private fun onAttachDocument() {
        val message = _message
        if (message == null) {
            return
        }

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"

        this._openFileActivity.launch(intent)
    }

    /**
     * No selectable list items on this screen, so both counts are zero.
     */
    override fun getItemsCount(): Int = 0

    override fun getSelectedItemsCount(): Int = 0

    /**
     * Clears existing views first so repeated calls never stack duplicates, then adds one
     * MessageAttachmentItem per stored row with this fragment as listener, so item events come
     * back through onAttachmentUpdated.
     */
    fun populateAttachments() {
        binding.relativeLayoutAttachments.removeAllViews()

        val message = _message
        if (message != null) {
            var attachments : List<MessageAttachment> = ArrayList()

            runBlocking {
                launch {
                    val dao = ReachDatabase.getInstance().messageAttachmentDao()
                    attachments = dao.get(message.id)
                }
            }

            if (attachments.isNotEmpty()) {
                binding.relativeLayoutAttachments.visibility = View.VISIBLE

                for (attachment in attachments) {
                    val attachmentItem : MessageAttachmentItem = MessageAttachmentItem(requireContext(), lifecycleScope, attachment, this)
                    binding.relativeLayoutAttachments.addView(attachmentItem)
                }
            } else {
                // With no attachments the container is hidden; when _message is null it is only
                // emptied and its visibility is left unchanged.
                binding.relativeLayoutAttachments.visibility = View.GONE
            }
        }
    }

    /**
     * Called both after a file is attached here and by attachment items through the listener
     * interface.
     */
    override fun onAttachmentUpdated() {
        populateAttachments()
        saveMessage()
    }

    private fun onTextChanged() {
        saveMessage()
    }

    /**
     * The character counter is refreshed even without a message; with one, the current field text
     * is copied in and the row is updated before this returns.
     */
    private fun saveMessage() {
        val message = this._message
        this.calculateCharacters()

        if (message != null) {
            updateDataFromBinding(message)

            runBlocking {
                launch {
                    val dao = ReachDatabase.getInstance().messageDao()
                    dao.update(message)
                }
            }
        }
    }

    private fun calculateCharacters() {
        if (!isViewValid()) {
            return
        }

        // A zero length clears the helper text; otherwise the plural resource picks the wording
        // for the count, e.g. one form for 1 and another for 5.
        val textLength = binding.editTextComposeMessage.text!!.length
        if (textLength == 0)  {
            binding.textInputLayoutComposeMessage.helperText = ""
        } else {
            val str = resources.getQuantityString(
                R.plurals.fragment_compose_compose_message_description,
                textLength,
                textLength
            )
            binding.textInputLayoutComposeMessage.helperText = str

            // clear a previous error
            if (binding.textInputLayoutComposeMessage.isErrorEnabled) {
                binding.textInputLayoutComposeMessage.error = null
                binding.textInputLayoutComposeMessage.isErrorEnabled = false
            }
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button deletes the row, removes locally
     * stored attachment files through AttachmentHelper and leaves the screen.
     */
    private fun onButtonRemoveClicked() {
        val message = getString(R.string.fragment_groups_remove_message)
        val title = getString(R.string.fragment_compose_delete_message)

        fun remove() {
            _message?.let {
                runBlocking {
                    launch {
                        val dao = ReachDatabase.getInstance().messageDao()
                        dao.delete(it)
                    }
                }

                AttachmentHelper.removeLocalStoredAttachments(requireContext(), it)
            }

            // The back-stack pop happens even when no message was loaded.
            findNavController().popBackStack()
        }

        val onClick = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    remove()
                }
            }
        }

        showDeleteDialog(onClick, title, message)
    }

    /**
     * A missing "message_id" reads as -1 and is ignored. Priority goes argument id, then current
     * message id, then a new draft; e.g. no arguments and no message lead to createEmptyMessage.
     */
    private fun loadData() {
        val args = arguments
        var loadMessageId: Long? = null

        if (args != null) {
            loadMessageId = args.getLong("message_id", -1)
        }

        if (loadMessageId != null && loadMessageId >= 0) {
            loadMessage(loadMessageId)
        } else {
            val message = _message
            if (message != null) {
                loadMessage(message.id)
            } else {
                createEmptyMessage()
            }
        }
    }

    private fun loadMessage(messageId: Long) {
        runBlocking {
            launch {
                val dao = ReachDatabase.getInstance().messageDao()
                val message = dao.getById(messageId)

                // A message that is already set is not replaced; only its attachments are refilled
                // when the container is empty. An id that finds no row falls back to a new draft.
                if (message != null) {
                    if (_message == null) {
                        setMessage(message)
                    } else if (binding.relativeLayoutAttachments.childCount == 0) {
                        // refill the attachments only while none are shown
                        populateAttachments()
                    }
                } else {
                    createEmptyMessage()
                }
            }
        }
    }

    /**
     * Items go in as localized first name, last name, then custom names in DAO order; does nothing
     * before initInsertNamesMenu has built the menu.
     */
    fun populateInsertNames(customNames: List<String>) {
        if (_insertNameMenu == null) {
            return
        }

        val menu: Menu = _insertNameMenu!!.menu

        // add default supported names
        menu.add(TemplateHelper.getFirstNameTranslation(requireContext()))
        menu.add(TemplateHelper.getLastNameTranslation(requireContext()))

        // add custom names
        for (name in customNames) {
            menu.add(name)
        }
    }

    /**
     * The id returned by insert is written back before setMessage, so later updates and
     * attachments target the stored row; the null guard stops a second draft being inserted.
     */
    fun createEmptyMessage() {
        if (_message == null) {
            runBlocking {
                launch {
                    val message = MessageHelper.createObject("", "", MessageState.DRAFT, Date())

                    val dao = ReachDatabase.getInstance().messageDao()
                    message.id = dao.insert(message)
                    setMessage(message)
                }
            }
        }
    }

    /**
     * Stored generic placeholders are turned into their localized form for display;
     * updateDataFromBinding applies the reverse transform when saving.
     */
    fun setMessage(message: Message) {
        binding.editTextComposeSubject.setText(TemplateHelper.transformIntoLocalizedMessage(requireContext(), message.subject))
        binding.editTextComposeMessage.setText(TemplateHelper.transformIntoLocalizedMessage(requireContext(), message.message))

        // Runs before _message is assigned, and the attachments and counter are refreshed
        // afterwards.
        initEditOperations()
        _message = message

        populateAttachments()
        calculateCharacters()
    }

    /**
     * Saved text is trimmed and changed back into generic placeholder form, and updatedAt is set
     * to now on every save.
     */
    private fun updateDataFromBinding(message: Message) {
        message.subject = TemplateHelper.transformIntoGenericMessage(requireContext(), getSubjectFromBinding())
        message.message = TemplateHelper.transformIntoGenericMessage(requireContext(), getMessageFromBinding())

        message.updatedAt = Date()
    }

    private fun getSubjectFromBinding() : String {
        return binding.editTextComposeSubject.text.toString().trim()
    }

    private fun getMessageFromBinding() : String {
        return binding.editTextComposeMessage.text.toString().trim()
    }

    /**
     * Saving first makes message.message hold the trimmed current body, so a body of only spaces
     * counts as blank, shows the error and stops navigation.
     */
    private fun onSendClicked() {
        val message = this._message
        if (message != null) {
            saveMessage()

            if (message.message.isBlank()) {
                binding.textInputLayoutComposeMessage.error = getString(R.string.compose_fragment_message_cannot_be_empty)
                binding.textInputLayoutComposeMessage.isErrorEnabled = true
                return
            }

            // "navigation_source_id" is passed on from this fragment's arguments; it is null when
            // there are no arguments, and Bundle.getInt gives 0 when the key is missing.
            val args = bundleOf(
                "message_id" to message.id,
                "navigation_source_id" to arguments?.getInt("navigation_source_id")
            )

            hideKeyboard(getFocusedEditText())
            navigateToDestination(R.id.action_messages_compose_to_send_to, args)
        }
    }
}
