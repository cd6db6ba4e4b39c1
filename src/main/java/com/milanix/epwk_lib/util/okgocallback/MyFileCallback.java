/*
 * OkGo download callback that turns the HTTP response into a File through FileConvert and leaves
 * onSuccess to subclasses. Every constructor ends in the two-string one, and a null directory or
 * name is passed to FileConvert as is.
 */
package com.milanix.epwk_lib.util.okgocallback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.FileConvert;

import java.io.File;

import okhttp3.Response;

public abstract class MyFileCallback extends AbsCallback<File> {
    private FileConvert convert;    // 文件转换类

    public MyFileCallback() {
        this(null, null);  // 向外暴露，不指定文件存储目录和名字
    }

    public MyFileCallback(boolean notifyProgress, String destFileDir) {
        this(destFileDir, null);    // 不指定文件名
    }

    public MyFileCallback(String destFileName) {
        this(null, destFileName);  // 不指定文件存储目录
    }

    public MyFileCallback(String destFileDir, String destFileName) {
        convert = new FileConvert(destFileDir, destFileName);
        // Hooking this callback into the converter lets it report download progress back through
        // the callback.
        convert.setCallback(this);    // 设置进度回调
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = convert.convertResponse(response);
        // Closed once the file is written, which releases the connection.
        response.close();
        return file;
    }

    @Override
    public abstract void onSuccess(com.lzy.okgo.model.Response file);
}
