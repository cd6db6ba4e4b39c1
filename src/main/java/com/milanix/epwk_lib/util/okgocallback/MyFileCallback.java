package com.milanix.epwk_lib.util.okgocallback;

import i.d.a.d.a;
import i.d.a.e.b;
import i.d.a.k.d;

import java.io.File;

import okhttp3.Response;

public abstract class MyFileCallback extends a<File> {
    private b convert;    // 文件转换类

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
        // Every constructor ends here. A null directory or file name is passed on as is.
        convert = new b(destFileDir, destFileName);
        convert.e(this);    // 设置进度回调
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = convert.convertResponse(response);
        // The response is closed only after conversion has returned a file.
        response.close();
        return file;
    }

    @Override
    public abstract void onSuccess(d file);
}
