/*
 * Supplies ApiConstants.URL as host and ApiConstants.API as path prefix, so pm.api.host, read once
 * at class load, chooses the host.
 */
package app.net.api;

import com.hjq.http.config.IRequestServer;

public class ProductionApiConfig implements IRequestServer {
    @Override
    public String getHost() {
        return ApiConstants.URL;
    }

    @Override
    public String getPath() {
        return ApiConstants.API;
    }
}
