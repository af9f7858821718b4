/*
 * Binds fragment_send_to_contacts, a RelativeLayout root with one required EmptyRecyclerView:
 * inflate builds the tree and bind looks the list up by id and wraps it with the root.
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

    public final class FragmentSendToContactsBinding implements ViewBinding {
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final EmptyRecyclerView recyclerView;

        private FragmentSendToContactsBinding(@NonNull RelativeLayout rootView,
                @NonNull EmptyRecyclerView recyclerView) {
            this.rootView = rootView;
            this.recyclerView = recyclerView;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentSendToContactsBinding inflate(@NonNull LayoutInflater inflater) {
            // No parent, so the root comes back detached.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSendToContactsBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // The parent, if given, only sets layout params; attaching happens below so bind
            // receives the layout root.
            View root = inflater.inflate(R.layout.fragment_send_to_contacts, parent, false);
            if (attachToParent) {
                // A null parent with attachToParent true throws NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSendToContactsBinding bind(@NonNull View rootView) {
            // With a single lookup there is no labeled block; the missing-view error is thrown
            // inline with the resource name of R.id.recyclerView.
            int id = R.id.recyclerView;
            EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }

            // The cast runs after the lookup, so a root that holds the list but isn't a
            // RelativeLayout still fails, with ClassCastException.
            return new FragmentSendToContactsBinding((RelativeLayout) rootView, recyclerView);
        }
    }
