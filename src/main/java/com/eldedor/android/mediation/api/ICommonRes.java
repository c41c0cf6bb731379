package com.eldedor.android.mediation.api;

public interface ICommonRes {
    String getContent();
}
