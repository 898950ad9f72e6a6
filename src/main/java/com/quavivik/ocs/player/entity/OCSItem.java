/*
 * Carries one lesson's playback context (lesson and class identity, media path, saved answers,
 * play position, user credentials and study flags) as a Parcelable, so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must keep the same field order and
 * types, and CREATOR connects them for the framework.
 */
package com.quavivik.ocs.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OCSItem implements Parcelable {

    public long mLessonID;

    public String mLessonName;

    public long mClassID;

    public String mClassName;

    public String mMediaPath;

    public String mAnswerRecords;

    public int mPlayPosition;

    public String mUserName;

    public String mUserID;

    public String mUserToken;

    public int mStudyStatus;

    public int mIsTasteClass;

    public OCSItem() {
    }

    /**
     * The parameters put the user ID before the user name, unlike the parcel order. Only the
     * parcel order has to stay in step with the reader.
     */
    public OCSItem(long lessonID, String lessonName, long classID, String className, String mediaPath,
            int position, String mUserID, String mUserName, String mUserToken,
            String answerRecords, int studyStatus, int isTasteClass) {
        this.mLessonID = lessonID;
        this.mLessonName = lessonName;
        this.mClassID = classID;
        this.mClassName = className;
        this.mMediaPath = mediaPath;
        this.mPlayPosition = position;
        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserToken = mUserToken;
        this.mAnswerRecords = answerRecords;
        this.mStudyStatus = studyStatus;
        this.mIsTasteClass = isTasteClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be written and read at the same position and with the same type in
     * OCSItem(Parcel). Otherwise every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLessonID);
        dest.writeString(mLessonName);
        dest.writeLong(mClassID);
        dest.writeString(mClassName);
        dest.writeString(mMediaPath);
        dest.writeInt(mPlayPosition);
        dest.writeString(mUserName);
        dest.writeString(mUserID);
        dest.writeString(mUserToken);
        dest.writeString(mAnswerRecords);
        dest.writeInt(mStudyStatus);
        dest.writeInt(mIsTasteClass);
    }

    public OCSItem(Parcel in) {
        mLessonID = in.readLong();
        mLessonName = in.readString();
        mClassID = in.readLong();
        mClassName = in.readString();
        mMediaPath = in.readString();
        mPlayPosition = in.readInt();
        mUserName = in.readString();
        mUserID = in.readString();
        mUserToken = in.readString();
        mAnswerRecords = in.readString();
        mStudyStatus = in.readInt();
        mIsTasteClass = in.readInt();
    }

    /**
     * The framework uses this to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OCSItem> CREATOR = new Parcelable.Creator<OCSItem>() {

        @Override
        public OCSItem createFromParcel(Parcel source) {

            return new OCSItem(source);
        }

        @Override
        public OCSItem[] newArray(int size) {
            return new OCSItem[size];
        }

    };

}
