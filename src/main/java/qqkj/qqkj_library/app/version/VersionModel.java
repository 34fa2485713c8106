package qqkj.qqkj_library.app.version;

/**
 * The installed app's version.
 */
public class VersionModel {
    public String _version_code;
}
