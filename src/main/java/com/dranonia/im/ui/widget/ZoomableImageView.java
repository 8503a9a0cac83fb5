/*
 * An ImageView whose long press writes its current bitmap to a PNG in the app's external Pictures
 * directory. It records that file as a file uri in DetailPortraitActivity.savedImageUri. It then
 * shows a dialog holding one save-image button.
 */
package com.dranonia.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dranonia.im.ui.activity.DetailPortraitActivity;
import com.dranonia.mfc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 大图视图：长按弹出“保存图片”，保存到应用的图片目录 */
public class ZoomableImageView extends ImageView {

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new SaveDialogListener(this));
	}

	/** 长按：把当前图片写入文件并弹出确认框 */
	public static class SaveDialogListener implements View.OnLongClickListener {
		final View owner;

		SaveDialogListener(View owner) {
			this.owner = owner;
		}

		@Override
		public boolean onLongClick(View v) {
			Drawable drawable = ((ImageView) owner).getDrawable();
			// Anything other than a BitmapDrawable, null included, returns false, so the long
			// press is not consumed.
			if (!(drawable instanceof BitmapDrawable)) {
				return false;
			}
			// The name carries the current time in milliseconds, so each long press writes a new
			// file.
			File file = new File(owner.getContext().getExternalFilesDir("Pictures"),
					"portrait_" + System.currentTimeMillis() + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A failed write ends here: no uri is recorded and no dialog shows.
				return false;
			}
			DetailPortraitActivity.savedImageUri = "file:///" + file.getAbsolutePath().substring(1);
			Dialog dialog = new Dialog(owner.getContext());
			Button save = new Button(owner.getContext());
			save.setText(R.string.save_image);
			save.setOnClickListener(new SaveImageClickListener(this, dialog));
			dialog.setContentView(save);
			dialog.show();
			return true;
		}
	}
}
