package com.ralnotor.support.tool;

public final class R {
}
