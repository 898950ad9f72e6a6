package com.quavivik.ralnotor.business.content.vo;

/**
 * The user booked a lesson or cancelled the booking.
 */
public class ProgramReverseNtfVo {

    private long programId;
    private boolean reversed;

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}
