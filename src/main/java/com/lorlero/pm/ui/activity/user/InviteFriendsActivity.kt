/*
 * Shows an invite screen that puts a QR code onto a downloaded background image and offers three
 * ways to share it. initData starts the image download on a worker thread, fills the share options
 * and sends the QR-code request. The request callback decodes the Base64 QR code, waits for the
 * download thread, then merges the two bitmaps on the UI thread into bitEndMap. The save option
 * reads that merged bitmap, and the two URLs from the response are used by the WeChat share and
 * copy-link options.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.Permissions
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import app.api.request.InviterQrCodeRequest
import app.shop.image.ImageLoader
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiConstants
import app.net.api.HttpResult
import app.shop.model.ShareItem as ShareItemBean
import app.shop.model.ShareQrInfo
import app.ui.adapter.ShareAdapter as ShareItemAdapter
import com.lorlero.pm.ui.dialog.TipDialog
import app.ui.dialog.TipsDialogs
import app.util.UserPrefs
import app.util.WeChatShare
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.blankj.utilcode.util.ImageUtils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 *    desc   : 邀请好友
 */
class InviteFriendsActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    companion object {

        /**
         * Callers without an Activity, such as the application context, need
         * FLAG_ACTIVITY_NEW_TASK for startActivity to work, so the flag is added only for them.
         */
        fun start(context: Context) {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val recyclerView by lazy{findViewById<RecyclerView>(R.id.rv_share_list)}
    private val imFriend by lazy{findViewById<ImageView>(R.id.im_friend)}
    private var mAdapter: ShareItemAdapter? = null
    /**
     * Order matters because onItemClick chooses the action by position: index 0 is the WeChat
     * share, 1 is save and 2 is copy link.
     */
    val data: MutableList<ShareItemBean> = ArrayList()
    private var api: IWXAPI? = null// IWXAPI 是第三方app和微信通信的open Api接口
    /**
     * Written by the download thread in urlToBitMap and read by mergeBitmap as the background.
     */
    var bitmap: Bitmap? = null
    /**
     * Set in urlToBitMap before the thread starts. If it is still null when the request callback
     * runs, the join is skipped.
     */
    private var download: Thread? = null
    /**
     * Stays null until a merge runs with a downloaded background, and savePicture refuses to save
     * while it is null.
     */
    var bitEndMap: Bitmap? = null
    /**
     * appletUrl and imgUrl are filled only by a successful request.
     */
    private var appletUrl: String = ""
    private var imgUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_friends
    }

    override fun initView(savedInstanceState: Bundle?) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID", false
        )
    }
    override fun initData() {

        runOnUiThread {
            // Only the download thread writes the field; the merge waits for that thread.
            urlToBitMap(System.getProperty(ApiConstants.IMAGE_HOST_SETTING, "https://images.example") + "/share/29201689773199_.pic.jpg")

        }
        data.add(ShareItemBean(R.drawable.share_wx_icon, "分享至微信"))
        data.add(ShareItemBean(R.drawable.share_save_icon, "保存图片"))

        data.add(ShareItemBean(R.drawable.share_copy_icon, "复制链接"))

        // The span count equals the number of options (3), so all of them fit on one row.
        recyclerView.layoutManager = GridLayoutManager(this, data.size)
        mAdapter = ShareItemAdapter(this)
        mAdapter!!.setOnItemClickListener(this)
        recyclerView.adapter = mAdapter

        getInviteFriends()
    }

    /**
     * getSystemService(Class), used for the clipboard, needs API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @SingleClick
    override fun onItemClick(
        recyclerView: RecyclerView?,
        itemView: View?,
        position: Int
    ) {
        val item = mAdapter!!.getItem(position)
        if (position == 0) {
            WeChatShare.shareRegisterMiniProgram(getContext(), imgUrl)
        } else if (position == 1) {
            savePicture()
        } else {
            val clipboard: ClipboardManager =
                getSystemService(ClipboardManager::class.java)
            val clip: ClipData = ClipData.newPlainText("url", appletUrl)
            clipboard.setPrimaryClip(clip)
            TipDialog.Builder(this).setIcon(R.drawable.save_ok_icon).setMessage("链接已复制")
                .show()
        }
    }

    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    private fun savePicture() {

        if (bitEndMap == null) {
            toast("获取图片失败")
            return
        }

        ImageUtils.save2Album(bitEndMap, Bitmap.CompressFormat.JPEG, true)
        TipsDialogs.TipsDialogBuilder(getContext())
            .setTitleText("保存成功").setConfirmText("我知道了")
            .setContentText("可至手机相册中查看")
            .show()
    }

    /**
     * 加载分享信息
     */
    private fun getInviteFriends() {
        EasyHttp.get(this)
            .api(InviterQrCodeRequest().setPlatformNo(UserPrefs.getPlatformNo()))
            .request(object :
                HttpCallback<HttpResult<ShareQrInfo>>(this) {
                override fun onSucceed(result: HttpResult<ShareQrInfo>) {
                    // The adapter gets its list only here, so the share options appear only after
                    // the request succeeds.
                    postDelayed({ mAdapter!!.setData(data) }, 300)
                    val bean = result.data
                    appletUrl = bean.appletUrl
                    imgUrl = bean.img128
                    val base64Code: String = bean.base64Code
                    // The URLs above are already stored, so sharing and copying still work when no
                    // QR image came back.
                    if (TextUtils.isEmpty(base64Code)) {
                        toast("获取图片失败")
                        return
                    }
                    try {
                        // A decoding failure is caught below and shown as a toast.
                        val bitmapTwo = RegisterActivity.decodeBase64Bitmap(base64Code)
                        // The wait runs on its own thread because join blocks, and blocking the UI
                        // thread would freeze the screen until the download ends.
                        val thread = Thread {
                            // The merge runs on the UI thread 200 ms after the background image
                            // has downloaded; if its download failed, mergeBitmap returns null
                            // and nothing is shown or saved.
                            download?.join()
                            postDelayed({
                                bitEndMap = mergeBitmap(bitmap, bitmapTwo)
                                ImageLoader.load(getContext(), bitEndMap, imFriend)                             }, 200
                            )
                        }
                        thread.start()
                    } catch (e: Exception) {
                        toast("获取图片出错啦！")
                    }
                }
            })

    }

    //合并图片
    private fun mergeBitmap(firstBitmap: Bitmap?, secondBitmap: Bitmap): Bitmap? {
        // With no downloaded background there is nothing to merge onto, so the callers get null.
        if (firstBitmap == null) {
            return null
        }
        val bitmapWidth = firstBitmap.width
        val bitmapHeight = firstBitmap.height
        val secondWidth = secondBitmap.width
        val secondHeight = secondBitmap.height
        // The result has the background's size and config, and the QR code is placed 20 px from
        // the left and bottom edges. For example, with a 750x1334 background and a 200x200 code,
        // its top is 1334-200-20 = 1114, so it covers x 20 to 220 and y 1114 to 1314.
        val merged =
            Bitmap.createBitmap(bitmapWidth, bitmapHeight, firstBitmap.config)
        val canvas = Canvas(merged)
        // An identity matrix draws the background unscaled at the origin.
        canvas.drawBitmap(firstBitmap, Matrix(), null)
        canvas.drawBitmap(
            secondBitmap,
            20f,
            (bitmapHeight - secondHeight - 20).toFloat(),
            null
        )
        return merged
    }

    // Downloads on a background thread; returns the bitmap held at call time
    private fun urlToBitMap(url: String?): Bitmap? {
        // Android does not allow network access on the main thread, so the download runs on a
        // worker thread.
        val thread = Thread {
            var imageUrl: URL? = null
            try {
                imageUrl = URL(url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            var connection: HttpURLConnection? = null
            try {
                connection = imageUrl?.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream
                // decodeStream returns null for data that is not a decodable image, which leaves
                // bitmap null.
                bitmap = BitmapFactory.decodeStream(input)
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs in finally so the connection is released even when reading fails.
                connection?.disconnect()
            }
        }
        // Assigned before start so the request callback can join this thread.
        download = thread
        thread.start()
        // Returns right after starting the thread, usually before the download ends; initData
        // ignores the value.
        return bitmap
    }
}
