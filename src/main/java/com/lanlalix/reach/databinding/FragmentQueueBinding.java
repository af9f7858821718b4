/*
 * Binds the fragment_queue layout to typed fields: inflate builds the view tree from the layout
 * resource and hands its root to bind, which looks up six required children by id and builds the
 * binding through the private constructor. Callers either inflate a fresh tree or call bind on a
 * view they already hold, and both paths end in bind, so the same lookups and the same
 * missing-view error apply. The included loader section is kept as its own
 * PartFragmentLoaderBinding rather than as a raw View. All fields are final and set once, so a
 * binding stays tied to the tree it was bound to.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.EmptyRecyclerView;

    public final class FragmentQueueBinding implements ViewBinding {
        @NonNull
        private final RelativeLayout rootView;

        @NonNull
        public final ImageView imgEmpty;

        @NonNull
        public final LinearLayout linearLayoutEmptyText;

        @NonNull
        public final PartFragmentLoaderBinding partLoader;

        @NonNull
        public final EmptyRecyclerView recyclerView;

        @NonNull
        public final TextView textViewEmpty;

        @NonNull
        public final NestedScrollView viewEmpty;

        /**
         * Private, so instances come from bind; each argument is stored as given.
         */
        private FragmentQueueBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEmpty,
                @NonNull LinearLayout linearLayoutEmptyText, @NonNull PartFragmentLoaderBinding partLoader,
                @NonNull EmptyRecyclerView recyclerView, @NonNull TextView textViewEmpty,
                @NonNull NestedScrollView viewEmpty) {
            this.rootView = rootView;
            this.imgEmpty = imgEmpty;
            this.linearLayoutEmptyText = linearLayoutEmptyText;
            this.partLoader = partLoader;
            this.recyclerView = recyclerView;
            this.textViewEmpty = textViewEmpty;
            this.viewEmpty = viewEmpty;
        }

        @Override
        @NonNull
        public RelativeLayout getRoot() {
            // Narrows ViewBinding's View return type to RelativeLayout, so callers get the
            // concrete root without a cast.
            return rootView;
        }

        @NonNull
        public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
            // Uses no parent, so the inflater has no container to build layout params from and the
            // root's layout_ attributes are dropped until it is added somewhere.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                boolean attachToParent) {
            // The parent is passed only so the inflater can build matching layout params;
            // attachToRoot is false so the call returns the layout's own root, which bind needs,
            // and attaching happens separately below.
            View root = inflater.inflate(R.layout.fragment_queue, parent, false);
            if (attachToParent) {
                // When attachToParent is true the parent must be non-null, or this call throws
                // NullPointerException.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentQueueBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                id = R.id.imgEmpty;
                // Lookups run in a fixed order and stop at the first null, so if both
                // textViewEmpty and viewEmpty are missing, only textViewEmpty is named in the
                // error.
                ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
                if (imgEmpty == null) {
                    break missingId;
                }

                id = R.id.linear_layout_empty_text;
                LinearLayout linearLayoutEmptyText = ViewBindings.findChildViewById(rootView, id);
                if (linearLayoutEmptyText == null) {
                    break missingId;
                }

                id = R.id.part_loader;
                View partLoader = ViewBindings.findChildViewById(rootView, id);
                if (partLoader == null) {
                    break missingId;
                }
                // The include's root view is wrapped in its own binding, and the partLoader field
                // holds that binding rather than the View.
                PartFragmentLoaderBinding binding_partLoader = PartFragmentLoaderBinding.bind(partLoader);

                id = R.id.recyclerView;
                EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView == null) {
                    break missingId;
                }

                id = R.id.textViewEmpty;
                TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
                if (textViewEmpty == null) {
                    break missingId;
                }

                id = R.id.viewEmpty;
                NestedScrollView viewEmpty = ViewBindings.findChildViewById(rootView, id);
                if (viewEmpty == null) {
                    break missingId;
                }

                // The RelativeLayout cast runs only after every lookup succeeds, so a root of
                // another type gets past all the id checks and then fails with ClassCastException.
                return new FragmentQueueBinding((RelativeLayout) rootView, imgEmpty, linearLayoutEmptyText,
                        binding_partLoader, recyclerView, textViewEmpty, viewEmpty);
            }
            // The message carries the full resource name, such as
            // "com.lanlalix.reach:id/textViewEmpty", not the raw integer.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
