package com.quavivik.ralnotor.vo;

public class StudyHallCategoryVo {
}
