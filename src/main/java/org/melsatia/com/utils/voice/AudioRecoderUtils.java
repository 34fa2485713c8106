package org.melsatia.com.utils.voice;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.melsatia.com.utils.L;

import java.io.File;

/**
 * Records voice messages (AMR) to files under external storage "record/"; while recording it
 * reports the loudness (dB) and elapsed time every 100 ms, and the file when stopped.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    private static final int UPDATE_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String folder = Environment.getExternalStorageDirectory() + "/record/";
    private OnAudioStatusUpdateListener listener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                L.e("AudioRecoderUtils", e.toString());
            }
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (begin()) {
            handler.postDelayed(update, UPDATE_INTERVAL);
        }
    }

    /** Stops recording and hands the file to the listener (null when nothing was recorded). */
    public void stopRecord() {
        String path = end();
        if (listener != null) {
            listener.onStop(path);
        }
    }

    /** A short silent start, so that the microphone permission is asked before the first message. */
    public void testStartRecord() {
        begin();
    }

    /** Ends the test recording and deletes its file, without telling the listener. */
    public void testStopRecord() {
        String path = end();
        if (path != null) {
            new File(path).delete();
        }
    }

    private boolean begin() {
        end();
        new File(folder).mkdirs();
        filePath = folder + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            L.e("AudioRecoderUtils", e.toString());
            recorder.release();
            recorder = null;
            filePath = null;
            return false;
        }
    }

    private String end() {
        handler.removeCallbacks(update);
        if (recorder == null) {
            return null;
        }
        String path = filePath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio was taken: the file holds nothing.
            new File(path).delete();
            path = null;
        }
        recorder.release();
        recorder = null;
        filePath = null;
        return path;
    }
}
