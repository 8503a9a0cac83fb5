/*
 * Click listener for one document row, bound to a fixed list position and its check ImageView: it
 * toggles that document's selection and shows the new selected count.
 */
package com.dranonia.im.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.dranonia.im.ui.entity.Document;

class SDcardItemClickListener implements View.OnClickListener{

    final FileSDcardFragment fragment;
    
    private final int position;
    private final ImageView imageView;

    SDcardItemClickListener(FileSDcardFragment fragment, int position, ImageView imageView){
        this.fragment = fragment;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        Document document = fragment.documents.get(position);
        fragment.toggleSelection(document,imageView,position);
        // The count is read after the toggle, so it already includes this click.
        fragment.selectCountView.setText(String.valueOf(fragment.selectedDocuments.size()));
    }
}
