/*
 * Pages through a fixed list of views that are built beforehand, adding each one to the ViewPager
 * when its page is created and removing it when the page is destroyed. It records the page the
 * pager last made primary, so callers can get it back through getPrimaryItem.
 */
package com.pribeza.marking.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @Title:MyViewPagerAdapter.java
 * @Description:ViewPager数据绑定类
 **/
public class MyViewPagerAdapter extends PagerAdapter {
	
	/**
	 * Each page's key object is the view itself, which is why isViewFromObject compares by
	 * identity.
	 */
	private List<View> mListViews;
	private View mCurrentView;
	
	public MyViewPagerAdapter(List<View> mListViews){
		this.mListViews = mListViews;
	}
	
	@Override
	public int getCount() {
		return mListViews.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	/**
	 * Uses the older View-based overloads: it inserts the view at child index 0 and returns the
	 * same view as the page key.
	 */
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(mListViews.get(arg1), 0);
		return mListViews.get(arg1);
	}
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(mListViews.get(arg1));
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Stays null until the pager first reports a primary page.
		mCurrentView = (View) object;
	}
	
	public View getPrimaryItem() {
		return mCurrentView;
	}
}
