package com.cloud.basic.provider;

/** Release stage in an SDK version ("-ALPHA2", "-BETA1", "-RC3"; none means RELEASE), ordered from early to final. */
public enum STAGE {
    DEV, ALPHA, BETA, RC, RELEASE
}
