package com.quavivik.ocs.playv5.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The learner's answer to one drag-and-drop question: the elements placed, the correct sets, and
 * 1 when it was right.
 */
public class OCSQuestionResult {

    public String questionId;

    public List<String> items;

    public List<ArrayList<String>> corrects;

    public int isCorrect;
}
