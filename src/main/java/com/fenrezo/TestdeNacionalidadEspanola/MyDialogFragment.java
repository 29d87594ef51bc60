package com.fenrezo.TestdeNacionalidadEspanola;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to rate the app. "Rate" opens the app's store page and writes "showRating" into
 * the "FileName" preferences, so the quiz screens stop asking; "Later" only closes the dialog.
 */
public class MyDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any value other than -1 means the user has rated.
                        requireActivity().getSharedPreferences("FileName", Context.MODE_PRIVATE)
                                .edit().putInt("showRating", 1).apply();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=" + requireActivity().getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }
}
