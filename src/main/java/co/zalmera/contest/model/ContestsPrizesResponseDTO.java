/*
 * Read-only holder for a prize rule string and a list of key/value prize pairs that are kept as
 * strings.
 */
package co.zalmera.contest.model;

import java.util.List;

public class ContestsPrizesResponseDTO {
    private List<Prizes> prizes;
    private String rule;

    public List<Prizes> getPrizes() {
        return prizes;
    }

    public String getRule() {
        return rule;
    }

    public class Prizes {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
