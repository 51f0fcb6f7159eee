/*
 * Carries one gallery entry, namely the image URL, caption text and expected pixel size. It
 * implements Parcelable so entries can be stored in a Bundle.
 */
package com.garlevio.dscore.ui.components

import android.os.Parcel
import android.os.Parcelable
import android.util.Size

data class ImagePagerModel(
        val url: String,
        val name: String,
        val size: Size
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order of url, name and size must match the read order in createFromParcel; a null
     * field read back fails at the !!.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(name)
        writeSize(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePagerModel> = object : Parcelable.Creator<ImagePagerModel> {
            override fun createFromParcel(source: Parcel): ImagePagerModel = ImagePagerModel(
                    source.readString()!!,
                    source.readString()!!,
                    source.readSize()!!
            )
            override fun newArray(size: Int): Array<ImagePagerModel?> = arrayOfNulls(size)
        }
    }
}
