/*
 * Shows the user's commission entries as five tabs of EntrustFragment, one per status code, on a
 * ViewPager. It opens on the tab index given to start(). A search field writes its text into the
 * companion's searchKeyword, which outlives any single instance. The keyboard search action stores
 * the trimmed text and posts event 1118487. onDestroy() clears the keyword so a later visit starts
 * without it.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment
import app.ui.fragment.EntrustFragment
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.FragmentPagerAdapter

class MyEntrustActivity : AppActivity(), TextView.OnEditorActionListener, TextWatcher {
    companion object {
      
        /**
         * Lives on the companion, so it is shared by every instance and stays set after the screen
         * closes until onDestroy() resets it.
         */
        var searchKeyword:String=""
    /**
     * Passes the tab position under "index", the key initData() reads. For example, 2 opens the
     * third tab, "D".
     */
    fun start(context: Context, index:Int?) {
            val intent = Intent(context, MyEntrustActivity::class.java)
            intent.putExtra("index", index)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 如果跳转的 Context 对象不是 Activity 需要给 Intent 设置新任务栈标记
            }
            context.startActivity(intent)
        }
    }

    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private val mTabLayout by lazy { findViewById<XTabLayout>(R.id.tl_home_tab)}
    private val mViewPager by lazy { findViewById<ViewPager>(R.id.vp_game_pager)}

    private val etSearch by lazy { findViewById<EditText>(R.id.et_search) }


    override fun getLayoutId(): Int = R.layout.activity_all_auction

    override fun initView(savedInstanceState: Bundle?) {
        // The activity is both the editor-action listener and the text watcher for the search
        // field.
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
    }
    override fun initData() {
        setTitle(getString(R.string.my_commission))



        // Each fragment gets one status code, "0", "W", "D", "N" or "S". Tab order follows the
        // order of these addFragment calls, so index values depend on it.
        mPagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        mPagerAdapter!!.addFragment(
            EntrustFragment.newInstance("0"),
            "全部"
        )
        mPagerAdapter!!.addFragment(
            EntrustFragment.newInstance("W"),
            "委拍中"
        )
        mPagerAdapter!!.addFragment(
            EntrustFragment.newInstance("D"),
            "出价中"
        )
        mPagerAdapter!!.addFragment(
            EntrustFragment.newInstance("N"),
            "待买家付款"
        )
        mPagerAdapter!!.addFragment(
            EntrustFragment.newInstance("S"),
            "交易成功"
        )
        mPagerAdapter!!.setLazyMode(true)
        mViewPager.setAdapter(mPagerAdapter)
        // Sets the tab layout to display all five tabs.
        mTabLayout.setxTabDisplayNum(5)
        // 跟 ViewPager 绑定
        mTabLayout.setupWithViewPager(mViewPager)
        // Runs after the adapter and tabs are bound, so the selected tab and the page stay in
        // step.
        mViewPager.setCurrentItem(getInt("index"))

    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            // Only the search action stores a trimmed keyword and fires the event, with an empty
            // payload. Returning true consumes the action, while other actions fall through with
            // false.
            searchKeyword=etSearch.text.toString().trim()
            EventBusUtil.sendEvent(EventBean(1118487,""));
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Mirrors every edit without trimming, so searchKeyword can hold surrounding spaces until
        // the search action trims it.
        searchKeyword=s.toString()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the keyword after the base teardown, so it does not leak into the next opening.
        searchKeyword=""
    }
}
