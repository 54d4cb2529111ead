/*
 * Plain holder for six player setup strings with no parsing or defaults; each stays null until a
 * caller assigns it, and toString prints all six quoted.
 */
package com.tencent.tme.live.framework.model;

public class PlayerConfig {
    public String vsKey;
    public String sdtFrom;
    public String platForm;
    public String packageId;
    public String licenceURL;
    public String licenceKey;


    @Override
    public String toString() {
        return "PlayerConfig{" +
                "vsKey='" + vsKey + '\'' +
                ", sdtFrom='" + sdtFrom + '\'' +
                ", platForm='" + platForm + '\'' +
                ", packageId='" + packageId + '\'' +
                ", licenceURL='" + licenceURL + '\'' +
                ", licenceKey='" + licenceKey + '\'' +
                '}';
    }
}
