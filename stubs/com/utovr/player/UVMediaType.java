// Stand-in for the UtoVR player SDK: the kinds of source a VR player can be given.
package com.utovr.player;

public enum UVMediaType {
    UVMEDIA_TYPE_MP4,
    UVMEDIA_TYPE_M3U8
}
