/*
 * Shows a titled list of contacts. A 48dp header row holds a label on the left and an option text
 * on the right. Below it, a RecyclerView shows name and email for each contact, plus college,
 * faculty and detail lines only when those values are non-empty. Items are copied into an internal
 * list that the adapter reads, and setItems and clearItems notify the adapter and then recompute
 * whether the option text is shown. The option text is hidden once the item count reaches a
 * positive maximum, and clicks on it and on rows go to listeners set by the caller.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 用于展示联系人、联络方式等 ；每个 item 包括：人名、邮箱、电话、学院、系
 */
public final class ContactListView extends LinearLayoutCompat {
	
	/**
	 数据容器
	 */
	private final List<ContactInfo> items;
	
	/**
	 Layout View
	 */
	private final TextView labelView, optionView;
	private final RecyclerView recyclerView;
	private final ContactAdapter adapter;
	
	/**
	 布局加载器
	 */
	private final LayoutInflater inflater;
	
	/**
	 item 数量上限，达到后隐藏选项按钮；若 <= 0，则不限制
	 */
	private int maxItemCount;
	
	private OnItemClickListener itemClickListener;
	
	public ContactListView(@NonNull Context context) {
		this(context, null);
	}
	
	public ContactListView(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ContactListView(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.items = new ArrayList<>();
		this.maxItemCount = 0;
		adapter = new ContactAdapter();
		
		super.setOrientation(LinearLayout.VERTICAL);
		this.inflater = LayoutInflater.from(context);
		
		LinearLayoutCompat horizontalGroup = new LinearLayoutCompat(context);
		horizontalGroup.setGravity(Gravity.CENTER_VERTICAL);
		{
			this.labelView = new AppCompatTextView(context);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			labelView.setTextColor(Color.BLACK);
			horizontalGroup.addView(labelView);
			
			Space spaceView = new Space(context);
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			// Weight 1 on the empty Space takes all spare width, which pushes the option text to
			// the right edge.
			params.weight = 1;
			horizontalGroup.addView(spaceView, params);
			
			this.optionView = new AppCompatTextView(context);
			optionView.setTextColor(context.getColor(R.color.colorPrimary));
			horizontalGroup.addView(optionView);
		}
		super.addView(horizontalGroup,
				LayoutParams.MATCH_PARENT,
				new LayoutParams(
						LayoutParams.MATCH_PARENT,
						DensityUtils.dpToPx(context, 48)));
		
		this.recyclerView = new RecyclerView(context);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		{
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The negative margin pulls the list 12dp up into the 48dp header row.
			params.topMargin = -DensityUtils.dpToPx(context, 12);
			super.addView(recyclerView,
					LayoutParams.MATCH_PARENT,
					params);
		}
		
		if (null != attrs) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.ContactListView);
			// The first styleable attribute sets the label and the second sets the option text; a
			// missing attribute gives null, which leaves that text empty.
			setLabelText(typedArray.getString(0));
			setOptionText(typedArray.getString(1));
			typedArray.recycle();
		}
	}
	
	@Override
	public void setOrientation(int orientation) {
		// NOP!
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// NOP!
	}
	
	public void setLabelText(@StringRes int resId) {
		labelView.setText(resId);
	}
	
	public void setLabelText(@Nullable CharSequence text) {
		labelView.setText(text);
	}
	
	public void setOptionText(@StringRes int resId) {
		optionView.setText(resId);
	}
	
	public void setOptionText(@Nullable CharSequence text) {
		optionView.setText(text);
	}

	public void setItems(@Nullable List<ContactInfo> items) {
		this.items.clear();
		// Null or empty input leaves the view with no rows, and the adapter is still notified.
		if (null != items && items.size() > 0) {
			this.items.addAll(items);
		}
		adapter.notifyDataSetChanged();
		updateOptionVisibility();
	}

	/**
	 * Like setItems, this updates the option button, so it shows again once the list is empty.
	 */
	public void clearItems() {
		// Does nothing on an already empty list, so the adapter is not notified again.
		if (items.size() > 0) {
			items.clear();
			adapter.notifyDataSetChanged();
			updateOptionVisibility();
		}
	}

	public void setMaxItemSize(int maxItemSize) {
		// Negative values and the current value are ignored; 0 is accepted and removes the limit.
		if (maxItemSize < 0 || this.maxItemCount == maxItemSize) {
			return;
		}

		this.maxItemCount = maxItemSize;
		updateOptionVisibility();
	}
	
	private void updateOptionVisibility() {
		if (maxItemCount <= 0) {
			optionView.setVisibility(View.VISIBLE);
		} else {
			// Example: with a limit of 3, two items keep the option visible, and a third item
			// hides it with GONE.
			optionView.setVisibility(items.size() < maxItemCount ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setOnSelectClickListener(OnClickListener listener) {
		optionView.setOnClickListener(listener);
	}
	
	private final class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
		
		@Override
		public int getItemCount() {
			return items.size();
		}
		
		@Override
		public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
			bindItem(holder, position);
		}
		
		@NonNull
		@Override
		public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemView = inflater.inflate(R.layout.puzzle_contact_list_item_layout,
					parent, false);
			return new ContactViewHolder(itemView);
		}

		private void bindItem(@NonNull ContactViewHolder holder, int i) {
			ContactInfo item = items.get(i);
			holder.nameView.setText(item.person);
			holder.emailView.setText(item.email);
			if (TextUtils.isEmpty(item.college)) {
				holder.collegeView.setVisibility(View.GONE);
			} else {
				holder.collegeView.setVisibility(View.VISIBLE);
				holder.collegeView.setText(item.college);
			}
			if (TextUtils.isEmpty(item.faculties)) {
				holder.facultiesView.setVisibility(View.GONE);
			} else {
				holder.facultiesView.setVisibility(View.VISIBLE);
				holder.facultiesView.setText(item.faculties);
			}
			if (TextUtils.isEmpty(item.details)) {
				holder.phoneView.setVisibility(View.GONE);
			} else {
				holder.phoneView.setVisibility(View.VISIBLE);
				holder.phoneView.setText(item.details);
			}
			// The listener is replaced on each bind and reads the holder's position at click time,
			// so a recycled row reports the item it shows now.
			holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
		}

		private void handleItemClick(@NonNull ContactViewHolder holder, View ignore) {
			if (null != itemClickListener) {
				int position = holder.getBindingAdapterPosition();
				// Guards against NO_POSITION (-1) while a row is being removed and against a
				// position past the end of a list that just shrank.
				if (position >= 0 && position < items.size()) {
					ContactInfo info = items.get(position);
					itemClickListener.onItemClick(position, info);
				}
			}
		}
	}
	
	private final class ContactViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Views are looked up once per holder from the item layout and reused on every bind.
		 */
		final TextView nameView, collegeView, emailView, phoneView, facultiesView;
		
		ContactViewHolder(@NonNull View itemView) {
			super(itemView);
			this.nameView = itemView.findViewById(R.id.tv_name);
			this.collegeView = itemView.findViewById(R.id.tv_college);
			this.emailView = itemView.findViewById(R.id.tv_email);
			this.phoneView = itemView.findViewById(R.id.tv_phone);
			this.facultiesView = itemView.findViewById(R.id.tv_faculties);
		}
	}
	
	public interface OnItemClickListener {
		
		public void onItemClick(int position, ContactInfo contact);
		
	}
}
