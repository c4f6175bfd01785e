/*
 * Shows an onboarding pager of guide images, then a page whose button opens BrowerseActivity with
 * GUIDE_EXTRA set, then a blank coloured page. onCreate sets pageCount before initPages builds the
 * list of page views. The inner adapter then serves that list by position, and the page-change
 * listener receives this activity.
 */
package com.drararia.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * pageCount is capped at this array's length below.
     */
    private int [] guideImages = {R.mipmap.g1,R.mipmap.g2,R.mipmap.g3,R.mipmap.g4,R.mipmap.g5};
    private ViewPager viewPager;
    /**
     * Page views are built once by initPages; the adapter adds and removes these same instances
     * rather than creating new ones.
     */
    private List<View> pageViews;
    int pageCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.guide_page);
        pageCount = guideImages.length;

        initPages();

        viewPager.setAdapter(new GuidePagerAdapter());

        viewPager.setOnPageChangeListener(new GuidePageChangeListener(GuideActivity.this));

    }

    private void initPages(){
        pageViews = new ArrayList<View>();

        if(pageCount > guideImages.length){
            pageCount = guideImages.length;
        }
        // Every image except the last becomes a plain full-size page; with five images, indexes 0
        // to 3 are used here and index 4 goes on the button page.
        for (int i = 0; i < pageCount -1; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(imageView);
        }

        // the last guide page carries the button that opens the browser
        RelativeLayout layout = (RelativeLayout) View.inflate(this,R.layout.guide_item,null);
        layout.findViewById(R.id.btn_main).setOnClickListener(this);
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_guide);

        imageView.setImageResource(guideImages[pageCount -1]);
        pageViews.add(layout);

        // A trailing blank page filled with navicationBgColor follows the button page, so the list
        // holds pageCount + 1 views.
        ImageView blankPage = new ImageView(this);
        blankPage.setBackgroundColor(getResources().getColor(R.color.navicationBgColor));
        pageViews.add(blankPage);
    }

    @Override
    public void onClick(View v) {
        // Tapping the last page's button opens the browser flagged as coming from the guide, and
        // closes the guide so back does not return to it.
        Intent intent = new Intent(this,BrowerseActivity.class);
        intent.putExtra(BrowerseActivity.GUIDE_EXTRA,true);
        startActivity(intent);
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the view itself, since instantiateItem returns the same view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }


}
