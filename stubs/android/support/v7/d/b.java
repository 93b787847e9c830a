/*
 * Stand-in for android.support.v7.d.b of the old obfuscated appcompat (outside code), which is
 * android.support.v7.view.ActionMode.Callback in appcompat 28: the calls
 * android/support/v7/internal/a/m.java makes.
 */
package android.support.v7.d;

import android.view.Menu;
import android.view.MenuItem;

public interface b {
    /** onCreateActionMode */
    boolean a(a_2 mode, Menu menu);

    /** onPrepareActionMode */
    boolean b(a_2 mode, Menu menu);

    /** onActionItemClicked */
    boolean a(a_2 mode, MenuItem item);

    /** onDestroyActionMode */
    void a(a_2 mode);
}
