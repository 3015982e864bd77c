/*
 * Watches global layout changes of the activity's content view and, while enabled, shrinks that
 * view to the visible window height when a soft keyboard hides much of the screen.
 * mUsableHeightPrevious caches the last visible height, so a resize happens only when that height
 * changes.
 */
package com.jalnolix.learn.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，把内容高度调整为可见区域的高度（Android bug 5497）
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private int mUsableHeightPrevious;
    private boolean mEnabled;

    private final ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mEnabled) {
                possiblyResizeChildOfContent();
            }
        }
    };

    /**
     * Must run after setContentView, because it reads child 0 of android.R.id.content; the
     * listener stays inactive until resetLayout(true) is called.
     */
    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        mLayoutParams = mChildOfContent.getLayoutParams();
    }

    /**
     * true：随软键盘调整高度；false：恢复铺满（如全屏播放视频时）
     */
    public void resetLayout(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            // Restoring the full height and zeroing the cached height makes the next enable
            // measure afresh instead of matching a stale value.
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mUsableHeightPrevious = 0;
            mChildOfContent.requestLayout();
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious && usableHeightNow > 0) {
            int heightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = heightSansKeyboard - usableHeightNow;
            // More than a quarter hidden counts as a keyboard: with a 2000 px root and 1200 px
            // visible, the 800 px gap exceeds 500, so the height becomes 1200; a 100 px gap
            // restores MATCH_PARENT.
            if (heightDifference > heightSansKeyboard / 4) {
                mLayoutParams.height = heightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
