/*
 * Serializable video record that keeps IDs, status and dates as strings, and Gson fills studyCount
 * from the JSON key studyNum.
 */
package com.quavivik.ralnotor.square.remote.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only playCount, liveCount, studyCount and contentDuration are nullable, and contentDuration is a
 * Long while the counts are strings.
 */
data class RalnoTorVideo(val videoId: String,
                       val groupId: String,
                       val videoName: String,
                       val coverUrl: String,
                       val videoStatus: String,
                       val liveStartDate: String,
                       val forecastStartDate: String,
                       val playCount: String?,
                       val liveCount: String?,
                       @SerializedName("studyNum") val studyCount: String?,
                       val contentDuration: Long?,
) : Serializable
