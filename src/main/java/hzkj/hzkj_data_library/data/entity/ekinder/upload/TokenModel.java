/*
 * Holds a single upload token string, uptoken, for callers to read directly.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

public class TokenModel implements Serializable{
    public String uptoken;
}
