/*
 * Builds a swipeable banner. setupLayoutByPhoto stores the activity, addresses, titles and click
 * callback, and show then turns them into image pages plus one dot per page. show reads what
 * setupLayoutByPhoto stored, so it must come after it; called first, it throws
 * NullPointerException on the null address list. A page-change listener registered in the
 * constructor re-colours the dots on each swipe. Calling show again clears the old dots and
 * installs a new adapter.
 */
package com.pribeza.marking.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pribeza.marking.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager 放图片，底部一排圆点标出当前页。
 * 图片事先由 AsynURLLocalImageLoader 缓存在 FileCaCheMarkFolder 下，文件名由地址换算（去掉协议，"/" 与 "?" 换成 "_"）；
 * 没有缓存文件的页面留空。
 */
public class ImageIndicatorView extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private Activity activity;
    private List<String> urls;
    private List<String> titles;
    private OnClickListener onClickListener;

    /**
     * The pager and dot row are created in code, not inflated. The dots sit at the bottom, 8 dp
     * up, over the pager.
     */
    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotParams.addRule(ALIGN_PARENT_BOTTOM);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * @param titles   每页的标题（可为 null），作为图片的内容描述
     * @param listener 点击图片的回调（可为 null），图片的 tag 是页序号
     */
    public void setupLayoutByPhoto(Activity activity, List<String> urls, List<String> titles, OnClickListener listener) {
        this.activity = activity;
        // A null address list becomes an empty one, so show then builds no pages and hides the
        // dots.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        this.titles = titles;
        this.onClickListener = listener;
    }

    /** 按 setupLayoutByPhoto 给的地址建页面和圆点，从第一页开始 */
    public void show() {
        final List<ImageView> pages = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // The cache name is the address with the scheme stripped and each "/" and "?" replaced
            // by "_". For example, "img/a.jpg?v=2" after the scheme becomes "img_a.jpg_v=2". Two
            // addresses that differ only in those characters map to the same file.
            String name = urls.get(i).replace("https://", "").replace("http://", "")
                    .replace("/", "_").replace("?", "_");
            File file = new File(FileUtils.FileCaCheMarkFolder, name);
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (file.isFile()) {
                imageView.setImageBitmap(FileUtils.getNativeImageForAppointSize(file.getPath()));
            }
            // When titles is shorter than the address list, the later pages simply get no
            // description.
            if (titles != null && i < titles.size()) {
                imageView.setContentDescription(titles.get(i));
            }
            // The tag is the page index as an Integer, so a click handler gets the clicked page
            // from getTag().
            imageView.setTag(i);
            imageView.setOnClickListener(onClickListener);
            pages.add(imageView);

            View dot = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = params.rightMargin = dp(4);
            dotLayout.addView(dot, params);
        }
        // 只有一张图时不显示圆点
        dotLayout.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        // All page views are built up front and kept in the pages list. instantiateItem just adds
        // the stored view, and isViewFromObject matches by identity because the returned key is
        // the view itself.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) may not fire onPageSelected when the pager is already on page 0, so
        // the first dot is highlighted directly. With no pages, selectDot finds no dots and does
        // nothing.
        selectDot(0);
    }

    /**
     * Every call builds a fresh oval for each dot: opaque white for the selected index and
     * half-transparent white for the rest. An index outside the range leaves all dots dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xffffffff : 0x80ffffff);
            dotLayout.getChildAt(i).setBackground(shape);
        }
    }

    /**
     * This truncates instead of rounding, unlike Util.dp2px. For example, 7 dp at density 1.5 is
     * 10.5 and becomes 10 pixels.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
