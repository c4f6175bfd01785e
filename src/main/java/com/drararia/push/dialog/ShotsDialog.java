/*
 * Full-screen popup that pages through image URLs, starting at a given index, with a circle
 * indicator below the images. createView builds one centred, padded ImageView per URL and loads
 * each through the shared ImageLoader, showing a default icon while loading, on failure or for an
 * empty URL. The pages go to a ViewPager whose adapter adds and removes these fixed views. Tapping
 * any image dismisses the popup.
 */
package com.drararia.push.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drararia.push.R;
import com.drararia.push.view.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ShotsDialog extends BottomPopup implements View.OnClickListener {

	private List<View> pageViews;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private int initialIndex = 0;
	private List<String> imageUrls = null;
	private ShotsPagerAdapter adapter = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private LinearLayout itemContainer;

	public ShotsDialog(Activity context, int initIndex, List<String> images) {
		super(context);
		initialIndex = initIndex;
		imageUrls = images;
		// The fields are set before createView, which reads imageUrls and initialIndex; a null
		// list would throw in its loop.
		createView();

	}

	@Override
	public View createView() {
		setContentLayout(R.layout.fullscreen_shots_layout);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		viewPager = (ViewPager) findView(R.id.viewpager);
		indicator = (CirclePageIndicator) findView(R.id.indicator);
		pageViews = new ArrayList<View>();
		imageLoader = ImageLoader.getInstance();

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int padding = (int) activity.getResources().getDimension(R.dimen.dip5);
		// An empty list gives a pager with no pages.
		for (int n = 0; n < imageUrls.size(); n++) {
			ImageView imageView = new ImageView(activity);
			imageView.setOnClickListener(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each image is 85% of the screen width wide and 5/3 of that tall, with integer
			// division; on a 1080-pixel-wide screen that is 918 wide and 918 / 3 * 5 = 1530 high.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (width * 0.85F), (int) (width * 0.85F) / 3 * 5));
			imageView.setBackgroundColor(0xffffffff);
			// Ids from 1000 up give each page's image a distinct id.
			imageView.setId(1000 + n);
			imageView.setPadding(padding, padding, padding, padding);

			// A new container wraps each image; the field keeps only the last one.
			itemContainer = new LinearLayout(activity);
			itemContainer.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			itemContainer.setGravity(Gravity.CENTER);

			imageLoader.displayImage(imageUrls.get(n), imageView, imageOptions);
			itemContainer.addView(imageView);
			pageViews.add(itemContainer);
		}
		adapter = new ShotsPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// The index is applied after setAdapter so the pager already has pages to select.
		viewPager.setCurrentItem(initialIndex);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(initialIndex);
		indicator.setFillColor(Color.parseColor("#ffae00"));
		indicator.setStrokeColor(Color.parseColor("#b6b6b6"));
		indicator.setRadius(activity.getResources().getDimension(R.dimen.dip5));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		// Puts the indicator below screen centre by half the height of a 65%-width image; on a
		// 1080 by 1920 screen, 1080 * 0.65 = 702, 702 / 3 * 5 = 1170, half is 585, so the top
		// margin is 960 + 585 = 1545.
		params.topMargin = (activity.getResources().getDisplayMetrics().heightPixels / 2 + (int) (width * 0.65F)
				/ 3 * 5 / 2);
		indicator.setLayoutParams(params);

		indicator.setOnPageChangeListener(new PageChangeListener(this));
		return contentView;
	}

	/**
	 * Serves the prebuilt page views by position. instantiateItem returns the view itself as the
	 * page key, so isViewFromObject is an identity check, and destroyItem removes that same view.
	 */
	private class ShotsPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ShotsPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		// Any image tap closes the popup.
		dismiss();
	}

}
