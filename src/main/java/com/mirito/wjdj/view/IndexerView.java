/*
 * Shows a horizontal row of page-indicator dots and highlights the one at the current index. A
 * private horizontal LinearLayout holds one ImageView per dot, and imageList keeps the same views
 * in the same order. initView or getPointView rebuilds the dots, and setCurrentPosition repaints
 * them. When bound through setViewPager, the pager's page changes drive setCurrentPosition and are
 * then passed on to an optional delegate listener.
 */
package com.mirito.wjdj.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirito.wjdj.R;
import com.ixnelio.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of page indicator dots, optionally bound to a {@link ViewPager}.
 */
public class IndexerView extends FrameLayout {
	
	private static final String TAG = IndexerView.class.getSimpleName();
	
    /**
     * Drawable resource ids for ordinary dots and for the selected dot; setCurrentPosition reads
     * them again on every call.
     */
    private int inactive = R.drawable.lib_page_control;
    private int active = R.drawable.lib_page_control_active;
    private Context context = null;
    private ViewPager pager;
    /**
     * Index i in this list is the i-th child of linear; both are cleared and refilled together so
     * that setCurrentPosition can address dots by page index.
     */
    private List<ImageView> imageList = null;
    private LinearLayout linear = null;
    //重点要注意，当前点，根据不同的int position设置
    private int currentPosition = 0;
    /**
     * Horizontal margin in dp on each side of a dot; it is turned into pixels only when initView
     * builds the dots.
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
	
	/**
	 * Both constructors end here, so the dot container exists before any initView, getPointView or
	 * setViewPager call.
	 */
	private void init(Context context) {
		this.context = context;
		imageList = new ArrayList<ImageView>();
		linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		addView(linear);
	}
	
	/**
	 * 初始化显示小点个数
	 * @param number int 圆点个数
	 * @param initialPosition  int 圆点位置
	 */
	public void initView(int number, int initialPosition) {
		// Clearing the layout and the list together keeps them the same length, so repeated calls
		// replace the dots instead of adding to them.
		linear.removeAllViews();
		imageList.clear();
		for(int i = 0; i<number;i++){
			ImageView image = new ImageView(context);
			image.setImageResource(inactive);
			imageList.add(image);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Converts dp to pixels for this screen's density, e.g. margin 2 at density 2.0 gives
			// 4 px on each side, or 8 px between neighbouring dots.
			int margin_px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics());

			lp.setMargins(margin_px, 0, margin_px, 0);
			linear.addView(image, lp);
		}
		// Paints the newly built dots; without this call all of them would keep the inactive
		// image.
		setCurrentPosition(initialPosition);
	}
	
	/**
	 * Get point view
	 * @param number how many point you want show
	 * @param position  default select postition
	 * @return View
	 */
	public View getPointView(int number,int position) {
		// Builds the same dots as initView but without margins, then detaches linear from this
		// view so the caller can place it in another parent.
		linear.removeAllViews();
		imageList.clear();
		for(int i = 0; i<number;i++){
			ImageView image = new ImageView(context);
			image.setImageResource(inactive);
			imageList.add(image);
			linear.addView(image);
		}
		setCurrentPosition(position);
		removeView(linear);
		return linear;
	}
	
	/**
	 * Set current position by index number.
	 * @param position int
	 */
	public void setCurrentPosition(int position){
		// The value is stored even when it falls outside 0..size-1; in that case the loop below
		// marks no dot as active.
		currentPosition  = position;
		
		// Repaints every dot, so the dot that was selected before goes back to the inactive image.
		for(int i = 0; i<imageList.size();i++){
			ImageView iv = imageList.get(i);
			if(i == position){
				iv.setImageResource(active);
			} else {
				iv.setImageResource(inactive);
			}
		}
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	/**
	 * Set point images
	 * @param inactive point image resource id
	 * @param active current point image resource id
	 */
	public void setDotImages(int inactive,int active){
		// New images show on the next setCurrentPosition or rebuild; dots already drawn keep their
		// current images until then.
		this.inactive = inactive;
		this.active = active;
	}
	
	/**
	 * Set points margins in dp.
	 * @param margin
	 */
	public void setMargins(int margin){
		// Takes effect only on the next initView, because getPointView applies no margins.
		this.margin = margin;
	}
	
	/**
	 * @param pager or instance of ViewPager.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// An adapter is required because the dot count comes from its getCount().
		if (pager.getAdapter() == null){
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		} else {
			// Replaces any listener already set on the pager, so other code should register
			// through setOnPageChangeListener, which receives every event forwarded from here.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setCurrentPosition(position);
					if (delegatePageListener != null) {
						delegatePageListener.onPageSelected(position);
					}
				}
				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
					if (delegatePageListener != null){
						delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					if (delegatePageListener != null){
						delegatePageListener.onPageScrollStateChanged(state);
					}
				}

			});
			// Builds the initial dots to match the pager's page count and current page.
			notifyDataSetChanged();
		}
	}
	
	public void notifyDataSetChanged() {
		Logger.d(TAG, "notifyDataSetChanged");
		// Reads pager, so setViewPager must have run first; call again whenever the adapter's page
		// count changes.
		int count = pager.getAdapter().getCount();
		currentPosition = pager.getCurrentItem();
		initView(count, currentPosition);
	}
	
	/**
	 * Set the {@link ViewPager.OnPageChangeListener} delegate listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * Optional listener that receives each pager event after the dots are updated; null means
	 * nothing is forwarded.
	 */
	public ViewPager.OnPageChangeListener delegatePageListener;

}
