/*
 * Computes a TextView's text off the main thread and applies it later, discarding results that no
 * longer match the view. bindText records the input's hash on the view and cancels any earlier job
 * stored there. It then runs block on a computation thread and delivers the hash and result to the
 * main thread. The two view tags, tag_hash_code and tag_dispose, are the state shared between
 * calls, so a recycled view shows only its latest text.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;

import kotlin.Pair;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextViewBinder {
    public static final TextViewBinder INSTANCE = new TextViewBinder();

    public static final void bindText(final String text, final TextView textView, final Function1 block) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(block, "block");
        // A null text is recorded as hash 0, the same value the background step pairs with a null
        // input.
        textView.setTag(R.id.tag_hash_code, Integer.valueOf(text != null ? text.hashCode() : 0));
        Object tag = textView.getTag(R.id.tag_dispose);
        Disposable previous = null;
        if (tag instanceof Disposable) {
            previous = (Disposable) tag;
        }
        // Stops this view's previous job so its result cannot land after this one.
        if (previous != null && !previous.isDisposed()) {
            previous.dispose();
        }
        final Disposable disposable = Observable.just(Unit.INSTANCE).observeOn(Schedulers.computation()).map(new Function() {

            public final Pair map(Unit it) {
                Intrinsics.checkNotNullParameter(it, "it");
                String value = text;
                int hashCode = value != null ? value.hashCode() : 0;
                // block runs on a computation thread, and its return value is cast to String, so
                // it must return a String or null.
                String result = (String) block.invoke(text);
                return TuplesKt.to(Integer.valueOf(hashCode), result);
            }

            @Override
            public Object apply(Object obj) {
                return map((Unit) obj);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {
            public final void applyResult(Pair pair) {
                Intrinsics.checkNotNullParameter(pair, "t");
                // Drops the result unless the view's current hash tag still equals the hash this
                // job started with, for example after the view has been rebound to other text.
                // Different strings with equal hashes are not told apart.
                if (textView.getTag(R.id.tag_hash_code) == null || !(textView.getTag(R.id.tag_hash_code) instanceof Integer) || !Intrinsics.areEqual(textView.getTag(R.id.tag_hash_code), pair.getFirst())) {
                    return;
                }
                // An empty or null result hides the view instead of showing blank text.
                if (TextUtils.isEmpty((CharSequence) pair.getSecond())) {
                    textView.setVisibility(View.GONE);
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                String second = (String) pair.getSecond();
                if (second == null) {
                    second = "";
                }
                // Text longer than 300 characters is cut to its first 300.
                if (second.length() > 300) {
                    second = second.substring(0, 300);
                    Intrinsics.checkNotNullExpressionValue(second, "this as java.lang.String…ing(startIndex, endIndex)");
                }
                textView.setText(second);
            }

            @Override
            public void accept(Object obj) {
                applyResult((Pair) obj);
            }
        }).subscribe();
        Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
        textView.setTag(R.id.tag_dispose, disposable);
        // On detach this job is disposed and the listener removes itself. Each call adds its own
        // listener.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Intrinsics.checkNotNullParameter(view, "v");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                Intrinsics.checkNotNullParameter(view, "v");
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                textView.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
