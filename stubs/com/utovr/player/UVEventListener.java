// Stand-in for the UtoVR player SDK: player events (state changes, errors, gyro and render mode).
package com.utovr.player;

public interface UVEventListener {
    void onStateChanged(int playbackState);

    void onError(Exception e, int errorType);

    void onVideoSizeChanged(int width, int height);

    void onGyroCtrl(int state, String msg);

    void onRenderTypeChanged(UVReaderType type);
}
