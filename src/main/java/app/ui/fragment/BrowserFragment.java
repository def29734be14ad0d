/*
 * Shows one web page in a BrowserView inside a pull-to-refresh layout and a status layout.
 * newInstance stores the address under "url". initView binds the views and the refresh listener.
 * initData then attaches BrowserClient, loads that address and shows the loading state.
 * BrowserClient turns a finished page into content and a load error into an error state with a
 * retry, and it sends tapped http or https links to a new BrowserActivity instead of loading them
 * here.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.BrowserActivity;
import com.lorlero.pm.widget.BrowserView;
import com.lorlero.pm.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.lorlero.pm.action.StatusAction;
import com.lorlero.pm.aop.CheckNet;
import com.lorlero.pm.aop.DebugLog;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.app.AppFragment;

public final class BrowserFragment extends AppFragment<AppActivity>
        implements StatusAction, OnRefreshListener {

    public StatusLayout statusLayout;
    public SmartRefreshLayout refreshLayout;
    public BrowserView browserView;

    public static @DebugLog
    BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void initData() {
        browserView.setBrowserViewClient(new BrowserClient());
        browserView.loadUrl(getString("url"));
        showLoading();
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        browserView.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and the error-state retry both end up in reload, so both reload whatever
        // page the view is showing now.
        reload();
    }

    @CheckNet
    private void reload() {
        browserView.reload();
    }

    public class BrowserClient extends BrowserView.BrowserViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // 网页加载结束时就是数据加载完成
            refreshLayout.finishRefresh();
            showContent();
        }
        /**
         * The error state is shown through the fragment's post helper rather than directly. Its
         * retry button calls the same reload that pull-to-refresh uses.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 网页加载错误
            BrowserFragment.this.post(() -> showError(v-> {
                // 重新加载网页
                reload();
            }));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never follows a link itself. A URL with no
            // scheme, or with a scheme other than http or https, is dropped, while web links open
            // in a new BrowserActivity and this page stays where it is.
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null) {
                return true;
            }
            // The scheme is lowercased so that "HTTPS" also matches.
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    BrowserActivity.start(getAttachActivity(), url);
                    break;
                default:
                    break;
            }
            return true;
        }

    }

}
