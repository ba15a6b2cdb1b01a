/*
 * Shows friends with a photo, name and checkbox, and keeps the user ids of checked friends. The
 * friend list arrives later through showFriendsList, so until then getItemCount reports zero. Each
 * bind restores the checkbox from the friend's selected flag and attaches a listener that updates
 * both that flag and selectedFriends. The activity reads selectedFriends when the invite button is
 * pressed.
 */
package co.zalmera.createcontests.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.createcontests.model.UsersFriendsResponseDTO;
import co.zalmera.provider.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

public class ContestInviteFriendsAdapter extends RecyclerView.Adapter{

  private List<UsersFriendsResponseDTO.Friend> friendList;
  private Context context;
  private LayoutInflater layoutInflater;
  private ImageProvider imageProvider;
  /**
   * Ids in the order they were checked; getSelectedFriendsList returns this same object, so the
   * caller sees later changes.
   */
  private List<String> selectedFriends = new ArrayList<>();

  ContestInviteFriendsAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider) {
    this.context = context;
    this.layoutInflater = LayoutInflater.from(context);
    this.imageProvider = imageProvider;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = layoutInflater.inflate(R.layout.item_invite_friend, parent, false);
    return new InviteFriendsViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    InviteFriendsViewHolder viewHolder = (InviteFriendsViewHolder)holder;
    //Clearing the listener from previous items. Because its shared in recycler view
    viewHolder.cbFriendSelect.setOnCheckedChangeListener(null);

    UsersFriendsResponseDTO.Friend friend = friendList.get(position);

    imageProvider.loadImage(friend.getPhoto(), viewHolder.ivProfile, 0.5f, R.color.gz_holder, R.color.gz_holder);
    viewHolder.tvName.setText(friend.getName());
    // A friend never toggled has a null flag and shows unchecked; because the listener was
    // detached above, these setChecked calls only restore state and add or remove no ids.
    if (friend.getSelected() == null){
      viewHolder.cbFriendSelect.setChecked(false);
    }
    else {
      viewHolder.cbFriendSelect.setChecked(friend.getSelected());
    }

    viewHolder.cbFriendSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writing the flag back into the friend keeps the box correct when this row is recycled
        // and bound again, for example after scrolling away and back.
        friend.setSelected(isChecked);
        if (isChecked){
          selectedFriends.add(friend.getUserId());
        }
        else {
          // remove(Object) drops the first matching id string, not an index.
          selectedFriends.remove(friend.getUserId());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return friendList == null ? 0 : friendList.size();
  }

  /**
   * Replaces the list reference, not its contents, and redraws every row.
   */
  void showFriendsList(List<UsersFriendsResponseDTO.Friend> friendList){
    this.friendList = friendList;
    notifyDataSetChanged();
  }

  List<String> getSelectedFriendsList(){
    return selectedFriends;
  }

  public class InviteFriendsViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.iv_profile) ImageView ivProfile;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.cb_friend_select) CheckBox cbFriendSelect;

    public InviteFriendsViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
