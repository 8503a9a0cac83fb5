package com.dranonia.im.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page-indicator dots of a YayaEmoGridView in step with the pager.
 */
class GridPageChangeListener implements ViewPager.OnPageChangeListener
{
    final YayaEmoGridView gridView;
    
	GridPageChangeListener(YayaEmoGridView gridView)
	{
		this.gridView = gridView;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) 
	{
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	@Override
	public void onPageSelected(int arg0) 
	{
		// Only page selection matters here; arg0 is the newly selected page index.
		gridView.setCurDot( arg0 );
	}
}
