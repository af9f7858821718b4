/*
 * Binds fragment_settings, a scrolling settings screen, to typed fields: one LinearLayout and ten
 * included sections, each kept as its own part binding. inflate creates the tree from the layout
 * resource and always hands the root to bind; bind resolves the eleven ids in a fixed order, wraps
 * each include through its part binding's bind, and only then builds the instance through the
 * private constructor. The first id not found ends binding with a NullPointerException carrying
 * its resource name, so later sections are neither looked up nor bound. Fields are final and set
 * once, so a binding stays tied to the tree it was built from.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

    public final class FragmentSettingsBinding implements ViewBinding {
        @NonNull
        private final NestedScrollView rootView;

        /**
         * A plain LinearLayout found directly by id, separate from the part_restore_google_play
         * include, which has its own binding.
         */
        @NonNull
        public final LinearLayout layoutRestoreFromGooglePlay;

        @NonNull
        public final PartSettingsAdvancedBinding partAdvanced;

        @NonNull
        public final PartSettingsBackupBinding partBackup;

        @NonNull
        public final PartSettingsDefaultSortingBinding partDefaultSorting;

        @NonNull
        public final PartSettingsGeneralBinding partGeneral;

        @NonNull
        public final PartSettingsGoogleVoiceBinding partGoogleVoice;

        @NonNull
        public final PartSettingsRedeemCodeBinding partRedeemCode;

        @NonNull
        public final PartSettingsRestoreGooglePlayBinding partRestoreGooglePlay;

        @NonNull
        public final PartSettingsSendProcedureBinding partSendProcedure;

        @NonNull
        public final PartSettingsSimBinding partSim;

        @NonNull
        public final PartSettingsSmtpBinding partSmtp;

        /**
         * Private, so instances come from bind; every argument is stored as given, with the root
         * typed as NestedScrollView.
         */
        private FragmentSettingsBinding(@NonNull NestedScrollView rootView,
                @NonNull LinearLayout layoutRestoreFromGooglePlay, @NonNull PartSettingsAdvancedBinding partAdvanced,
                @NonNull PartSettingsBackupBinding partBackup,
                @NonNull PartSettingsDefaultSortingBinding partDefaultSorting,
                @NonNull PartSettingsGeneralBinding partGeneral,
                @NonNull PartSettingsGoogleVoiceBinding partGoogleVoice,
                @NonNull PartSettingsRedeemCodeBinding partRedeemCode,
                @NonNull PartSettingsRestoreGooglePlayBinding partRestoreGooglePlay,
                @NonNull PartSettingsSendProcedureBinding partSendProcedure,
                @NonNull PartSettingsSimBinding partSim, @NonNull PartSettingsSmtpBinding partSmtp) {
            this.rootView = rootView;
            this.layoutRestoreFromGooglePlay = layoutRestoreFromGooglePlay;
            this.partAdvanced = partAdvanced;
            this.partBackup = partBackup;
            this.partDefaultSorting = partDefaultSorting;
            this.partGeneral = partGeneral;
            this.partGoogleVoice = partGoogleVoice;
            this.partRedeemCode = partRedeemCode;
            this.partRestoreGooglePlay = partRestoreGooglePlay;
            this.partSendProcedure = partSendProcedure;
            this.partSim = partSim;
            this.partSmtp = partSmtp;
        }

        @Override
        @NonNull
        public NestedScrollView getRoot() {
            // Returns the root typed as NestedScrollView, narrowing ViewBinding's View.
            return rootView;
        }

        @NonNull
        public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
            // Detached inflate: with no parent the root's layout_ attributes have no container to
            // build params from.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                boolean attachToParent) {
            // attachToRoot is false so the returned view is the layout's root, which bind must
            // receive; attaching, when asked for, follows.
            View root = inflater.inflate(R.layout.fragment_settings, parent, false);
            if (attachToParent) {
                // A null parent with attachToParent true throws NullPointerException here.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public static FragmentSettingsBinding bind(@NonNull View rootView) {
            // A missing view breaks out of the block with its id for the error below.
            int id;
            missingId: {
                // Lookups run top to bottom and stop at the first miss: with part_sim and
                // part_smtp both absent, only part_sim is reported, since id still holds it when
                // the block is left.
                id = R.id.layout_restore_from_google_play;
                LinearLayout layoutRestoreFromGooglePlay = ViewBindings.findChildViewById(rootView, id);
                if (layoutRestoreFromGooglePlay == null) {
                    break missingId;
                }

                id = R.id.part_advanced;
                View partAdvanced = ViewBindings.findChildViewById(rootView, id);
                if (partAdvanced == null) {
                    break missingId;
                }
                // The include's root view goes to its part binding's bind, and the field keeps the
                // returned binding; each section below repeats this pattern.
                PartSettingsAdvancedBinding binding_partAdvanced = PartSettingsAdvancedBinding.bind(partAdvanced);

                id = R.id.part_backup;
                View partBackup = ViewBindings.findChildViewById(rootView, id);
                if (partBackup == null) {
                    break missingId;
                }
                PartSettingsBackupBinding binding_partBackup = PartSettingsBackupBinding.bind(partBackup);

                id = R.id.part_default_sorting;
                View partDefaultSorting = ViewBindings.findChildViewById(rootView, id);
                if (partDefaultSorting == null) {
                    break missingId;
                }
                PartSettingsDefaultSortingBinding binding_partDefaultSorting = PartSettingsDefaultSortingBinding.bind(partDefaultSorting);

                id = R.id.part_general;
                View partGeneral = ViewBindings.findChildViewById(rootView, id);
                if (partGeneral == null) {
                    break missingId;
                }
                PartSettingsGeneralBinding binding_partGeneral = PartSettingsGeneralBinding.bind(partGeneral);

                id = R.id.part_google_voice;
                View partGoogleVoice = ViewBindings.findChildViewById(rootView, id);
                if (partGoogleVoice == null) {
                    break missingId;
                }
                PartSettingsGoogleVoiceBinding binding_partGoogleVoice = PartSettingsGoogleVoiceBinding.bind(partGoogleVoice);

                id = R.id.part_redeem_code;
                View partRedeemCode = ViewBindings.findChildViewById(rootView, id);
                if (partRedeemCode == null) {
                    break missingId;
                }
                PartSettingsRedeemCodeBinding binding_partRedeemCode = PartSettingsRedeemCodeBinding.bind(partRedeemCode);

                id = R.id.part_restore_google_play;
                View partRestoreGooglePlay = ViewBindings.findChildViewById(rootView, id);
                if (partRestoreGooglePlay == null) {
                    break missingId;
                }
                // part_restore_google_play is a different id from layout_restore_from_google_play,
                // which is looked up first; both must be present.
                PartSettingsRestoreGooglePlayBinding binding_partRestoreGooglePlay = PartSettingsRestoreGooglePlayBinding.bind(partRestoreGooglePlay);

                id = R.id.part_send_procedure;
                View partSendProcedure = ViewBindings.findChildViewById(rootView, id);
                if (partSendProcedure == null) {
                    break missingId;
                }
                PartSettingsSendProcedureBinding binding_partSendProcedure = PartSettingsSendProcedureBinding.bind(partSendProcedure);

                id = R.id.part_sim;
                View partSim = ViewBindings.findChildViewById(rootView, id);
                if (partSim == null) {
                    break missingId;
                }
                PartSettingsSimBinding binding_partSim = PartSettingsSimBinding.bind(partSim);

                id = R.id.part_smtp;
                View partSmtp = ViewBindings.findChildViewById(rootView, id);
                if (partSmtp == null) {
                    break missingId;
                }
                PartSettingsSmtpBinding binding_partSmtp = PartSettingsSmtpBinding.bind(partSmtp);

                // Reached only after all eleven lookups succeed; the root is cast to
                // NestedScrollView here, so a root of another type passes the id checks and then
                // fails with ClassCastException.
                return new FragmentSettingsBinding((NestedScrollView) rootView, layoutRestoreFromGooglePlay,
                        binding_partAdvanced, binding_partBackup, binding_partDefaultSorting, binding_partGeneral,
                        binding_partGoogleVoice, binding_partRedeemCode, binding_partRestoreGooglePlay,
                        binding_partSendProcedure, binding_partSim, binding_partSmtp);
            }
            // getResourceName turns the id into a readable name such as
            // "com.lanlalix.reach:id/part_smtp" for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
