package to.jp.df.download;

/** A queued job of LogUploader: send the cached pending log with this id again. */
class RequeueTask extends PrefsBase {
    long id;
}
