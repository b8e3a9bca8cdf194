/*
 * Shows one user in search results: the highlighted name and signature, the follower count, a
 * follow button, and an avatar loaded by Glide with a default drawable. The follow button's label,
 * color and click action depend on the follow relationship. The click listeners are created once
 * per holder and read their data back from view tags at click time. The avatar carries the result
 * and its 1-based position; the follow button carries the holder itself, so the listener sees the
 * holder's current data and position. Clicks go to callback, and avatar clicks also post a
 * BusEvent.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.beansecond.SearchUserResult;
import com.huawei.chaspark.login.LoginManager;
import org.greenrobot.eventbus.EventBus;

/***
 * 用户信息
 */
public class SearchUserViewHolder extends SearchItemHolder {

    public SearchUserViewHolder(ViewGroup parent) {
        super(parent);
    }

    public final View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_search_head_item);
            // A missing tag, or an empty id or name, ends the click silently: no user home opens
            // and no event is posted.
            if (!(tag instanceof SearchUserResult)){
                return;
            }
            SearchUserResult result = (SearchUserResult) tag;
            String nid = result.getNid();
            if(TextUtils.isEmpty(nid)){
                return;
            }
            String name = result.getName();
            if(TextUtils.isEmpty(name)){
                return;
            }
            callback.openUserHome(nid,name);
            // Event 70001 carries the 1-based position string set in bindResult, e.g. "3" for
            // position 2.
            EventBus.getDefault().post(new BusEvent(70001,(String) v.getTag(R.id.tag_search_head_position)));
        }
    };

    public final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is the holder set in bindResult; its data is cast to SearchUserResult, so
            // any other data type fails here.
            if(!(tag instanceof  SearchUserViewHolder)){
                return;
            }
            SearchUserViewHolder viewHolder = (SearchUserViewHolder) tag;
            SearchUserResult result = (SearchUserResult) viewHolder.data;
            if(result == null){
                return;
            }
            String nid = result.getNid();
            if(TextUtils.isEmpty(nid)){
                return;
            }
            // viewHolder.position is read at click time, so it is whatever the holder was last
            // bound with.
            callback.follow(viewHolder.position,nid);
        }
    };

    public final View.OnClickListener unfollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if(!(tag instanceof  SearchUserViewHolder)){
                return;
            }
            SearchUserViewHolder viewHolder = (SearchUserViewHolder) tag;
            SearchUserResult result = (SearchUserResult) viewHolder.data;
            if(result == null){
                return;
            }
            String nid = result.getNid();
            if(TextUtils.isEmpty(nid)){
                return;
            }
            callback.unfollow(viewHolder.position,nid);
        }
    };

    /***
     * 头像
     */
    public final ImageView headImage;
    /***
     * 昵称
     */
    public final TextView userNameText;
    /***
     * 描述
     */
    public final TextView descText;
    /***
     * 粉丝数
     */
    public final TextView fansText;
    /***
     * 关注
     */
    public final TextView followText;
    /***
     * 默认头像数据
     */
    public final Drawable defaultHead;
    /***
     * 当前用户详情
     */
    public final UserInfo currentUser;

    {
        // This initializer runs after super(parent), so itemView is already set. currentUser is
        // read only once here, so isSelf on this holder does not see a later login change.
        headImage = itemView.findViewById(R.id.iv_head);
        userNameText = itemView.findViewById(R.id.tv_user_name);
        descText = itemView.findViewById(R.id.tv_desc);
        fansText = itemView.findViewById(R.id.tv_fans);
        followText = itemView.findViewById(R.id.tv_follow);
        defaultHead = itemView.getContext().getDrawable(R.drawable.ic_defaultmine);
        currentUser = LoginManager.getInstance().getUserInfo();
    }

    @Override
    public void bind(int position, @NonNull Object data) {
        bindResult(position, (SearchUserResult) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_user;
    }

    /***
     * 是否是当前用户
     * @param searchUserResult 搜索结果的关注等信息
     * @return 是否是当前用户
     */
    public final boolean isSelf(SearchUserResult searchUserResult){
        if(currentUser == null){
            return false;
        }
        String nid = currentUser.getNid();
        if(TextUtils.isEmpty(nid)){
            return false;
        }
        // A null result nid gives false.
        return nid.equals(searchUserResult.getNid());
    }

    public void bindResult(int position, SearchUserResult result) {

        SpannableStringBuilder title = KeywordMarkUtils.parseHighlight(result.getName());
        userNameText.setText(title);

        SpannableStringBuilder desc = KeywordMarkUtils.parseHighlight(result.getSignature());
        descText.setText(desc);

        // The follower count fills the format in R.string.search_followers.
        String fans = context.getString(R.string.search_followers,result.getFollows() );
        fansText.setText(fans);

        // The current user's own entry gets no follow button.
        if(isSelf(result)){
            followText.setVisibility(View.GONE);
        }else{
            followText.setVisibility(View.VISIBLE);
            // Tagging the holder lets the shared listeners find this row's current data and
            // position.
            followText.setTag(this);
            boolean isFollow = result.isFollow();
            if(isFollow){
                boolean isFollowMe = result.isBeFollow();
                boolean mutual = result.isMutualFollowed();
                // Either the mutual flag or being followed back shows the mutual label; otherwise
                // the label is just followed. Followed rows are grayed and unfollow on click.
                followText.setText(mutual || isFollowMe ? R.string.common_mutual_followed : R.string.common_followed);
                followText.setTextColor(context.getColor(R.color.me_info_40black));
                followText.setOnClickListener(unfollowClickListener);
            }else{
                followText.setText(R.string.common_follow);
                followText.setTextColor(context.getColor(R.color.me_info_blue));
                followText.setOnClickListener(followClickListener);
            }
        }

        String avatarUrl = result.getHeadImg();
        if(TextUtils.isEmpty(avatarUrl)){
            // Clearing first cancels any earlier Glide load on a recycled view, which could
            // otherwise replace the default avatar later.
            Glide.with(context).clear(headImage);
            headImage.setImageDrawable(defaultHead);
        }else{
            Glide.with(context).load(ImageLoader.getInstance().resolveUrl(avatarUrl))
                    .placeholder(defaultHead)
                    .error(defaultHead)
                    .into(headImage);
        }
        TextSizeUtils.applyTextSize(userNameText,16);
        TextSizeUtils.applyTextSize(descText,14);
        TextSizeUtils.applyTextSize(fansText,14);
        TextSizeUtils.applyTextSize(followText,12);

        headImage.setTag(R.id.tag_search_head_item,result);
        // Position 0 is stored as "1"; the head listener posts this string.
        headImage.setTag(R.id.tag_search_head_position,"" + (position + 1));
        headImage.setOnClickListener(headClickListener);
    }

}
