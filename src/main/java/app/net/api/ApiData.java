/*
 * Holds one page of a paged reply: current page, page size, total count and the rows of generic
 * type T, each with a getter.
 */
package app.net.api;

/**
 * 分页数据返回
 */
public class ApiData<T> {

    // 当前页
    public int current;
    // 分页大小
    public int size;
    // 总数
    public int total;

    public T rows;

    public ApiData() {
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public T getRows() {
        return rows;
    }
}
