package com.quavivik.ocs.playv5.model;

import android.view.View;

import com.quavivik.ocs.player.djinni.OralControlElementInfo;

/**
 * An evaluation that finished, handed to the page so it can show the result next to the element.
 */
public class OCSEvaluationResult {

    public View attachedView;

    public OralControlElementInfo elementInfo;

    public OCSEvaluationData evaluationData;
}
