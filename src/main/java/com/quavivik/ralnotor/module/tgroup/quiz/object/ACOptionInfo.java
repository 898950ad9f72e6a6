/*
 * Holds the data for one quiz option round: the chosen option, the right option, an operator id,
 * the option items and the users. Each getter returns the stored reference as it is. Each field is
 * 0 or null until its setter is called.
 */
package com.quavivik.ralnotor.module.tgroup.quiz.object;

import java.util.List;

public class ACOptionInfo {

    private int option;
    
    private int rightOption;
    
    private int operatorId;
    
    /**
     * The lists are kept by reference, so changes made to them outside this object are seen
     * through the getters.
     */
    private List<ACOptionItem> options;
    
    private List<UserInfoItem> users;

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getRightOption() {
        return rightOption;
    }

    public void setRightOption(int rightOption) {
        this.rightOption = rightOption;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public List<ACOptionItem> getOptions() {
        return options;
    }

    public void setOptions(List<ACOptionItem> options) {
        this.options = options;
    }

    public List<UserInfoItem> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfoItem> users) {
        this.users = users;
    }
    
    
}
