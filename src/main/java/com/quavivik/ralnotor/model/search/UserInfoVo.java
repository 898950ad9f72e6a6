package com.quavivik.ralnotor.model.search;

import java.io.Serializable;

public class UserInfoVo implements Serializable {
}
