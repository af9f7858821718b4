/*
 * Shows the terms of use in a web view. onCreateView inflates the binding, and each onStart passes
 * the web view, its layout, the URL string resource and the retry views to initWebView in the base
 * class. The base class then calls onShowWebViewLoader, onHideWebViewLoader and onPageLoaded,
 * which show or hide the loader and control layouts.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanlalix.reach.R
import com.lanlalix.reach.databinding.FragmentTermsOfUseBinding

class TermsOfUseFragment : BaseFragment<FragmentTermsOfUseBinding>(R.layout.fragment_terms_of_use) {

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
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermsOfUseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the page is set up again each time the fragment is started.
        initUserInterface()
    }

    // Private Methods

    private fun initUserInterface() {
        initWebView(
                    binding.webViewLayout, binding.webView,
                    R.string.url_terms_of_use, binding.partRetry.btnTryAgain,
                    binding.partRetry.layoutRetry
            )
    }

    // Base Methods

    override fun onPageLoaded() {
        // The control layout stays hidden after the first successful load.
        binding.layoutControl.visibility = View.GONE
    }

    override fun onHideWebViewLoader() {
        binding.partLoader.layoutLoader.visibility = View.GONE
    }

    override fun onShowWebViewLoader() {
        binding.partLoader.layoutLoader.visibility = View.VISIBLE
    }
}
