/*
 * Shows the logistics for the id the screen is started with. launch puts the id in the intent, and
 * initData attaches a LogisticsAdapter to the list before requesting the data with EasyHttp. On
 * success the callback fills the company and number labels, then shows either the tracks in the
 * list or the empty-state text.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.model.ExpressInfo
import app.api.request.LogisticsQueryRequest
import app.net.api.HttpResult
import app.ui.adapter.LogisticsAdapter
import com.hjq.http.EasyHttp

class ViewLogisticsActivity : AppActivity() {

    companion object {
        const val EXTRA_ID = "id"

        /**
         * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context,
         * so the flag is added only in that case.
         */
        fun launch(context: Context, id: String?) {
            val intent = Intent(context, ViewLogisticsActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var logisticsAdapter: LogisticsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_view_logistics
    }

    /**
     * The adapter is created and attached before getLogistics, so the callback always has a list
     * to fill.
     */
    override fun initData() {
        logisticsAdapter = LogisticsAdapter(this)
        recyclerView.adapter = logisticsAdapter
        getLogistics()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Each lazy lookup runs on first use, which must come after the layout is set, or findViewById
     * finds nothing.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_logistics_status) }
    private val tvNum by lazy { findViewById<TextView>(R.id.tv_logistics_num) }
    private fun getLogistics() {
        EasyHttp.get(this)
            .api(
                LogisticsQueryRequest()
                    .setId(getString(EXTRA_ID))
            )
            .request(object : HttpCallback<HttpResult<ExpressInfo>>(getHttpListener()) {
                override fun onSucceed(result: HttpResult<ExpressInfo>) {
                    val data = result.data
                    // With null data the screen is left unchanged.
                    if (data != null) {
                        tvStatus.text = data.expressCompany
                        tvNum.text = data.expressNo
                        val tracks = data.tracks
                        if (tracks.isNotEmpty()) {
                            recyclerView.visibility = View.VISIBLE
                            // Clearing first keeps a repeated request from appending the same
                            // tracks twice.
                            logisticsAdapter?.clearData()
                            logisticsAdapter?.addData(tracks)
                            recyclerView.visibility = View.VISIBLE
                            tvNull.visibility = View.INVISIBLE
                        } else {
                            // INVISIBLE rather than GONE keeps the list's space in the layout.
                            recyclerView.visibility = View.INVISIBLE
                            tvNull.visibility = View.VISIBLE
                        }

                    }
                }
            })
    }

}
