/*
 * Looks up the bytes for the emoji named by the intent's "content" extra through EmojiHelper,
 * hands them to the GifView and starts playback at once; the activity is its own click listener on
 * that view, so any tap on the animation finishes it.
 */
package com.dranonia.im.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.ui.helper.EmojiHelper;
import com.dranonia.im.ui.widget.GifView;
import com.dranonia.mfc.R;

/** An emoji of a chat shown big (extra "content": the emoji's name); a tap closes it. */
public class PreviewGifActivity extends BaseActivity implements View.OnClickListener {
    GifView gifView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_preview_gif);
        gifView = (GifView) findViewById(R.id.gif);
        gifView.setBytes(EmojiHelper.getInstance(this).getBytes(getIntent().getStringExtra("content")));
        gifView.play();
        gifView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
