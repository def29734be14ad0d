/*
 * Collects a form describing a collectible item plus photos, uploads the photos, then sends either
 * a collection entry or an appraisal application, depending on the type passed in the launching
 * intent. The OK button checks the fields in a fixed order. uploadImages then posts the files, and
 * its success callback joins the returned image strings and hands them to createTreasure. For
 * appraisals the server may return an order number, which opens a payment choice routed to Alipay,
 * WeChat or ChinaPay. The payment results come back through payHandler, onActivityResult or the
 * event bus, and a success event finishes the activity. The fields sex, category and orderNo are
 * state shared between the click handlers and the network callbacks.
 */
package com.lorlero.pm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chinapay.mobilepayment.global.CPGlobalInfo
import com.chinapay.mobilepayment.global.ResultInfo
import com.chinapay.mobilepayment.utils.Utils
import com.blankj.utilcode.util.LogUtils
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.AppraisalPayRequest
import app.api.request.AppraiserSkillCategoriesQuery
import app.api.request.ApplyAppraisalRequest
import app.api.request.GoodsCategoryPageQuery
import app.api.request.TreasureApplyRequest
import app.api.request.UploadFilesRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.Category
import app.shop.model.MediaSet
import app.shop.model.OrderNumber
import app.ui.adapter.PhotoGridAdapter as CollectImageAdapter
import app.ui.dialog.ChoiceDialog
import app.ui.popup.SortPopup
import com.lorlero.pm.utils.PayResult
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnUpdateListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.net.api.ApiConstants
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Objects

/**
 * Implements the photo grid's click and delete listeners, so the grid drives image selection,
 * preview and removal through onItemClick and onItemDelete.
 */
class CollectActivity : AppActivity(), CollectImageAdapter.OnItemClickListener,
    CollectImageAdapter.OnItemDelClickListener {
    /**
     * Set to "1" or "2" only by the sex popup; while it is still empty, the OK check stops at
     * 请选择性别.
     */
    private var sex: String = ""
    /**
     * Filled only by the category popups: a Category name in collection mode, or a skill string in
     * appraisal mode; while it is empty, submission stops at 请选择类别.
     */
    private var category: String = ""
    /**
     * Set from the appraisal application response; once it is non-empty, pressing OK in appraisal
     * mode skips the upload and goes straight to the payment choice, so payment can be retried
     * without sending the form again.
     */
    private var orderNo: String? = null
    private var type = "0"//默认珍藏  1 鉴定
    private var imageAdapter: CollectImageAdapter? = null
    /**
     * Holds the selected image paths, and imageFileList holds the File for each path at the same
     * index; both are appended together in onItemClick and removed together in onItemDelete, so
     * they must stay the same length.
     */
    private var imageList = mutableListOf<String>()
    private var imageFileList = mutableListOf<File>()

    private val recycleMall: RecyclerView by lazy { findViewById(R.id.recyclerview) }
    private val tvSort: TextView by lazy { findViewById(R.id.tv_collect_sort) }
    private val tvSex: TextView by lazy { findViewById(R.id.tv_collect_sex) }
    private val etOwnerName: EditText by lazy { findViewById(R.id.et_collect_owner_name) }
    private val etPhone: EditText by lazy { findViewById(R.id.et_collect_phone) }
    private val etAddress: EditText by lazy { findViewById(R.id.et_collect_address) }
    private val etName: EditText by lazy { findViewById(R.id.et_collect_name) }
    private val etAuthor: EditText by lazy { findViewById(R.id.et_collect_author) }
    private val etDesc: EditText by lazy { findViewById(R.id.et_collect_desc) }
    private val imgType: ImageView by lazy { findViewById(R.id.img_collect_type) }

    private var wxApi: IWXAPI? = null
    /**
     * Tags the messages that aliPay sends; handleMessage ignores any message with a different
     * what.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and can
     * show toasts even though aliPay sends its message from a worker thread.
     */
    private val payHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val resultMap: Map<String?, String?> = msg.obj as Map<String?, String?>
                val payResult = PayResult(resultMap)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功")
                    // Posting 1118489 makes onEventBusCome in this same activity call finish().
                    EventBusUtil.post(EventBean<Any>(1118489, ""))
                    LogUtils.d("clclcl", "支付宝返回的订单信息payResult: $payResult")
                    LogUtils.d("clclcl", "支付宝返回的订单信息resultInfo: $resultInfo")
                } else {
                    toast("支付失败")
                    LogUtils.d("clclcl", "支付失败: $resultStatus")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    override fun initData() {
        KeyboardUtils.hideSoftInput(this)
        // The type decides the title image, where the category list comes from, and which request
        // createTreasure sends; "0" selects collection mode, anything else appraisal mode.
        type = getString(INTENT_KEY_TYPE)
        if ("0" == type) {
            imgType.setImageResource(R.drawable.icon_collect_title)
        } else {
            imgType.setImageResource(R.drawable.icon_appraisal_title)
        }
        // Shows the photos in two columns.
        recycleMall.layoutManager = GridLayoutManager(this, 2)
        recycleMall.setHasFixedSize(true)
        imageAdapter = CollectImageAdapter(this)
        recycleMall.adapter = imageAdapter
        imageAdapter!!.setOnItemClickListener(this)
        imageAdapter!!.setOnItemDelClickListener(this)
        // Hands imageList to the grid, so grid positions index into imageList and, through the
        // parallel list, into imageFileList.
        imageAdapter!!.photos = imageList
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_collect_sort, R.id.tv_collect_ok, R.id.tv_collect_sex)
        // wxApi is created here and dereferenced with !! in getOrderPay and wxPay, so those must
        // run only after initView.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
    }

    @SingleClick
    override fun onClick(view: View?) {
        handleClick(view)
    }

    /**
     * 点击事件处理
     */
    private fun handleClick(view: View?) {
        hideKeyboard(view)
        when (view?.id) {
            //选择藏品分类
            R.id.tv_collect_sort -> {
                // Collection mode loads the goods categories from the server; appraisal mode loads
                // the skill list of the appraiser whose id came in the intent.
                if (type == "0") {
                    getGoodsCategory(view)
                } else {
                    getSkillCategories(view)
                }
            }
            //选择藏品的使用者性别 1男 2女
            R.id.tv_collect_sex -> {
                val diaList = mutableListOf<String>()
                diaList.add("男")
                diaList.add("女")
                SortPopup.Builder(getContext())
                    .setItems(diaList)
                    .setOnSortSelectListener(SortPopup.OnSortSelectListener { popup, data ->
                        tvSex.text = data
                        sex = if (data == "男") "1" else "2"
                    })
                    .showAsDropDown(view)
            }
            //提交前的检验
            R.id.tv_collect_ok -> {
                val ownerName = etOwnerName.text.toString().trim()
                val phone = etPhone.text.toString().trim()
                val address = etAddress.text.toString().trim()
                val name = etName.text.toString().trim()
                val author = etAuthor.text.toString().trim()
                val txt = etDesc.text.toString().trim()
                // The checks run top to bottom and only the first failing one shows its toast; for
                // example, with both phone and sex missing, only 请输入手机号 appears.
                when {
                    TextUtils.isEmpty(ownerName) -> {
                        toast("请输入姓名")
                    }
                    TextUtils.isEmpty(phone) -> {
                        toast("请输入手机号")
                    }
                    TextUtils.isEmpty(address) -> {
                        toast("请输入地址")
                    }
                    TextUtils.isEmpty(name) -> {
                        toast("请输入藏品名称")
                    }
                    TextUtils.isEmpty(author) -> {
                        toast("请输入作者名字")
                    }
                    TextUtils.isEmpty(txt) -> {
                        toast("描述不能为空哦~")
                    }
                    TextUtils.isEmpty(sex) -> {
                        toast("请选择性别")
                    }
                    TextUtils.isEmpty(category) -> {
                        toast("请选择类别")
                    }
                    imageFileList.size <= 0 -> {
                        toast("请上传图片")
                    }
                    // An appraisal whose application already returned an order number goes back to
                    // payment instead of uploading again; dialog positions 0, 1 and 2 match the
                    // Alipay, WeChat and ChinaPay branches of getOrderPay.
                    type != "0" && !TextUtils.isEmpty(orderNo) -> {
                        val payType = mutableListOf<String>()
                        payType.add("支付宝")
                        payType.add("微信")
                        payType.add("银联支付")
                        ChoiceDialog.Builder(getActivity())
                            .setList(payType)
                            .setListener(ChoiceDialog.OnChoiceListener<Any> { _, position, _ ->
                                getOrderPay(position)
                            })
                            .show()
                    }
                    else -> {
                        // Arguments map owner name, phone, address, item name, author and
                        // description onto uploadImages' name, phone, address, title, artist and
                        // intro, which it passes on to createTreasure in the same order.
                        uploadImages(
                            imageFileList,
                            ownerName,
                            phone,
                            address,
                            name,
                            author,
                            txt
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取藏品类别
     */
    private fun getGoodsCategory(view: View?) {
        EasyHttp.get(this)
            .api(GoodsCategoryPageQuery())
            .request(object : HttpCallback<HttpResult<ApiData<List<Category>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<List<Category>>>) {
                    // A null or empty rows list shows a toast and opens no popup; otherwise only
                    // the names are listed, and the chosen name becomes category.
                    val data = result.data.rows
                    if (data == null || data.isEmpty()) {
                        toast("未获取到藏品类别，请重试")
                        return
                    }
                    val categoryStrList = mutableListOf<String>()
                    for (i in data.indices) {
                        categoryStrList.add(data[i].name)
                    }
                    SortPopup.Builder(getContext())
                        .setItems(categoryStrList)
                        .setOnSortSelectListener(SortPopup.OnSortSelectListener { popup, data ->
                            tvSort.text = data
                            category = data
                        })
                        .showAsDropDown(view)
                }
            })
    }

    /**
     * 获取鉴定师擅长领域
     *
     *@param view 根据返回view展示popwindow弹窗
     */
    private fun getSkillCategories(view: View?) {
        // The appraiser id comes from the extra set by start, so the skill list belongs to that
        // appraiser.
        EasyHttp.get(this)
            .api(AppraiserSkillCategoriesQuery().setId(getString(INTENT_KEY_APPRAISER_ID)))
            .request(object : HttpCallback<HttpResult<List<String>>>(this) {
                override fun onSucceed(result: HttpResult<List<String>>) {
                    // A null or empty skill list shows a toast and opens no popup; a chosen skill
                    // string is stored directly as category.
                    val data = result.data
                    if (data == null || data.isEmpty()) {
                        toast("未获取到藏品类别，请重试")
                        return
                    }
                    SortPopup.Builder(getContext())
                        .setItems(data)
                        .setOnSortSelectListener(SortPopup.OnSortSelectListener { popup, data ->
                            tvSort.text = data
                            category = data
                        })
                        .showAsDropDown(view)
                }
            })
    }

    /**
     * Runs PayTask.payV2 on a new thread instead of the main thread, then wraps the returned
     * result map in a Message tagged SDK_PAY_FLAG for payHandler to read on the main thread.
     */
    fun aliPay(orderInfo: String) {
        LogUtils.d("clclcl", "提交给支付宝的参数: $orderInfo")
        val payRunnable = Runnable {
            val alipay = PayTask(this@CollectActivity) // 构造PayTask 对象
            val result: Map<String, String> = alipay.payV2(orderInfo, true) // 调用支付接口，获取支付结果
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when CPGlobalInfo.payType is neither "WXP" nor "ALP", and only for request
        // code 100, the code the ChinaPay branch of getOrderPay starts MainActivity with.
        if ("WXP" != CPGlobalInfo.payType && "ALP" != CPGlobalInfo.payType) {
            if (requestCode == 100) {
                if (null != data) {
                    //ResultInfo是实现Serializable的JAVA Bean类，里面包含支付结果码、支付描述等
                    val resultInfo =
                        data.getSerializableExtra("resultInfo") as ResultInfo?
                    if (null != resultInfo) {
                        val respCode = resultInfo.respCode
                        val respMsg = resultInfo.respMsg
                        val payOrderInfo = resultInfo.orderInfo
                        // Success posts 1118489, which finishes this activity; failure posts
                        // 1118499, which onEventBusCome here does not act on, so the screen stays
                        // open for another try.
                        if ("0000" == respCode) {
                            toast("支付成功")
                            EventBusUtil.post(EventBean<Any>(1118489, ""))
                        } else {
                            toast("支付失败")
                            EventBusUtil.post(EventBean<Any>(1118499, ""))

                        }
                    }
                }
            }
        }
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Either code closes the screen; 1118489 is posted by this activity's own Alipay and
        // ChinaPay success paths.
        if (1118488 == event.code || 1118489 == event.code) {
            finish()
        }
    }

    /**
     * 请求支付鉴定的支付信息
     */
    private fun getOrderPay(payType: Int) {
        // For WeChat, the install check runs before the server request, so no payment parameters
        // are fetched when wxApi reports that WeChat is not installed.
        if (payType == 1) {
            if (!wxApi!!.isWXAppInstalled) {
                toast("未安装微信")
                return
            }
        }
        // Maps the dialog position to the server pay type: 0 gives ALIPAY, 1 gives WXPAY, and any
        // other value gives CHINAPAY.
        val payStr: String = if (payType == 0) {
            "ALIPAY"
        } else if (payType == 1) {
            "WXPAY"
        } else {
            "CHINAPAY"

        }
        EasyHttp.post(this)
            .api(AppraisalPayRequest().setPayType(payStr).setOrderNo(orderNo))
            .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(this) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                    val payResult = result.data
                    // Branches on the same position as payStr, so the SDK that is launched always
                    // matches the pay type the server was asked for.
                    when (payType) {
                        0 -> {
                            aliPay(payResult.payInfo.aliPay)
                        }
                        1 -> {
                            wxPay(payResult.payInfo)
                        }
                        else -> {
                            // The ChinaPay branch sets the package name, turns payInfo into JSON
                            // with toJson, and starts MainActivity with mode "00" and request code
                            // 100, so the result arrives in onActivityResult.
                            Thread {
                                Utils.setPackageName(getContext().packageName)
                                val intent = Intent(getContext(), MainActivity::class.java)
                                val orderInfo = toJson(payResult.payInfo).toString()
                                intent.putExtra("orderInfo", orderInfo)
                                intent.putExtra("mode", "00")
                                startActivityForResult(intent, 100)
                            }.start()
                        }
                    }
                }
            })
    }

    /**
     * 微信支付
     */
    private fun wxPay(info: AppOrderPayBean.PayParams) {
        // Copies the server-supplied WeChat parameters field by field into the request, with no
        // changes, and sends it through the wxApi created in initView.
        val request = PayReq()
        request.appId = info.appid
        request.partnerId = info.partnerid
        request.prepayId = info.prepayid
        request.nonceStr = info.noncestr
        request.timeStamp = info.timestamp
        request.packageValue = info.packageX
        request.sign = info.sign
        wxApi!!.sendReq(request)
    }

    /**
     * 银联商品参数转json
     */
    private fun toJson(data: AppOrderPayBean.PayParams): JSONObject {
        // If a put throws JSONException, the stack trace is printed and the object is returned
        // holding only the keys put before the failure.
        val json = JSONObject()
        try {
            json.put("Version", data.version)
            json.put("BusiType", data.busiType)
            json.put("MerId", data.merId)
            json.put("MerBgUrl", data.merBgUrl)
            json.put("RemoteAddr", data.remoteAddr)
            json.put("MerOrderNo", data.merOrderNo)
            json.put("OrderAmt", data.orderAmt)
            json.put("TranDate", data.tranDate)
            json.put("TranTime", data.tranTime)
            json.put("AccessType", data.accessType)
            json.put("TranType", data.tranType)
            json.put("BankInstNo", data.bankInstNo)
            json.put("CommodityMsg", data.commodityMsg)
            json.put("Signature", data.signature)
            json.put("CurryNo", data.curryNo)
            // These keys are sent with empty-string values rather than left out.
            json.put("SplitType", "")
            json.put("SplitMethod", "")
            json.put("MerSplitMsg", "")
            json.put("InstuId", "")
            json.put("MerResv", "")
            json.put("PayTimeOut", "")
            json.put("TimeStamp", "")
            json.put("RiskData", data.riskData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * 上传完成后创建藏品
     */
    private fun createTreasure(
        photo: String,
        ownerName: String,
        ownerPhone: String,
        ownerAddress: String,
        name: String,
        author: String,
        txt: String
    ) {
        // Collection mode has no payment step: on success it shows a toast and finishes after 500
        // ms.
        if (type == "0") {
            EasyHttp.post(this)
                .api(
                    TreasureApplyRequest()
                        .setOwnerName(ownerName)
                        .setOwnerSex(sex)
                        .setOwnerPhone(ownerPhone)
                        .setOwnerAddress(ownerAddress)
                        .setName(name)
                        .setCategory(category)
                        .setAuthor(author)
                        .setDesc(txt)
                        .setPhotos(photo)
                )
                .request(object : HttpCallback<HttpResult<Objects>>(this) {
                    override fun onSucceed(result: HttpResult<Objects>) {
                        toast("创建成功")
                        postDelayed({
                            finish()
                        }, 500)
                    }
                })
        } else {

            // Appraisal mode also sends the appraiser id from the intent, and its response may
            // carry an order number that leads to payment.
            EasyHttp.post(this)
                .api(
                    ApplyAppraisalRequest()
                        .setAppraiserId(getString(INTENT_KEY_APPRAISER_ID))
                        .setOwnerName(ownerName)
                        .setOwnerSex(sex)
                        .setOwnerPhone(ownerPhone)
                        .setOwnerAddress(ownerAddress)
                        .setName(name)
                        .setCategory(category)
                        .setAuthor(author)
                        .setDesc(txt)
                        .setPhotos(photo)
                )
                .request(object : HttpCallback<HttpResult<OrderNumber>>(this) {
                    override fun onSucceed(result: HttpResult<OrderNumber>) {
                        // Stored in the field, so a later OK press in handleClick reuses this
                        // order number instead of submitting again.
                        orderNo = result.data.orderNo
                        // An empty order number means no payment is needed, so the flow ends like
                        // a collection entry, finishing after 500 ms.
                        if (TextUtils.isEmpty(orderNo)) {
                            toast("创建成功")
                            postDelayed({
                                finish()
                            }, 500)
                        } else {
                            // Offers the same three options in the same order as in handleClick,
                            // so positions map to the same getOrderPay branches.
                            val payType = mutableListOf<String>()
                            payType.add("支付宝")
                            payType.add("微信")
                            payType.add("银联支付")
                            ChoiceDialog.Builder(getActivity())
                                .setList(payType)
                                .setListener(object :
                                    ChoiceDialog.OnChoiceListener<Any> {
                                    override fun onSelected(
                                        dialog: BaseDialog?,
                                        position: Int,
                                        txt: Any?
                                    ) {
                                        getOrderPay(position)
                                    }
                                })
                                .show()
                        }
                    }
                })
        }
    }


    /**
     * 图片上传
     */
    private fun uploadImages(
        imageFiles: List<File>,
        name: String,
        phone: String,
        address: String,
        title: String,
        artist: String,
        intro: String
    ) {
        // The upload goes to ApiConstants.UploadAPI instead of the default server; onStart shows
        // the loading dialog and onEnd hides it.
        EasyHttp.post(this)
            .server(ApiConstants.UploadAPI)
            .api(
                UploadFilesRequest()
                    .setFiles(imageFiles)
            )
            .request(object : OnUpdateListener<HttpResult<MediaSet>> {
                override fun onStart(call: Call) {
                    showDialog()
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onProgress(progress: Int) {}
                override fun onSucceed(result: HttpResult<MediaSet>) {
                    val dataList = result.data.images
                    // A null image list stops the flow after a toast, and no creation request is
                    // sent.
                    if (dataList == null) {
                        toast("上传成功,但没有获取到图片哦~")
                        return
                    }
                    // Joins the images with commas and then drops the trailing comma; for example,
                    // ["a", "b"] builds "a,b," and passes "a,b" to createTreasure.
                    val strBuffer = java.lang.StringBuilder()
                    for (i in dataList.indices) {
                        strBuffer.append("${dataList[i]},")
                    }
                    createTreasure(
                        strBuffer.substring(0, strBuffer.length - 1),
                        name,
                        phone,
                        address,
                        title,
                        artist,
                        intro
                    )
                }

                // A failed upload only shows a toast; nothing is created, so pressing OK again
                // repeats the whole upload.
                override fun onFail(e: Exception) {
                    toast("上传失败")
                }
            })
    }

    /**
     * A position equal to the photo count means the tile after the last photo, which opens the
     * image picker; any other position previews that photo's url.
     */
    override fun onItemClick(view: View?, position: Int, url: String?) {
        val photos = imageAdapter?.photos
        if (photos != null && position == photos.size) {
            // Asks for at most 8 minus the current count, which caps the total at 8; for example,
            // 3 photos already chosen allow 5 more.
            ImageSelectActivity.start(this, 8 - imageList.size, object : ImageSelectActivity.OnImageSelectListener {
                override fun onSelected(data: List<String>) {
                    for (index in data.indices) {
                        imageList.add(data[index])
                        // Adds each path and its File in the same step, keeping the two lists
                        // aligned by index.
                        imageFileList.add(FileUtils.getFileByPath(data[index]))
                    }
                    // The grid is refreshed after a 200 ms delay rather than at once.
                    postDelayed({
                        imageAdapter!!.notifyDataSetChanged()
                    }, 200)
                }
            })
        } else {
            ImagePreviewActivity.start(getActivity(), url)
        }
    }


    override fun onItemDelete(view: View?, position: Int) {
        // Removes the same index from both lists, so imageList and imageFileList stay parallel.
        imageList.removeAt(position)
        imageFileList.removeAt(position)
        postDelayed({
            imageAdapter!!.notifyDataSetChanged()
        }, 200)
    }

    companion object {
        const val INTENT_KEY_TYPE = "type"//0珍藏 1鉴定
        const val INTENT_KEY_APPRAISER_ID = "appraiserId"//鉴定师id
        /**
         * Puts the type ("0" for collection, "1" for appraisal) and the appraiser id into the
         * intent extras that initData and the request builders read back.
         */
        fun start(context: Context, type: String?, appraiserId: String?) {//0珍藏 1鉴定
            val intent = Intent(context, CollectActivity::class.java)
            intent.putExtra(
                CollectActivity.INTENT_KEY_TYPE,
                type
            )
            intent.putExtra(
                CollectActivity.INTENT_KEY_APPRAISER_ID,
                appraiserId
            )
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
