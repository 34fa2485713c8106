/*
 * Tracks one selectable file entry through public fields that are set by three constructors;
 * unlike its neighbours, it is not Serializable.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

public class SelectFileModel {
    public SelectFileModel() {
    }

    /**
     * Sets only _file_add, so new SelectFileModel(true) leaves _file_path null and _file_type 0.
     */
    public SelectFileModel(boolean add){
        _file_add=add;
    }

    /**
     * Sets five fields, leaving _file_id at 0 and _file_select false.
     */
    public SelectFileModel(String path, int type, boolean add, boolean network, String compressPath){
        _file_path=path;
        _file_type=type;
        _file_add=add;
        _file_network=network;
        _file_compress_path=compressPath;
    }

    public int _file_id=0;
    public int _file_type;
    public String _file_path;
    public String _file_compress_path;


    public boolean _file_select;
    public boolean _file_add;
    public boolean _file_network;
}
