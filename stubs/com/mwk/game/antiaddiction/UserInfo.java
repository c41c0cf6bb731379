// Stand-in for the anti-addiction SDK's UserInfo (com.mwk.game.antiaddiction, not served): the real-name record
// sent to the anti-addiction server (name, ID card number, gender).
package com.mwk.game.antiaddiction;

import com.google.gson.annotations.SerializedName;

public final class UserInfo {
    public enum Gender {
        unknown, female, male
    }

    @SerializedName("name")
    private final String name;
    @SerializedName("id_card")
    private final String idCard;
    @SerializedName("gender")
    private final String gender;

    public UserInfo(String name, String idCard, String gender) {
        this.name = name;
        this.idCard = idCard;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getGender() {
        return gender;
    }
}
