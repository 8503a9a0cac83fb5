package com.dranonia.fabao.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dranonia.fabao.home.adapter.MyImageViewAdapter;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures: extra "images" (order pictures) from extra "position", or with position -1
 * the intro pages of extra "image_list", whose enter button leaves for the main screen.
 */
public class PictureItemActivity extends BaseActivity {

    TextView indexText;
    List<ImageItem> items;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_image_view);
        int position = getIntent().getIntExtra("position", 0);
        boolean intro = position < 0;
        items = (List<ImageItem>) getIntent().getSerializableExtra(intro ? "image_list" : "images");
        if (items == null) {
            items = new ArrayList<ImageItem>();
        }
        indexText = (TextView) findViewById(R.id.image_index_text);
        TextView closeButton = (TextView) findViewById(R.id.image_close_button);
        if (intro) {
            closeButton.setText(getString(R.string.picture_enter));
            closeButton.setOnClickListener(new PictureItemEnterClickListener(this));
        } else {
            closeButton.setText(getString(R.string.picture_close));
            closeButton.setOnClickListener(new PictureItemCloseClickListener(this));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new MyImageViewAdapter(items, this, false));
        pager.setOnPageChangeListener(new PictureItemPageChangeListener(this));
        pager.setCurrentItem(Math.max(position, 0));
        indexText.setText(getIndexText(Math.max(position, 0) + 1));
    }

    String getIndexText(int oneBased) {
        return oneBased + "/" + items.size();
    }

    /**
     * Ends the intro pages: the main screen replaces them. It is named, not referenced: BaseActivity
     * opens this intro, so a class reference would make every activity's base need the whole main
     * screen to compile.
     */
    void enterMain() {
        startActivity(new Intent().setClassName(this, "com.dranonia.fabao.home.activity.MainActivity_Fabao"));
        finish();
    }
}
