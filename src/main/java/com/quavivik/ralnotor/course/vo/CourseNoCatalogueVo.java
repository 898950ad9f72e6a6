package com.quavivik.ralnotor.course.vo;

/**
 * 无目录数据vo
 */
public class CourseNoCatalogueVo extends CourseBaseCatalogueVo {

}
