// Stand-in for the UtoVR player SDK: the host's callback, told when the render surface is ready and of progress.
package com.utovr.player;

import android.view.Surface;

public interface UVPlayerCallBack {
    void createEnv(Surface surface);

    void updateProgress(long curPosition);
}
