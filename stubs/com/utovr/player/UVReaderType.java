// Stand-in for the UtoVR player SDK: the render modes a VR player reports.
package com.utovr.player;

public enum UVReaderType {
    UVREADER_TYPE_SINGLE,
    UVREADER_TYPE_DUAL
}
