package com.cydalin.privacy.privacyfile;

import android.app.ProgressDialog;
import android.content.Context;

class LoadingDialog extends ProgressDialog {
    private String message;

    public LoadingDialog(Context ctx, String msg) {
        super(ctx);
        message = msg;
        // 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
        setProgressStyle(0);
        setTitle("Loading...");
        setMessage(message);
    }
}
