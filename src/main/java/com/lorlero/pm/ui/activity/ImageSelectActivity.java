package com.lorlero.pm.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hjq.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：交给系统的图片选择器（可多选），把选中的图片复制到缓存目录，返回这些文件的路径
 */
public final class ImageSelectActivity extends Activity {

    private static final String INTENT_KEY_MAX = "maxSelect";
    private static final String INTENT_KEY_PATHS = "picture";
    private static final int REQUEST_PICK = 1;

    public interface OnImageSelectListener {
        /** 选中的图片路径（不超过可选数量） */
        void onSelected(List<String> data);
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(INTENT_KEY_MAX, 1) > 1);
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra(INTENT_KEY_MAX, 1);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                break;
            }
            File file = copyToCache(uri);
            if (file != null) {
                paths.add(file.getPath());
            }
        }
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_PATHS, paths));
        }
        finish();
    }

    private File copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "image_select");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
