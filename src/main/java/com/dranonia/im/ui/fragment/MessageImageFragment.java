/*
 * Shows the picture of one image message as a single page, loading a file on the device when one
 * exists and the server URL otherwise. setImageInfo has to be called before the view is created;
 * if it wasn't, the page is a blank image view. A tap anywhere on the page finishes the host
 * activity.
 */
package com.dranonia.im.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.ui.widget.IMBaseImageView;

/** One page of the chat image viewer: the picture of one message; a tap closes the viewer. */
public class MessageImageFragment extends Fragment {
    private ImageMessage imageInfo;
    private IMService imService;

    public void setImageInfo(ImageMessage imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setImService(IMService imService) {
        this.imService = imService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IMBaseImageView view = new IMBaseImageView(getActivity());
        if (imageInfo != null) {
            // Local only when a path is set and that file still exists; a null path or a deleted
            // file falls back to the server copy.
            boolean local = imageInfo.getPath() != null && new java.io.File(imageInfo.getPath()).exists();
            // The remote address is IMAGE_BASE_URL followed by the message's relative url.
            view.setImageUrl(local ? "file://" + imageInfo.getPath() : ServerConfig.IMAGE_BASE_URL + imageInfo.getUrl());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
