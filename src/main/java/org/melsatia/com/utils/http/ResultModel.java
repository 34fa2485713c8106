package org.melsatia.com.utils.http;

/**
 * The "msg" part of the server's envelope; obj is the payload as org.json value (its toString is
 * the payload's JSON text).
 */
public class ResultModel {

    public boolean success;
    public String message;
    public Object obj;

    public Object getObj() {
        return obj;
    }
}
