package com.quavivik.ralnotor.course.vo;

/**
 * 课程目录
 */
public class CourseCatalogueVo extends CourseBaseCatalogueVo {

}
