package com.lanlalix.reach.ui.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.lanlalix.reach.library.core.helpers.VariableHelper

/**
 * Treats each variable found by VariableHelper as one unit: deleting its last character selects
 * the whole variable instead, and selection edges that land inside a variable are moved to its
 * bounds.
 */
class VariablesTextInputEditText : TextInputEditText {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        addTextChangedListener(object: TextWatcher {
            var previousText = ""

            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {

                // Kept because onTextChanged only sees the new text, and the text from before the
                // deletion is needed both to find variables and to restore it.
                previousText = s.toString()
            }

            override fun onTextChanged(
                    currentText: CharSequence,
                    start: Int,
                    beforeTextLength: Int,
                    count: Int
            ) {

                // Drop out of this method unless:
                // - A single character was removed from the text
                // - The previous text holds valid variables
                if (previousText.length <= currentText.length ||
                        beforeTextLength != 1 ||
                        !VariableHelper.hasValidVariables(previousText)) {

                    return
                }

                // Variables are located in the text from before the deletion, so their ranges
                // match the positions given by start.
                val variables = VariableHelper.findVariablesInText(previousText)
                if (variables.isEmpty()) { return }

                variables.forEach { variable ->
                    val range = variable.range
                    // For a one-character deletion, start is the index of the removed character.
                    // With a variable at 3..8, deleting index 8 removes its last character.
                    val cursorPosition = start

                    if (cursorPosition == range.endInclusive) {
                        // Restore the content as to avoid removing the keywords
                        // from the text and select the variable instead.
                        setText(previousText)
                        setSelection(range.start, range.endInclusive)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Selection edges strictly inside a variable are pushed outward, so a variable is never partly
     * selected.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // Drop out of this method if:
        // - Content is null or empty
        val text = text
        if (text == null || text.isEmpty()) { return }

        // Abort if the text does not hold valid variables
        val originalText = text.toString()
        if (!VariableHelper.hasValidVariables(originalText)) { return }

        // Grab every valid variable in the text, we need to check if the
        // selected range (or the individual selection) surfaces any of
        // those variables
        val variables = VariableHelper.findVariablesInText(originalText)
        if (variables.isEmpty()) { return }

        var finalSelectionStart = selStart
        var finalSelectionEnd = selEnd

        // Snap selection edges that fall inside a variable to its bounds
        variables.forEach { variable ->
            val range = variable.range
            // textStart is one past the variable start and textEnd is the exclusive end. With a
            // variable at 4..9, edges at 5 to 9 are inside it, while 4 and 10 already sit on its
            // bounds.
            val textStart = range.start + 1
            val textEnd = range.endInclusive + 1

            if (textStart <= finalSelectionStart && finalSelectionStart < textEnd) {
                // A start edge at 5..9 moves back to 4. A caret placed inside a variable becomes a
                // selection of the whole variable.
                finalSelectionStart = range.start
            }
            if (textStart <= finalSelectionEnd && finalSelectionEnd < textEnd) {
                finalSelectionEnd = textEnd
            }
        }

        // Only reselects on a real change. The new selection is applied after this callback
        // returns, and that second call finds nothing to move.
        if (finalSelectionStart != selStart || finalSelectionEnd != selEnd) {
            post { setSelection(finalSelectionStart, finalSelectionEnd) }
        }
    }
}
