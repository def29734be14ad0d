/*
 * Update prompt that downloads a new package and hands it to the system installer. Tapping update
 * installs a file that has already finished, starts a download, or does nothing while a download
 * is running. The download runs on OkHttp's background thread through EasyConfig's shared client
 * and writes to cache/update.apk. It checks the MD5 when one was given, and posts each UI change
 * back to the main thread. Success records mApkFile and installs it; failure deletes the file and
 * shows the failed text, so the button can retry.
 */
package com.lorlero.pm.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.lorlero.pm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 升级对话框：版本名、更新日志、是否强制更新、下载地址；
 * "立即更新" 把安装包下载到应用缓存目录，再交给系统安装器；强制更新时没有"以后再说"
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;
        private String mMd5;
        /**
         * True from the start of a download until downloaded or downloadFailed runs, which blocks
         * a second download at the same time.
         */
        private boolean mDownloading;
        /** 下载完成（且校验通过）的安装包 */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            setCancelable(false);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        /** 版本名 */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /** 更新日志 */
        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            // A null log hides the text view, while an empty string still shows it.
            mContentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /** 强制更新：不能关闭 */
        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            // Back-key and outside cancelling follow the force flag.
            setCancelable(!force);
            return this;
        }

        /** 安装包下载地址 */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        /** 安装包的 MD5，下载后校验 */
        public Builder setMd5(String md5) {
            mMd5 = md5;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // A finished file is reused, so a second tap installs again without downloading.
                if (mApkFile != null) {
                    install();
                } else if (!mDownloading) {
                    download();
                }
            }
        }

        private void download() {
            mDownloading = true;
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            mUpdateView.setText(R.string.update_status_start);
            // Fixed name in the cache directory, so each download overwrites the previous file.
            File file = new File(getContext().getCacheDir(), "update.apk");
            Request request;
            // A null or malformed URL makes the builder throw, which is caught here and shown as a
            // failure.
            try {
                request = new Request.Builder().url(mDownloadUrl).build();
            } catch (RuntimeException e) {
                downloadFailed(file);
                return;
            }
            EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs its callbacks off the main thread, so all UI work is posted.
                    post(() -> downloadFailed(file));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the body releases the connection on the error paths too.
                    try (ResponseBody body = response.body()) {
                        // A non-2xx status or a missing body becomes an IOException, so it takes
                        // the same failure path.
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                // Percent of bytes received so far; for example, 4,096,000 of
                                // 8,192,000 gives 50. contentLength is -1 when the size is
                                // unknown, so the bar then stays at 0. The math is done in long,
                                // multiplying before dividing.
                                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                                // progress is a new local on each pass, so each posted update
                                // shows its own value.
                                post(() -> mProgressView.setProgress(progress));
                            }
                        }
                        // The compare ignores case, so upper- or lower-case hex from the server
                        // both match. When no MD5 was set, the file is accepted without a check.
                        if (mMd5 != null && !mMd5.equalsIgnoreCase(md5(file))) {
                            throw new IOException("md5 mismatch");
                        }
                        post(() -> downloaded(file));
                    } catch (IOException e) {
                        post(() -> downloadFailed(file));
                    }
                }
            });
        }

        private void downloaded(File file) {
            mDownloading = false;
            mApkFile = file;
            mProgressView.setProgress(100);
            mUpdateView.setText(R.string.update_status_successful);
            install();
        }

        private void downloadFailed(File file) {
            mDownloading = false;
            // Removes a partial or mismatched file, so it is not left in the cache.
            file.delete();
            mProgressView.setVisibility(View.GONE);
            mUpdateView.setText(R.string.update_status_failed);
        }

        /** 交给系统安装器 */
        private void install() {
            Context context = getContext();
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared with access to the cache directory.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mApkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK allows launching from a context that is not an activity, and the read grant
            // lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }

        private static String md5(File file) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                }
                // Signum 1 keeps the number positive and %032x pads leading zeros, giving 32
                // lowercase hex digits. A digest whose first byte is 0x0a still prints "0a" first
                // instead of dropping the zero.
                return String.format("%032x", new BigInteger(1, digest.digest()));
            } catch (NoSuchAlgorithmException e) {
                // Rewrapped as IOException, so the caller handles it on its single failure path.
                throw new IOException(e);
            }
        }
    }
}
