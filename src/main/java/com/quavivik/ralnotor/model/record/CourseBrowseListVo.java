package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

public class CourseBrowseListVo implements Serializable {
}
