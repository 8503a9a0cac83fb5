/*
 * Gathers every image from the album buckets AlbumHelper loads into one grid, optionally led by a
 * camera entry, and passes the choice back to the caller. The whereStartFrom extra decides the
 * behaviour: 2010 sends a chosen or photographed picture to MeHeadIconEditActivity and forwards
 * its result, 3 returns a single picture, and with a chat session key a camera photo goes out as a
 * SelectImageEvent. The adapter sits in a static field so the static applySelection can sync its
 * checked state from a selection map; onDestroy clears the selection that way.
 */
package com.dranonia.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.fabao.me.activity.MeHeadIconEditActivity;
import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.fabao.publics.logging.FileUtil;
import com.dranonia.fabao.publics.logging.FileUtil2;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.event.SelectImageEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.imservice.support.IMServiceConnector;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.ui.adapter.album.AlbumBucket;
import com.dranonia.im.ui.adapter.album.AlbumHelper;
import com.dranonia.im.ui.adapter.album.ImageGridAdapter;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.mfc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class ImageGridActivity extends BaseActivity implements View.OnTouchListener {
    private final int requestCode = 12345;
    private final int columnCount = 3;
    /**
     * Stays -1 when the caller passes no whereStartFrom; 2010 and 3 switch to single-pick
     * behaviour.
     */
    private int startFrom = -1;
    private List<ImageItem> imageItems = new ArrayList<>();
    private GridView gridView = null;
    private TextView titleView = null;
    private ImageView backButton = null;
    private static TextView finishButton = null;
    private TextView previewView = null;
    private TextView selectCountView;
    private int maxImages = 6; //最多图片数
    private Intent intent;
    public boolean showCamera = false;
    /**
     * Static so applySelection and getImageAdapter can reach it without an instance; each onCreate
     * replaces it with a new adapter.
     */
    static ImageGridAdapter imageAdapter = null;

    int pendingCount;
    IMService imService;

    IMServiceConnector imEventBinder = new ImageGridServiceListener(this);

    @SuppressLint("HandlerLeak")
    private Handler handler = new ImageLimitHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imEventBinder.connect(this);
        setContentView(R.layout.tt_activity_image_grid);

        List<AlbumBucket> albumList = AlbumHelper.getInstance(getApplicationContext()).loadBuckets(true);
        intent = getIntent();
        maxImages = intent.getIntExtra("MAXIMG", 6);
        startFrom = intent.getIntExtra("whereStartFrom", -1);

        // A camera entry is added when where_start_from is 110 or a chat session key is present;
        // it is a placeholder item with id "photograph" placed at index 0, ahead of all album
        // images.
        if (intent.getIntExtra("where_start_from", 0) == 110 || !TextUtils.isEmpty(intent.getStringExtra(ChatNavigator.KEY_SESSION_KEY))) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImageId("photograph");
            imageItems.add(0, imageItem);
            showCamera = true;
        }

        // Album images follow in bucket order after the optional camera entry.
        for (int i = 0; i < albumList.size(); i++) {
            imageItems.addAll(albumList.get(i).imageList);
        }

        // Views must exist before the adapter is attached to the grid, and updateSendVisibility
        // may turn showCamera on for 2010 before initAdapter copies the flag.
        initViews();
        updateSendVisibility();
        initAdapter();
    }

    /**
     * Both single-pick modes hide the send bar; only the avatar mode 2010 also enables the camera
     * entry.
     */
    private void updateSendVisibility() {
        if (startFrom == 2010) {
            showCamera = true;
            findViewById(R.id.send_Layout).setVisibility(View.GONE);
        }
        if (startFrom == 3) {
            findViewById(R.id.send_Layout).setVisibility(View.GONE);
        }
    }

    /**
     * Only the single-pick modes give the adapter the start mode and a pick listener; other modes
     * build the multi-select adapter.
     */
    private void initAdapter() {
        if (startFrom == 3 || startFrom == 2010) {
            imageAdapter = new ImageGridAdapter(ImageGridActivity.this, imageItems, handler, startFrom);
            imageAdapter.setOnItemClickListener(new ImageGridPickListener(this));
        } else {
            imageAdapter = new ImageGridAdapter(ImageGridActivity.this, imageItems, handler);
        }
        imageAdapter.setCheckListener(new ImageGridCheckListener(this));
        imageAdapter.setItemClickListener(new ImageGridItemClickListener(this));
        imageAdapter.showCamera = showCamera;
        gridView.setAdapter(imageAdapter);
        imageAdapter.maxImages = maxImages;
        gridView.setOnScrollListener(scrollListener);
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
        findViewById(R.id.chart_save).setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.chart_title);
        titleView.setText(getResources().getString(R.string.take_photo_btn_text));
        backButton = (ImageView) findViewById(R.id.iv_goback);
        backButton.setOnClickListener(new ImageGridCancelListener(this));

        finishButton = (TextView) findViewById(R.id.finish);
        finishButton.setOnClickListener(new ImageGridSendClickListener(this));
        previewView = (TextView) findViewById(R.id.preview);
        selectCountView = (TextView) findViewById(R.id.select_count);
    }

    /**
     * Running total shown in the preview label; each call to addSelectedSize adds its size and
     * reformats the text.
     */
    private long selectedSize = 0;

    @Override
    protected void onDestroy() {
        ImageGridActivity.applySelection(null);
        imEventBinder.disconnect(this);
        super.onDestroy();
    }

    public void setSelectedCount(int selectedCount) {
        selectCountView.setText(String.valueOf(selectedCount));
    }

    public void addSelectedSize(int size) {
        selectedSize += size;
        previewView.setText("已选" + FileUtil.formatSize(selectedSize));
    }

    /**
     * Walks the keys of the adapter's current selection. With null every key is unchecked and the
     * selection and count are cleared; otherwise a key stays checked only if the new map has it,
     * then the new map and its entry count replace the old ones. Example: current {1, 4}, new {4,
     * 7}: 1 is unchecked, 4 checked, selection becomes {4, 7} with count 2.
     */
    public static void applySelection(Map<Integer, ImageItem> selectMap) {
        Iterator<Integer> it = imageAdapter.getSelectedMap().keySet().iterator();
        if (selectMap == null) {
            while (it.hasNext()) {
                int key = it.next();
                imageAdapter.setChecked(key, false);
            }
            imageAdapter.setSelectedMap(null);
            imageAdapter.setSelectedSize(0);
        } else {
            while (it.hasNext()) {
                int key = it.next();
                if (selectMap.containsKey(key)) {
                    imageAdapter.setChecked(key, true);
                } else {
                    imageAdapter.setChecked(key, false);
                }
            }
            imageAdapter.setSelectedMap(selectMap);
            imageAdapter.setSelectedSize(selectMap.size());
        }
        imageAdapter.notifyDataSetChanged();
    }

    public static ImageGridAdapter getImageAdapter() {
        return imageAdapter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageAdapter.hidePopup();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored in every mode.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 2010) {
                // The crop screen's result is forwarded unchanged and this screen closes.
                setResult(RESULT_OK, data);
                this.finish();
            }else if (requestCode == 2) {
                if (showCamera) {
                    Uri sourceUri = null;
                    if (data != null) {
                        sourceUri = data.getData();
                    } else {
                        // Without a result intent the photo path is rebuilt from the name stored
                        // under "tempName" in the private "temp" preferences, inside the app's
                        // external DCIM folder.
                        SharedPreferences prefs = getSharedPreferences("temp",MODE_PRIVATE);
                        String tempName = prefs.getString("tempName", "");
                        File sdDir = IMApplication.getContext()
                                .getExternalFilesDir(Environment.DIRECTORY_DCIM);
                        sourceUri = Uri.fromFile(new File(sdDir.getPath(), tempName));
                    }
                    // Only file URIs go on, since the path is taken by stripping the scheme text.
                    if (sourceUri != null && "file".equals(sourceUri.getScheme())) {
                        if (!TextUtils.isEmpty(intent.getStringExtra(ChatNavigator.KEY_SESSION_KEY))) {
                            sendImageResult(sourceUri);
                        } else {
                            String imageUrl = sourceUri.toString().split("file://")[1];
                            if (startFrom == 2010) {
                                Intent intent = new Intent(ImageGridActivity.this, MeHeadIconEditActivity.class);
                                intent.putExtra("imagepath", imageUrl);
                                startActivityForResult(intent, 2010);
                            } else {
                                Intent mIntent = new Intent();
                                mIntent.putParcelableArrayListExtra("itemList", (ArrayList<ImageItem>) buildImageItems(sourceUri));
                                setResult(RESULT_OK, mIntent);
                                this.finish();
                            }
                        }
                    }
                }
            }
        }
    }

    /** A picture tapped for the avatar goes to the crop screen, one for a certificate back to the caller. */
    void pickImage(ImageItem item) {
        if (startFrom == 2010) {
            Intent crop = new Intent(this, MeHeadIconEditActivity.class);
            crop.putExtra("imagepath", item.getImagePath());
            startActivityForResult(crop, 2010);
        } else {
            // The result list holds just the tapped item, under the same "itemList" extra the
            // camera path uses.
            ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
            picked.add(item);
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("itemList", picked));
            finish();
        }
    }

    /**
     * Builds a one-item list from a file URI, using the plain path as thumbnail path, id and image
     * path, with the size read from that file.
     */
    public List<ImageItem> buildImageItems(Uri sourceUri) {
        ImageItem imageItem = new ImageItem();
        List<ImageItem> imageItems = new ArrayList<ImageItem>();
        String filePath = sourceUri.toString().split("file://")[1];
        imageItem.setThumbnailPath(filePath);
        imageItem.setImageId(filePath);
        imageItem.setImagePath(filePath);
        imageItem.setSize(FileUtil2.getFileSize(filePath));
        imageItems.add(imageItem);
        return imageItems;
    }

    public void sendImageResult(Uri sourceUri) {
        // The picture goes to listeners through EventBus, so the result sent back carries no data
        // intent.
        EventBus.getDefault().post(new SelectImageEvent(buildImageItems(sourceUri)));
        setResult(RESULT_OK, null);
        ImageGridActivity.this.finish();
    }

    /**
     * A field initializer, so it already exists when onCreate calls initAdapter.
     */
    AbsListView.OnScrollListener scrollListener = new ImageGridScrollListener(this);
}
