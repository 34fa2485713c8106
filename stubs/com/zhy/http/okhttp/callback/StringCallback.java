// Stand-in for okhttputils 2.0's StringCallback (no registry serves the library): the response
// body as a string.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(okhttp3.Response response) throws Exception {
        return response.body().string();
    }
}
