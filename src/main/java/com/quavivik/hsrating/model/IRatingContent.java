package com.quavivik.hsrating.model;

/**
 * The rated object (a course, a video, ...) as the rating pages show it: its id, title and
 * creator, the average star, the number of ratings and the tags given to it.
 */
public interface IRatingContent {

    int getBusinessType();

    String getContentID();

    String getContentTitle();

    String getCreatorID();

    float getStar();

    long getRatingTimes();

    RatingAllTags getRatingTags();
}
