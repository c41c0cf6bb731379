package to.jp.df.download;

public interface PrivacyTextProvider {

    String getTitle();

    String getContent();

    String getAgreeText();

    String getDisagreeText();
}
