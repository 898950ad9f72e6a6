/*
 * Callback contract for a selection of SendVO members keyed by user name, with a count, membership
 * checks and single or multiple dialogs.
 */
package com.quavivik.ralnotor.personal;

import com.quavivik.ralnotor.personal.vo.SendVO;

public interface OnSelectListener {
    public int size();

    public void showMultipleDialog();

    public void showSingleDialog(SendVO vo);

    public boolean contain(String personUserName);

    public void add(String personUserName, SendVO member);

    public void remove(String personUserName);
}
