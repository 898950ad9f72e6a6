package com.quavivik.ocs.playv5.model;

import java.io.Serializable;

/**
 * The oral report that an evaluation element hands to the host (command 1033).
 */
public class OcsOralReportModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String classId;

    public String lessonId;

    public String oralText;

    public float score;

    public float fluency;

    public float integrity;

    public float pronunciation;
}
