package co.zalmera.contest.model;

/**
 * One card of the contest home pager. id names the card's action.
 */
public class CardNotificationDTO {

    private String id;
    private String title;
    private String message;

    public CardNotificationDTO(String id, String title, String message, String extra) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
