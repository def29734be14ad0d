/*
 * An HttpResult whose data is a Page of total count, page index, page size and that page's items,
 * so it gets the converter's code check.
 */
package app.net.api;

import java.util.List;

public class PageResponse<T> extends HttpResult<PageResponse.Page<T>> {

    public static class Page<T> {
        public int totalNumber;
        public int pageIndex;
        public int pageSize;
        public List<T> items;

        public List<T> getItems() {
            return items;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        /**
         * Example: 45 items at 10 per page gives ceil(4.5) = 5 pages, so pageIndex 5 is last and 4
         * is not. With totalNumber 0, any pageIndex of 0 or more counts as last. With pageSize 0
         * the division gives infinity or NaN, and the result is false.
         */
        public boolean isLastPage() {
            return Math.ceil(totalNumber / (float) pageSize) <= pageIndex;
        }
    }
}
