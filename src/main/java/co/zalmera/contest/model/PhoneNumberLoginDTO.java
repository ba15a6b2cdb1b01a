package co.zalmera.contest.model;

/**
 * Write-only request body of users/login: the Account Kit authorization code and state, the
 * publisher id and the OneSignal player id.
 */
public class PhoneNumberLoginDTO {

    private String code;
    private String state;
    private String status;
    private String pubId;
    private String playerId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
