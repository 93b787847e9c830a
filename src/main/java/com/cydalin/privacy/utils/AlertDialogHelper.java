/*
 * Builds two-button AlertDialogs whose buttons run caller-supplied Runnables. Optionally,
 * cancellation runs one as well. All of this goes through one null-tolerant adapter,
 * RunnableClickListener. createOrdinaryAlert and createAlertWithCancel both build on createAlert.
 * None of them calls show, so the caller decides when to show and may attach more listeners first.
 */
package com.cydalin.privacy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydalin.privacy.R;

/**
 * Builds the app's alerts; the caller shows them. A button runs its Runnable (null runs nothing)
 * and closes the dialog.
 */
public class AlertDialogHelper {

    public static AlertDialog createAlert(Context context, AlertStyle style, String title, String message,
                                          String positiveText, Runnable onPositive, String negativeText, Runnable onNegative) {
        // Each button gets its own wrapper around its Runnable; AlertDialog dismisses itself after
        // a button click, so the Runnable runs as the dialog closes.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new RunnableClickListener(onPositive))
                .setNegativeButton(negativeText, new RunnableClickListener(onNegative))
                .create();
    }

    /**
     * As createAlert; onCancel runs when the dialog is cancelled by Back or an outside touch.
     */
    public static AlertDialog createAlertWithCancel(Context context, AlertStyle style, String title, String message,
                                                    String positiveText, Runnable onPositive, String negativeText, Runnable onNegative,
                                                    Runnable onCancel) {
        AlertDialog dialog = createAlert(context, style, title, message, positiveText, onPositive, negativeText, onNegative);
        // A button click dismisses rather than cancels, so for one close either a button action or
        // onCancel runs, never both.
        dialog.setOnCancelListener(new RunnableClickListener(onCancel));
        return dialog;
    }

    /**
     * OK runs onConfirm, Cancel only closes.
     */
    public static AlertDialog createOrdinaryAlert(Context context, String message, Runnable onConfirm) {
        // A null title leaves the dialog without a title; the Cancel button carries a null
        // Runnable and so only closes.
        return createAlert(context, AlertStyle.ORDINARY, null, message, context.getString(R.string.alert_ok), onConfirm,
                context.getString(R.string.alert_cancel), null);
    }

    /**
     * One class serves both interfaces, so buttons and cancellation share the same null check.
     */
    static class RunnableClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        private final Runnable runnable;

        RunnableClickListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The clicked button is ignored; each button has its own instance, so delegating to
            // onCancel just runs that instance's Runnable.
            onCancel(dialog);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
