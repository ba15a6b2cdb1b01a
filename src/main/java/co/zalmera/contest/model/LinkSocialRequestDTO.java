/*
 * Write-only request object: each field is set through its setter, and there are no getters.
 */
package co.zalmera.contest.model;

public class LinkSocialRequestDTO {

    /**
     * Fields that are never set stay null.
     */
    private String email;
    private String gzpId;
    private String providerId;
    private String providerToken;
    private String pubId;
    private String source;

    public void setProviderToken(String providerToken) {
        this.providerToken = providerToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGzpId(String gzpId) {
        this.gzpId = gzpId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
