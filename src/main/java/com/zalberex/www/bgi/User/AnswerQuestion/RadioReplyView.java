/*
 * A voice-reply panel driven by one button and a four-state machine held in currentStatus. Going
 * from IDLE to RECORD starts a seconds counter, going from RECORD to PLAY stops it and shows
 * rerecord and send, and PLAY and PLAYING toggle playback. Rerecord returns to RECORD and restarts
 * the counter, while send returns to IDLE. The counter is a Runnable posted on the view's Handler
 * once a second, and it updates the countdown label.
 */
package com.zalberex.www.bgi.User.AnswerQuestion;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class RadioReplyView extends RelativeLayout {

    TextView countdown;

    TextView desc;

    ImageButton listenBtn;

    TextView rerecordBtn;

    TextView sendBtn;

    /**
     * Status codes compared against currentStatus; only the fact that they are distinct matters.
     */
    private int IDLE = 0;
    private int RECORD = 1;
    private int PLAY = 2;
    private int PLAYING = 3;

    private int currentStatus = IDLE;

    private int recordTimeLec = 0;
    /**
     * Seconds left in the current take, counting down from 180; the elapsed time shown is 180
     * minus this value.
     */
    private int recLen = 180;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick decrements first, so after the first second recLen is 179 and the label
            // reads 1s/180s, and after 179 ticks it reads 179s/180s.
            recLen--;
            // On the 180th tick the counter stops rescheduling itself and is reset for the next
            // take.
            if (recLen == 0) {
                handler.removeCallbacks(runnable);
                recLen = 180;
                countdown.setText(String.valueOf(recordTimeLec)+"s/180s");
            } else  {
                countdown.setText(String.valueOf(180-recLen)+"s/180s");
                // Reposting from inside run keeps the tick going once a second until
                // removeCallbacks or the 180-second limit stops it.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RadioReplyView(Context context) {
        super(context);
        View conView = LayoutInflater.from(context).inflate(R.layout.view_radioreply,this);

        this.countdown = conView.findViewById(R.id.countdown);
        this.desc = conView.findViewById(R.id.desc);
        this.listenBtn = conView.findViewById(R.id.listenBtn);
        this.rerecordBtn = conView.findViewById(R.id.rerecord);
        this.sendBtn = conView.findViewById(R.id.send);

        this.currentStatus = IDLE;

        this.listenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click advances exactly one state, so the same button starts recording,
                // stops it, starts playback and stops playback.
                if(currentStatus==IDLE){
                    currentStatus = RECORD;

                    listenBtn.setImageResource(R.mipmap.recordstop);
                    listenBtn.setBackgroundResource(R.drawable.corner36white);

                    rerecordBtn.setVisibility(INVISIBLE);
                    sendBtn.setVisibility(INVISIBLE);
                    desc.setText("点击开始录制");
                    countdown.setText("最长可录制180s");
                    record();

                } else if (currentStatus == RECORD) {
                    // Leaving RECORD stops the countdown and reveals rerecord and send.
                    currentStatus = PLAY;
                    handler.removeCallbacks(runnable);

                    listenBtn.setImageResource(R.mipmap.listen);
                    listenBtn.setBackgroundResource(R.drawable.corner36white);

                    rerecordBtn.setVisibility(VISIBLE);
                    sendBtn.setVisibility(VISIBLE);;

                    desc.setText("点击试听");

                } else if (currentStatus == PLAY) {
                    currentStatus = PLAYING;

                    listenBtn.setImageResource(R.mipmap.recordstop);
                    listenBtn.setBackgroundResource(R.drawable.corner36white);

                    rerecordBtn.setVisibility(VISIBLE);
                    sendBtn.setVisibility(VISIBLE);;

                    playRecord();

                }else if(currentStatus == PLAYING){
                    currentStatus = PLAY;

                    listenBtn.setImageResource(R.mipmap.listen);
                    listenBtn.setBackgroundResource(R.drawable.corner36white);

                    rerecordBtn.setVisibility(VISIBLE);
                    sendBtn.setVisibility(VISIBLE);;

                    stopPlay();
                }
            }
        });

        this.rerecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the state machine has run, rerecord is shown only in PLAY and PLAYING,
                // where the counter has already been removed, so record can post it afresh.
                currentStatus = RECORD;

                listenBtn.setImageResource(R.mipmap.recordstop);
                listenBtn.setBackgroundResource(R.drawable.corner36white);

                rerecordBtn.setVisibility(INVISIBLE);
                sendBtn.setVisibility(INVISIBLE);

                // 重新录制
                record();
            }
        });

        this.sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send returns to IDLE with the blue voice icon, so the next click on the main
                // button starts a new recording.
                currentStatus = IDLE;

                listenBtn.setImageResource(R.mipmap.voicetube);
                listenBtn.setBackgroundResource(R.drawable.corner36blue);

                rerecordBtn.setVisibility(INVISIBLE);
                sendBtn.setVisibility(INVISIBLE);

                // 发送语音
                sendVoice();
            }
        });

    }

    void record(){
        // Each take counts its seconds from 0 again.
        recLen = 180;
        // The first tick fires one second after recording starts.
        handler.postDelayed(runnable, 1000);
    }

    void playRecord(){

    }

    void stopPlay(){

    }

    void sendVoice(){

    }


}
