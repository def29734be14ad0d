/*
 * Lets the user review each goods item of one order: the order id passed to start is used to fetch
 * the order's goods, which AppraiseAdapter2 shows and which this activity edits through the
 * adapter's listener callbacks. Picked images are kept per item as paths and File objects, matched
 * by item id. On confirm, every item must have review text. Items with files upload them first,
 * and each upload stores a comma-joined string of the returned images. One request then submits
 * every item's goods id, score, image string and text. On success the screen finishes and posts an
 * event.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.GoodsEvaluatePushRequest
import app.api.request.OrderFindByIdRequest
import app.api.request.UploadFilesRequest
import app.shop.model.MediaSet
import app.shop.model.Evaluation2
import com.lorlero.pm.ui.activity.ImageSelectActivity
import app.ui.adapter.AppraiseAdapter2
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnUpdateListener
import okhttp3.Call
import java.io.File
import java.util.ArrayList
import java.util.Objects

/**
 *   desc   : 评价
 */
class AppraiseActivity : AppActivity(), AppraiseAdapter2.OnAppraiseListener {
    /**
     * Resolved lazily on first access.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * Created in initData; the !! uses in later callbacks rely on initData having run first.
     */
    private var childAdapter: AppraiseAdapter2? = null
    /**
     * Replaced as a whole when the order query succeeds; every callback finds its item here by id.
     */
    private var imageBeanList: List<Evaluation2.EvaluationGoods> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_appraise
    }

    override fun initData() {
        // The activity is passed as both context and listener, and is registered again as the
        // image listener on the next line.
        childAdapter = AppraiseAdapter2(this, this)
        childAdapter!!.setOnImageListener(this)
        recyclerView.adapter = childAdapter

        getQueryOrdersById()

    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_appraise_ok)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            //提交评价
            R.id.tv_appraise_ok -> {
                // No upload starts unless every item has review text.
                if (!isEvaluate()) {
                    toast("评价内容不能为空，请填写评价")
                    return
                }

                updateImage()

            }

        }
    }

    @SingleClick
    override fun onImageClick(
        position: Int,
        id: String,
        imgPosition: Int,
        imgNum: Int,
        url: String?
    ) {
        // Limits the selection to 10 minus the images already shown; for example, imgNum 3 allows
        // up to 7 more.
        ImageSelectActivity.start(
            this, 10 - imgNum,
            object : ImageSelectActivity.OnImageSelectListener {
                override fun onSelected(data: List<String?>) {

                    // Each path is added to the matching item both as a string and as a File, so
                    // imgUrList and listFile keep the same length and order.
                    for (i in data.indices) {
                        for (index in imageBeanList.indices) {
                            if (id == imageBeanList[index].id) {
                                imageBeanList[index].imgUrList.add(data[i])
                                imageBeanList[index].listFile.add(
                                    FileUtils.getFileByPath(
                                        data[i]
                                    )
                                )
                            }
                        }
                    }

                    postDelayed({ childAdapter!!.notifyDataSetChanged() }, 200)

                }
            })
    }

    @SingleClick
    override fun onImageDelete(position: Int, id: String, imgPosition: Int) {
        LogUtils.d("dddddddddddddddddddd  position = $position    imgPosition = $imgPosition")

        // imgPosition indexes both parallel lists of the matching item; removing from both keeps
        // them aligned.
        for (index in imageBeanList.indices) {
            if (id == imageBeanList[index].id) {
                imageBeanList[index].imgUrList.removeAt(imgPosition)
                imageBeanList[index].listFile.removeAt(imgPosition)
            }
        }
        postDelayed({ childAdapter!!.notifyDataSetChanged() }, 200)

    }

    /**
     * Returns false at the first item whose evaluate is null or empty, since TextUtils.isEmpty
     * treats null as empty; an empty list yields true.
     */
    private fun isEvaluate(): Boolean {
        for (index in imageBeanList.indices) {
            if (TextUtils.isEmpty(imageBeanList[index].evaluate)) {
                return false
            }
        }

        return true
    }

    /**
     * 上传图片
     */
    private fun updateImage() {
        // Items that have files each start their own upload request. The review is sent once,
        // after the last of those uploads has answered, or at once when no item has files.
        var pending = imageBeanList.count { it.listFile != null && it.listFile.isNotEmpty() }
        // index is captured by the callback, so each answer writes back to its own item.
        for (index in imageBeanList.indices) {
            if (imageBeanList[index].listFile != null && imageBeanList[index].listFile.isNotEmpty()) {
                //图片上传接口

                EasyHttp.post(this)
                    .server(app.net.api.ApiConstants.UploadAPI)
                    .api(UploadFilesRequest().setFiles(imageBeanList[index].listFile))
                    .request(object : OnUpdateListener<HttpResult<MediaSet>> {
                        // The dialog is shown at the start of each upload and hidden at the end of
                        // each.
                        override fun onStart(call: Call) {
                            showDialog()
                        }

                        override fun onProgress(progress: Int) {}

                        override fun onEnd(call: Call) {
                            hideDialog()
                        }

                        override fun onSucceed(result: HttpResult<MediaSet>) {

                            // For example, images ["a", "b"] builds "a,b," and the substring drops
                            // the trailing comma to give "a,b".
                            val images = result.data.images

                            if (images != null) {
                                val stringBuilder = StringBuilder()
                                for (j in images.indices) {
                                    stringBuilder.append(images[j] + ",")
                                }
                                imageBeanList[index].imageUrl =
                                    stringBuilder.substring(0, stringBuilder.length - 1)
                            }

                            // The callback of the last upload to answer starts the submission, 500 ms
                            // after the dialog is hidden. The others only store their imageUrl.
                            if (--pending == 0) {
                                hideDialog()
                                postDelayed({
                                    getAppraise()
                                }, 500)
                            }

                        }


                        // Only shows a toast; pending is not counted down here, so this path does
                        // not lead to the submission.
                        override fun onFail(e: Exception) {
                            toast("上传失败")
                        }
                    })
            }
        }
        // When no item has files, pending starts at zero and the review is submitted directly.
        if (pending == 0) {
            getAppraise()
        }

    }

    /**
     * 提交评价
     */
    private fun getAppraise() {
        // One entry per item, in list order; imageUrl is the uploaded string or whatever the
        // fetched item already held.
        val evaluateList: MutableList<GoodsEvaluatePushRequest.GoodsEvaluateItem> = mutableListOf();
        for (index in imageBeanList.indices) {
            evaluateList.add(
                GoodsEvaluatePushRequest.GoodsEvaluateItem(
                    imageBeanList[index].goodsId,
                    imageBeanList[index].score,
                    imageBeanList[index].imageUrl,
                    imageBeanList[index].evaluate
                )
            )
        }
        // The order id is looked up under EXTRA_ID, the key that start writes.
        EasyHttp.post(this)
            .api(
                GoodsEvaluatePushRequest()
                    .setOrderId(getString(EXTRA_ID))
                    .setGoodsEvaluateList(evaluateList)
            )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("评价成功")
                    // After 500 ms the screen finishes and an EventBean with code 1118487 and
                    // empty text is posted.
                    postDelayed({
                        finish()
                        EventBusUtil.post(EventBean(1118487, ""))
                    }, 500)
                }
            })
    }

    private fun getQueryOrdersById() {
        EasyHttp.get(this)
            .api(OrderFindByIdRequest().setId(getString(EXTRA_ID)))
            .request(object : HttpCallback<HttpResult<Evaluation2>>(this) {
                override fun onSucceed(result: HttpResult<Evaluation2>) {
                    val data = result.getData()
                    if (data != null) {
                        // Each item gets fresh empty image lists and a default score of "5" before
                        // the adapter sees it, so the image callbacks can add to them directly. An
                        // empty goods list leaves the previous list and the adapter unchanged.
                        if (data.goodsList.isNotEmpty()) {
                            for (i in data.goodsList.indices) {
                                val imgUrList: MutableList<String> =
                                    ArrayList()
                                val files = mutableListOf<File>()
                                data.goodsList[i].imgUrList = imgUrList
                                data.goodsList[i].listFile = files
                                data.goodsList[i].score = "5"
                            }
                            imageBeanList = data.goodsList
                            childAdapter!!.setData(imageBeanList)
                        }

                    }
                }
            })
    }

    companion object {
        const val EXTRA_ID = "id"
        /**
         * Puts the id under EXTRA_ID. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an
         * Activity, as Android requires when starting an activity from such a context.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, AppraiseActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
