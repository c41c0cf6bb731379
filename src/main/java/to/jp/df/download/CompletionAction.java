package to.jp.df.download;

import io.reactivex.functions.Action;

/** The completion callback of an Rx subscription (RxJava's Action). */
public interface CompletionAction extends Action {
}
