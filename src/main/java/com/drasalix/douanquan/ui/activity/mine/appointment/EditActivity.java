/*
 * Collects a text description and up to nine pictures on a screen set up by intent extras.
 * actionStart copies the title, labels, hint, initial text, picture hint and a numeric type from a
 * map into the intent, and onCreate reads them back before initViews and initData apply them. The
 * add-picture image opens an action popup whose choice comes back through select, which launches
 * either the camera or a multi-image picker. onActivityResult feeds the resulting paths into
 * ImageGridAdapter, which shows one cell per path plus a trailing add cell and decodes each file
 * as a downsampled bitmap.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.multiimageselector.MultiImageSelectorActivity;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.titlebar.TabSelector;
import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditActivity extends BaseActivity implements View.OnClickListener, TabSelector {

    /**
     * Intent extra keys; actionStart also uses them as keys into its data map.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EDIT_TITLE = "edit_title";
    public static final String EXTRA_EDIT_HINT = "edit_hint";
    public static final String EXTRA_EDIT_CONTENT = "edit_content";
    public static final String EXTRA_PIC_HINT = "pic_hint";
    public static final String EXTRA_TYPE = "type";
    /**
     * Layout variants: hide-add removes the picture section, hide-desc removes the description
     * section, and any other value, including the default, keeps both.
     */
    public static final int TYPE_HIDE_ADD = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_HIDE_DESC = 3;
    /**
     * Used both as startActivityForResult request codes and as the item ids that select receives
     * from the popup.
     */
    private static final int SELECT_CAMERA = 1;
    private static final int SELECT_ALBUM = 2;
    /**
     * Path the camera is told to write to; kept so that onActivityResult can add it to the grid
     * once the camera returns.
     */
    protected String captureFilePath;
    private TextView titleView;
    private TextView descView;
    private EditText descEdit;
    private RelativeLayout addLayout;
    private GridView gridView;
    private LinearLayout addPicLayout;
    private ImageView addPicImage;
    private LinearLayout descLayout;
    ActionPopupWindow picPopup;
    ImageGridAdapter imageAdapter;
    private String title;
    private String editTitle;
    private String editHint;
    private String editContent;
    private String picHint;
    private int type;

    /**
     * Every map entry is copied into an extra; the type entry must hold an integer string, since
     * Integer.valueOf throws on null or non-numeric text.
     */
    public static void actionStart(Context context, Map<String, String> data, List<String> images) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EXTRA_TITLE, data.get(EXTRA_TITLE));
        intent.putExtra(EXTRA_EDIT_TITLE, data.get(EXTRA_EDIT_TITLE));
        intent.putExtra(EXTRA_EDIT_HINT, data.get(EXTRA_EDIT_HINT));
        intent.putExtra(EXTRA_EDIT_CONTENT, data.get(EXTRA_EDIT_CONTENT));
        intent.putExtra(EXTRA_PIC_HINT, data.get(EXTRA_PIC_HINT));
        intent.putExtra(EXTRA_TYPE, Integer.valueOf(data.get(EXTRA_TYPE)));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        editTitle = getIntent().getStringExtra(EXTRA_EDIT_TITLE);
        editHint = getIntent().getStringExtra(EXTRA_EDIT_HINT);
        editContent = getIntent().getStringExtra(EXTRA_EDIT_CONTENT);
        picHint = getIntent().getStringExtra(EXTRA_PIC_HINT);
        // A missing type extra falls back to the default layout.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

    private void initViews() {
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        setRightOnClickListener(new EditCloseClickListener(this));
        titleView = (TextView) findViewById(R.id.tv_edit_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        descEdit = (EditText) findViewById(R.id.ed_desc);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        gridView = (GridView) findViewById(R.id.gv_pic);
        addPicLayout = (LinearLayout) findViewById(R.id.ll_add);
        addPicImage = (ImageView) findViewById(R.id.iv_add_pic);
        descLayout = (LinearLayout) findViewById(R.id.ll_desc);
        // A transparent drawable (color 0) removes the grid's press highlight.
        gridView.setSelector(new ColorDrawable(0));
        List<String> list = new ArrayList<String>();
        // The grid starts with an empty list, so it shows only the add cell.
        imageAdapter = new ImageGridAdapter(this, (ArrayList) list);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
        switch (type) {
            case TYPE_DEFAULT: {
                break;
            }
            case TYPE_HIDE_ADD: {
                addLayout.setVisibility(View.GONE);
                break;
            }
            case TYPE_HIDE_DESC: {
                descLayout.setVisibility(View.GONE);
                break;
            }
        }
        addPicImage.setOnClickListener(this);
    }

    private void initData() {
        setTitle(title);
        titleView.setText(editTitle);
        descEdit.setHint(editHint);
        descEdit.setText(editContent);
        descView.setText(picHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_pic: {
                if (picPopup == null) {
                    // The popup is created once and reused; it is given this activity as its
                    // selector, so the chosen item comes back through select.
                    picPopup = new ActionPopupWindow(EditActivity.this, EditActivity.this);
                }
                picPopup.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
        }
    }

    @Override
    public void select(int itemId) {
        switch (itemId) {
            case SELECT_CAMERA: {
                openCamera();
                break;
            }
            case SELECT_ALBUM: {
                openImageSelector();
                break;
            }
        }
    }

    private void openImageSelector() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, SELECT_ALBUM);
    }

    private void openCamera() {
        // The photo goes to a per-user cache file, so external storage must be present; without it
        // a toast is shown and no camera is started.
        if (StorageUtils.isExitsSdcard()) {
            new File(StorageUtils.getUserImageCacheDir(AppSession.getInstance().getUserId())).mkdirs();
            captureFilePath = StorageUtils.getUserCaptureCacheFilePath(AppSession.getInstance().getUserId());
            File file = new File(captureFilePath);
            try {
                // A failure while checking the parent directory is only printed; the capture
                // intent is still sent.
                StorageUtils.checkDirectory(file.getParentFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri outputFileUri = Uri.fromFile(file);
            // With EXTRA_OUTPUT set, the camera writes its image to this file instead of returning
            // it in the result intent, which is why the camera branch of onActivityResult reads
            // captureFilePath rather than data.
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(captureIntent, SELECT_CAMERA);
        } else {
            Toast.makeText(this, getResources().getString(R.string.sd_card_does_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled picks fall through and leave the grid unchanged.
        switch (resultCode) {
            case -1: {
                switch (requestCode) {
                    case SELECT_CAMERA: {
                        // The camera wrote the photo to captureFilePath; it is added to the list.
                        imageAdapter.getLists().add(captureFilePath);
                        imageAdapter.notifyDataSetChanged();
                        addPicLayout.setVisibility(View.GONE);
                        break;
                    }
                    case SELECT_ALBUM: {
                        // An album result replaces the whole list, while a camera result appends
                        // to it; either way the add-picture prompt is hidden.
                        ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                        imageAdapter.setLists(resultList);
                        addPicLayout.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Grid adapter over file paths. It holds the list by reference, so callers that add to
     * getLists must call notifyDataSetChanged themselves, as the camera branch does.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> lists;
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;
        Handler handler = new Handler(new AdapterRefreshHandlerCallback(this));

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void setLists(ArrayList<String> lists) {
            this.lists = lists;
            notifyDataSetChanged();
        }

        public ArrayList<String> getLists() {
            return lists;
        }

        public ImageGridAdapter(Context context, ArrayList<String> lists) {
            inflater = LayoutInflater.from(context);
            this.lists = lists;
        }

        /**
         * One cell per path plus one add cell, capped at nine: three paths give four cells, and
         * nine or more give nine cells with no add cell.
         */
        public int getCount() {
            return (lists.size() < 9 ? lists.size() + 1 : 9);
        }

        /**
         * getItem and getItemId return fixed values; getView reads the paths straight from lists.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageGridHolder holder;
            // Views are recycled through a holder kept in the view tag, so each cell view inflates
            // its layout only once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageGridHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageGridHolder) convertView.getTag();
            }
            // The position just past the last path is the add cell.
            if (position == lists.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.add_p));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                try {
                    // Each bind decodes the file again; a read failure leaves the recycled image
                    // in place and only prints the error.
                    holder.image.setImageBitmap(revitionImageSize(lists.get(position)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        public class ImageGridHolder {
            public ImageView image;
        }

        /**
         * 作用：缩小图片
         */
        public Bitmap revitionImageSize(String path) throws IOException {
            // The file is read twice: a bounds-only pass gets the size without allocating pixels,
            // then the stream is reopened because the first one was consumed.
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            // Finds the smallest shift i that brings both sides to 1000 pixels or less: for 4000 x
            // 3000, i = 0 gives 4000, i = 1 gives 2000, and i = 2 gives 1000 and 750, so i is 2.
            while (true) {
                if ((options.outWidth >> i <= 1000)
                        && (options.outHeight >> i <= 1000)) {
                    break;
                }
                i += 1;
            }
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            // The sample size is 2 to the power i, which is 4 in that example, so the decoded
            // bitmap is 1000 x 750.
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            return bitmap;
        }
    }
}
