/*
 * Holds the contest id returned after a contest is created. It is null until the field is filled.
 */
package co.zalmera.createcontests.model;

public class CreateContestResponseDTO {
   private String contestId;

   public String getContestId() {
      return contestId;
   }
}
