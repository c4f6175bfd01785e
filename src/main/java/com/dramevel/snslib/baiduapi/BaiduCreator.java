/*
 * Rebuilds Baidu objects from a Parcel for Android's Parcelable machinery; the untyped
 * createFromParcel and newArray delegate to typed helpers that construct Baidu.
 */
package com.dramevel.snslib.baiduapi;

import android.os.Parcel;
import android.os.Parcelable;

final class BaiduCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createBaidu(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newBaiduArray(size);
	}

	public Baidu createBaidu(final Parcel in) {
		return new Baidu(in);
	}

	public Baidu[] newBaiduArray(int size) {
		return new Baidu[size];
	}

}
