/*
 * One image entry: a Uri, an isLocal flag (false by default), and its name, URL, type and path.
 */
package org.melsatia.com.home.plan.bean;

import android.net.Uri;

public class WriteImageBean {
    public Uri uri;
    public boolean isLocal = false;
    public String name;
    public String fileUrl;
    public String fileType;
    public String filePath;
}
