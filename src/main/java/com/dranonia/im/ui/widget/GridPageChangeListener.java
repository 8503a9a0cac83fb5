/*
 * Keeps the grid view's page dots in step with the pager by passing each newly selected page index
 * to setCurDot; scroll events are ignored.
 */
package com.dranonia.im.ui.widget;

import android.support.v4.view.ViewPager;

class GridPageChangeListener implements ViewPager.OnPageChangeListener
{
    final YayaEmoGridView gridView;
    
	GridPageChangeListener(YayaEmoGridView gridView)
	{
		this.gridView = gridView;
	}
	@Override
	public void onPageScrollStateChanged(int state) 
	{
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	@Override
	public void onPageSelected(int position) 
	{
		// Only page selection matters here.
		gridView.setCurDot( position );
	}
}
