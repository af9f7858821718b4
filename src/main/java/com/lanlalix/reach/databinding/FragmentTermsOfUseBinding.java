/*
 * Holds typed references to the views of the fragment_terms_of_use layout, so callers can reach
 * them without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated root to bind. Both paths end in bind, which looks
 * up each required child by id, wraps the two included sections in their own binding objects, and
 * passes everything to the private constructor. The fields are final, so a binding describes one
 * inflated view tree for its whole life.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Used for binding of the fragment_terms_of_use layout file
 */
public final class FragmentTermsOfUseBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. Once every lookup has succeeded, bind casts the passed view to
     * ConstraintLayout, so a root of any other type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NestedScrollView layoutControl;

    /**
     * Binding of the included section found under part_loader, built by PartLoaderBinding.bind
     * from that child view.
     */
    @NonNull
    public final PartLoaderBinding partLoader;

    @NonNull
    public final PartRetryBinding partRetry;

    @NonNull
    public final TextView textViewUserId;

    @NonNull
    public final WebView webView;

    @NonNull
    public final NestedScrollView webViewLayout;

    private FragmentTermsOfUseBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView layoutControl,
                                      @NonNull PartLoaderBinding partLoader, @NonNull PartRetryBinding partRetry,
                                      @NonNull TextView textViewUserId, @NonNull WebView webView, @NonNull NestedScrollView webViewLayout) {
        this.rootView = rootView;
        this.layoutControl = layoutControl;
        this.partLoader = partLoader;
        this.partRetry = partRetry;
        this.textViewUserId = textViewUserId;
        this.webView = webView;
        this.webViewLayout = webViewLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout's root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, which keeps the return value the
        // inflated root rather than the parent. The parent, when given, only supplies layout
        // params, and attaching is done by hand just below.
        View root = inflater.inflate(R.layout.fragment_terms_of_use, parent, false);
        // A true flag needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTermsOfUseBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a lookup fails and the labeled block is left,
        // id still holds the id that was missing.
        int id;
        missingId:
        {
            id = R.id.layout_control;
            NestedScrollView layoutControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutControl == null) {
                // Leaving the block skips the constructor and goes straight to the error path
                // after it.
                break missingId;
            }

            id = R.id.part_loader;
            View partLoader = ViewBindings.findChildViewById(rootView, id);
            if (partLoader == null) {
                break missingId;
            }
            // The included view is wrapped only after its null check, so a missing part_loader is
            // reported by its own id.
            PartLoaderBinding binding_partLoader = PartLoaderBinding.bind(partLoader);

            // Checks run in a fixed order and stop at the first gap. For example, if
            // layout_control and part_loader are found but part_retry is absent, the block is left
            // with id equal to R.id.part_retry, and later views are never looked up.
            id = R.id.part_retry;
            View partRetry = ViewBindings.findChildViewById(rootView, id);
            if (partRetry == null) {
                break missingId;
            }
            PartRetryBinding binding_partRetry = PartRetryBinding.bind(partRetry);

            id = R.id.textViewUserId;
            TextView textViewUserId = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserId == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.web_view_layout;
            NestedScrollView webViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (webViewLayout == null) {
                break missingId;
            }

            // Reached only when all six children were found.
            return new FragmentTermsOfUseBinding((ConstraintLayout) rootView, layoutControl,
                    binding_partLoader, binding_partRetry, textViewUserId, webView, webViewLayout);
        }
        // The exception is a NullPointerException whose message carries the resource name of the
        // first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
