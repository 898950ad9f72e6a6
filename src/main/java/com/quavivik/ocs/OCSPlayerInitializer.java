package com.quavivik.ocs;

/**
 * What the host app hands to OCSRunTime.init: the user's sign for a lesson, which the decrypter,
 * the downloads and the player ask for when an item carries none.
 */
public interface OCSPlayerInitializer {

    String getUserSign(String userId, String tenantId, long lessonId);

    String getUserSign(String userId, String tenantId, long lessonId, String classScheduleId);
}
