/*
 * Pages the emoji from EmojiHelper eight at a time through a ViewPager, each page a four-column
 * grid of playing GIFs, with one dot per page below. Each grid gets an item click listener built
 * from this view and its page number. A page change listener is built from this view, and
 * setCurDot lights the dot of the given page. emoClickListener stays null until
 * setOnEmoGridViewItemClick is called.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranonia.im.ui.helper.EmojiHelper;

/** The emoji panel of the chat: pages of 8 emoji with a dot per page. */
public class YayaEmoGridView extends LinearLayout {
    public interface OnEmoGridViewItemClick {
        void onItemClick(int facesPos, int viewIndex);
    }

    OnEmoGridViewItemClick emoClickListener;
    private final ViewPager pager;
    private final LinearLayout dots;

    public YayaEmoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // Height 0 with weight 1 lets the pager take all the height left after the dots row.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Rounds up: 20 emoji give (20 + 7) / 8 = 3 pages.
        final int pages = (EmojiHelper.COUNT + 7) / 8;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the grid itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridView grid = new GridView(getContext());
                grid.setNumColumns(4);
                grid.setAdapter(new EmojiAdapter(page));
                grid.setOnItemClickListener(new EmojiItemClickListener(YayaEmoGridView.this, page));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new GridPageChangeListener(this));
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(android.R.drawable.presence_invisible);
            dots.addView(dot);
        }
        // Lights the first dot, matching the page the pager opens on.
        setCurDot(0);
    }

    public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick listener) {
        emoClickListener = listener;
    }

    /**
     * Lights the dot at the given page and dims all the others; a page outside the range leaves
     * every dot dimmed.
     */
    void setCurDot(int page) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setSelected(i == page);
            ((ImageView) dots.getChildAt(i)).setImageResource(i == page
                    ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        private final int page;

        EmojiAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // Every page holds 8 except the last: with 20 emoji, page 2 holds min(8, 20 - 16) = 4.
            return Math.min(8, EmojiHelper.COUNT - page * 8);
        }

        @Override
        public Object getItem(int position) {
            // The position within the page plus page * 8 gives the emoji's global index.
            return EmojiHelper.getInstance(getContext()).getName(page * 8 + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new GifView is made on every call instead of reusing convertView, and each cell
            // starts playing at once.
            GifView view = new GifView(getContext());
            view.setBytes(EmojiHelper.getInstance(getContext()).getBytes((String) getItem(position)));
            view.play();
            view.setMinimumHeight(60);
            return view;
        }
    }
}
