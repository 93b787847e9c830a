/*
 * Stand-in for android.support.v7.internal.view.f of the old obfuscated appcompat (outside code): the
 * menu inflater, handed on to appcompat 28's SupportMenuInflater.
 */
package android.support.v7.internal.view;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;

public class f extends SupportMenuInflater {
    public f(Context context) {
        super(context);
    }
}
