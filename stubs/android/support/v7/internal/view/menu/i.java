/*
 * Stand-in for android.support.v7.internal.view.menu.i of the old obfuscated appcompat (outside code):
 * the menu builder, handed on to appcompat 28's MenuBuilder, with the obfuscated names
 * android/support/v7/internal/a/m.java calls.
 */
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class i extends MenuBuilder {
    public i(Context context) {
        super(context);
    }

    /** setDefaultShowAsAction */
    public i a(int actionEnum) {
        setDefaultShowAsAction(actionEnum);
        return this;
    }

    /** setCallback */
    public void a(final j callback) {
        setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return callback.onMenuItemSelected(i.this, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                callback.onMenuModeChange(i.this);
            }
        });
    }

    /** stopDispatchingItemsChanged */
    public void g() {
        stopDispatchingItemsChanged();
    }

    /** startDispatchingItemsChanged */
    public void h() {
        startDispatchingItemsChanged();
    }
}
