package com.daltedex.lamech.push;

/** Kinds of push payload; the app registers a show handler per kind (LamechPush). */
public enum DataType {
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1
}
