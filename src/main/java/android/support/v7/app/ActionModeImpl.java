/*
 * Drives an action mode whose title, subtitle and custom view live in the owner's context bar
 * (owner.mContextView) and whose items live in a MenuBuilder that this instance owns. The menu
 * reports selections and mode changes back through the MenuBuilder.Callback methods, which forward
 * them to mCallback. dispatchOnCreate() and invalidate() let the callback fill or refresh the menu
 * while item-change dispatch is paused. finish() hands teardown to the owner, either calling
 * onDestroyActionMode now or parking the mode and callback in the owner's deferred fields, and
 * then clears owner.mActionMode.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Action mode with its own menu, forwarding calls to mCallback. It only finishes or refreshes while
 * the owner's mActionMode still points to this instance.
 */
public class ActionModeImpl extends ActionMode implements MenuBuilder.Callback {

    private final Context mActionModeContext;
    private final MenuBuilder mMenu;
    private ActionMode.Callback mCallback;
    private WeakReference<View> mCustomView;
    final WindowDecorActionBar owner;

    public ActionModeImpl(WindowDecorActionBar owner, Context context, ActionMode.Callback callback) {
        this.owner = owner;
        this.mActionModeContext = context;
        this.mCallback = callback;
        // Items added without their own show-as-action flag default to appearing in the bar when
        // there is room.
        this.mMenu = new MenuBuilder(context).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Registers this mode as the menu's callback, so item selections and mode changes arrive
        // here.
        mMenu.setCallback(this);
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Each call returns a new inflater, built on the mode's context rather than the owner's.
        return new SupportMenuInflater(mActionModeContext);
    }

    @Override
    public void setTitle(int titleId) {
        // Looks the string up in owner.mContext's resources and routes it through
        // setTitle(CharSequence), so both overloads end in the context bar.
        setTitle(owner.mContext.getResources().getString(titleId));
    }

    @Override
    public void setCustomView(View view) {
        owner.mContextView.setCustomView(view);
        // Held weakly so the mode does not keep the view alive; getCustomView() returns null once it
        // is collected.
        mCustomView = new WeakReference<>(view);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        owner.mContextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // Keeps the hint in the base class and also passes it to the context bar, which
        // isTitleOptional() later reads.
        super.setTitleOptionalHint(titleOptional);
        owner.mContextView.setTitleOptional(titleOptional);
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public void setSubtitle(int subtitleId) {
        setSubtitle(owner.mContext.getResources().getString(subtitleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        owner.mContextView.setTitle(title);
    }

    @Override
    public void finish() {
        // A mode that is no longer current is ignored, so calling finish() twice does nothing the
        // second time.
        if (owner.mActionMode == (ActionMode) this) {
            // When checkShowingFlags returns false for the owner's hidden flags,
            // onDestroyActionMode is not called here. Instead the mode and its callback are stored
            // on the owner so it can destroy them later.
            if (!WindowDecorActionBar.checkShowingFlags(owner.mHiddenByApp, owner.mHiddenBySystem, false)) {
                owner.mDeferredDestroyActionMode = this;
                owner.mDeferredModeDestroyCallback = mCallback;
            } else {
                mCallback.onDestroyActionMode(this);
            }
            // Once mCallback is cleared, menu selections return false and mode changes are ignored.
            mCallback = null;
            // The owner animates back out of action mode and the context bar closes before
            // owner.mActionMode is cleared.
            owner.animateToMode(false);
            owner.mContextView.closeMode();
            // Announces the window state change so accessibility services notice the bar switching
            // back.
            owner.mDecorToolbar.getViewGroup().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            // Restores the owner's hide-on-content-scroll setting on the overlay layout.
            owner.mOverlayLayout.setHideOnContentScrollEnabled(owner.mHideOnContentScroll);
            // Cleared last; from here on, finish() and invalidate() on this instance return at
            // once.
            owner.mActionMode = null;
        }
    }

    @Override
    public void invalidate() {
        if (owner.mActionMode != (ActionMode) this) {
            return;
        }
        // The finally keeps stopDispatchingItemsChanged() and startDispatchingItemsChanged() paired
        // even if the callback throws.
        mMenu.stopDispatchingItemsChanged();
        try {
            mCallback.onPrepareActionMode(this, mMenu);
        } finally {
            mMenu.startDispatchingItemsChanged();
        }
    }

    /**
     * Returns the callback's answer, with the same pairing as invalidate().
     */
    public boolean dispatchOnCreate() {
        mMenu.stopDispatchingItemsChanged();
        try {
            return mCallback.onCreateActionMode(this, mMenu);
        } finally {
            mMenu.startDispatchingItemsChanged();
        }
    }

    @Override
    public CharSequence getTitle() {
        return owner.mContextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return owner.mContextView.getSubtitle();
    }

    @Override
    public boolean isTitleOptional() {
        return owner.mContextView.isTitleOptional();
    }

    @Override
    public View getCustomView() {
        // Null both when no custom view was ever set and when the weakly held view has been
        // collected.
        return mCustomView != null ? mCustomView.get() : null;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        // Returns false once finish() has run, so the menu treats the click as unhandled.
        return mCallback != null ? mCallback.onActionItemClicked(this, item) : false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        if (mCallback != null) {
            // A menu mode change reruns onPrepareActionMode through invalidate(), then opens the
            // context bar's overflow menu.
            invalidate();
            owner.mContextView.showOverflowMenu();
        }
    }
}
