/*
 * Names four playback states in an enum nested in a holder class.
 */
package com.mivorio.dev866057.app985904;

public final class PlaybackStates {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
