package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.menus.OptionsMenuSelectedContactProvider
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.NameHelper
import com.lanlalix.reach.ui.controls.TemplateFieldItem
import com.lanlalix.reach.ui.fragments.interfaces.IBaseSelectedContactFragment

abstract class BaseSelectedContactFragment<T : ViewBinding>(@LayoutRes fragmentId : Int ):
    BaseFragment<T>(fragmentId), IBaseSelectedContactFragment {

    /**
     * Kept in the same order the lines were added to the layout. Position numbers and returned
     * fields follow this order.
     */
    private val _templateItems : MutableList<TemplateFieldItem> = mutableListOf()

    /**
     * Returns every line's name, including blank ones, unlike getTemplateFields.
     */
    override fun getPopulatedFields(): Array<String> {
        val addedTitles: MutableList<String> = mutableListOf()
        for (v in _templateItems) {
            addedTitles.add(v.getName())
        }
        return addedTitles.toTypedArray()
    }

    protected fun getTemplateFields(): List<ContactField> {
        //we will collect the template names and their corresponding values
        val arrayFields: MutableList<ContactField> = ArrayList<ContactField>()
        //now loop on them and get the name and value
        for (v in _templateItems) {
            //get the name
            val templateName = v.getName()
            //get the value
            val templateValue = v.getValue()
            //check whether both empty - if so ignore
            if (templateName.isBlank() && templateValue.isBlank()) {
                continue  //next!
            }
            arrayFields.add(ContactFieldHelper.createObject(templateName, templateValue))
        }
        //now that we have the items with values
        return arrayFields

    }

    protected fun createTemplateLine(linearLayout: LinearLayout, name: String = "", value: String = "") {
            requireContext().also {
                //and new instance of the select custom field
                val templateLine = TemplateFieldItem(it, null, this)
                //add the new select custom field
                linearLayout.addView(templateLine)
                templateLine.setName(name)
                templateLine.setValue(value)
                //keep track of the field
                _templateItems.add(templateLine)
                //remove the item on a click of its delete button
                templateLine.getDeleteButton()
                    .setOnClickListener{
                        // Deletion is not immediate; the line is removed only after the user
                        // confirms the dialog.
                        removeTemplateItem(linearLayout, templateLine)
                    }
                //update the indexes of the controls
                updateTemplatesPositionNumbers()
            }
    }

    private fun removeTemplateItem(templatesLayout: LinearLayout, templateLine: TemplateFieldItem) {

        val listener = DialogInterface.OnClickListener { _, which ->
            if(which == DialogInterface.BUTTON_POSITIVE) {
                val index = _templateItems.indexOf(templateLine)
                // If the line is no longer tracked, nothing happens, so a repeated confirmation
                // cannot remove a view twice.
                if (index != -1) {
                    //remove it
                    _templateItems.remove(templateLine)
                    templatesLayout.removeView(templateLine)
                    updateTemplatesPositionNumbers()
                }
            }
        }
        showDeleteDialog(listener, getString(R.string.fragment_selected_contact_delete_template), getString(R.string.fragment_selected_contact_remove_question))
    }

    private fun updateTemplatesPositionNumbers(){
        //number the template lines starting from one
        var i = 0
        // Numbering starts at one. For example, three lines get 1, 2, 3; after the second is
        // removed, the remaining two become 1, 2.
        for (templateLine in _templateItems) {
            i++
            templateLine.setPosition(i)
        }
    }

    private fun removeObjectFromView(parentView: GridLayout, viewToRemove: View) {
        val index = parentView.indexOfChild(viewToRemove)
        // If the view exists, then remove it.
        if (index != -1) {
            parentView.removeView(viewToRemove)
        }
    }

    private fun updateLayout(view: View){
        // Throws ClassCastException if the view's layout params are not GridLayout params.
        val params =  view.layoutParams as GridLayout.LayoutParams
        params.height = GridLayout.LayoutParams.WRAP_CONTENT
        // Zero width with a column weight of 1 makes children share the row width equally instead
        // of sizing to content.
        params.width = 0
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        params.rowSpec =  GridLayout.spec(GridLayout.UNDEFINED, 1f)
        params.setGravity(Gravity.FILL)
        view.layoutParams = params
    }

    protected fun getNotNullString(data: String?): String {
        return NameHelper.getNotNullString(data)
    }

    fun createMenuProvider(){

        //define we have a menu
        setMenuProvider(OptionsMenuSelectedContactProvider(
            R.menu.fragment_selected_contact_option_menu,
            this, this))
    }

    /**
     * Selected-contact screens never show the add or update button.
     */
    override fun canHaveAddButton(): Boolean {
        return false
    }
    override fun canHaveUpdateButton(): Boolean {
        return false
    }
}
