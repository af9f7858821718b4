/*
 * Binds fragment_selected_contacts to typed fields: a NestedScrollView root plus three included
 * parts for the phone line, send-as choice and templates. inflate builds the tree and always
 * defers to bind, which resolves the includes by id in that order, wraps each in its part binding
 * and calls the private constructor. Any include not found stops binding at that point with a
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

    public final class FragmentSelectedContactsBinding implements ViewBinding {
        @NonNull
        private final NestedScrollView rootView;

        /**
         * Refers to the root itself, not a child, because bind passes the same cast object for
         * rootView and this field.
         */
        @NonNull
        public final NestedScrollView nestedScrollView;

        @NonNull
        public final PartPhoneLineBinding partPhoneLine;

        @NonNull
        public final PartSendAsBinding partSendAs;

        @NonNull
        public final PartTemplatesBinding partTemplates;

        private FragmentSelectedContactsBinding(@NonNull NestedScrollView rootView,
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
            // Covariant override of ViewBinding.getRoot that returns the NestedScrollView root.
            return rootView;
        }

        @NonNull
        public static FragmentSelectedContactsBinding inflate(@NonNull LayoutInflater inflater) {
            // Same as inflate with a null parent and no attaching, so the root comes back
            // detached.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSelectedContactsBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflating with attachToRoot false keeps root as the layout's root view, which bind
            // requires; any attaching is done separately below.
            View root = inflater.inflate(R.layout.fragment_selected_contacts, parent, false);
            if (attachToParent) {
                // A null parent with attachToParent true fails here with NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSelectedContactsBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                NestedScrollView nestedScrollView = (NestedScrollView) rootView;

                id = R.id.part_phone_line;
                View partPhoneLine = ViewBindings.findChildViewById(rootView, id);
                if (partPhoneLine == null) {
                    break missingId;
                }
                // Each include's root view is passed to its part binding's bind, and the field
                // stores the returned binding.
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

                // Reached only when all three includes were found; the cast matches the one made
                // before the lookups.
                return new FragmentSelectedContactsBinding((NestedScrollView) rootView, nestedScrollView,
                        binding_partPhoneLine, binding_partSendAs, binding_partTemplates);
            }
            // Resolves the stored id to a name like "com.lanlalix.reach:id/part_templates" for
            // the message. Only the first missing id is reported.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
