/*
 * Builds its layout in code: a black frame holding a ViewPager and a counter centred at the
 * bottom. The adapter makes one ImageView per page on demand, loads its URL through the core
 * ImageLoader and removes the view when the pager drops that page. A page listener keeps the
 * counter in step with the current page.
 */
package com.calrarex.pay.widget.photoviewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.core.ImageLoader;

/**
 * Full-screen viewer for a post's pictures. Extras: "image_urls" (String[]) and "image_index"
 * (the picture shown first). Swiping pages through them; a tap closes the viewer.
 */
public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing extra gives zero pages, so instantiateItem never indexes the null array.
        final int count = urls == null ? 0 : urls.length;
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.load(imageView, urls[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView in instantiateItem; a page that leaves the pager's
                // offscreen window is rebuilt and its picture loaded again when it comes back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, hence the +1: the third of five pictures shows 3/5.
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // Set directly because setCurrentItem(0) on a fresh pager changes nothing and fires no
        // onPageSelected, which would leave the counter empty.
        indicator.setText((index + 1) + "/" + count);
        pager.setCurrentItem(index);
    }
}
