// Stand-in for GSYVideoPlayer's GSYVideoManager: the stand-in player plays nothing, so there is no
// playback to pause or release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void onPause() {
    }

    public static void releaseAllVideos() {
    }
}
