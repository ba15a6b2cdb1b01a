/*
 * Maps the fixed labels "2 MINS", "5 MINS", "10 MINS", "15 MINS" and "60 MINS" either to an
 * HH:MM:SS string or to a whole number of minutes.
 */
package co.zalmera.createcontests.model;

public class TimeDuration {

   //convert the time duration into formatted time HH:MM:SS
   public static String formattedTime(String timeDuration) {
      String time;
      // A switch on a String throws NullPointerException for a null label. Any label not listed
      // here gives an empty string.
      switch (timeDuration) {
         case "10 MINS":
            time = "00:10:00";
            break;
         case "5 MINS":
            time = "00:05:00";
            break;
         case "2 MINS":
            time = "00:02:00";
            break;
         case "15 MINS":
            time = "00:15:00";
            break;
         case "60 MINS":
            time = "01:00:00";
            break;
         default:
            time = "";
            break;
      }
      return time;
   }

   //extract time duration as integer
   public static int timeInInt(String timeDuration) {
      int time;
      // Must list the same labels as formattedTime. For example, "60 MINS" gives "01:00:00" there
      // and 60 here, while an unmatched label gives 0.
      switch (timeDuration) {
         case "10 MINS":
            time = 10;
            break;
         case "5 MINS":
            time = 5;
            break;
         case "2 MINS":
            time = 2;
            break;
         case "15 MINS":
            time = 15;
            break;
         case "60 MINS":
            time = 60;
            break;
         default:
            time = 0;
            break;
      }
      return time;
   }

}
