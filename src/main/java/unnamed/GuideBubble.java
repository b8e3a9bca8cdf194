/*
 * Shows a guide popup with a white rounded bubble background, an optional tip and an optional
 * button label. The constructor hands a layout delegate to BubbleBase, and the delegate fills the
 * inflated view when it is bound. tipText and buttonText are read only at that point, so they must
 * be set before binding. A tap anywhere on the bubble dismisses its host.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.chaspark.R;

public final class GuideBubble extends BubbleBase {
    public CharSequence tipText;
    public CharSequence buttonText;
    public final BubbleLayoutDelegate popupDelegate = new BubbleLayoutDelegate() {
        @Override
        public int getLayoutId() {
            return R.layout.guide_bubble_layout_light;
        }
        @Override
        public void onBind(View hostView) {
            Context context = hostView.getContext();
            // 4dp is converted to pixels for the given context's density before it is passed to
            // the bubble drawable.
            hostView.setBackground(new BubbleDrawable(context, Color.WHITE, DensityUtils.dp2px(context, 4f)));
            // When the tip or button text is empty, the text from the layout is left in place.
            if (!TextUtils.isEmpty(tipText)) {
                ((TextView)hostView.findViewById(R.id.tv_tip)).setText(tipText);
            }
            TextView tv = hostView.findViewById(R.id.tv_ok);
            tv.setBackground(new RoundedBackground(context.getColor(R.color.me_info_5black)));
            if (!TextUtils.isEmpty(buttonText)) {
                tv.setText(buttonText);
            }

            // The listener is on the whole bubble view, not only the OK label, so any tap closes
            // it.
            hostView.setOnClickListener(this::onBubbleClick);
        }

        private void onBubbleClick(View view) {
            host.dismiss();
        }
    };
    public GuideBubble(BubbleHost host) {
        super(host);
        setLayoutDelegate(popupDelegate);
    }
}
