package com.ralnotor.module.group;

/** The K12 class's rest break: whether a rest is running, when its timer began (seconds), how long it lasts (seconds) and the picture shown meanwhile **/
public final class ActivityInfoK12Info {

    /*package*/ final boolean havingRest;

    /*package*/ final long timerBegin;

    /*package*/ final long restTime;

    /*package*/ final String restPic;

    public ActivityInfoK12Info(
            boolean havingRest,
            long timerBegin,
            long restTime,
            String restPic) {
        this.havingRest = havingRest;
        this.timerBegin = timerBegin;
        this.restTime = restTime;
        this.restPic = restPic;
    }

    public boolean getHavingRest() {
        return havingRest;
    }

    public long getTimerBegin() {
        return timerBegin;
    }

    public long getRestTime() {
        return restTime;
    }

    public String getRestPic() {
        return restPic;
    }

    @Override
    public String toString() {
        return "ActivityInfoK12Info{" + "havingRest=" + havingRest + "," + "timerBegin=" + timerBegin + "," + "restTime=" + restTime + "," + "restPic=" + restPic + "}";
    }
}
