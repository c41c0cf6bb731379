package com.daltedex.lamech.push.upload;

/** Stage of a push message a status report is about: received, shown (or not), acted on. */
public enum PushStage {
    REC,
    ED,
    ACT
}
