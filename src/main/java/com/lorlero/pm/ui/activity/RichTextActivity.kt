/*
 * Shows an agreement or rules page as rendered HTML, chosen by the integer protocol type passed in
 * the launch intent. initData sets the page title from that type, then requests the matching
 * notice with type 3 and renders its HTML content into the text view. The RichText handle kept
 * from rendering is cleared in onDestroy to stop loading and free resources.
 */
package com.lorlero.pm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.NoticeFindOneRequest
import app.shop.model.GuideArticle
import com.zzhoujay.richtext.RichText
import com.hjq.http.EasyHttp

class RichTextActivity : AppActivity() {
    private var protocolType: Int? = null
    private var richText: RichText? = null
    private val tvHtml by lazy { findViewById<TextView>(R.id.tv_html) }
    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text
    }

    override fun initView(savedInstanceState: Bundle?) {

    }


    override fun initData() {
        // The RichText cache directory is set up before getAgreement renders any HTML.
        RichText.initCacheDir(getContext())
        RichText.debugMode = true
        protocolType = getInt(PROTOCOL_TYPE)
        // Type 5 and any other unlisted value fall to the else branch and get the same title as
        // type 1.
        when (protocolType) {
            1 -> {
                setTitle("服务协议")
            }
            2 -> {
                setTitle("隐私协议")
            }
            3 -> {
                setTitle("数字证书协议")
            }
            4 -> {
                setTitle("拍卖规则")
            }
            6 -> {
                setTitle("注册协议")
            }
            7 -> {
                setTitle("积分规则")
            }
            8 -> {
                setTitle("委托拍卖规则")
            }
            else -> {
                setTitle("服务协议")
            }
        }
        getAgreement()
    }

    private fun getAgreement() {
        // Reads the type from the intent again rather than from protocolType; both come from the
        // same extra.
        EasyHttp.get(this)
            .api(NoticeFindOneRequest().setProtocolType(getInt(PROTOCOL_TYPE)).setType(3))
            .request(object : HttpCallback<HttpResult<GuideArticle>>(this) {
                override fun onSucceed(result: HttpResult<GuideArticle>) {
                    var bean = result.data
                    val content = bean.content
                    // Empty or null content leaves the text view blank and richText null.
                    if (!TextUtils.isEmpty(content)) {
                        richText = RichText.fromHtml(content).into(tvHtml)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the field to null after clearing it drops the reference, so a second call does
        // nothing.
        if (richText != null) {
            richText?.clear() //取消加载并清除资源
            richText = null
        }
    }

    companion object {
        public const val PROTOCOL_TYPE = "protocolType"//协议类型(1:服务协议 2:隐私协议 3:数字证书协议 4:拍卖规则 6：注册协议 7：积分规则 8：委托拍卖规则)
        fun start(context: Context, protocolType: Int?) {
            val intent = Intent(context, RichTextActivity::class.java)
            intent.putExtra(PROTOCOL_TYPE, protocolType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
