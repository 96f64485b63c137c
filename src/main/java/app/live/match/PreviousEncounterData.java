package app.live.match;

import java.io.Serializable;

/**
 * Sixteen fixed string slots, one per encounter; unset slots stay null.
 */
public final class PreviousEncounterData implements Serializable {
    public String encounter1;
    public String encounter2;
    public String encounter3;
    public String encounter4;
    public String encounter5;
    public String encounter6;
    public String encounter7;
    public String encounter8;
    public String encounter9;
    public String encounter10;
    public String encounter11;
    public String encounter12;
    public String encounter13;
    public String encounter14;
    public String encounter15;
    public String encounter16;

    /**
     * The labels in this string do not match the field names, and unset slots print as "null".
     */
    @Override
    public String toString() {
        return "PreviousEncounterData{f33313c='" + this.encounter1 + '\'' + ", f33314d='" + this.encounter2 + '\'' + ", f33315e='" + this.encounter3 + '\'' + ", f33316f='" + this.encounter4 + '\'' + ", f33317g='" + this.encounter5 + '\'' + ", f33318h='" + this.encounter6 + '\'' + ", f33319i='" + this.encounter7 + '\'' + ", f33320j='" + this.encounter8 + '\'' + ", f33321k='" + this.encounter9 + '\'' + ", f33322l='" + this.encounter10 + '\'' + ", f33323m='" + this.encounter11 + '\'' + ", f33324n='" + this.encounter12 + '\'' + ", f33325o='" + this.encounter13 + '\'' + ", f33326p='" + this.encounter14 + '\'' + ", f33327q='" + this.encounter15 + '\'' + ", f33328r='" + this.encounter16 + '\'' + '}';
    }
}
