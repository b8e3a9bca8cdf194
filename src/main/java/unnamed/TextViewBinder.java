package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;

import kotlin.Pair;

public final class TextViewBinder {
    public static final TextViewBinder INSTANCE = new TextViewBinder();

    /**
     * Binds block(text) to textView asynchronously. The hash tag marks which text is current; a
     * later call on the same view disposes the earlier work and replaces the tag.
     */
    public static final void bindText(final String text, final TextView textView, final s71 block) {
        xk1.g(textView, "textView");
        xk1.g(block, "block");
        textView.setTag(R.id.tag_hash_code, Integer.valueOf(text != null ? text.hashCode() : 0));
        Object tag = textView.getTag(R.id.tag_dispose);
        io.reactivex.rxjava3.disposables.a previous = null;
        if (tag instanceof io.reactivex.rxjava3.disposables.a) {
            previous = (io.reactivex.rxjava3.disposables.a) tag;
        }
        if (previous != null && !previous.isDisposed()) {
            previous.dispose();
        }
        final io.reactivex.rxjava3.disposables.a disposable = vw2.t(h25.a).v(r64.a()).u(new h81() {

            public final Pair map(h25 it) {
                xk1.g(it, "it");
                String value = text;
                int hashCode = value != null ? value.hashCode() : 0;
                String result = (String) block.invoke(text);
                return v05.a(Integer.valueOf(hashCode), result);
            }

            @Override
            public Object apply(Object obj) {
                return map((h25) obj);
            }
        }).v(o9.e()).h(new u40() {
            public final void applyResult(Pair pair) {
                xk1.g(pair, "t");
                // Results for a text that is no longer current are dropped. Only hashes are
                // compared, so equal hashes count as a match.
                if (textView.getTag(R.id.tag_hash_code) == null || !(textView.getTag(R.id.tag_hash_code) instanceof Integer) || !xk1.b(textView.getTag(R.id.tag_hash_code), pair.getFirst())) {
                    return;
                }
                // An empty result hides the view.
                if (TextUtils.isEmpty((CharSequence) pair.getSecond())) {
                    textView.setVisibility(8);
                    return;
                }
                textView.setVisibility(0);
                String second = (String) pair.getSecond();
                if (second == null) {
                    second = "";
                }
                // Text is capped at 300 characters.
                if (second.length() > 300) {
                    second = second.substring(0, 300);
                    xk1.f(second, "this as java.lang.String…ing(startIndex, endIndex)");
                }
                textView.setText(second);
            }

            @Override
            public void accept(Object obj) {
                applyResult((Pair) obj);
            }
        }).C();
        xk1.f(disposable, "subscribe(...)");
        textView.setTag(R.id.tag_dispose, disposable);
        // Each call adds its own listener; on detach it disposes this call's work and removes
        // itself.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                xk1.g(view, "v");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                xk1.g(view, "v");
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                textView.removeOnAttachStateChangeListener(this);
            }
        });
    }
}
