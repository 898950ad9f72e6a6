package com.quavivik.ralnotor.square.remote.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** One picture of a post: its url and size in pixels (0 when the server gives none). */
data class Image(
        val height: Int,
        val image: String,
        val width: Int,
) : Serializable, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(height)
        dest.writeString(image)
        dest.writeInt(width)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image =
                    Image(source.readInt(), source.readString() ?: "", source.readInt())

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
