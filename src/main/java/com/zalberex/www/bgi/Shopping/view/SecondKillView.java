/*
 * ViewHolder for the flash-sale row. It holds a horizontal list of products plus an hours, minutes
 * and seconds countdown to a shared end time. setInfo replaces the product list in the inner
 * adapter and restarts a CountDownTimer that updates the three TextViews every second. Each card
 * click is forwarded to one View.OnClickListener stored on the holder.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.SecondKillProduct;

import java.util.ArrayList;

public class SecondKillView extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView hour;
    private TextView minute;
    private TextView second;
    private CountDownTimer mCountDownTimer;
    private SecondKillViewAdapter mKillViewAdapter;
    private View.OnClickListener mSecondKillOnClickListener;
    /**
     * End time in epoch seconds as passed to setInfo. onTick recomputes the time left from it, not
     * from millisUntilFinished.
     */
    private int countdown;

    public SecondKillView(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recylerView);
        hour = itemView.findViewById(R.id.hour);
        minute = itemView.findViewById(R.id.min);
        second = itemView.findViewById(R.id.second);
        layoutManager = new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        mKillViewAdapter = new SecondKillViewAdapter();
        recyclerView.setAdapter(mKillViewAdapter);
    }

    // countdown is the end time in seconds since the epoch
    public void setInfo(ArrayList<SecondKillProduct> data, int countdown ) {
        mKillViewAdapter.setSecondKillProductArrayList(data);
        this.countdown = countdown;
        // If the end time is already past, this is zero or negative, and CountDownTimer then calls
        // onFinish at once, so all fields show 00.
        int millisLeft = (int) (countdown * 1000L - System.currentTimeMillis());
        // A row bound again stops its earlier countdown, so one timer writes these fields.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(millisLeft, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The time left is recomputed from the wall clock on each tick, so delays between
                // ticks do not build up in the displayed time.
                long remaining = (countdown * 1000L - System.currentTimeMillis());
                // The cast applies before the division. For example, 3725000 ms gives totalSeconds =
                // 3725, which shows 1 h, 2 min, 5 s.
                int totalSeconds = (int) remaining / 1000;
                int sec = totalSeconds % 60;
                int min = totalSeconds / 60;
                int mins =  min % 60;
                int hours = min / 60;
                // The fields are null-checked because any of the views may be missing from the
                // inflated layout.
                if (hour != null) {
                    hour.setText(hour.getResources().getString(R.string.number, hours));
                }
                if (minute != null) {
                    minute.setText(minute.getResources().getString(R.string.number, mins));
                }
                if (second != null) {
                    second.setText(second.getResources().getString(R.string.number, sec));
                }

            }

            @Override
            public void onFinish() {

                if (hour != null) {
                    hour.setText("00");
                }
                if (minute != null) {
                    minute.setText("00");
                }
                if (second != null) {
                    second.setText("00");
                }

            }
        }.start();
    }
    /**
     * Can be set at any time: the card click listeners read this field when a click happens, so
     * rows bound earlier also use the new listener.
     */
    public void setSecondKillOnClickListener(View.OnClickListener listener) {
        mSecondKillOnClickListener = listener;
    }

    public interface SecondKillOnClickListener {
         public void secondKillClicked();
    }

    /**
     * Inner, non-static adapter, so its click handlers reach the outer holder's
     * mSecondKillOnClickListener.
     */
    public class SecondKillViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<SecondKillProduct> mSecondKillProductArrayList;
        public void setSecondKillProductArrayList(ArrayList<SecondKillProduct> secondKillProductArrayList) {
            mSecondKillProductArrayList = secondKillProductArrayList;
            // The list reference is stored as given and the whole list is redrawn. A null list
            // gives zero items.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_secondkill, parent, false);
           return new SecondKillCollectionItem(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates SecondKillCollectionItem.
            SecondKillCollectionItem item = (SecondKillCollectionItem) holder;
            item.setInfo(mSecondKillProductArrayList.get(position));
            // A new listener is set on each bind, which replaces the one left on a recycled view.
            // The click passes the card view, not the product, to the outer listener.
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSecondKillOnClickListener != null) {
                        mSecondKillOnClickListener.onClick(v);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mSecondKillProductArrayList != null) {
            return mSecondKillProductArrayList.size();}
            else return 0;
        }
    }

}
