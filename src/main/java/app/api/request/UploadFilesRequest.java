/*
 * Holds a list of files for /aliyun/upload and declares a JSON body type. setFiles keeps the
 * caller's list reference and returns this for chaining.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.util.List;

public class UploadFilesRequest implements IRequestApi , IRequestType {

    public List<File> files;

    public UploadFilesRequest setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/aliyun/upload";
    }
}
