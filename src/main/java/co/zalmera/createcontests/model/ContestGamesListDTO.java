/*
 * Holds the list of contest games, each with name, code, category, thumb and wall strings, exposed
 * only through getters.
 */
package co.zalmera.createcontests.model;

import java.util.List;

public class ContestGamesListDTO {

   private List<ContestGameDTO> games;

   public List<ContestGameDTO> getGames() {
      return games;
   }


   /**
    * A non-static inner class, so each game is tied to an enclosing list object. The private
    * contest presenter filters these games by name.
    */
   public class ContestGameDTO {
      private String name;
      private String code;
      private String category;
      private String thumb;
      private String wall;

      public String getName() {
         return name;
      }

      public String getCode() {
         return code;
      }

      public String getCategory() {
         return category;
      }

      public String getThumb() {
         return thumb;
      }

      public String getWall() {
         return wall;
      }
   }

}
