/*
 * Parcelable holder of four string lists. It can be built from a session's creative tracker lists,
 * parsed from JSON, merged from two instances, or sent through a Parcel. A null or empty input
 * list is stored as null, so readers must check each list for null. The lists are written to and
 * read from a Parcel in the same first-to-fourth order.
 */
package com.daltedex.ads.naga.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class StringLists implements Parcelable {

    public static final Creator<StringLists> CREATOR = new StringListsCreator();

    public final ArrayList<String> firstList;
    public final ArrayList<String> secondList;
    public final ArrayList<String> thirdList;
    public final ArrayList<String> fourthList;

    /**
     * Each list goes through copyList, so later changes to the caller's lists do not affect this
     * object.
     */
    public StringLists(List<String> firstList, List<String> secondList, List<String> thirdList, List<String> fourthList) {
        this.firstList = copyList(firstList);
        this.secondList = copyList(secondList);
        this.thirdList = copyList(thirdList);
        this.fourthList = copyList(fourthList);
    }

    public final ArrayList<String> copyList(@Nullable List<String> list) {
        // Null and empty both become null; a non-empty list is copied into a new ArrayList.
        return (list == null || list.size() == 0) ? null : new ArrayList<>(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList records a null list as null and createStringArrayList reads it back as
        // null, so the null-for-empty rule survives the round trip; the write and read order must
        // stay the same.
        dest.writeStringList(firstList);
        dest.writeStringList(secondList);
        dest.writeStringList(thirdList);
        dest.writeStringList(fourthList);
    }

    /**
     * Skips copyList, so each list comes back exactly as it was written.
     */
    public StringLists(Parcel in) {
        firstList = in.createStringArrayList();
        secondList = in.createStringArrayList();
        thirdList = in.createStringArrayList();
        fourthList = in.createStringArrayList();
    }

    /**
     * Field order matters: install-finish trackers come first, then download-finish,
     * download-start and install-start.
     */
    public static StringLists fromAdSpec(AdSession session) {
        return new StringLists(
                session.creative.config.installFinishTrackers,
                session.creative.config.downloadFinishTrackers,
                session.creative.config.downloadStartTrackers,
                session.creative.config.installStartTrackers);
    }

    @Nullable
    public static StringLists fromJson(String json) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each list is read from its own key with AdUtils.getJsonStringList and passed to the
            // constructor in first-to-fourth order.
            List<String> e1 = AdUtils.getJsonStringList(jsonObject, StringDecoder.decode(""));
            List<String> e2 = AdUtils.getJsonStringList(jsonObject, StringDecoder.decode(""));
            List<String> e3 = AdUtils.getJsonStringList(jsonObject, StringDecoder.decode(""));
            List<String> e4 = AdUtils.getJsonStringList(jsonObject, StringDecoder.decode(""));
            return new StringLists(e1, e2, e3, e4);
        } catch (JSONException e) {
            // Malformed JSON is logged and returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds e1's lists before e2's, position by position, keeping duplicates: first lists [a] and
     * [a, b] merge to [a, a, b]. If both inputs are null, all four lists in the result are null,
     * because empty lists become null.
     */
    public static StringLists merge(@Nullable StringLists e1, @Nullable StringLists e2) {
        List<String> firstList = new ArrayList<>();
        List<String> secondList = new ArrayList<>();
        List<String> thirdList = new ArrayList<>();
        List<String> fourthList = new ArrayList<>();
        if (e1 != null) {
            appendAll(firstList, e1.firstList);
            appendAll(secondList, e1.secondList);
            appendAll(thirdList, e1.thirdList);
            appendAll(fourthList, e1.fourthList);
        }
        if (e2 != null) {
            appendAll(firstList, e2.firstList);
            appendAll(secondList, e2.secondList);
            appendAll(thirdList, e2.thirdList);
            appendAll(fourthList, e2.fourthList);
        }
        return new StringLists(firstList, secondList, thirdList, fourthList);
    }

    public static void appendAll(List<String> result, List<String> addition) {
        // A null result list and null or empty additions are skipped.
        if (result != null && addition != null && addition.size() != 0) {
            result.addAll(addition);
        }
    }

}
