/*
 * Records an answer as an MP3 of up to 180 seconds, plays it back, allows a new take, and hands
 * the file with its length to the host activity. One record button moves through the states held
 * in isRecord. A Handler-driven Runnable counts seconds in recLen and stops the recording itself
 * at the limit. Send reaches the host only through UploadFileToQINIUInterface, and outside code
 * switches the send button's look through enableBtn.
 */
package com.zalberex.www.bgi.Inquiry;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.czt.mp3recorder.MP3Recorder;
import com.zalberex.www.bgi.Inquiry.Model.AudioInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.io.File;

import me.weyye.hipermission.HiPermission;

public class AudioAnswerFragment extends Fragment {
    Button rerecordBtn;
    Button sendBtn;
    ImageButton recordBtn;
    TextView topText;
    TextView statusText;

    /**
     * Seconds recorded so far, advanced by the runnable; this is the clip length that sendRecord
     * reports.
     */
    private int recLen = 0;
    private Handler handler = new Handler();
    MP3Recorder mp3Recorder;
    File recordFile;
    /**
     * Three states: null before the first take, true while recording, false once stopped with a
     * file to play; the record button's click handler branches on it.
     */
    Boolean isRecord;
    /**
     * Set from the "id" argument that getInstance stores, read back in onCreateView.
     */
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater rather than the one passed in, and does not
        // attach, since the fragment manager adds the returned view.
        LayoutInflater lf = LayoutInflater.from(getActivity());
        View v =  lf.inflate(R.layout.fragment_audio_answer, container, false);
        initUI(v);
        Bundle bundle = getArguments();

        if (bundle != null){

            this.id = bundle.getString("id");
        }

        return v;
    }



    public interface UploadFileToQINIUInterface {
        public void uploadAudioFile(AudioInfo info);
        public void submitTextAnswer(String content,String images,String productId);
    }
    private Runnable runnable;

    /**
     * Putting id in the arguments bundle lets it survive fragment re-creation; onCreateView reads
     * it back.
     */
    static AudioAnswerFragment getInstance(String id) {
        AudioAnswerFragment fragment = new AudioAnswerFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    {
        // Ticks once a second while recording, up to 180 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                // The first tick fires one second after recording starts, so after n ticks recLen
                // equals n seconds.
                recLen++;
                // The 180th tick ends the recording as a second tap does, keeping the 180 s for
                // send. Otherwise it shows the elapsed seconds, e.g. tick 5 shows "5s/180s".
                if (recLen == 180) {
                    recordBtn.performClick();
                    return;
                } else {
                    topText.setText(recLen + "s/180s");
                }
                handler.postDelayed(this, 1000);
            }
        };
    }

    private void initUI(View v) {
        rerecordBtn = (Button)v.findViewById(R.id.rerecord);
        sendBtn = (Button)v.findViewById(R.id.send);
        recordBtn = (ImageButton)v.findViewById(R.id.record_btn);
        topText = (TextView)v.findViewById(R.id.top);
        statusText = (TextView)v.findViewById(R.id.status);

        // If the host activity does not implement the interface, listener stays null and send has
        // no receiver.
        if (getActivity() instanceof UploadFileToQINIUInterface) {
            listener = (UploadFileToQINIUInterface)getActivity();
        }

        // Permission is checked once, when the view is built; without RECORD_AUDIO the record
        // button is disabled and the top text shows the warning instead of the 180 s hint.
        recordBtn.setEnabled(HiPermission.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO));
        if (!HiPermission.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            topText.setText("未开启麦克风权限,无法进行录音！");
        }else{
            topText.setText("最长可以录制180s");
        }
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap: start recording and schedule the first tick one second later.
                if (isRecord == null) {
                    isRecord = true;
                    recordBtn.setBackgroundColor(getResources().getColor(R.color.white));
                    recordBtn.setImageResource(R.mipmap.recordstop);
                    handler.postDelayed(runnable, 1000);
                    statusText.setText("点击结束录音");
                    startRecord();
                }
                else {
                    // Second tap, or the 180th tick through performClick: cancel pending ticks,
                    // stop the recorder and show re-record and send.
                    if (isRecord) {
                        isRecord = false;
                        recordBtn.setBackgroundColor(getResources().getColor(R.color.white));
                        recordBtn.setImageResource(R.mipmap.listen);
                        statusText.setText("点击播放录音");
                        rerecordBtn.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(runnable);
                        stopRecord();
                    }
                    else {
                        // Every later tap plays the last file; re-record and send stay shown.
                        recordBtn.setBackgroundColor(getResources().getColor(R.color.white));
                        recordBtn.setImageResource(R.mipmap.recordstop);
                        rerecordBtn.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.VISIBLE);
                        Utility.playRecord(recordFile);
                    }
                }
            }
        });
        rerecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets isRecord straight to true, skipping the null state, so the next record tap
                // stops this take rather than starting another.
                isRecord = true;
                recordBtn.setBackgroundColor(getResources().getColor(R.color.white));
                recordBtn.setImageResource(R.mipmap.recordstop);
                // Resetting to 0 makes both the on-screen count and the length sent start again
                // for the new take.
                recLen = 0;
                topText.setText("最长可以录制180s");
                handler.postDelayed(runnable, 1000);
                rerecordBtn.setVisibility(View.INVISIBLE);
                sendBtn.setVisibility(View.INVISIBLE);
                statusText.setText("点击结束录音");
                startRecord();
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRecord();
            }
        });
    }


    private void startRecord() {
        try {
            // Every take uses the same file name; recordFile is assigned before the recorder is
            // built, so a failed start still leaves it pointing at that path.
            recordFile = Utility.newFilePath("temp.mp3");
            mp3Recorder = new MP3Recorder(recordFile);
            mp3Recorder.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecord() {
        try {
            mp3Recorder.stop();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A recording still running when the view goes is stopped, so the microphone is let go.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the tick keeps it from touching views or clicking recordBtn after they are
        // gone.
        handler.removeCallbacks(runnable);
        // Boolean.TRUE.equals copes with the null state without unboxing.
        if (Boolean.TRUE.equals(isRecord)) {
            stopRecord();
        }
    }

    private void sendRecord() {
        // Pairs the last file with its length in seconds: a take stopped after 42 ticks sends 42,
        // and one cut at the limit sends 180.
        AudioInfo info = new AudioInfo(recordFile,recLen);
        listener.uploadAudioFile(info);

    }


    UploadFileToQINIUInterface listener;


    /**
     * Switches the enabled flag and the background drawable together, so the button always looks
     * the way it behaves.
     */
    public void enableBtn(Boolean enable){

        if(enable){
            sendBtn.setEnabled(true);
            sendBtn.setBackgroundResource(R.drawable.audio_send);
        }else {
            sendBtn.setEnabled(false);
            sendBtn.setBackgroundResource(R.drawable.audio_send_disable);
        }
    }
}
