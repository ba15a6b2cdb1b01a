/*
 * Wraps a list of HardcodedStrings entries, readable through getStrings, with no setter.
 */
package co.zalmera.splash.model;

import co.zalmera.provider.database.greendao.HardcodedStrings;

import java.util.List;

public class InitStringResponseDTO {

    private List<HardcodedStrings> strings;

    public List<HardcodedStrings> getStrings() {
        return strings;
    }
}
