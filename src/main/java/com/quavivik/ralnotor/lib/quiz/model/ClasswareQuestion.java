package com.quavivik.ralnotor.lib.quiz.model;

/**
 * What the quiz messages share: the user who sent it (teacher, classmate or the right answer's
 * sender), as the messages' JSON carries them ("userid", "username").
 */
public class ClasswareQuestion {

    private String userid;

    private String username;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
