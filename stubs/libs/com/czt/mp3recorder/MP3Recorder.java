// Stand-in for the MP3 recorder library (a device): start() creates the target file and keeps it open,
// stop() writes silence for the time recorded (by the device clock) as MP3 frames and closes it.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** One silent MPEG-1 Layer III frame: 32 kbit/s, 32 kHz, mono, 1152 samples in 144 bytes. */
    private static final byte[] FRAME = new byte[144];
    private static final int FRAMES_PER_MINUTE = 60 * 32000 / 1152;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x18;
        FRAME[3] = (byte) 0xC0;
    }

    private final File file;
    private FileOutputStream out;
    private long startedAt;

    public MP3Recorder(File recordFile) {
        file = recordFile;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        try {
            long frames = (SystemClock.elapsedRealtime() - startedAt) * FRAMES_PER_MINUTE / 60000;
            for (long i = 0; i < frames; i++) {
                out.write(FRAME);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
