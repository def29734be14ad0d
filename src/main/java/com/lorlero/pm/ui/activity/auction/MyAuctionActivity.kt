/*
 * Shows the user's auctions in six tabbed AuctionFragment pages, each built with its own status
 * filter string, above a search box. The search text is kept in a static keyword shared through
 * the companion object. Every edit updates the keyword, and pressing the keyboard search action
 * stores the trimmed text and posts an EventBean through EventBusUtil. onDestroy resets the
 * keyword, and the opening tab comes from the "index" extra.
 */
package com.lorlero.pm.ui.activity.auction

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
import app.ui.fragment.AuctionFragment
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.FragmentPagerAdapter

class MyAuctionActivity : AppActivity(), TextView.OnEditorActionListener, TextWatcher {

    companion object {

        /**
         * Static, so every instance shares it and it persists until onDestroy clears it.
         */
        var searchKeyword:String=""

        fun start(context: Context, index: Int?) {
            val intent = Intent(context, MyAuctionActivity::class.java)
            intent.putExtra("index", index)
            // Starting an activity from a non-Activity context such as an application or service
            // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    private val tabLayout by lazy { findViewById<XTabLayout>(R.id.tl_home_tab) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_game_pager) }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_auction
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The editor listener handles the search key, and the text watcher tracks every keystroke.
        etSearch.setOnEditorActionListener(this)
        etSearch.addTextChangedListener(this)
    }

    private val etSearch: EditText by lazy {
        findViewById<EditText>(R.id.et_search)
    }

    override fun initData() {
        pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(AuctionFragment.newInstance("0"), "全部")
            addFragment(AuctionFragment.newInstance("W,P,Z,N"), "待付款")
            addFragment(AuctionFragment.newInstance("S"), "已付款")
            addFragment(AuctionFragment.newInstance("X"), "已委拍")
            addFragment(AuctionFragment.newInstance("E"), "待发货")
            addFragment(AuctionFragment.newInstance("E1"), "待取货")
            setLazyMode(true)
        }
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // Set after setupWithViewPager so the tab strip highlights the chosen page.
        viewPager.currentItem=getInt("index")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here stops a keyword from carrying into a later instance.
        searchKeyword=""
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // Only this path trims: typing " ring " stores " ring ", and pressing search then
                // stores "ring".
                searchKeyword=etSearch.text.toString().trim()
                EventBusUtil.post(EventBean(1118487,""))
                return true
            }
        }
        // Returning false for other actions leaves them to the default handling.
        return false
    }

    override fun afterTextChanged(s: Editable?) {
        searchKeyword=s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
