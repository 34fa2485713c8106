/*
 * Abstract Qiniu upload-completion callback that carries a file name and a list position, so each
 * subclass instance can tell which upload it belongs to.
 */
package org.melsatia.com.backlog;

import com.qiniu.android.storage.UpCompletionHandler;

/*
* description  七牛返回上传照片命名对象
*
* */
public abstract class MyUpCompletionHandler implements UpCompletionHandler {
    /**
     * Name of the file this callback was created for, kept for subclasses to use when the upload
     * completes.
     */
    protected String fileNames;
    protected int position;

    public MyUpCompletionHandler(String fileNames, int position) {
        this.fileNames = fileNames;
        this.position = position;
    }
}
