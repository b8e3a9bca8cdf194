/*
 * Item delegate for a FollowPeople entry. Each bind makes sure the row's inner list is horizontal
 * and gives it a fresh adapter, in which PersonDelegate draws one avatar and name per
 * RecommendFollow. A tap on a person builds a PersonalDynamicsDialog from that person, their index
 * and a copy of the whole list, attaches the follow listener, and shows the dialog through the
 * given fragment manager.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.FollowPeople;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.widget.PersonalDynamicsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the row of people the user follows: avatars and names side by side. A tap opens that
 * person's dynamics in a bottom sheet (only while the owner is started); its follow link goes to
 * the given listener.
 */
public final class FollowPeopleBinder extends ItemDelegate<FollowPeople> {
    public final Context context;
    public final HomeFeedViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;
    public final PersonalDynamicsDialog.OnFollowClickListener dynamicsListener;
    public final FragmentManager fragmentManager;

    public FollowPeopleBinder(Context context, HomeFeedViewModel viewModel, LifecycleOwner lifecycleOwner,
                              PersonalDynamicsDialog.OnFollowClickListener dynamicsListener, FragmentManager fragmentManager) {
        this.context = context;
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.dynamicsListener = dynamicsListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_people;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(DelegateViewHolder holder, FollowPeople item, int position) {
        RecyclerView list = (RecyclerView) holder.itemView.findViewById(R.id.recycler_follow_people);
        // The layout manager is set only once, because a recycled row view already has one.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        // A null list becomes empty, so the adapter always receives a list.
        List<RecommendFollow> people = item.getList() == null ? new ArrayList<>() : item.getList();
        // A new adapter is made on every bind, so a recycled row never shows the people of the
        // item it was previously bound to.
        MultiTypeAdapter adapter = MultiTypeAdapter.create()
                .register(RecommendFollow.class, new PersonDelegate(people));
        adapter.setItems(people);
        list.setAdapter(adapter);
    }

    /**
     * One followed person: avatar and name.
     */
    public final class PersonDelegate extends ItemDelegate<RecommendFollow> {
        /**
         * The same list the adapter shows. It is passed whole to the dialog.
         */
        public final List<RecommendFollow> people;

        public PersonDelegate(List<RecommendFollow> people) {
            this.people = people;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_follow_people_avatar;
        }

        @Override
        public void onBindViewHolder(DelegateViewHolder holder, RecommendFollow person, int position) {
            ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.image_avatar);
            TextView name = (TextView) holder.itemView.findViewById(R.id.tv_name);
            name.setText(person.getName());
            // The placeholder is shown while the avatar loads.
            Glide.with(avatar).load(person.getHeadImg()).placeholder(R.drawable.ic_default_avatar).into(avatar);
            holder.itemView.setOnClickListener(v -> {
                // position is the value captured at bind time. The list is copied, so the dialog's
                // list is independent of this adapter's list.
                PersonalDynamicsDialog dialog = PersonalDynamicsDialog.newInstance(person, position, new ArrayList<>(people));
                dialog.setOnFollowClickListener(dynamicsListener);
                // Showing a DialogFragment after the state is saved throws IllegalStateException.
                // Below STARTED, the tap is dropped instead.
                if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    dialog.show(fragmentManager, "PersonalDynamicsDialog");
                }
            });
        }
    }
}
