// Stands for top.zibin.luban.OnCompressListener of Luban (Curzibn/Luban), which no registry
// serves: the result of one image compression, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
