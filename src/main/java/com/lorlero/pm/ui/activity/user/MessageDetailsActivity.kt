/*
 * Shows one notice: start() puts its title, content and time into an intent under the companion
 * keys, and initData reads them back by the same keys into the views. The content is rendered as
 * HTML with RichText, and that instance is kept so onDestroy can clear it.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.zzhoujay.richtext.RichText

class MessageDetailsActivity: AppActivity() {

    private val tvTitle: TextView by lazy { findViewById(R.id.tv_mess_title) }
    private val tvTime: TextView by lazy { findViewById(R.id.tv_mess_time) }
    private val tvHtml: TextView by lazy { findViewById(R.id.tv_html) }

    private var richText: RichText? = null

    override fun getLayoutId() = R.layout.activity_message_details

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        tvTitle.text = getString(TITLE_KEY)
        tvTime.text = getString(TIME_KEY)
        // Rendering is skipped when the content is null or empty, which leaves richText null.
        if (!TextUtils.isEmpty(getString(CONTENT_KEY))) {
            richText = RichText.fromHtml(getString(CONTENT_KEY)).into(tvHtml)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the RichText built in initData and drops the reference once the screen is
        // destroyed.
        if (richText != null) {
            richText!!.clear()
            richText = null
        }
    }

    companion object {
        const val TITLE_KEY = "title"
        const val CONTENT_KEY = "content"
        const val TIME_KEY = "time"

        fun start(context: Context, title: String?, content: String?, time: String?) {
            val intent = Intent(context, MessageDetailsActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(CONTENT_KEY, content)
            intent.putExtra(TIME_KEY, time)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as an application context.
            if (context !is Activity) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }
    }

}
