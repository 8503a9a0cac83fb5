/*
 * Turns a tap on one emoji grid page into an absolute emoji index and passes it, with the page
 * number, to the grid view's emoji click listener.
 */
package com.dranonia.im.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener
{
    final YayaEmoGridView gridView;
    private final int position;
    
	EmojiItemClickListener(YayaEmoGridView gridView,int position)
	{
		this.gridView = gridView;
		this.position = position;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int cell, long id) 
	{
		// 8 emoji items per page
		int pos = position * 8 + cell;
		// For example, page 2 and cell 3 give index 2 * 8 + 3 = 19.
		gridView.emoClickListener.onItemClick(pos, position);
	}
}
