package co.zalmera.contest.model;

/**
 * Reads false when the field is missing. BlockUserActivity treats that as unblocked and navigates
 * on.
 */
public class UserBlockedResponseDTO {
    private boolean isBlocked;

    public boolean isBlocked() {
        return isBlocked;
    }
}
