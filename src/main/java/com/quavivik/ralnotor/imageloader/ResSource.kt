package com.quavivik.ralnotor.imageloader

/**
 * Marks an Int that is the id of a drawable resource (a placeholder or error image).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class ResSource
