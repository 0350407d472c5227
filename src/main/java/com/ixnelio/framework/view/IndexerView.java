/*
 * Draws a row of page-indicator dots, one of which shows the active drawable. A horizontal
 * LinearLayout created in the constructors holds one ImageView per dot, and imageList keeps the
 * same views in order so setCurrentPosition can switch their images by index. initView or
 * getPointView must run first, or setCurrentPosition has no dots to update.
 */
package com.ixnelio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnelio.framework.R;

import java.util.ArrayList;
import java.util.List;

public class IndexerView extends FrameLayout {
    private int inactive = R.drawable.lib_page_control;
    private int active = R.drawable.lib_page_control_active;

    private Context context = null;

    private List<ImageView> imageList = null;
    private LinearLayout linear = null;

    private int currentPosition = 0;

    /**
     * Spacing in dp on each side of a dot, converted to pixels in initView; call setMargins before
     * initView for it to apply.
     */
    private int margin = 2;

    public IndexerView(Context context) {
        super(context);
        init(context);
    }

    public IndexerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        imageList = new ArrayList<ImageView>();
        linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        addView(linear);
    }

    public void initView(int number, int initialPosition) {
        linear.removeAllViews();
        imageList.clear();
        for (int i = 0; i < number; i++) {
            ImageView image = new ImageView(this.context);
            image.setImageResource(inactive);
            imageList.add(image);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // For example a margin of 2 dp on a screen with density 1.5 gives 3 px, applied on the
            // left and on the right.
            int margin_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());
            lp.setMargins(margin_px, 0, margin_px, 0);
            linear.addView(image, lp);
        }
        setCurrentPosition(initialPosition);
    }

    /**
     * Builds the dots without margins, detaches the layout from this view and returns it for the
     * caller to place; imageList still refers to these dots, so later setCurrentPosition calls
     * update the returned layout.
     */
    public View getPointView(int number, int position) {
        linear.removeAllViews();
        imageList.clear();
        for (int i = 0; i < number; i++) {
            ImageView image = new ImageView(this.context);
            image.setImageResource(inactive);
            imageList.add(image);
            linear.addView(image);
        }
        setCurrentPosition(position);
        removeView(linear);
        return linear;
    }

    /**
     * A position outside 0 to number minus 1 is still stored but leaves every dot inactive.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = imageList.get(i);
            if (i == position) {
                iv.setImageResource(active);
            } else {
                iv.setImageResource(inactive);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 设置圆点的Icon
     * @param inactive 不活动时点的样子
     * @param active 活动时点的样子
     */
    public void setDotImages(int inactive, int active) {
        // New images show only on dots drawn by a later initView, getPointView or
        // setCurrentPosition call.
        this.inactive = inactive;
        this.active = active;
    }

    public void setMargins(int margin) {
        this.margin = margin;
    }
}
