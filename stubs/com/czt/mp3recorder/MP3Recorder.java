// Stands for com.czt.mp3recorder.MP3Recorder of GavinCT's AndroidMP3Recorder, which no registry
// serves (its MP3 encoder is native LAME): a device, so a plain stand-in that records the
// microphone into the given file with the platform's MediaRecorder (AAC in an ADTS stream).
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {

    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private RandomAccessFile mOutput;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /** Starts recording, replacing what the file held; does nothing while already recording. */
    @SuppressWarnings("deprecation")
    public void start() throws IOException {
        if (mRecorder != null) {
            return;
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        mOutput = new RandomAccessFile(mRecordFile, "rw");
        mOutput.setLength(0);
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mOutput.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            mOutput.close();
            mOutput = null;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mRecorder = recorder;
    }

    /** Stops recording and closes the file; does nothing when not recording. */
    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived: the file stays empty
        } finally {
            mRecorder.release();
            mRecorder = null;
            try {
                mOutput.close();
            } catch (IOException ignored) {
                // nothing left to write
            }
            mOutput = null;
        }
    }
}
