package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served anywhere reachable): holds the left and
 * right menus behind the activity's content. Showing a menu makes it visible and moves the
 * content aside, leaving the behind offset of it in view; showing the content hides the menus.
 * Touch modes, shadow and fade are not drawn: the menus open by the calls only.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    private View mMenu;
    private View mSecondaryMenu;
    private View mContent;
    private int mMode = LEFT;
    private int mBehindOffset;
    private OnOpenListener mOpenListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setMenu(int res) {
        mMenu = addBehind(res);
    }

    public void setSecondaryMenu(int res) {
        mSecondaryMenu = addBehind(res);
    }

    private View addBehind(int res) {
        View view = LayoutInflater.from(getContext()).inflate(res, this, false);
        view.setVisibility(View.GONE);
        addView(view, 0);
        return view;
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int res) {
    }

    public void setBehindOffsetRes(int res) {
        mBehindOffset = getResources().getDimensionPixelSize(res);
    }

    public void setFadeDegree(float degree) {
    }

    /** Puts the activity's content above the menus, in its place in the window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        mContent = parent.getChildAt(0);
        parent.removeView(mContent);
        addView(mContent);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public boolean isMenuShowing() {
        return isShowing(mMenu) || isShowing(mSecondaryMenu);
    }

    private static boolean isShowing(View menu) {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showContent() {
        show(null, 0);
    }

    public void showMenu() {
        show(mMode == RIGHT ? mSecondaryMenu : mMenu, mMode == RIGHT ? -1 : 1);
    }

    public void showSecondaryMenu() {
        show(mSecondaryMenu, -1);
    }

    private void show(View menu, int direction) {
        boolean opening = menu != null && !isShowing(menu);
        for (View behind : new View[] { mMenu, mSecondaryMenu }) {
            if (behind != null) {
                behind.setVisibility(behind == menu ? View.VISIBLE : View.GONE);
            }
        }
        if (mContent != null) {
            mContent.setTranslationX(direction * Math.max(0, getWidth() - mBehindOffset));
        }
        if (opening && mOpenListener != null) {
            mOpenListener.onOpen();
        }
    }
}
