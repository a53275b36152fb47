/*
 * Carries one promotion or news item between screens: the public fields hold its data, and
 * writeToParcel and CREATOR turn it into a Parcel and back. Both sides handle the fields in the
 * same fixed order. The int fields isnew, ishot and sep are not written to the parcel.
 */
package com.pellania.hxd.promotion;

import android.os.Parcel;
import android.os.Parcelable;

public class YPromotionEntity implements Parcelable {

    public String id;
    public String userid;
    public String logo;
    public String typename;
    public String bankname;
    public String title;
    public String description;
    public String inputtime;
    public String content;
    public String avatar;
    public String nickname;
    public String read;
    public String reply;
    public String name;
    public int isnew;
    public int ishot;
    public int sep;

    public String comment;


    /**
     * Writes the String fields in a fixed order. Parcel stores no field names, so the reads in
     * createFromParcel must follow exactly this order, and a field added here must be added there
     * at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(logo);
        dest.writeString(typename);
        dest.writeString(bankname);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(inputtime);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(read);
        dest.writeString(reply);
        dest.writeString(name);
        dest.writeString(comment);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an entity by reading the strings back in write order. The ints are never read, so a
     * recreated entity has isnew, ishot and sep set to 0.
     */
    public static final Parcelable.Creator<YPromotionEntity> CREATOR = new Parcelable.Creator<YPromotionEntity>() {
        @Override
        public YPromotionEntity createFromParcel(Parcel source) {
            // The no-argument constructor is used and each field is then filled in turn.
            YPromotionEntity entity = new YPromotionEntity();
            entity.id = source.readString();
            entity.userid = source.readString();
            entity.logo = source.readString();
            entity.typename = source.readString();
            entity.bankname = source.readString();
            entity.title = source.readString();
            entity.description = source.readString();
            entity.inputtime = source.readString();
            entity.content = source.readString();
            entity.avatar = source.readString();
            entity.nickname = source.readString();
            entity.read = source.readString();
            entity.reply = source.readString();
            entity.name = source.readString();
            entity.comment = source.readString();
            return entity;
        }

        @Override
        public YPromotionEntity[] newArray(int size) {
            return new YPromotionEntity[size];
        }
    };
}
