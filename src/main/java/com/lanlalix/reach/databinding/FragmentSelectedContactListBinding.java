/*
 * Binds fragment_selected_contact_list, a NestedScrollView root holding three included sections
 * for the phone line, send-as choice and templates. inflate produces the view tree and passes its
 * root to bind, which resolves each include by id, wraps it in its part binding and builds the
 * instance through the private constructor. The first id not found ends the chain with a
 * NullPointerException carrying its resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

    public final class FragmentSelectedContactListBinding implements ViewBinding {
        @NonNull
        private final NestedScrollView rootView;

        /**
         * Same object as rootView, exposed under its scroll-view name.
         */
        @NonNull
        public final NestedScrollView nestedScrollView;

        @NonNull
        public final PartPhoneLineBinding partPhoneLine;

        @NonNull
        public final PartSendAsBinding partSendAs;

        @NonNull
        public final PartTemplatesBinding partTemplates;

        private FragmentSelectedContactListBinding(@NonNull NestedScrollView rootView,
                @NonNull NestedScrollView nestedScrollView, @NonNull PartPhoneLineBinding partPhoneLine,
                @NonNull PartSendAsBinding partSendAs, @NonNull PartTemplatesBinding partTemplates) {
            this.rootView = rootView;
            this.nestedScrollView = nestedScrollView;
            this.partPhoneLine = partPhoneLine;
            this.partSendAs = partSendAs;
            this.partTemplates = partTemplates;
        }

        @Override
        @NonNull
        public NestedScrollView getRoot() {
            // Returns the root typed as NestedScrollView rather than plain View.
            return rootView;
        }

        @NonNull
        public static FragmentSelectedContactListBinding inflate(@NonNull LayoutInflater inflater) {
            // Uses no parent, so the returned root is detached and its layout params come from no
            // container.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSelectedContactListBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // attachToRoot is false even when a parent is given, so root is the layout's own root;
            // the parent only supplies layout params.
            View root = inflater.inflate(R.layout.fragment_selected_contact_list, parent, false);
            if (attachToParent) {
                // Requires a non-null parent when attachToParent is true, since a null parent
                // throws NullPointerException here.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSelectedContactListBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                // Casting first means a root that isn't a NestedScrollView fails with
                // ClassCastException before any id lookup.
                NestedScrollView nestedScrollView = (NestedScrollView) rootView;

                id = R.id.part_phone_line;
                View partPhoneLine = ViewBindings.findChildViewById(rootView, id);
                if (partPhoneLine == null) {
                    break missingId;
                }
                // The field keeps the part binding made from the include's root view, not the
                // View.
                PartPhoneLineBinding binding_partPhoneLine = PartPhoneLineBinding.bind(partPhoneLine);

                id = R.id.part_send_as;
                View partSendAs = ViewBindings.findChildViewById(rootView, id);
                if (partSendAs == null) {
                    break missingId;
                }
                PartSendAsBinding binding_partSendAs = PartSendAsBinding.bind(partSendAs);

                id = R.id.part_templates;
                View partTemplates = ViewBindings.findChildViewById(rootView, id);
                if (partTemplates == null) {
                    break missingId;
                }
                PartTemplatesBinding binding_partTemplates = PartTemplatesBinding.bind(partTemplates);

                // rootView is cast again for the first argument; it is the same object as
                // nestedScrollView.
                return new FragmentSelectedContactListBinding((NestedScrollView) rootView, nestedScrollView,
                        binding_partPhoneLine, binding_partSendAs, binding_partTemplates);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
