package to.jp.df.download;

import com.daltedex.business.bbase;

final class ColdStartCallback implements ActivationState.SuccessCallback {

  final String pageName;

  final String pageType;

  @Override
  public final void onSuccess() {
    TaskLauncher.runAsync(PageTracker3.ContextInfo.INSTANCE, new UploadCallback() {
      @Override
      public void onSuccess() {
        PageTracker3.setSendingFirst(PageTracker3.INSTANCE, false);
        bbase.ffa(StringDecoder.decode(""));
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        preferenceStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        bbase.ffp().ffe(StringDecoder.decode(""), MapFactory
            .mapOf(PairFactory
                    .pairOf(StringDecoder.decode(""), StringDecoder.decode("")),
                PairFactory.pairOf(StringDecoder.decode(""), pageName),
                PairFactory.pairOf(StringDecoder.decode(""), pageType)));
      }

      @Override
      public void onError(String errMsg) {
        PageTracker3.setSendingFirst(PageTracker3.INSTANCE, false);
        bbase.ffp().ffe(StringDecoder.decode(""), MapFactory
            .mapOf(PairFactory.pairOf(StringDecoder.decode(""), StringDecoder.decode("")),
                PairFactory.pairOf(StringDecoder.decode(""), pageName),
                PairFactory.pairOf(StringDecoder.decode(""), pageType),
                PairFactory.pairOf(StringDecoder.decode(""), errMsg != null ? errMsg : "")));
      }

      @Override
      public void onDuplicate() {
        PageTracker3.setSendingFirst(PageTracker3.INSTANCE, false);
        ActivationState.isActivated(bbase.ffc());
        bbase.ffp().ffe(StringDecoder.decode(""), MapFactory
            .mapOf(PairFactory.pairOf(StringDecoder.decode(""), StringDecoder.decode("")),
                PairFactory.pairOf(StringDecoder.decode(""), pageName),
                PairFactory.pairOf(StringDecoder.decode(""), pageType),
                PairFactory.pairOf(StringDecoder.decode(""), StringDecoder.decode(""))));
      }
    });
  }

  ColdStartCallback(String str, String str2) {
    this.pageName = str;
    this.pageType = str2;
  }
}
