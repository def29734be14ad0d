/*
 * Shows the saved avatar, nickname and phone from UserPrefs, and lets the user change the avatar
 * or go to nickname editing. A new avatar takes two requests in order: the picked file is posted
 * to the upload server, then the first returned image address is saved to the profile with a PUT.
 * After the save succeeds, the address is stored in UserPrefs and event 1118483 is sent.
 * onEventBusCome handles that event by redisplaying everything from UserPrefs, and it does so for
 * any sender of that code.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnUpdateListener;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;
import com.lorlero.pm.ui.activity.ImageSelectActivity;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.api.request.UpdateCustomerRequest;
import app.api.request.UploadFilesRequest;
import app.net.api.ApiConstants;
import app.net.api.HttpResult;
import app.shop.image.ImageLoader;
import app.shop.model.MediaSet;
import app.util.UserPrefs;
import okhttp3.Call;

/**
 * 个人资料：头像（从相册选一张，上传后保存）、昵称（进入修改昵称）、手机号
 */
public final class PersonalDataActivity extends AppActivity {

    private ImageView mAvatarView;
    private TextView mNicknameView;
    private TextView mPhoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAvatarView = findViewById(R.id.img_personal_avatar);
        mNicknameView = findViewById(R.id.tv_personal_nickname);
        mPhoneView = findViewById(R.id.tv_personal_phone);
        // Both rows route their clicks to onClick.
        setOnClickListener(R.id.rl_personal_avatar, R.id.rl_personal_nickname);
    }

    @Override
    protected void initData() {
        showProfile();
    }

    private void showProfile() {
        // The display reads only the locally saved prefs, not the server.
        ImageLoader.load(this, UserPrefs.getAvatar(), mAvatarView);
        mNicknameView.setText(UserPrefs.getNickname());
        mPhoneView.setText(UserPrefs.getMobile());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_personal_avatar) {
            // Asks for one image, and only the first path in the returned list is uploaded.
            ImageSelectActivity.start(this, 1, data -> uploadAvatar(new File(data.get(0))));
        } else if (id == R.id.rl_personal_nickname) {
            ModifyNicknameActivity.Companion.start(this, UserPrefs.getNickname());
        }
    }

    /** 头像先传到上传服务，拿到地址后再保存到资料 */
    private void uploadAvatar(File file) {
        EasyHttp.post(this)
                .server(ApiConstants.UploadAPI)
                .api(new UploadFilesRequest().setFiles(Collections.singletonList(file)))
                .request(new OnUpdateListener<HttpResult<MediaSet>>() {
                    @Override
                    public void onStart(Call call) {
                        showDialog();
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpResult<MediaSet> result) {
                        // A missing data object and an empty image list are both treated as a
                        // failed upload.
                        List<String> images = result.getData() == null ? null : result.getData().getImages();
                        if (images == null || images.isEmpty()) {
                            toast("上传失败");
                            return;
                        }
                        // Only the first address is used, which matches the single uploaded file.
                        saveAvatar(images.get(0));
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("上传失败");
                    }
                });
    }

    private void saveAvatar(String url) {
        EasyHttp.put(this)
                .api(new UpdateCustomerRequest().setAvatar(url))
                .request(new HttpCallback<HttpResult<Objects>>(this) {
                    @Override
                    public void onSucceed(HttpResult<Objects> result) {
                        toast("修改成功");
                        // Prefs are written before the event is sent, so the redisplay it triggers
                        // already reads the new avatar.
                        UserPrefs.setAvatar(url);
                        EventBusUtil.sendEvent(new EventBean<>(1118483, url));
                    }
                });
    }

    @Override
    public boolean isRegisteredEventBus() {
        // Opts in to bus events so that onEventBusCome is called.
        return true;
    }

    /** 昵称或头像改过（1118483）：按保存的资料重新显示 */
    @Override
    public void onEventBusCome(EventBean<?> event) {
        if (event.getCode() == 1118483) {
            showProfile();
        }
    }
}
