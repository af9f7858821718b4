/*
 * Binds the fragment_selected_contact layout, whose root is a NestedScrollView, to five included
 * sections, each held as its own part binding. Both inflate overloads end in bind, which casts the
 * root, finds each include by id in a fixed order, wraps it with the matching part binding's bind
 * and passes everything to the private constructor. A missing include stops the chain and becomes
 * a NullPointerException carrying that id's resource name. The root also serves as the
 * nestedScrollView field.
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

    public final class FragmentSelectedContactBinding implements ViewBinding {
        @NonNull
        private final NestedScrollView rootView;

        /**
         * Holds the same instance as rootView, because bind casts the root once and passes it for
         * both.
         */
        @NonNull
        public final NestedScrollView nestedScrollView;

        @NonNull
        public final PartSelectedContactNameBinding partName;

        @NonNull
        public final PartPhoneLineBinding partPhoneLine;

        @NonNull
        public final PartSendAsBinding partSendAs;

        @NonNull
        public final PartSendToBinding partSendTo;

        @NonNull
        public final PartTemplatesBinding partTemplates;

        private FragmentSelectedContactBinding(@NonNull NestedScrollView rootView,
                @NonNull NestedScrollView nestedScrollView, @NonNull PartSelectedContactNameBinding partName,
                @NonNull PartPhoneLineBinding partPhoneLine, @NonNull PartSendAsBinding partSendAs,
                @NonNull PartSendToBinding partSendTo, @NonNull PartTemplatesBinding partTemplates) {
            this.rootView = rootView;
            this.nestedScrollView = nestedScrollView;
            this.partName = partName;
            this.partPhoneLine = partPhoneLine;
            this.partSendAs = partSendAs;
            this.partSendTo = partSendTo;
            this.partTemplates = partTemplates;
        }

        @Override
        @NonNull
        public NestedScrollView getRoot() {
            // Narrows ViewBinding's View return type to NestedScrollView.
            return rootView;
        }

        @NonNull
        public static FragmentSelectedContactBinding inflate(@NonNull LayoutInflater inflater) {
            // Shorthand for inflate(inflater, null, false), so the result is detached and has no
            // parent.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSelectedContactBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // The parent only shapes the root's layout params; attachToRoot stays false so the
            // inflater returns the layout root rather than the parent, which is what bind must
            // receive.
            View root = inflater.inflate(R.layout.fragment_selected_contact, parent, false);
            if (attachToParent) {
                // With attachToParent true the parent must be non-null, or this throws
                // NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSelectedContactBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                // The cast comes before any lookup, so a root that isn't a NestedScrollView fails
                // with ClassCastException and never reaches the missing-view error.
                NestedScrollView nestedScrollView = (NestedScrollView) rootView;

                id = R.id.part_name;
                View partName = ViewBindings.findChildViewById(rootView, id);
                if (partName == null) {
                    break missingId;
                }
                // partName holds the include's binding, built from its root view, not the View
                // itself; the same pattern repeats for each part below.
                PartSelectedContactNameBinding binding_partName = PartSelectedContactNameBinding.bind(partName);

                id = R.id.part_phone_line;
                View partPhoneLine = ViewBindings.findChildViewById(rootView, id);
                if (partPhoneLine == null) {
                    break missingId;
                }
                PartPhoneLineBinding binding_partPhoneLine = PartPhoneLineBinding.bind(partPhoneLine);

                id = R.id.part_send_as;
                View partSendAs = ViewBindings.findChildViewById(rootView, id);
                if (partSendAs == null) {
                    break missingId;
                }
                PartSendAsBinding binding_partSendAs = PartSendAsBinding.bind(partSendAs);

                id = R.id.part_send_to;
                View partSendTo = ViewBindings.findChildViewById(rootView, id);
                if (partSendTo == null) {
                    break missingId;
                }
                PartSendToBinding binding_partSendTo = PartSendToBinding.bind(partSendTo);

                id = R.id.part_templates;
                View partTemplates = ViewBindings.findChildViewById(rootView, id);
                if (partTemplates == null) {
                    break missingId;
                }
                PartTemplatesBinding binding_partTemplates = PartTemplatesBinding.bind(partTemplates);

                // All five includes must resolve first: if part_send_to is missing, part_templates
                // is never looked up and the message names part_send_to.
                return new FragmentSelectedContactBinding((NestedScrollView) rootView, nestedScrollView,
                        binding_partName, binding_partPhoneLine, binding_partSendAs, binding_partSendTo,
                        binding_partTemplates);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
