/*
 * Shows the privacy policy page in a WebView, with a retry panel and a loading overlay taken from
 * the layout. The base class's initWebView loads the page; this fragment passes in the views and
 * the URL resource and toggles the overlays through the callbacks below.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.lanlalix.reach.R
import com.lanlalix.reach.databinding.FragmentPrivacyPolicyBinding

class PrivacyPolicyFragment : BaseFragment<FragmentPrivacyPolicyBinding>(R.layout.fragment_privacy_policy) {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentPrivacyPolicyBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        initUserInterface()
    }

    private fun initUserInterface() {
        val webViewLayout = binding.webViewLayout
        val webView = binding.webView
        val btnTryAgain: Button = binding.partRetry.btnTryAgain
        val layoutRetry: LinearLayout = binding.partRetry.layoutRetry

        // Called from onStart, so the WebView setup runs again each time the fragment starts.
        initWebView(webViewLayout, webView, R.string.url_privacy_policy,
            btnTryAgain, layoutRetry)
    }

    /**
     * These overrides only switch visibility: the loader overlay while loading, and the control
     * area once the page has loaded.
     */
    override fun onHideWebViewLoader() {
        binding.partLoader.layoutLoader.visibility = View.GONE
    }

    override fun onPageLoaded() {
        binding.layoutControl.visibility = View.GONE
    }

    override fun onShowWebViewLoader() {
        binding.partLoader.layoutLoader.visibility = View.VISIBLE
    }

    /**
     * Nothing here is a list, so both item counts report zero.
     */
    override fun getItemsCount(): Int {
        return 0
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }
}
