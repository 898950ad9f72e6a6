package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserBaseInfoVo2 implements Serializable {
}
