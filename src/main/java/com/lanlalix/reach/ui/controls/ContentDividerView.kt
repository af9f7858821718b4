/*
 * A header divider configured from XML attributes. It inflates component_divider and sets the
 * header text from dividerHeaderText. It links the info button to a message dialog only when both
 * dialog attributes are given. setHeader can replace the header text later.
 */
package com.lanlalix.reach.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.lanlalix.reach.R
import com.lanlalix.reach.databinding.ComponentDividerBinding
import com.lanlalix.reach.helpers.DialogHelper

class ContentDividerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Kept after init so setHeader can reach textViewHeader.
     */
    private var _binding: ComponentDividerBinding

    init {
        val inflatedView = inflate(context, R.layout.component_divider, this)
        _binding = ComponentDividerBinding.bind(inflatedView)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ContentDividerView, 0, 0)
        val headerText = array.getString(R.styleable.ContentDividerView_dividerHeaderText)
        val dialogHeader = array.getString(R.styleable.ContentDividerView_dividerInfoDialogHeader)
        val dialogMessage = array.getString(R.styleable.ContentDividerView_dividerInfoDialogMessage)

        _binding.run {
            textViewHeader.text = headerText

            // The header and the message must both be non-null and non-empty. Otherwise the button
            // is made INVISIBLE, which keeps its space in the layout, unlike GONE.
            if (dialogHeader != null && dialogHeader.isNotEmpty() && dialogMessage != null &&
                dialogMessage.isNotEmpty()
            ) {
                buttonInfo.setOnClickListener { DialogHelper.showMessage(context, dialogHeader, dialogMessage) }
            } else {
                buttonInfo.visibility = INVISIBLE
            }
        }

        // Recycled only after every attribute has been read; the click lambda captures the copied
        // strings, not the array.
        array.recycle()
    }

    fun setHeader(header: String) {
        _binding.textViewHeader.text = header
    }
}
