/*
 * Makes ClassifyEntity parcelable by writing the whole object as one Serializable into the Parcel
 * and reading it back in CREATOR.
 */
package com.eldero.android.base.gongjiao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.android.base.classifyList.model.ClassifyEntity;

/**
 * 分类栏目，可放入 Bundle 的 ParcelableArrayList；字段同 ClassifyEntity，整体按 Serializable 写入
 */
public class ClassifyInfoEntity extends ClassifyEntity implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassifyInfoEntity> CREATOR = new Parcelable.Creator<ClassifyInfoEntity>() {
		public ClassifyInfoEntity createFromParcel(Parcel in) {
			// The cast holds because writeToParcel stores the instance itself.
			return (ClassifyInfoEntity) in.readSerializable();
		}

		public ClassifyInfoEntity[] newArray(int size) {
			return new ClassifyInfoEntity[size];
		}
	};
}
