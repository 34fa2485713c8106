/*
 * Reads a clip's length with MediaMetadataRetriever, choosing the network or the file form of
 * setDataSource by the path's scheme, and releases the retriever on every way out of the method.
 */
package org.melsatia.com.utils.voice;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Length of a voice clip (local file or URL).
 */
public class VoiceUtils {

    private static final VoiceUtils ins = new VoiceUtils();

    public static VoiceUtils getIns() {
        return ins;
    }

    /** The clip's duration in milliseconds as text, "0" when it can't be read. */
    public String getRingDuring(String path) {
        if (path == null || path.isEmpty()) {
            return "0";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Only http and https paths take the network overload, and its empty header map adds
            // no request headers. Any other string, including a content URI, is passed as a file
            // path.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            // The duration comes back as text in milliseconds, such as "3500", and is returned
            // unchanged.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
