/*
 * Shows the installed version name and asks the server for the latest release, comparing the two
 * dot-separated version strings segment by segment. The comparison result is written into the
 * tvVersion label as text and colour. onClick then reads that same label text back to decide
 * whether a tap opens UpdateDialog, so the label string doubles as the update flag. The dialog is
 * built from the stored response: version name, force flag, changelog and download URL.
 */
package com.lorlero.pm.ui.activity.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import app.net.api.HttpResult
import app.api.request.VersionQueryRequest
import app.shop.model.VersionInfo as UpDateAppBean
import com.lorlero.pm.ui.dialog.UpdateDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class AboutAppActivity : AppActivity() {
    /**
     * Held so onClick can build the dialog; stays null until a request succeeds with a non-null
     * payload.
     */
    var upDateAppBean: UpDateAppBean? = null

    /**
     * Starts false and is only ever set to true in getAppUpdate; nothing here resets it.
     */
    var isUpdate = false

    override fun getLayoutId(): Int {
        return R.layout.activity_about_app
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_new_version)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        tvAboutCode.text = "版本号: ${AppUtils.getAppVersionName()}"
        getAppUpdate()
    }

    private fun getAppUpdate() {
        EasyHttp.post(this)
            .api(VersionQueryRequest().setVersion(AppUtils.getAppVersionName()))
            .request(object : HttpCallback<HttpResult<UpDateAppBean>>(this) {
                override fun onSucceed(data: HttpResult<UpDateAppBean>) {
                    upDateAppBean = data.data

                    upDateAppBean?.let{
                        try {
                            val current = AppUtils.getAppVersionName()
                            val server = it.androidEdition

                            // Splits on a literal dot, e.g. "1.2.10" gives ["1", "2", "10"], so
                            // segments compare as numbers rather than text.
                            val serverParts = server.split(Regex("\\."))
                            val currentParts = current.split(Regex("\\."))

                            // 逐段比较服务端版本与当前版本; a segment the current version lacks counts as 0
                            for (i in serverParts.indices) {
                                // The loop runs over the server's segments only, so extra current
                                // segments are ignored: server "1.2" vs current "1.2.1" ends with
                                // no update.
                                if (serverParts[i].toInt() > currentParts.getOrElse(i) { "0" }.toInt()) {
                                    isUpdate = true
                                    break
                                }
                                if (serverParts[i].toInt() < currentParts.getOrElse(i) { "0" }.toInt()) {
                                    break
                                }
                            }

                            if (isUpdate) {
                                tvVersion.text = "发现新版本"
                                tvVersion.setTextColor(resources.getColor(R.color.app_button_color))
                            } else {
                                tvVersion.text = "当前为最新版本"
                                tvVersion.setTextColor(resources.getColor(R.color.cb9))
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view != null && view.id == R.id.tv_new_version) {
            // Must match the string set in getAppUpdate exactly; changing one without the other
            // stops the dialog from opening.
            if (tvVersion.text.toString() == "发现新版本") {
                if (upDateAppBean != null) {
                    upDateAppBean?.apply {
                        UpdateDialog.Builder(getActivity())
                            .setVersionName(androidEdition)
                            .setForceUpdate(isToUpdate)
                            .setUpdateLog(androidContent)
                            .setDownloadUrl(fileUrl)
                            .show()
                    }
                }
            }
        }
    }

    private val tvAboutCode by lazy {
        findViewById<TextView>(R.id.tv_about_code)
    }

    private val tvVersion by lazy {
        findViewById<TextView>(R.id.tv_new_version)
    }
}
