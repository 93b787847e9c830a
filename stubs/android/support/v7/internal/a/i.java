/*
 * Stand-in for android.support.v7.internal.a.i of the old obfuscated appcompat (outside code), which
 * is android.support.v7.app.WindowDecorActionBar in appcompat 28: only the fields and methods that
 * m.java (its action mode) reaches, handing on to ActionBarContextView, DecorToolbar and
 * ActionBarOverlayLayout.
 */
package android.support.v7.internal.a;

import android.content.Context;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionBarOverlayLayout;
import android.support.v7.widget.DecorToolbar;
import android.view.View;
import android.view.ViewGroup;

public class i {
    /** mContext */
    Context j;
    /** mContextView */
    ContextView q;
    /** mActionMode */
    m a;
    /** mHiddenByApp, mHiddenBySystem */
    boolean D;
    boolean E;
    /** mDeferredDestroyActionMode */
    m b_3;
    /** mDeferredModeDestroyCallback */
    android.support.v7.d.b c;
    /** mHideOnContentScroll */
    boolean d;
    /** mDecorToolbar */
    Decor p;
    /** mOverlayLayout */
    ActionBarOverlayLayout n;

    /** checkShowingFlags */
    static boolean b(boolean hiddenByApp, boolean hiddenBySystem, boolean showingForMode) {
        return showingForMode || !(hiddenByApp || hiddenBySystem);
    }

    /** animateToMode: the context view shows in action mode, the toolbar otherwise. */
    void l(boolean toActionMode) {
        p.toolbar.animateToVisibility(toActionMode ? View.INVISIBLE : View.VISIBLE);
        q.animateToVisibility(toActionMode ? View.VISIBLE : View.GONE);
    }

    /** The old ActionBarContextView, with its obfuscated a(), b() and d(). */
    static class ContextView extends ActionBarContextView {
        ContextView(Context context) {
            super(context);
        }

        /** showOverflowMenu */
        boolean a() {
            return showOverflowMenu();
        }

        /** closeMode */
        void b() {
            closeMode();
        }

        /** isTitleOptional */
        boolean d() {
            return isTitleOptional();
        }
    }

    /** The old DecorToolbar, with its obfuscated a(). */
    static class Decor {
        final DecorToolbar toolbar;

        Decor(DecorToolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** getViewGroup */
        ViewGroup a() {
            return toolbar.getViewGroup();
        }
    }
}
