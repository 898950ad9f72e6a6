package com.quavivik.ralnotor.widget;

public class CircleImageViewV2 {
}
