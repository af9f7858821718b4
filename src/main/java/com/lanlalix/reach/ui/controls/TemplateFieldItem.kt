/*
 * Shows one numbered name/value row of a template, with delete, fill and read access for the
 * owning fragment. The name field is an autocomplete whose suggestions are rebuilt whenever it
 * gains focus or showDropDown is called. Suggestions are three built-in field names, followed by
 * the shared loadedFieldNames, minus any name the fragment reports as already populated.
 */
package com.lanlalix.reach.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.databinding.ComponentTemplateItemBinding
import com.lanlalix.reach.ui.fragments.interfaces.IBaseSelectedContactFragment

class TemplateFieldItem(
    context: Context,
    attrs: AttributeSet? = null,
    private val fragment: IBaseSelectedContactFragment? = null,
) : LinearLayout(context, attrs) {
    /**
     * Assigned in init, so every public method can use it once construction finishes.
     */
    private lateinit var _binding: ComponentTemplateItemBinding

    init {
        val binding =
            ComponentTemplateItemBinding.bind(
                inflate(
                    context,
                    R.layout.component_template_item,
                    this
                )
            )
        _binding = binding
        // Rebuilding on focus includes names filled in other rows since this row last showed
        // suggestions.
        binding.autoCompleteTextInputName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setDropDownItems()
            }
        }
    }

    fun showDropDown() {
        setDropDownItems()
        _binding.autoCompleteTextInputName.showDropDown()
    }

    private fun setDropDownItems() {
        val view = (_binding.autoCompleteTextInputName as MaterialAutoCompleteTextView)
        if (view != null) {
            view.setSimpleItems(this.getFieldItems())
        }
    }

    /**
     * Example: built-ins A, B, C and loaded [C, D] give A, B, C, D; if the fragment reports [B] as
     * populated, the result is A, C, D. A null fragment or a null populated list removes nothing.
     */
    private fun getFieldItems(): Array<String> {
        val fields = mutableListOf<String>()

        fields.add(this.context.getString(R.string.template_field_relation))
        fields.add(this.context.getString(R.string.template_field_organization))
        fields.add(this.context.getString(R.string.template_field_department))

        loadedFieldNames?.forEach {
            // Skips names already present, so a loaded name matching a built-in or an earlier
            // loaded name appears once.
            if (fields.contains(it) == false) {
                fields.add(it)
            }
        }

        val usedFields = this.fragment?.getPopulatedFields()
        val remainingFields = mutableListOf<String>()
        fields.forEach {
            if (usedFields?.contains(it) == true) {
                return@forEach
            }
            remainingFields.add(it)
        }

        return remainingFields.toTypedArray()
    }

    fun getDeleteButton(): Button{
        return _binding.btnDelete
    }

    fun setName(name: String) {
        _binding.autoCompleteTextInputName.setText(name)
    }

    fun setValue(value: String) {
        _binding.textInputValue.setText(value)
    }

    fun setPosition(position: Int) {
        // A position of 3 displays as "3.".
        _binding.textViewPosition.text = "$position."
    }

    fun getName(): String {
        return _binding.autoCompleteTextInputName.text.toString()
    }

    fun getValue(): String {
        return _binding.textInputValue.text.toString()
    }

    companion object {
        /**
         * Shared by every instance and assigned outside this class; while it is null, only the
         * built-in names are offered.
         */
        var loadedFieldNames: List<String>? = null
    }
}
