/*
 * Binds the item_message layout: a LinearLayout root with report and resume buttons and four text
 * views for subject, message, status and a time description. bind looks up the six children by id
 * in a fixed order and stops at the first missing one with an exception that names it; when all
 * are found, it builds the binding. The root is kept both as rootView and as cardView.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Used for binding of the item_message layout file
 */
public final class ItemMessageBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as cardView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnReport;

    @NonNull
    public final Button btnResume;

    /**
     * Taken from the root by bind, not looked up by id.
     */
    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewStatus;

    @NonNull
    public final TextView textViewSubject;

    @NonNull
    public final TextView textViewTimeDescription;

    private ItemMessageBinding(@NonNull LinearLayout rootView, @NonNull Button btnReport, @NonNull Button btnResume,
                               @NonNull LinearLayout cardView, @NonNull TextView textViewMessage,
                               @NonNull TextView textViewStatus, @NonNull TextView textViewSubject,
                               @NonNull TextView textViewTimeDescription) {
        this.rootView = rootView;
        this.btnReport = btnReport;
        this.btnResume = btnResume;
        this.cardView = cardView;
        this.textViewMessage = textViewMessage;
        this.textViewStatus = textViewStatus;
        this.textViewSubject = textViewSubject;
        this.textViewTimeDescription = textViewTimeDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the row comes back detached and without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false so that it returns the item root; the parent only
        // supplies layout params, and attaching is done by hand next.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so after a break it names the view that was not
        // found.
        int id;
        missingId:
        {
            // btn_report and btn_resume are checked before the root cast. For a tree missing one
            // of them, the missing-view error comes before any ClassCastException from a root that
            // is not a LinearLayout.
            id = R.id.btn_report;
            Button btnReport = ViewBindings.findChildViewById(rootView, id);
            if (btnReport == null) {
                break missingId;
            }

            id = R.id.btn_resume;
            Button btnResume = ViewBindings.findChildViewById(rootView, id);
            if (btnResume == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout; the same object becomes
            // both cardView and rootView.
            LinearLayout cardView = (LinearLayout) rootView;

            id = R.id.text_view_message;
            TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }

            id = R.id.text_view_status;
            TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
            if (textViewStatus == null) {
                break missingId;
            }

            id = R.id.text_view_subject;
            TextView textViewSubject = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubject == null) {
                break missingId;
            }

            // For example, if every view up to text_view_subject is found but
            // text_view_time_description is absent, id equals R.id.text_view_time_description at
            // the break and the message names it.
            id = R.id.text_view_time_description;
            TextView textViewTimeDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeDescription == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded.
            return new ItemMessageBinding((LinearLayout) rootView, btnReport, btnResume, cardView, textViewMessage,
                    textViewStatus, textViewSubject, textViewTimeDescription);
        }
        // The numeric id is turned into a readable package:type/name string, for example
        // com.lanlalix.reach:id/btn_report.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, so callers that catch by type must catch
        // that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
