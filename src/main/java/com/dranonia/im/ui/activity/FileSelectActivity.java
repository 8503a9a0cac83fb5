/*
 * Hosts four picker pages in a ViewPager, for documents, SD-card files, videos and pictures, with
 * one tab button per page. The TABS array and the pages array share the same order, so tab index i
 * selects page i. The back button closes the screen.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranonia.fabao.publics.base.BaseFragmentActivity;
import com.dranonia.im.ui.fragment.FileDocumentFragment;
import com.dranonia.im.ui.fragment.FilePicFragment;
import com.dranonia.im.ui.fragment.FileSDcardFragment;
import com.dranonia.im.ui.fragment.FileVioFragment;
import com.dranonia.mfc.R;

/**
 * Picks files to send in a chat: pages of documents, other files (pdf, zip, rar, mp3), videos and pictures.
 * A page's send button posts the picked files (MessageListEvent) to the chat and closes this screen.
 */
public class FileSelectActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The order must match the pages array in onCreate. A new tab needs its fragment at the same
     * index, or the tab opens the wrong page.
     */
    private static final int[] TABS = {R.id.tab_document, R.id.tab_other, R.id.tab_video, R.id.tab_picture};
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_file_select);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The fragments are built once per onCreate and getItem only hands them out by index, so
        // position and array order must agree.
        final Fragment[] pages = {new FileDocumentFragment(), new FileSDcardFragment(), new FileVioFragment(), new FilePicFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        findViewById(R.id.left_btn).setOnClickListener(this);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
            return;
        }
        // Scans every tab id; a click on an id that is not in TABS leaves the current page
        // unchanged.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == v.getId()) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
