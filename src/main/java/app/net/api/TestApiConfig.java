/*
 * Keeps the same path prefix but always uses the fixed TestURL host, which pm.api.host does not
 * change.
 */
package app.net.api;

public class TestApiConfig extends ProductionApiConfig {
    @Override
    public String getHost() {
        return ApiConstants.TestURL;
    }

    @Override
    public String getPath() {
        return ApiConstants.API;
    }
}
