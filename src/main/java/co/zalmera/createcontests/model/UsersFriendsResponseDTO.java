/*
 * Holds a user's friends list. Each friend has an id, a name, a photo and a selection flag that
 * the screen can change.
 */
package co.zalmera.createcontests.model;

import java.util.List;

public class UsersFriendsResponseDTO {

    private List<Friend> friends;

    public List<Friend> getFriends() {
        return friends;
    }

    public class Friend {
        private String userId;
        private String name;
        private String photo;
        /**
         * A boxed Boolean, so it is null until set. The invite presenter sets it to false for
         * every friend it loads, so it reads false rather than null after loading.
         */
        private Boolean isSelected;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }
    }
}
