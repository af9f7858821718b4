package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.databinding.FragmentContactUsBinding
import com.lanlalix.reach.helpers.ContactReachHelper
import com.lanlalix.reach.library.core.helpers.VersionHelper

class ContactUsFragment : BaseFragment<FragmentContactUsBinding>(R.layout.fragment_contact_us) {

    /**
     * This screen has no list, so both counts are always zero.
     */
    override fun getItemsCount(): Int {
        return 0
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //create the binding
        binding = FragmentContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Running this on every start rebuilds the user id text each time. That way a user id or
        // version set since the last start is shown.
        initUserInterface()
    }

    private fun initUserInterface(){
        //set the click on the contact us
        //we create an email
        binding.btnContactUs.setOnClickListener {
            ContactReachHelper.createEmail(requireContext())
        }
        //get the user id
        val userId = ReachSettings.userId
        // With no user id, the text view is cleared and hidden.
        if(userId != null) {
            val version = VersionHelper.getVersion(requireContext())
            //show the user id
            binding.textViewUserId.visibility = View.VISIBLE
            binding.textViewUserId.text = requireContext().getString(R.string.fragment_help_user_id, userId, version)
        } else {
            binding.textViewUserId.text = ""
            binding.textViewUserId.visibility = View.GONE
        }
    }
}
