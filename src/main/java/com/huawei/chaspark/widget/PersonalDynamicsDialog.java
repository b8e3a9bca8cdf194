/*
 * Shows a full-height bottom sheet that pages through followed accounts, one
 * PersonalDynamicsFragment per account keyed by its nid, with a strip of dot tabs and a header for
 * the current account. newInstance trims the list and stores it with the starting item and
 * position as arguments, which onCreate reads back. onViewCreated sizes and expands the sheet,
 * then setupPager links the pager and tabs, jumps to the start position and styles the tabs. Each
 * tab selection redraws the dots and rebinds the header, and a click on the header reports the
 * header's account through OnFollowClickListener.
 */
package com.huawei.chaspark.widget;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.ui.main.home.PersonalDynamicsFragment;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class PersonalDynamicsDialog extends BottomSheetDialogFragment {

    /**
     * The account shown in the header. It starts as the item passed to newInstance, and
     * refreshTabs replaces it with the selected account.
     */
    public RecommendFollow follow;
    public List<RecommendFollow> follows;
    /**
     * Index into follows of the page to open first.
     */
    public int position;
    public OnFollowClickListener listener;
    public RoundImageView avatar;
    public ViewPager2 pager;
    public TabLayout tabLayout;
    public View rootView;
    public AppCompatTextView nameView;
    public AppCompatImageView organIcon;
    public BottomSheetBehavior behavior;
    public TabLayoutMediator tabMediator;


    /**
     * The list is capped at six entries that include the given position, which keeps the tab strip
     * (32 dp per tab) bounded; a null list becomes empty.
     */
    public static PersonalDynamicsDialog newInstance(RecommendFollow item, int position, ArrayList<RecommendFollow> followList) {
        if (followList == null) {
            followList = new ArrayList<>();
        } else if (followList.size() > 6) {
            ArrayList<RecommendFollow> subFollowList = new ArrayList<>();
            // Lists of six or fewer are kept whole. With 10 entries and position 8, start is
            // min(3, 4) = 3, so entries 3 to 8 are kept and position becomes 5; with position 9,
            // start is min(4, 4) = 4, which keeps the last six.
            int start = position < 6 ? 0 : Math.min(position - 5, followList.size() - 6);
            for (int i = start; i < start + 6; i++) {
                subFollowList.add(followList.get(i));
            }
            followList = subFollowList;
            position -= start;
        }
        PersonalDynamicsDialog dialog = new PersonalDynamicsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("follow_people", item);
        bundle.putInt("key_position", position);
        bundle.putParcelableArrayList("key_follow_people_list", followList);
        dialog.setArguments(bundle);
        return dialog;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.follow = bundle.getParcelable("follow_people");
            this.position = bundle.getInt("key_position");
            this.follows = bundle.getParcelableArrayList("key_follow_people_list");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personaldynamics_dialog_bottomsheet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int screenHeight = getScreenHeight();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The behaviour is taken from the Material design_bottom_sheet frame that wraps the
        // content, which controls the sheet's expansion and peek height.
        final FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view height and the peek height both equal the screen height, so the expanded sheet
        // fills the screen.
        layoutParams.height = screenHeight;
        view.setLayoutParams(layoutParams);
        behavior.setPeekHeight(screenHeight);
        dialog.setCanceledOnTouchOutside(true);
        pager = view.findViewById(R.id.personaldynamics_pager);
        tabLayout = view.findViewById(R.id.bottom_indicator);
        avatar = view.findViewById(R.id.image_avatar);
        nameView = view.findViewById(R.id.tv_name);
        organIcon = view.findViewById(R.id.iv_organ_account);
        setupPager();
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalDynamicsDialog.this.dismiss();
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        view.findViewById(R.id.linear_topview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the account currently in the header, which follows the selected tab
                    // and is not always the one passed to newInstance.
                    listener.onFollowClick(follow.getNid(), follow.getName());
                }
            }
        });
    }


    /**
     * Order matters here. The mediator must create the tabs before refreshTabs reads them with
     * getTabAt. setCurrentItem runs before initTabs, so the selected tab already matches position
     * when the header is first bound.
     */
    private void setupPager() {
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return follows.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return PersonalDynamicsFragment.newInstance(follows.get(position).getNid());
            }
        };
        pager.setAdapter(adapter);

        // With autoRefresh false, the tabs are not rebuilt when the adapter's data changes.
        tabMediator = new TabLayoutMediator(tabLayout, pager, false,PersonalDynamicsDialog:: onTabConfigured);
        tabMediator.attach();
        pager.setCurrentItem(this.position, false);
        initTabs();
    }

    /**
     * Leaves each tab empty; refreshTabs gives it its custom indicator view.
     */
    public static void onTabConfigured(TabLayout.Tab tab, int position) {
    }

    public final int getScreenHeight() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The listener is added after the first refresh, so only selections made later trigger
     * refreshTabs(false).
     */
    private void initTabs() {
        refreshTabs(true);
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshTabs(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * The first call sets the strip width to 32 dp per account (6 accounts give 192 dp) and
     * inflates each tab's custom view. Later calls reuse those views.
     */
    public final void refreshTabs(boolean first) {
        if (first) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width = Utils.dpToPxRounded(follows.size() * 32);
            tabLayout.setLayoutParams(layoutParams);
        }
        for (int i = 0; i < follows.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (first) {
                tab.setCustomView(R.layout.personaldynamics_customindicator);
            }
            AppCompatImageView view = tab.getCustomView().findViewById(R.id.img_indicator);
            // Each unselected tab gets the oval dot. The selected tab gets the shape dot, and its
            // account becomes follow and fills the header.
            if (i != tabLayout.getSelectedTabPosition()) {
                view.setImageResource(R.drawable.ic_indicator_oval);
            } else {
                this.follow = follows.get(i);
                bindHeader(follow);
                view.setImageResource(R.drawable.ic_indicator_shape);
            }
        }
    }

    /**
     * A null account leaves the header unchanged. Type "2" shows the organ-account badge, "3"
     * shows the authentication badge, and any other type hides the badge.
     */
    public final void bindHeader(RecommendFollow follow) {
        if (follow == null) {
            return;
        }
        String type = follow.getType();
        if ("2".equals(type)) {
            organIcon.setVisibility(View.VISIBLE);
            organIcon.setImageResource(R.drawable.ic_organ_account);
        } else if ("3".equals(type)) {
            organIcon.setVisibility(View.VISIBLE);
            organIcon.setImageResource(R.drawable.ic_authentication_account);
        } else {
            organIcon.setVisibility(View.GONE);
        }
        nameView.setText(follow.getName());

        // A null or empty head-image value falls back to the default avatar drawable.
        if (!TextUtils.isEmpty(follow.getHeadImg())) {
            ImageLoader.getInstance().load(getContext(), follow.getHeadImg(), avatar, "120");
        } else {
            avatar.setImageResource(R.drawable.ic_menu_defaultmine);
        }
    }

    /**
     * Reapplies the screen height to the root view and peek height after a configuration change;
     * before the view exists, nothing is done.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootView != null) {
            int screenHeight = getScreenHeight();
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height = screenHeight;
            rootView.setLayoutParams(layoutParams);
            if (behavior != null) {
                behavior.setPeekHeight(screenHeight);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the mediator removes the listeners it registered on the pager and the tab
        // layout.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        tabMediator.detach();
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public interface OnFollowClickListener {
        void onFollowClick(String id, String name);
    }

}
