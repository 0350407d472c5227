/*
 * Shows one banner page for a News item: its icon image and its title rendered from HTML. The item
 * travels in the fragment's argument bundle, so it is restored after the fragment is recreated.
 * onCreate reads the screen width and the item, onCreateView builds the views and click handling,
 * and onActivityCreated loads the image asynchronously and sizes it to the screen width. Tapping
 * the image opens NewsDetailActivity for that item's id.
 */
package com.mirito.wjdj.ui.livenews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.cache.ImageCache;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.util.ImageUtil;

public class NewsItemBannerFragment extends Fragment {

    private static String NEWS_BANNER = "news_banner";

    private int mScreenWidthPx;

    private News mBannerObject;
    
    private ImageView mBannerImage;
    private TextView mBannerTitle;

    /**
     * Storing the item in arguments instead of a field lets the fragment manager rebuild the page
     * with the same item.
     */
    public static Fragment newInstance(News banner) {
    	NewsItemBannerFragment fragment = new NewsItemBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEWS_BANNER, banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width is kept so the banner height can be scaled to it once the image
        // arrives.
        mScreenWidthPx = dm.widthPixels;

        if (getArguments().containsKey(NEWS_BANNER)) {
            mBannerObject = (News) getArguments().getSerializable(NEWS_BANNER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_banner_item, null);
        mBannerImage = (ImageView) view.findViewById(R.id.news_banner_image);
        mBannerTitle = (TextView) view.findViewById(R.id.news_banner_title);
        // Any failure while starting the detail screen is logged rather than allowed to crash the
        // banner.
        mBannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Log.e("itemClick_banner", "itemClick");
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			        // NewsDetailActivity parses this extra as an integer, so the id must be
			        // numeric.
			        intent.putExtra("newsId", mBannerObject.getId());
			        startActivity(intent);				
				}catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mBannerObject != null) {
            String url = mBannerObject.getIconPic();
            ImageCache.load(url, new ImageCache.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if(imageDrawable != null) {
                        try {
                            Bitmap bmp = ImageUtil.drawableToBitmap(imageDrawable);
                            if(bmp != null && bmp.getWidth() != 0) {
                                // Keeps the image's aspect ratio at full screen width: a 400 by
                                // 200 bitmap on a 1080-pixel screen gives a height of 200 * 1080 /
                                // 400 = 540; the width check above prevents a division by zero.
                                int height = (bmp.getHeight() * mScreenWidthPx) / bmp.getWidth();
                                mBannerImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                                mBannerImage.setImageDrawable(imageDrawable);
                            }
                        } catch (Exception e) {
                            Logger.e("", "", e);
                        }
                    }
                }
            });
            // The title is rendered as HTML, so tags in it become formatting.
            mBannerTitle.setText(Html.fromHtml(mBannerObject.getTitle()));
        }
    }
}
