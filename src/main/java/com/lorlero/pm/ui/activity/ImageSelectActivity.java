/*
 * Lets the user pick up to a given number of device images and returns their paths to the caller.
 * After the read permission is granted, a background thread queries MediaStore newest first and
 * groups rows into an "all" album plus one album per bucket. The result is posted back to the main
 * thread and the "all" album is shown. Tapping an image opens the preview over the current album,
 * and tapping its check box toggles it in mSelected, which persists across album switches. On
 * confirm, images held as content URIs are copied into the cache, and the paths go back through
 * the result intent to start's callback.
 */
package com.lorlero.pm.ui.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.ImageSelectAdapter;
import app.ui.dialog.AlbumDialogs;

/**
 * 选择图片：按相册浏览设备里的图片（三列），点图片看大图，点勾选框选中/取消（不超过可选数量），确定后返回图片路径
 */
public final class ImageSelectActivity extends AppActivity
        implements BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private static final String INTENT_KEY_MAX = "maxSelect";
    /**
     * Result extra holding the chosen paths; it is written in onClick and read back in start's
     * result callback.
     */
    private static final String INTENT_KEY_PATHS = "picture";

    public interface OnImageSelectListener {
        /** 选中的图片路径（不超过可选数量） */
        void onSelected(List<String> data);
    }

    /**
     * A maxSelect below 1 opens nothing. The listener runs only for RESULT_OK with a non-empty
     * path list, and a null listener is ignored.
     */
    public static void start(BaseActivity activity, int maxSelect, OnImageSelectListener listener) {
        if (maxSelect < 1) {
            return;
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class).putExtra(INTENT_KEY_MAX, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode != RESULT_OK || data == null || listener == null) {
                return;
            }
            ArrayList<String> paths = data.getStringArrayListExtra(INTENT_KEY_PATHS);
            if (paths != null && !paths.isEmpty()) {
                listener.onSelected(paths);
            }
        });
    }

    /** 相册名 → 图片（文件路径，或读不到文件时的 content uri）；第一项是全部图片 */
    private final Map<String, List<String>> mAlbums = new LinkedHashMap<>();
    /**
     * Selection in tap order; the same list is handed to the adapter.
     */
    private final List<String> mSelected = new ArrayList<>();
    private ImageSelectAdapter mAdapter;
    private TextView mAlbumView;
    private TextView mConfirmView;
    /**
     * Name of the album on screen, used to mark the current entry in the album dialog.
     */
    private String mAlbum;
    private int mMax;

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 1 when the extra is missing.
        mMax = getInt(INTENT_KEY_MAX, 1);
        mAlbumView = findViewById(R.id.tv_image_select_album);
        mConfirmView = findViewById(R.id.tv_image_select_confirm);
        mAdapter = new ImageSelectAdapter(this, mSelected);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChildClickListener(R.id.iv_image_select_check, this);
        ((RecyclerView) findViewById(R.id.rv_image_select_list)).setAdapter(mAdapter);
        setOnClickListener(mAlbumView, mConfirmView);
        // Sets the confirm label with the count and maximum before any image loads.
        updateConfirm();
    }

    @Override
    protected void initData() {
        // API 33 and later uses READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The result arrives in onRequestPermissionsResult, which does not check the request
            // code.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // An empty result array, as after a cancelled request, is treated like a denial: a toast,
        // and no albums are loaded.
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            toast(R.string.image_select_denied);
        }
    }

    /** 在后台查询媒体库，按相册分组，回到主线程显示全部图片 */
    private void loadImages() {
        // The query runs off the main thread; both maps are built locally and only touched on the
        // main thread inside post.
        new Thread(() -> {
            Map<String, List<String>> albums = new LinkedHashMap<>();
            List<String> all = new ArrayList<>();
            // Inserted first so the LinkedHashMap always lists "all" before the bucket albums.
            albums.put(getString(R.string.image_select_all), all);
            Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = getContentResolver().query(base, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // A readable file path is used as is; otherwise the image becomes a content
                    // URI built from its id, which onClick later copies to the cache.
                    String image = data != null && new File(data).canRead() ? data
                            : ContentUris.withAppendedId(base, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))).toString();
                    String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    all.add(image);
                    // Each image goes into "all" and into its bucket album; a null bucket falls
                    // into the "other" album. Albums are created on first add, so none is empty.
                    albums.computeIfAbsent(bucket == null ? getString(R.string.image_select_other) : bucket,
                            k -> new ArrayList<>()).add(image);
                }
            } catch (RuntimeException e) {
                // no media store, or it refused the query: nothing to show
            }
            // If the query throws, the rows read before the failure are still shown.
            post(() -> {
                mAlbums.clear();
                // With no images mAlbums stays empty, so the album button does nothing and
                // showAlbum passes null to the adapter.
                if (!all.isEmpty()) {
                    mAlbums.putAll(albums);
                }
                showAlbum(getString(R.string.image_select_all));
            });
        }).start();
    }

    private void showAlbum(String name) {
        mAlbum = name;
        mAlbumView.setText(name);
        // An album name missing from the map gives null data.
        mAdapter.setData(mAlbums.get(name));
    }

    private void updateConfirm() {
        mConfirmView.setText(getString(R.string.image_select_confirm, mSelected.size(), mMax));
    }

    @Override
    public void onClick(View view) {
        if (view == mAlbumView) {
            if (mAlbums.isEmpty()) {
                return;
            }
            List<AlbumDialogs.AlbumItem> items = new ArrayList<>();
            for (Map.Entry<String, List<String>> album : mAlbums.entrySet()) {
                // Every album is non-empty, so get(0) is safe and serves as the cover image.
                items.add(new AlbumDialogs.AlbumItem(album.getValue().get(0), album.getKey(),
                        getString(R.string.image_select_count, album.getValue().size()), album.getKey().equals(mAlbum)));
            }
            new AlbumDialogs.Builder(this)
                    .setAlbums(items)
                    .setOnAlbumClickListener((dialog, position, item) -> showAlbum(item.getName()))
                    .show();
        } else if (view == mConfirmView) {
            if (mSelected.isEmpty()) {
                toast(R.string.image_select_none);
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (String image : mSelected) {
                // Content URIs are copied synchronously before finishing; a failed copy returns
                // null and that image is dropped, so fewer paths than selections can come back.
                String path = image.startsWith("content:") ? copyToCache(Uri.parse(image)) : image;
                if (path != null) {
                    paths.add(path);
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_PATHS, paths));
            finish();
        }
    }

    /** 点图片：看大图 */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Previews the whole current album, starting at the tapped image.
        ImagePreviewActivity.start(this, mAdapter.getData(), position);
    }

    /** 点勾选框：选中或取消，超过可选数量时提示 */
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        String image = mAdapter.getItem(position);
        // remove returning true means the image was selected and is now cleared. Otherwise it is
        // added only below the limit: with max 3 and 3 selected, a fourth tap shows a toast and
        // changes nothing.
        if (!mSelected.remove(image)) {
            if (mSelected.size() >= mMax) {
                toast(getString(R.string.image_select_max, mMax));
            } else {
                mSelected.add(image);
            }
        }
        // Refreshes only the tapped cell, then the count on the confirm label.
        mAdapter.notifyItemChanged(position);
        updateConfirm();
    }

    /** 把媒体库里读不到路径的图片复制到缓存目录，返回副本的路径 */
    private String copyToCache(Uri uri) {
        // Copies go under the app cache directory, so SizeFormatter.clearCache deletes them too.
        File dir = new File(getCacheDir(), "image_select");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The timestamp prefix keeps repeated copies of one URI apart; the name always ends in
        // ".jpg", whatever the source type.
        File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
