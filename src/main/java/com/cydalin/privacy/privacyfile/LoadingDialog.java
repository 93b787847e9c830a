/*
 * A ProgressDialog showing an indeterminate spinner titled "Loading..." with the caller's message;
 * the message is also kept in a private field.
 */
package com.cydalin.privacy.privacyfile;

import android.app.ProgressDialog;
import android.content.Context;

class LoadingDialog extends ProgressDialog {
    private String message;

    public LoadingDialog(Context ctx, String msg) {
        super(ctx);
        message = msg;
        // An indeterminate spinner.
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setTitle("Loading...");
        setMessage(message);
    }
}
