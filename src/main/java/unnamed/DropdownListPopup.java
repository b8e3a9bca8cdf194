/*
 * Shows a list of items in a popup placed above an anchor view, aligned to the anchor's left or
 * right edge. The first showAt builds a PopupListWindow. Its full-screen FrameLayout hosts the
 * inflated layout and a RecyclerView fed by PopupListAdapter, which asks the current
 * ItemViewDelegate to create and bind rows and reports clicks to the OnItemSelectedListener.
 * Content size and offsets are measured once and reused by every later show. The popup closes on a
 * row click with a listener set, a touch no row consumes, a back press when hosted by a
 * FragmentActivity, or a keyboard change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

import java.util.ArrayList;
import java.util.List;

public final class DropdownListPopup {
   public final Context context;
   public final List items;
   public DropdownListPopup.PopupListWindow popupWindow;
   public final LayoutInflater inflater;
   /**
    * Set true once ensurePopup has measured the window; nothing in this class clears it, so items
    * or selectedIndex changed after the first show are not re-measured.
    */
   public boolean initialized;
   /**
    * Reused buffer that getLocationOnScreen fills on each showAt.
    */
   public final int[] location = new int[2];
   public OnItemSelectedListener listener;
   /**
    * -1 means no height cap; otherwise it is the count of leading rows whose heights make up the
    * popup height (see isScrollable and measureContent).
    */
   public int selectedIndex = -1;
   public DropdownListPopup.ItemViewDelegate delegate = new DropdownListPopup.DefaultViewBinder();

   public DropdownListPopup(Context context, List list) {
      this.context = ContextUtils.unwrap(context);
      // A null list becomes an empty one so getItemCount and isScrollable can call size() without
      // a check.
      this.items = list == null ? new ArrayList() : list;
      this.inflater = LayoutInflater.from(this.context);
   }

   public final Drawable createItemBackground() {
      // 16dp converted to pixels for the current display density before it is passed to the
      // background.
      int cornerRadius = DensityUtils.dpToPx(this.context, 16.0F);
      return new ShadowLabelView(-1, cornerRadius);
   }

   /**
    * measureContent must run before applyListHeight, because applyListHeight copies the
    * contentHeight that measureContent computes.
    */
   public final void ensurePopup() {
      if (this.popupWindow == null) {
         this.popupWindow = new DropdownListPopup.PopupListWindow(this.context);
      }

      if (!this.initialized) {
         this.popupWindow.measureContent();
         this.popupWindow.applyListHeight();
         this.initialized = true;
      }

   }

   public final void showAt(View anchorView, int gravity) {
      // Measuring happens here on the first call only, so selectedIndex and items must be final
      // before the popup is first shown.
      this.ensurePopup();
      int statusBarHeight = StatusBarHeightUtils.getHeight(this.context);
      int contentWidth = this.popupWindow.contentWidth;
      int contentHeight = this.popupWindow.contentHeight;
      int xOffset = this.popupWindow.xOffset;
      int yOffset = this.popupWindow.yOffset;
      int[] location = this.location;
      // The popup is placed above the anchor: its top is the anchor's screen top minus the content
      // height and the status bar height, shifted by yOffset.
      anchorView.getLocationOnScreen(location);
      // 3: aligned to the anchor's left edge, 5: aligned to its right edge
      if (gravity == 3) {
         int x = location[0] - xOffset;
         // Example: anchor top 800, contentHeight 300, status bar 60, yOffset 10 gives y = 800 -
         // 300 - 60 + 10 = 450.
         int y = location[1] - contentHeight - statusBarHeight + yOffset;
         this.popupWindow.showAtPosition(anchorView, x, y);
      } else if (gravity == 5) {
         // Right edges line up: anchor x 100, width 300, contentWidth 400, xOffset 20 gives -20,
         // which setPosition then clamps to 0.
         int x = location[0] + anchorView.getMeasuredWidth() - contentWidth - xOffset;
         int y = location[1] - contentHeight - statusBarHeight + yOffset;
         this.popupWindow.showAtPosition(anchorView, x, y);
      }

      (new KeyboardVisibilityHelper(anchorView)).setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
         @Override
         public void onKeyboardShown() {
            // Either keyboard change closes a showing popup. Gravity values other than 3 or 5 show
            // nothing, yet this listener is still attached.
            if (DropdownListPopup.this.popupWindow != null && DropdownListPopup.this.popupWindow.isShowing()) {
               DropdownListPopup.this.popupWindow.dismiss();
            }

         }

         @Override
         public void onKeyboardHidden() {
            if (DropdownListPopup.this.popupWindow != null && DropdownListPopup.this.popupWindow.isShowing()) {
               DropdownListPopup.this.popupWindow.dismiss();
            }

         }
      });
   }

   public void setDelegate(DropdownListPopup.ItemViewDelegate delegate) {
      // A null delegate is ignored, so the previous one stays in use.
      if (delegate != null) {
         this.delegate = delegate;
      }

   }

   public void setListener(OnItemSelectedListener listener) {
      this.listener = listener;
   }

   public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   public void show(View anchorView) {
      this.showAt(anchorView, 3);
   }

   /**
    * createViewHolder and bindViewHolder must agree on the holder type, because the adapter passes
    * each created holder back to bind unchanged.
    */
   public interface ItemViewDelegate {
      void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List items);

      RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
   }

   public class DefaultViewBinder implements ItemViewDelegate {
      @Override
      public void bindViewHolder(RecyclerView.ViewHolder holder, int position, List items) {
         // This cast succeeds only for holders made by the createViewHolder below; pairing this
         // binder with another creator throws ClassCastException.
         DropdownListPopup.TextItemViewHolder viewHolder = (DropdownListPopup.TextItemViewHolder)holder;
         Object item = items.get(position);
         viewHolder.textView.setText(item.toString());
      }

      @Override
      public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
         View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
         return new DropdownListPopup.TextItemViewHolder(view);
      }
   }

   public interface OnItemSelectedListener {
      void onItemSelected(Object item, int position);
   }

   /**
    * Reads items and delegate from the outer popup on every call, so a delegate set later affects
    * only rows created or bound after that.
    */
   public final class PopupListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
      @Override
      public int getItemCount() {
         return DropdownListPopup.this.items.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         DropdownListPopup.this.delegate.bindViewHolder(holder, position, DropdownListPopup.this.items);
         // The holder is stored as the view's tag so onClick can recover the row position from the
         // clicked view alone.
         holder.itemView.setTag(holder);
         holder.itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         // Without a listener a click does nothing and the popup stays open.
         OnItemSelectedListener listener = DropdownListPopup.this.listener;
         if (listener != null) {
            Object tag = v.getTag();
            if (tag instanceof RecyclerView.ViewHolder) {
               int position = ((RecyclerView.ViewHolder)tag).getBindingAdapterPosition();
               // getBindingAdapterPosition can be -1 while the adapter is updating, and such a
               // click is ignored.
               if (position == RecyclerView.NO_POSITION) {
                  return;
               }
               listener.onItemSelected(DropdownListPopup.this.items.get(position), position);
               // Dismissal follows the callback, so the listener runs while the popup is still
               // showing.
               DropdownListPopup.this.popupWindow.dismiss();
            }
         }

      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return DropdownListPopup.this.delegate.createViewHolder(DropdownListPopup.this.inflater, parent, viewType);
      }
   }

   /**
    * The window covers the whole screen; the visible list is placed inside it by margins on
    * contentView, not by window offsets.
    */
   public final class PopupListWindow extends PopupWindow {
      public final RecyclerView recyclerView;
      public final FrameLayout container;
      public int contentHeight;
      public int contentWidth;
      public final android.view.View contentView;
      public final OnBackPressedCallback backPressCallback;
      public int screenHeight;
      public int xOffset;
      public int yOffset;
      public int screenWidth;

      public PopupListWindow(Context context) {
         super(context);
         // Handling a back press disables this callback before dismissing, so a following back
         // press reaches the activity; showAtPosition enables it again.
         this.backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
               PopupListWindow.this.backPressCallback.setEnabled(false);
               PopupListWindow.this.dismiss();
            }
         };
         this.contentView = DropdownListPopup.this.inflater.inflate(R.layout.common_list_item_popup_window_layout, null);
         RecyclerView listView = (RecyclerView)this.contentView.findViewById(R.id.recycler_view);
         listView.setBackground(DropdownListPopup.this.createItemBackground());
         listView.setLayoutManager(new LinearLayoutManager(context));
         listView.setAdapter(new DropdownListPopup.PopupListAdapter());
         this.recyclerView = listView;
         this.container = new FrameLayout(context);
         // WRAP_CONTENT lets measureContent read the content's natural size.
         this.container.addView(this.contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         this.setContentView(this.container);
         this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
         // An empty ColorDrawable is transparent, so only the positioned content is visible over
         // the full-screen window.
         this.setBackgroundDrawable(new ColorDrawable());
         DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
         this.screenWidth = displayMetrics.widthPixels;
         // Screen size is read once here and later bounds the margins in setPosition.
         this.screenHeight = displayMetrics.heightPixels;
         this.setupBackPress();
         this.setupTouch();
      }

      public final void applyListHeight() {
         if (this.isScrollable()) {
            // Only in the capped case is the layout height fixed, so rows past the cap scroll
            // inside the list.
            this.contentView.getLayoutParams().height = this.contentHeight;
         }

      }

      public final void setupTouch() {
         this.container.setOnTouchListener(this::onContainerTouch);
      }

      public final void setupBackPress() {
         // Only a FragmentActivity context gets back-press handling and the dismiss listener that
         // disables the callback again.
         if (DropdownListPopup.this.context instanceof FragmentActivity) {
            ((FragmentActivity)DropdownListPopup.this.context).getOnBackPressedDispatcher().addCallback(this.backPressCallback);
            this.setOnDismissListener(this::onDismissed);
         }

      }

      public final boolean onContainerTouch(View v, MotionEvent event) {
         int action = event.getAction();
         boolean handled;
         // Consuming ACTION_DOWN (0) is what lets ACTION_UP (1) arrive here, where it closes the
         // popup.
         if (action == 0) {
            handled = true;
         } else if (action == 1) {
            if (DropdownListPopup.this.popupWindow != null && DropdownListPopup.this.popupWindow.isShowing()) {
               DropdownListPopup.this.popupWindow.dismiss();
            }

            handled = true;
         } else {
            handled = false;
         }

         return handled;
      }

      public final void onDismissed() {
         this.backPressCallback.setEnabled(false);
      }

      public final void measureContent() {
         // Both measure specs are 0, meaning UNSPECIFIED with no size limit, so the content
         // reports its full unconstrained size.
         this.contentView.measure(0, 0);
         this.contentWidth = this.contentView.getMeasuredWidth();
         int listWidth;
         int listHeight;
         if (this.isScrollable()) {
            // limit the height to the first items of the list
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.recyclerView.getLayoutParams();
            // Example: margins 8+8, padding 4+4 and selectedIndex 3 with row heights of 120 each
            // gives 24 + 360 = 384.
            listHeight = layoutParams.topMargin + layoutParams.bottomMargin + this.recyclerView.getPaddingTop() + this.recyclerView.getPaddingBottom();
            int visibleCount = DropdownListPopup.this.selectedIndex;

            for(int i = 0; i < visibleCount; ++i) {
               // Children are read by index from the measured list, and the loop runs
               // selectedIndex times.
               View child = this.recyclerView.getChildAt(i);
               listHeight += child.getMeasuredHeight();
            }

            this.contentHeight = listHeight;
            listWidth = this.recyclerView.getMeasuredWidth();
         } else {
            this.contentHeight = this.contentView.getMeasuredHeight();
            listWidth = this.recyclerView.getMeasuredWidth();
            listHeight = this.recyclerView.getMeasuredHeight();
         }

         // Half the size difference between content and list, e.g. content 440 wide and list 400
         // wide gives xOffset 20. In the capped case contentHeight equals listHeight, so yOffset
         // is 0.
         this.xOffset = (this.contentWidth - listWidth) / 2;
         this.yOffset = (this.contentHeight - listHeight) / 2;
      }

      public final void setPosition(int x, int y) {
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.contentView.getLayoutParams();
         // The popup is kept on screen: with screenWidth 1080, contentWidth 400 and x 900, left =
         // max(0, min(900, 680)) = 680; a negative x becomes 0.
         int left = Math.max(0, Math.min(x, this.screenWidth - this.contentWidth));
         int screenHeight = this.screenHeight;
         int contentHeight = this.contentHeight;
         int top = Math.max(0, Math.min(y, screenHeight - contentHeight));
         layoutParams.leftMargin = left;
         layoutParams.topMargin = top;
         // The margins above are measured from the top-left of the full-screen container.
         layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
      }

      public final boolean isScrollable() {
         boolean scrollable;
         // True when a cap is set and the list has more items than the cap, e.g. 10 items with
         // selectedIndex 5 shows five rows' height and scrolls the rest; 5 items with
         // selectedIndex 5 is not capped.
         if (DropdownListPopup.this.selectedIndex != -1 && DropdownListPopup.this.items.size() > DropdownListPopup.this.selectedIndex) {
            scrollable = true;
         } else {
            scrollable = false;
         }

         return scrollable;
      }

      public final void showAtPosition(View anchor, int x, int y) {
         // The back callback is enabled and the margins are set before the window is shown at 0,0
         // top-left, which makes the margins the popup's screen position.
         this.backPressCallback.setEnabled(true);
         this.setPosition(x, y);
         this.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, 0, 0);
      }
   }

   /**
    * Styles the platform one-line text row: 16sp black text without padding, truncated with an
    * ellipsis, at least 48dp tall.
    */
   public final class TextItemViewHolder extends RecyclerView.ViewHolder {
      public TextView textView;

      public TextItemViewHolder(View itemView) {
         super(itemView);
         this.textView = (TextView)itemView.findViewById(android.R.id.text1);
         this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
         this.textView.setTextColor(Color.BLACK);
         this.textView.setPadding(0, 0, 0, 0);
         this.textView.setSingleLine();
         this.textView.setMaxLines(1);
         this.textView.setEllipsize(TextUtils.TruncateAt.END);
         this.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
         this.textView.setMinHeight(DensityUtils.dpToPx(itemView.getContext(), 48.0F));
      }
   }
}
