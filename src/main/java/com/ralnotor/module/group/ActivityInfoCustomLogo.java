package com.ralnotor.module.group;

/** The live's custom logo text **/
public final class ActivityInfoCustomLogo {

    /*package*/ final boolean show;

    /*package*/ final String content;

    public ActivityInfoCustomLogo(
            boolean show,
            String content) {
        this.show = show;
        this.content = content;
    }

    public boolean getShow() {
        return show;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ActivityInfoCustomLogo{" + "show=" + show + "," + "content=" + content + "}";
    }
}
