/*
 * Binds fragment_send_to_groups: a RelativeLayout root with an included empty-state section, held
 * as a PartFragmentEmptyGroupBinding, and an EmptyRecyclerView. Both inflate overloads funnel into
 * bind, which checks the include first and the list second and throws a NullPointerException
 * naming the first missing id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.EmptyRecyclerView;

    public final class FragmentSendToGroupsBinding implements ViewBinding {
        @NonNull
        private final RelativeLayout rootView;

        /**
         * Holds the binding of the included empty-group view, not the View itself.
         */
        @NonNull
        public final PartFragmentEmptyGroupBinding includeViewEmpty;

        @NonNull
        public final EmptyRecyclerView recyclerView;

        private FragmentSendToGroupsBinding(@NonNull RelativeLayout rootView,
                @NonNull PartFragmentEmptyGroupBinding includeViewEmpty,
                @NonNull EmptyRecyclerView recyclerView) {
            this.rootView = rootView;
            this.includeViewEmpty = includeViewEmpty;
            this.recyclerView = recyclerView;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentSendToGroupsBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSendToGroupsBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // attachToRoot stays false so root is the layout root; the parent only shapes layout
            // params.
            View root = inflater.inflate(R.layout.fragment_send_to_groups, parent, false);
            if (attachToParent) {
                // Needs a non-null parent whenever attachToParent is true, or this throws
                // NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSendToGroupsBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                id = R.id.includeViewEmpty;
                View includeViewEmpty = ViewBindings.findChildViewById(rootView, id);
                if (includeViewEmpty == null) {
                    break missingId;
                }
                // The include is bound before the list lookup, so its binding is built even when
                // the list then turns out to be missing.
                PartFragmentEmptyGroupBinding binding_includeViewEmpty = PartFragmentEmptyGroupBinding.bind(includeViewEmpty);

                // This layout's list id is recycler_view, while the field is named recyclerView.
                id = R.id.recycler_view;
                EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView == null) {
                    break missingId;
                }

                // The cast runs after both lookups, so a root that isn't a RelativeLayout fails
                // with ClassCastException.
                return new FragmentSendToGroupsBinding((RelativeLayout) rootView, binding_includeViewEmpty,
                        recyclerView);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
