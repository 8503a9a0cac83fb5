/*
 * Shows a full-size preview of the lawyer certificate in place of the auth layout when clicked. If
 * a copy is cached in the "orgTempImg" directory, that copy is used. Otherwise the avatarPath
 * image is shown and a download is requested, and its result goes to the activity's imageHandler.
 * The click then installs AuthImageHideClickListener on the preview, so tapping the preview
 * restores the layout. It reads and writes lawyerCertLink, previewLoaded, authLayout, previewImage
 * and loadingDialog on the shared activity.
 */
package com.dranonia.fabao.me.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.dranonia.fabao.me.api.ApiRequest;
import com.dranonia.fabao.me.wallet.ImageOptionsProvider;
import com.dranonia.fabao.me.wallet.MeUtils;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.mfc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class AuthImageClickListener implements OnClickListener
{
    final MeLawyerAnthenticateActivity activity;

    AuthImageClickListener(MeLawyerAnthenticateActivity me)
    {
        activity = me;
    }

    @Override
    public void onClick(View v)
    {
        String tempImgDir = StorageManager.getInstance().getDirPath("orgTempImg");
        // 从路径中获取文件文件名
        String url = activity.lawyerCertLink.substring(activity.lawyerCertLink.indexOf("_") + 1);
        // The cache file name is the link text after its first underscore, so a link "ab_cd.png"
        // maps to tempImgDir/cd.png. With no underscore, indexOf gives -1 and the whole link is
        // used.
        final String filePath = tempImgDir + File.separator + url;
        File tempImg = new File(filePath);

        if (tempImg.exists())
        {
            // 已加载过预览图时直接显示
            if (activity.previewLoaded)
            {
                // The preview already holds the downloaded image, so only visibility is swapped,
                // and the hide listener installed on an earlier click stays in place.
                activity.authLayout.setVisibility(View.INVISIBLE);
                activity.previewImage.setVisibility(View.VISIBLE);
                return;
            }
            else
            {
                // The cached file exists but has not been shown yet, so it is loaded into the
                // preview before the shared visibility steps below.
                ImageLoader.getInstance().displayImage("file:///" + tempImg.getAbsolutePath(), activity.previewImage);
            }
        }
        else
        {
            // The dialog is stored on the activity so the handler that receives the download
            // result can dismiss it.
            activity.loadingDialog = new MeUtils().showLoading(activity);
            String pathUri = "file:///" + activity.avatarPath;
            // Until the download completes, the preview shows the locally stored avatarPath image
            // as a placeholder.
            ImageLoader.getInstance().displayImage(pathUri, activity.previewImage,
                    new ImageOptionsProvider().createImageOptions());
            ApiRequest request = new ApiRequest();
            request.downloadImage(activity, activity.lawyerCertLink, "5", 5, activity.imageHandler, "0",
                    "orgTempImg");
        }
        // authLayout is looked up from the layout again before it is hidden, so the field is set
        // even if it was not assigned earlier.
        activity.authLayout = (LinearLayout) activity.findViewById(R.id.auth_layout);
        activity.authLayout.setVisibility(View.INVISIBLE);
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.previewImage.setOnClickListener(new AuthImageHideClickListener(this));
    }
}
