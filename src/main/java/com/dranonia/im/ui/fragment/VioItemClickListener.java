/*
 * Click listener for one video row, bound to a fixed position and check ImageView: it toggles that
 * video's selection on the owning fragment and shows the new selected count.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.dranonia.im.ui.entity.Video;

    class VioItemClickListener implements View.OnClickListener {
        /**
         * Despite its name this holds the VideoAdapter; all fragment state is reached through its
         * owner field.
         */
        final FileVioFragment.VideoAdapter fragment;
        
        private final int position;
        private final ImageView imageView;

        VioItemClickListener(FileVioFragment.VideoAdapter fragment,int position, ImageView imageView) {
            this.fragment = fragment;
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            Video video = fragment.owner.videos.get(position);
            fragment.owner.toggleSelection(video,imageView,position);
            // Read after the toggle, so the count includes this click.
            fragment.owner.selectCountView.setText(String.valueOf(fragment.owner.selectedVideos.size()));
        }
    }
