package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

public class ProtectionConfigVo implements Serializable {
}
