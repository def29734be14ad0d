package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

import java.io.File;
import java.util.List;

/**
 * Holds File objects rather than strings. This class is not final.
 */
public class UploadFilesRequest implements c_2 , j_2 {

    public List<File> files;

    public UploadFilesRequest setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/aliyun/upload";
    }
}
