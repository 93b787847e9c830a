package android.support.v7.internal.a;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Action mode with its own menu, forwarding calls to d. It only finishes or refreshes while the
 * owner's field a still points to this instance.
 */
public class m extends android.support.v7.d.a_2 implements android.support.v7.internal.view.menu.j {

    private final Context b;
    private final android.support.v7.internal.view.menu.i c;
    private android.support.v7.d.b d;
    private WeakReference e;
    final i a;

    public m(i owner, Context context, android.support.v7.d.b callback) {
        this.a = owner;
        this.b = context;
        this.d = callback;
        this.c = new android.support.v7.internal.view.menu.i(context).a(1);
        // Registers this mode as the menu's callback, so item selections and mode changes arrive
        // here.
        c.a(this);
    }

    @Override
    public MenuInflater a() {
        return new android.support.v7.internal.view.f(b);
    }

    @Override
    public void a(int titleId) {
        b(a.j.getResources().getString(titleId));
    }

    @Override
    public void a(View view) {
        a.q.setCustomView(view);
        // Held weakly so the mode does not keep the view alive; i() returns null once it is
        // collected.
        e = new WeakReference(view);
    }

    @Override
    public void a(CharSequence subtitle) {
        a.q.setSubtitle(subtitle);
    }

    @Override
    public void a(boolean titleOptional) {
        super.a(titleOptional);
        a.q.setTitleOptional(titleOptional);
    }

    @Override
    public Menu b() {
        return c;
    }

    @Override
    public void b(int subtitleId) {
        a(a.j.getResources().getString(subtitleId));
    }

    @Override
    public void b(CharSequence title) {
        a.q.setTitle(title);
    }

    @Override
    public void c() {
        // A mode that is no longer current is ignored, so calling c() twice does nothing the
        // second time.
        if (a.a == this) {
            if (!i.b(a.D, a.E, false)) {
                a.b_3 = this;
                a.c = d;
            } else {
                d.a(this);
            }
            // Once d is cleared, menu selections return false and mode changes are ignored.
            d = null;
            a.l(false);
            a.q.b();
            a.p.a().sendAccessibilityEvent(32);
            a.n.setHideOnContentScrollEnabled(a.d);
            a.a = null;
        }
    }

    @Override
    public void d() {
        if (a.a != this) {
            return;
        }
        // The finally keeps c.g() and c.h() paired even if the callback throws.
        c.g();
        try {
            d.b(this, c);
        } finally {
            c.h();
        }
    }

    /**
     * Returns the callback's answer, with the same g()/h() pairing as d().
     */
    public boolean e() {
        c.g();
        try {
            boolean prepared = d.a(this, c);
            return prepared;
        } finally {
            c.h();
        }
    }

    @Override
    public CharSequence f() {
        return a.q.getTitle();
    }

    @Override
    public CharSequence g() {
        return a.q.getSubtitle();
    }

    @Override
    public boolean h() {
        return a.q.d();
    }

    @Override
    public View i() {
        return e != null ? (View) e.get() : null;
    }

    @Override
    public boolean onMenuItemSelected(android.support.v7.internal.view.menu.i menuBuilder, MenuItem item) {
        return d != null ? d.a(this, item) : false;
    }

    @Override
    public void onMenuModeChange(android.support.v7.internal.view.menu.i menuBuilder) {
        if (d != null) {
            d();
            a.q.a();
        }
    }
}
