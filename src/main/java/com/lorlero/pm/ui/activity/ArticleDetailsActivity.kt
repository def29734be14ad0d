/*
 * Shows one knowledge article: the title comes straight from the launch extra, and the body is
 * fetched by article id and rendered as HTML into a TextView with RichText. The rendered RichText
 * is kept so onDestroy can clear it. Empty or missing content leaves the body blank.
 */
package com.lorlero.pm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import app.api.request.ArticlePermitFindById
import app.net.api.HttpResult
import app.shop.model.ArticleInfo
import com.hjq.http.EasyHttp
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import com.zzhoujay.richtext.RichText

/**
 * 知识文章详情：标题栏显示文章标题，正文为文章的 HTML
 */
class ArticleDetailsActivity : AppActivity() {
    /**
     * Kept only so onDestroy can release the rendering; null until content arrives.
     */
    private var richText: RichText? = null
    private val tvHtml by lazy { findViewById<TextView>(R.id.tv_html) }

    override fun getLayoutId(): Int {
        return R.layout.activity_rich_text
    }

    override fun initView(savedInstanceState: Bundle?) {
        title = getString(INTENT_KEY_TITLE)
    }

    override fun initData() {
        // Runs before the request, so the cache directory is set up before fromHtml is called in
        // the callback.
        RichText.initCacheDir(getContext())
        EasyHttp.get(this)
            .api(ArticlePermitFindById().setId(getString(INTENT_KEY_ID)))
            .request(object : HttpCallback<HttpResult<ArticleInfo>>(this) {
                override fun onSucceed(result: HttpResult<ArticleInfo>) {
                    // A null data object or empty content skips rendering and leaves the view
                    // empty.
                    val content = result.data?.content
                    if (!TextUtils.isEmpty(content)) {
                        richText = RichText.fromHtml(content).into(tvHtml)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the rendered text after the activity is destroyed, and nulls the field so it is
        // not cleared twice.
        richText?.clear()
        richText = null
    }

    companion object {
        private const val INTENT_KEY_ID = "id"
        private const val INTENT_KEY_TITLE = "title"

        fun start(context: Context, id: String?, title: String?) {
            val intent = Intent(context, ArticleDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_ID, id)
            intent.putExtra(INTENT_KEY_TITLE, title)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
