/*
 * Carries the values sent to create a contest: game code, gzpId, pubId, duration and dare id. They
 * are set through setters and have no getters.
 */
package co.zalmera.createcontests.model;

public class CreateContestRequestDTO {

   private String gameCode;
   private String gzpId;
   private String pubId;
   /**
    * Stays 0 when setDuration is never called. TimeDuration.timeInInt also returns 0 for an
    * unknown label.
    */
   private int duration;
   private int dareId;

   public void setPubId(String pubId) {
      this.pubId = pubId;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   public void setGameCode(String gameCode) {
      this.gameCode = gameCode;
   }

   public void setGzpId(String gzpId) {
      this.gzpId = gzpId;
   }

   public void setDareId(int dareId) {
      this.dareId = dareId;
   }
}
