package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

public class StudyRecordReportType implements Serializable {
}
