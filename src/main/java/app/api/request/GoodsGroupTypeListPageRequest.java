/*
 * Requests one page of goods group types from /goodsGroupType/permit/queryListPage using the
 * client's default body type. currentPage and pageSize are ints, so they hold 0 until their
 * setters are called.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class GoodsGroupTypeListPageRequest implements IRequestApi {

    public int currentPage;
    public int pageSize;

    public GoodsGroupTypeListPageRequest setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public GoodsGroupTypeListPageRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    @Override
    public String getApi() {
        return "/goodsGroupType/permit/queryListPage";
    }
}
