package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

public class HJPayConfigVO implements Serializable {
}
