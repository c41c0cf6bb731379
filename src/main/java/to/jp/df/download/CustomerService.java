package to.jp.df.download;

import android.content.Context;

/** Customer service: a mail to the service address, written in the mail app the player picks. */
public final class CustomerService {
    private CustomerService() {
    }

    public static void open(Context context, String email, String subject, String extraMessage) {
        EmailFeedbackChooser chooser = new EmailFeedbackChooser(context, email);
        chooser.setSubject(subject);
        chooser.send();
    }
}
