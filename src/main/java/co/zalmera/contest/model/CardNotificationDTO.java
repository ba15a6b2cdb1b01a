package co.zalmera.contest.model;

/**
 * One card of the contest home pager. id names the card's action; extra is an image URL or "".
 */
public class CardNotificationDTO {

    private String id;
    private String title;
    private String message;
    private String extra;

    public CardNotificationDTO(String id, String title, String message, String extra) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.extra = extra;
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
