/*
 * Obtains an auth token for a device account and attaches it to ajax requests. When authentication
 * starts, startAuth looks up the given or saved account name, or shows a picker dialog. A chosen
 * account goes to selectAccount, which runs TokenFetchTask in the background and reports through
 * notifySuccess or notifyFailure. Picker clicks are routed through ClickAspect before
 * onAccountChosen saves the name and selects the account. Once a token exists, onRequest and
 * transformUrl add it to requests, and authenticate replaces it synchronously after an auth error.
 */
package to.jp.df.download;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.apache.http.HttpRequest;

/**
 * Authenticator for Google services.
 *
 */
public class GoogleHandle extends AuthHandler implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    /**
     * Requests the token off the main thread and hands the resulting bundle back on the main
     * thread through onPostExecute.
     */
    class TokenFetchTask extends AsyncTask<String, Void, Bundle> {
        private TokenFetchTask() {
        }

        /**
         * Blocks on getResult in the background thread. Every failure, user cancellation included,
         * becomes a null bundle, so onTokenResult reports one failure code.
         */
        protected Bundle fetchAuthToken(String... params) {
            try {
                return (Bundle) accountManager.getAuthToken(account, scope, null, activity, null, null).getResult();
            } catch (OperationCanceledException e) {
                return null;
            } catch (AuthenticatorException e) {
                DebugLog.report(e);
                return null;
            } catch (Exception e) {
                DebugLog.report(e);
                return null;
            }
        }

        protected void onTokenResult(Bundle bundle) {
            // A missing bundle, or one without the token key, fails every queued callback with
            // code -102.
            if (bundle == null || !bundle.containsKey(StringDecoder.decode(""))) {
                notifyFailure(activity, -102, StringDecoder.decode(""));
                return;
            }
            // The token is stored before notifySuccess so that replayed requests can read it in
            // onRequest or transformUrl.
            authToken = bundle.getString(StringDecoder.decode(""));
            notifySuccess(activity);
        }

        @Override
        protected Bundle doInBackground(String... params) {
            return fetchAuthToken(params);
        }

        @Override
        protected void onPostExecute(Bundle val) {
            onTokenResult(val);
        }
    }

    private Activity activity;
    private Account account;
    private Account[] accounts;

    private String authToken;
    private String scope;
    private String accountName;
    private AccountManager accountManager;
    /**
     * Static description of the onClick execution. It is built once when the class loads and
     * combined with the runtime arguments on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("GoogleHandle.java", GoogleHandle.class);
        onClickJoinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.androidquery.auth.GoogleHandle", "android.content.DialogInterface:int", "dialog:which", "", "void"), 134);
    }

    static {
        initJoinPoints();
    }

    /**
     * Create a Google Authenticator.
     *
     * @param act
     *            The activity.
     * @param scope
     *            The scope.
     * @param accountName
     *            The account name, use null for account picker.
     */
    public GoogleHandle(Activity act, String scope, String accountName) {
        // Only when accountName equals this decoded value is the name saved in preferences
        // substituted. Any other value, null included, is kept as given, and null leads to the
        // picker.
        if (StringDecoder.decode("").equals(accountName)) {
            accountName = loadAccountName(act);
        }
        this.activity = act;
        // Drops the first two characters, so scope must have at least two characters or substring
        // throws.
        this.scope = scope.substring(2);
        this.accountName = accountName;
        this.accountManager = AccountManager.get(act);
    }

    @Override
    protected void startAuth() {
        // A known name is compared against the device accounts of one type, and the first account
        // with that exact name is selected. When none matches, the method returns without fetching
        // or notifying, so the queued callbacks stay pending.
        if (accountName != null) {
            Account match = null;
            Account[] accounts = this.accountManager.getAccountsByType(StringDecoder.decode(""));
            for (int i = 0; i < accounts.length; i++) {
                Account cur = accounts[i];
                if (this.accountName.equals(cur.name)) {
                    match = cur;
                    break;
                }
            }
            if (match != null) {
                selectAccount(match);
                return;
            }
            return;
        }
        pickAccount();
    }

    @Override
    public boolean authenticate(AbstractAjaxCallback<?, ?> cb) {
        // The current token is invalidated first, so the account manager issues a new one rather
        // than returning the cached, rejected token. This requires account to have been set by an
        // earlier selection.
        this.accountManager.invalidateAuthToken(this.account.type, this.authToken);
        try {
            // Blocking call, so this must run off the main thread. The true flag asks the account
            // manager to post a notification if user action is needed.
            this.authToken = this.accountManager.blockingGetAuthToken(this.account, this.scope, true);
            DebugLog.debug(StringDecoder.decode(""), this.authToken);
        } catch (Exception e) {
            DebugLog.report(e);
            this.authToken = null;
        }
        return this.authToken != null;
    }

    private void pickAccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        this.accounts = this.accountManager.getAccountsByType(StringDecoder.decode(""));
        Account[] accounts = this.accounts;
        int N = accounts.length;
        // With exactly one account, the dialog is skipped and that account is selected directly.
        // Any other count, zero included, shows the picker.
        if (N != 1) {
            String[] names = new String[N];
            for (int i = 0; i < N; i++) {
                names[i] = this.accounts[i].name;
            }
            builder.setItems(names, this);
            builder.setOnCancelListener(this);
            AlertDialog dialog = builder.create();
            new DialogPresenter(this.activity).show(dialog);
            return;
        }
        selectAccount(accounts[0]);
    }

    static final void onAccountChosen(GoogleHandle autoHandle, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // which is the index of the tapped item. It maps straight into accounts, because
        // pickAccount built the names in the same order.
        Account selected = autoHandle.accounts[which];
        DebugLog.debug(StringDecoder.decode(""), selected.name);
        saveAccountName(autoHandle.activity, selected.name);
        autoHandle.selectAccount(selected);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is not handled here. Its arguments are packed into a DialogClickClosure and
        // given to ClickAspect; running the closure ends in onAccountChosen.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPointWithArgs(onClickJoinPoint, this, this, dialog, ArgParser.toObject(which));
        ClickAspect clickAspect = ClickAspect.getInstance();
        Object[] state = {this, dialog, ArgParser.toObject(which), joinPoint};
        clickAspect.onDialogClick(new DialogClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public static void saveAccountName(Context context, String accountName) {
        Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // commit writes synchronously, so a later loadAccountName sees the name.
        ed.putString(StringDecoder.decode(""), accountName).commit();
    }

    public static String loadAccountName(Context context) {
        // Returns null when nothing was saved, which sends startAuth to the picker.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(StringDecoder.decode(""), null);
    }

    private void selectAccount(Account account) {
        this.account = account;
        // account must be set before the task starts, because fetchAuthToken reads it from the
        // field.
        new TokenFetchTask().execute(new String[0]);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing the picker fails all queued callbacks with the same -102 code used when token
        // retrieval fails.
        notifyFailure(this.activity, -102, StringDecoder.decode(""));
    }

    @Override
    public boolean isAuthError(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
        int code = status.getCode();
        // Both 401 Unauthorized and 403 Forbidden trigger re-authentication through authenticate.
        return code == 401 || code == 403;
    }

    @Override
    public void onRequest(AbstractAjaxCallback<?, ?> cb, HttpRequest request) {
        // The header value is a decoded prefix followed by the token. Before any token is
        // obtained, the text "null" is appended, since StringBuilder writes a null String that
        // way.
        request.addHeader(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(authToken).toString());
    }

    @Override
    public String transformUrl(String url) {
        // Appends a decoded separator and the token to the url. String.valueOf turns a null url
        // into the text "null".
        return new StringBuilder(String.valueOf(url)).append(StringDecoder.decode("")).append(this.authToken).toString();
    }

    @Override
    public boolean isAuthenticated() {
        return authToken != null;
    }

}
