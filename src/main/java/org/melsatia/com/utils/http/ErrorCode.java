package org.melsatia.com.utils.http;

/**
 * Outcome of an HttpUtils request; toString is the text shown to the user.
 */
public enum ErrorCode {
    Error_Success("请求成功"),
    Error_Server("服务器返回失败"),
    Error_Http("服务器连接异常"),
    Error_Network("网络连接失败，请检查网络"),
    Error_Parse("数据解析错误");

    private final String text;

    ErrorCode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
