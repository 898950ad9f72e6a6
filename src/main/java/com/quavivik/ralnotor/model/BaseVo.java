package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class BaseVo implements Serializable {
}
