/*
 * One saved product search term, stored as a LitePal row through the inherited LitePalSupport
 * persistence methods.
 */
package com.lorlero.pm.http.response;

import org.litepal.crud.LitePalSupport;

/**
 * 商品搜索历史（LitePal 表）：一条搜索词
 */
public class ProductSearchBean extends LitePalSupport {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
