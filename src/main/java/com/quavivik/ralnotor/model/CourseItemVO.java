package com.quavivik.ralnotor.model;

public class CourseItemVO {
}
