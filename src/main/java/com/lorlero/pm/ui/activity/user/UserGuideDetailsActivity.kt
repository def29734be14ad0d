/*
 * Shows one guide entry under its title, either as a video or as rendered HTML. The choice depends
 * on the guideType extra written by start under the keys in the companion object. When guideType
 * is 2, guideContent is handed to the PlayerView as its source and the scroll view is hidden. Any
 * other type renders guideContent with RichText into tvHtml. onDestroy releases that RichText
 * instance.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.widget.CoolScrollView
import com.lorlero.pm.widget.PlayerView
import com.zzhoujay.richtext.RichText

class UserGuideDetailsActivity : AppActivity()  {
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_article_title) }
    private val mPlayerView by lazy { findViewById<PlayerView>(R.id.pv_video_play_view) }
    private val scrollView by lazy { findViewById<CoolScrollView>(R.id.scrollView) }
    private val tvHtml by lazy { findViewById<TextView>(R.id.tv_html) }
    /**
     * Kept only so onDestroy can clear the rendering. It stays null for video guides and for empty
     * content.
     */
    private var richText: RichText? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_guide_details
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        tvTitle.text = getString(TITLE_KEY)
        val guideType = getInt(GUIDE_TYPE_KEY)
        val guideContent = getString(GUIDE_CONTENT_KEY)
        // Only type 2 is treated as video. Any other value, including a missing extra, falls
        // through to the HTML branch.
        if (guideType == 2) {
            mPlayerView.visibility = View.VISIBLE
            scrollView.visibility = View.GONE
            mPlayerView.setVideoSource(guideContent)
        } else {
            mPlayerView.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
            // With null or empty content nothing is rendered, so tvHtml stays blank and richText
            // stays null.
            if (!TextUtils.isEmpty(guideContent) && !TextUtils.isEmpty(guideContent)) {
                richText = RichText.fromHtml(guideContent).into(tvHtml)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers the video branch and empty content, where richText was never
        // assigned.
        if (richText != null) {
            richText!!.clear()
            richText = null
        }
    }

    /**
     * start writes extras and initData reads them under these same keys, so renaming one side
     * breaks the other.
     */
    companion object {
        const val GUIDE_TYPE_KEY = "guideType"
        const val GUIDE_CONTENT_KEY = "guideContent"
        const val TITLE_KEY = "title"

        /**
         * Every argument is nullable, matching the entry fields passed from UserGuideActivity.
         */
        fun start(context: Context, guideType: Int?, guideContent: String?, title: String?) {
            val intent = Intent(context, UserGuideDetailsActivity::class.java)
            intent.putExtra(GUIDE_TYPE_KEY, guideType)
            intent.putExtra(GUIDE_CONTENT_KEY, guideContent)
            intent.putExtra(TITLE_KEY, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
