package com.syvetor.yyw.wallpager;

/** Turns the time that passes into the frame of a looping animation of the given length, at 60 frames a second. */
public class FrameClock {
    private final long durationMillis;
    private long position;

    public FrameClock(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** Moves on by the time passed since the last frame and gives the frame to show. */
    public int frameAt(long elapsedMillis) {
        if (durationMillis <= 0) {
            return 0;
        }
        position = (position + elapsedMillis) % durationMillis;
        return (int) (position * 60 / 1000);
    }
}
