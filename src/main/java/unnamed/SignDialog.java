/*
 * Builds the sign dialog's view tree in code when the dialog is created: a centered title, a
 * message whose links respond to taps, and two equal-width buttons. The dialog is not cancelable,
 * and the buttons only forward to the abstract click methods. Each subclass supplies the four
 * texts and must close the dialog itself from its handlers.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog that asks the user to sign (agree to) documents: a title, a message that may hold
 * links, and a deny and an agree button. Subclasses give the texts and handle the two answers.
 */
public abstract class SignDialog extends AppCompatDialog {

    /**
     * Back presses and outside taps are both disabled, so the dialog leaves the screen only when
     * code dismisses it. Nothing in this class dismisses it.
     */
    protected SignDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected abstract CharSequence getTitleText();

    protected abstract CharSequence getMessageText();

    protected abstract CharSequence getDenyText();

    protected abstract CharSequence getAgreeText();

    protected abstract void onDenyClick();

    protected abstract void onAgreeClick();

    /**
     * The four text getters are called once here, while the views are built. A later change in
     * what they return is not shown unless the dialog is created again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20 dp is converted to whole pixels for the current density. For example, at density 2.0
        // padding is 40 px, and the message gets 20 px above and below.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(getTitleText());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText(getMessageText());
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, padding / 2, 0, padding / 2);
        // LinkMovementMethod lets ClickableSpans in the message text react to taps. Without it,
        // links in the message would show but do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button deny = new Button(context);
        deny.setText(getDenyText());
        deny.setOnClickListener(v -> onDenyClick());
        Button agree = new Button(context);
        agree.setText(getAgreeText());
        agree.setOnClickListener(v -> onAgreeClick());
        // Each button has zero width and weight 1, so the two buttons split the row's width
        // equally whatever their text lengths.
        buttons.addView(deny, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
    }
}
