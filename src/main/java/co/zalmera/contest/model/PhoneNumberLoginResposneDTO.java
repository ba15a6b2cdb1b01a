/*
 * Wraps the user data returned for a phone-number login. getUserData returns null when that part
 * is absent. UserData holds name parts, photo, phone, gzp id, a message and a list of login modes.
 */
package co.zalmera.contest.model;

import java.util.List;

public class PhoneNumberLoginResposneDTO {

    private UserData userData;

    public UserData getUserData() {
        return userData;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class UserData {

        private String firstName;

        private String lastName;

        /**
         * Null when absent, not an empty list.
         */
        private List<String> loginModes;

        private String photo;

        private String gzpId;

        private String phone;

        private String message;


        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public List<String> getLoginModes() {
            return loginModes;
        }

        public String getPhoto() {
            return photo;
        }

        public String getGzpId() {
            return gzpId;
        }

        public String getPhone() {
            return phone;
        }

        public String getMessage() {
            return message;
        }
    }
}
