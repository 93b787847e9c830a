/*
 * Stand-in for android.support.v7.d.a_2 of the old obfuscated appcompat (outside code), which is
 * android.support.v7.view.ActionMode in appcompat 28: only the members that
 * android/support/v7/internal/a/m.java overrides.
 */
package android.support.v7.d;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class a_2 {
    /** getMenuInflater */
    public abstract MenuInflater a();

    /** setTitle(int) */
    public abstract void a(int titleId);

    /** setCustomView */
    public abstract void a(View view);

    /** setSubtitle(CharSequence) */
    public abstract void a(CharSequence subtitle);

    /** setTitleOptionalHint; the hint is read nowhere here. */
    public void a(boolean titleOptional) {
    }

    /** getMenu */
    public abstract Menu b();

    /** setSubtitle(int) */
    public abstract void b(int subtitleId);

    /** setTitle(CharSequence) */
    public abstract void b(CharSequence title);

    /** finish */
    public abstract void c();

    /** invalidate */
    public abstract void d();

    /** getTitle */
    public abstract CharSequence f();

    /** getSubtitle */
    public abstract CharSequence g();

    /** isTitleOptional */
    public abstract boolean h();

    /** getCustomView */
    public abstract View i();
}
