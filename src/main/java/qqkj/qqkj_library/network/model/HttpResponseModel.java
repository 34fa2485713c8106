package qqkj.qqkj_library.network.model;

/**
 * One HTTP answer: the body text, or the failure's message with _response_error set.
 */
public class HttpResponseModel {
    public boolean _response_error;
    public String _response_content;
}
