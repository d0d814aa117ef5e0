/*
 * Stand-in for the barcode scanner client (com.google.zxing:android-integration), written for this
 * app: the served library only takes an android.app.Fragment, and LoomSpecificsFragment is a
 * support Fragment. It asks the barcode scanner app to scan, through its SCAN intent, and reads
 * the scanned text from the result.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x4D2;

    static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    static final String SCAN_RESULT = "SCAN_RESULT";

    private final Fragment fragment;

    public IntentIntegrator(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Starts the scanner app; its result comes back to the fragment's onActivityResult. */
    public void initiateScan() {
        try {
            // Where no app answers this intent, the library offers a dialog to install one; this
            // stub only shows a toast.
            fragment.startActivityForResult(new Intent(SCAN_ACTION), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(), "Please install a barcode scanner app", Toast.LENGTH_LONG).show();
        }
    }

    /** The scan's result, or null when the result is not a scan's. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        String contents = resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra(SCAN_RESULT) : null;
        return new IntentResult(contents);
    }
}
