/*
 * Full-screen variant of the media player controller: it sizes its popup window to the display's
 * pixel size, inflates the controller layout into itself and binds the time labels, seek bar and
 * three buttons. Every button click is forwarded to onControllerListener when one is set; the play
 * button first switches the play/pause UI according to the player's current state. setWindow
 * relies on the constructor having stored the display size.
 */
package com.v1.toujiang.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.v1.toujiang.R;

public class LandMediaPlayerUIController extends MediaPlayerUIController {

    public LandMediaPlayerUIController(Context context) {
        super(context);

        // setWindow reads these values, so the popup covers the whole display as measured at
        // construction.
        DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
        mWindowWidth=disp.widthPixels;
        mWindowHeight =disp.heightPixels;
    }

    @Override
    protected View makeControllerLayout() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to the controller and returns the
        // controller itself, not the inflated child.
        return inflate.inflate(R.layout.portrait_media_controller, this);

    }


    @Override
    protected void initControllerView(View contrllerLayout) {
        timeTv = (TextView)   contrllerLayout.findViewById(R.id.tv_begin_time);
        lengthTv = (TextView)   contrllerLayout.findViewById(R.id.tv_end_time);
        switchLandPortrait=contrllerLayout.findViewById(R.id.iv_video_reverse);
        clickBack=(ImageView) contrllerLayout.findViewById(R.id.iv_result);
        playVideo=(ImageView) contrllerLayout.findViewById(R.id.iv_play);
        seekbar=(SeekBar)contrllerLayout.findViewById(R.id.sb);
        // Progress runs from 0 to 1000; the seek listener set next works on this same scale.
        seekbar.setMax(1000);
        seekbar.setOnSeekBarChangeListener(mSeekListener);


        playVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player state is read before the listener runs: if it was playing, the UI
                // switches to the not-playing state, otherwise to playing.
                if (mediaPlayer.isPlaying()) {
                    updateVideoPalyerUI(false);

                } else {
                    updateVideoPalyerUI(true);
                }

                if (onControllerListener!=null){
                    onControllerListener.onClick(v);
                }

            }
        });



        switchLandPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onControllerListener!=null){
                    onControllerListener.onClick(v);
                }

            }
        });


        clickBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onControllerListener!=null){
                    onControllerListener.onClick(v);
                }

            }
        });
    }

    @Override
    protected void setWindow() {
        // Showing at 0,0 with no gravity places the popup from the top-left corner, so with full
        // display size it covers the screen.
        mPopupWindow.setWidth(mWindowWidth);
        mPopupWindow.setHeight(mWindowHeight);
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

}
