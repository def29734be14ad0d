/*
 * Lists the appraisers of one organization type in a gallery banner. start passes the type as an
 * intent extra, and initData reads it to choose the header image and then calls getAppraiser.
 * getAppraiser posts a page query filtered by that type, keeps the rows in rotationList and builds
 * the banner from them. Tapping a slide opens CollectActivity with the type and that appraiser's
 * id.
 */
package com.lorlero.pm.ui.activity.mall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.AppraiserPageQuery
import app.shop.model.Technician as AppraiserBean
import com.lorlero.pm.ui.activity.CollectActivity
import app.ui.adapter.StringBannerAdapter as MainBannerAdapter
import com.youth.banner.Banner
import com.hjq.http.EasyHttp
import com.lorlero.pm.http.callback.HttpCallback

/**
 *    desc   : 鉴定团队
 */
class AppreciateTeamActivity: AppActivity() {

    companion object{

        /**
         * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires to
         * start an activity from outside an activity task.
         */
        fun start(context: Context,type:String?){

            val intent = Intent(context, AppreciateTeamActivity::class.java)
            intent.putExtra(INTENT_KEY_TYPE,type)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        const val INTENT_KEY_TYPE = "type"

    }

    private val imgType : ImageView  by lazy { findViewById(R.id.img_appreciate_type) }
    private val bannerAppreciate : Banner<*, MainBannerAdapter> by lazy { findViewById(R.id.banner_appreciate) }
    /**
     * This default is replaced by the intent extra in initData before any request is sent.
     */
    private var type = "1"
    /**
     * The banner click handler indexes this list, so it must be the same list that was passed to
     * setBanner.
     */
    private var rotationList: List<AppraiserBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_appreciate_team
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        type = getString(INTENT_KEY_TYPE)
        // Only "1" shows the professional image, and any other value shows the cooperative one.
        if(type == "1"){
            imgType.setImageResource(R.drawable.text_professional_ic)
        }else{
            imgType.setImageResource(R.drawable.text_cooperative_ic)
        }
        getAppraiser()
    }

    private fun setBanner(list : List<AppraiserBean>){
        val data = mutableListOf<String>()
        list.forEach{
            data.add(it.photo)
        }
        bannerAppreciate.setAdapter(MainBannerAdapter(data,context), true)
        bannerAppreciate.addBannerLifecycleObserver(this)
        bannerAppreciate.setOnBannerListener { _, position ->
           CollectActivity.start(this,type,rotationList[position].id)
        }
        bannerAppreciate.setBannerGalleryEffect(20,20)
    }

    private fun getAppraiser(){
        EasyHttp.post(this)
            .api(AppraiserPageQuery().setOrganization(type))
            .request(object : HttpCallback<HttpResult<ApiData<List<AppraiserBean>>>>(this){

                override fun onSucceed(data: HttpResult<ApiData<List<AppraiserBean>>>) {
                    // A null or empty rows list shows a toast and leaves the banner unset.
                    rotationList = data.data.rows
                    if(rotationList.isNullOrEmpty()){
                        toast("没有找到鉴定师哦~")
                    }else
                        setBanner(rotationList)
                }
            })
    }

}
