/*
 * Records microphone audio as 16-bit mono PCM at 44.1 kHz on a background thread and appends the
 * raw bytes to a file. A lazily created shared instance holds one AudioRecord. startRecord opens
 * the file, rebuilds a released recorder and starts the thread. stopRecord clears the loop flag,
 * stops and releases the recorder, then flushes and closes the stream. The isStart flag is the
 * only signal passed between the caller and the recording thread. If microphone permission is
 * missing when the instance is built, a toast is shown and no recorder is created.
 */
package com.zalberex.www.bgi.Inquiry.AudioRecorder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Util.Utility;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AudioRecorder {

    /**
     * Set from getMinBufferSize; used as the size of each read, while the recorder itself gets
     * twice this much internal buffer.
     */
    private int bufferSize;

    private AudioRecord record;

    private Thread recordThread;

    private File recordFile;

    /**
     * The recording loop keeps going while this is true, and destoryThread clears it to end the
     * loop.
     */
    private Boolean isStart = false;

    private DataOutputStream outputStream;

    private static AudioRecorder audioRecorder;

    /**
     * Passed to Utility.newFilePath to get the target file each time recording starts.
     */
    private String recordName = "record.mp3";

    public Boolean getStart() {
        return isStart;
    }

    public void setStart(Boolean start) {
        isStart = start;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    /**
     * 录音专用线程
     */
    private Runnable recordRunnable = new Runnable() {
        public void run() {
            try {
                int bufferReadResult;

                //设置进程的优先级，线程优先级 THREAD_PRIORITY_URGENT_AUDIO
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                byte[] tempBuffer = new byte[bufferSize];
                // If the recorder failed to initialise, stopRecord runs from this thread to
                // release it and close the stream, and nothing is recorded.
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    stopRecord();
                    return;
                }
                record.startRecording();
                while (isStart) {
                    if (null != record) {
                        bufferReadResult = record.read(tempBuffer, 0, bufferSize);
                        // read returns a byte count or a negative error code. An invalid operation
                        // is skipped and read again. A general error, or a zero result (SUCCESS is
                        // 0), ends the thread. Any positive count is appended to the file.
                        switch (bufferReadResult) {
                            case AudioRecord.ERROR_INVALID_OPERATION:
                                break;
                            case AudioRecord.ERROR:
                                return;
                            case AudioRecord.SUCCESS:
                                return;
                            default:
                                outputStream.write(tempBuffer, 0, bufferReadResult);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including a failed file write, prints its trace and ends the
                // recording thread.
                e.printStackTrace();
            }
        }
    };

    /**
     * 构造录音对象
     */
    public AudioRecorder() {
        //6.0权限检测
        if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(MyApplication.getContext(), "请打开麦克风权限，方可使用", Toast.LENGTH_LONG).show();
        } else {
            initRecord();
        }
    }

    private void initRecord() {
        //创建audioRecord对象，指定采样来源(mic)，采样率，声道，采样精度(PCM 16位)
        int frequency = 44100;//采样率 44.1KHz
        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;//单声道
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

        //获取声音数据采集对象所需的空间
        bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
        //创建audioRecorder实例
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, AudioFormat.CHANNEL_IN_MONO, audioEncoding, bufferSize * 2);
    }

    /**
     * 获取当前对象
     */
    public static AudioRecorder getInstance() {
        // Checked twice, so the lock is taken only while no instance exists yet.
        if (audioRecorder == null) {
            synchronized (AudioRecorder.class) {
                if (audioRecorder == null) {
                    audioRecorder = new AudioRecorder();
                }
            }
        }
        return audioRecorder;
    }

    /**
     * 销毁线程方法
     */
    private void destoryThread() {
        try {
            // Clearing the flag first lets the loop exit at its next check.
            isStart = false;
            // Only a thread seen in the RUNNABLE state gets the 500 ms wait and an interrupt, and
            // the caller blocks for that half second. Threads in any other state are simply
            // dropped.
            if (null != recordThread && Thread.State.RUNNABLE == recordThread.getState()) {
                try {
                    Thread.sleep(500);
                    recordThread.interrupt();
                } catch (Exception e) {
                    recordThread = null;
                }
            }
            recordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is always cleared, which lets startThread create a fresh thread.
            recordThread = null;
        }
    }

    /**
     * 启动录音线程
     */
    private void startThread() {
        // Ending any previous loop first matters: setting isStart to true before this call would
        // be undone by destoryThread.
        destoryThread();
        isStart = true;
        if (recordThread == null) {
            recordThread = new Thread(recordRunnable);
            recordThread.start();
        }
    }

    /**
     * 设置音频文件路径
     */
    private void setPath(String path) throws Exception {
        recordFile = Utility.newFilePath(path);
        // The stream is opened in append mode, so new bytes go after whatever the file already
        // holds.
        outputStream = new DataOutputStream(new FileOutputStream(recordFile, true));
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        try {
            // A recorder released by an earlier stopRecord is replaced before recording again.
            if (record != null && record.getState() == AudioRecord.STATE_UNINITIALIZED) {
                // initRecord assigns a new AudioRecord to the shared field and resets bufferSize.
                initRecord();
            }
            // The stream must exist before the thread starts, because the loop writes to
            // outputStream from its first successful read.
            setPath(this.recordName);
            startThread();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopRecord() {
        try {
            // The loop flag is cleared before the recorder is stopped and released.
            destoryThread();//销毁线程
            if (record != null) {
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {//初始化成功
                    // stop is called only on an initialised recorder, while release below runs in
                    // either state.
                    record.stop();//停止录音
                }
                if (record != null) {
                    // Once released, startRecord creates a new AudioRecord for this shared
                    // instance.
                    record.release();//释放录音资源
                }
            }
            if (outputStream != null) {
                // Flushing before closing pushes any buffered bytes into the file.
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
