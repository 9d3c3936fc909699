package com.pelnenix.android.easycoach.data;

/**
 * A country from the bundled country list: ISO code, name and phone area code.
 */
public class Country {

    private String code;
    private String name;
    private int areaCode;

    public Country(String code, String name, int areaCode) {
        this.code = code;
        this.name = name;
        this.areaCode = areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getAreaCode() {
        return areaCode;
    }
}
