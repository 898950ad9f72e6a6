package com.quavivik.ocs.playv5.model;

import java.util.List;

/**
 * The state of one exercise of a page: its answers and whether it still takes input.
 */
public class OCSExerciseResult {

    public String exerciseId;

    public boolean exerciseEnable;

    public List<OCSQuestionResult> questions;
}
