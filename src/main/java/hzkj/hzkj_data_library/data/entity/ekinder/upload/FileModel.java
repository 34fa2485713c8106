/*
 * Describes one picked or uploaded file with public text fields. In the example, _file_path holds
 * an opaque key, while the device location sits in _file_local_path.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

public class FileModel implements Serializable{

    /**
     * _file_path : 2cf783af650c4a2fa87b273a65e460b9
     * _file_name : 1.jpg
     * _file_type : 2
     * _file_local_path : /storage/emulated/0/DCIM/Camera/IMG_20181118_172739.jpg
     */

    public String _file_path;
    public String _file_name;
    public String _file_type;
    public String _file_local_path;
    public String _file_url;
}
