/*
 * Carries an invite request: the chosen friend ids, the contest id, gzpId and pubId.
 * ContestInviteFriendsPresenterImpl.sendInvites fills it through the setters.
 */
package co.zalmera.createcontests.model;

import java.util.List;

public class InviteFriendsRequestDTO {

    private List<String> friendIds;
    /**
     * The field and its setter share this spelling, so renaming one means renaming the other.
     */
    private String constestId;
    private String gzpId;
    private String pubId;

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public void setConstestId(String constestId) {
        this.constestId = constestId;
    }

    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }

    public void setGzpId(String gzpId) {
        this.gzpId = gzpId;
    }

}
