/*
 * Plain data holder made only of public fields, with no behaviour; until assigned, the long fields
 * are 0 and the String fields are null.
 */
package com.Ixratra.Dreamcatcherpicture;

public class continual {

    public long adrian;
    public String amulya;
    public long arivali;
    public String dharmachandra;
    public String dishes;
    public long foods;
    public String hector11;
    public String hector12;
    public String hector21;
    public String hector22;
    public String hector31;
    public String hector32;
    public String hector41;
    public String hector42;
    public String inflatable;
    public long legitimacy;
    public long perkins;
}
