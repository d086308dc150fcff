// Stand-in for the MP3 recorder library (a device): start() creates the target file and keeps it open,
// stop() closes it. No sound is recorded.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private FileOutputStream out;

    public MP3Recorder(File recordFile) {
        file = recordFile;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
    }

    public void stop() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
