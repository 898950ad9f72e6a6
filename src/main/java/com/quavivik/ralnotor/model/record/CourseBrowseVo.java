package com.quavivik.ralnotor.model.record;

import java.io.Serializable;

public class CourseBrowseVo implements Serializable {
}
