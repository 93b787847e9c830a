/*
 * Stand-in for android.support.v7.internal.view.menu.j of the old obfuscated appcompat (outside code),
 * which is MenuBuilder.Callback in appcompat 28, taking the menu as i.
 */
package android.support.v7.internal.view.menu;

import android.view.MenuItem;

public interface j {
    boolean onMenuItemSelected(i menu, MenuItem item);

    void onMenuModeChange(i menu);
}
