/*
 * Holds 45 int view identifiers as compile-time constants, which javac copies into each class that
 * reads them, so changing a value means recompiling those classes. All 45 values are distinct, so
 * each value maps back to exactly one name, and being constants they can serve as switch case
 * labels.
 */
package resources;

public abstract class ViewIds {
    /**
     * Declaration order does not follow value order: this value is larger than those declared
     * right after it.
     */
    public static final int id7f0903bb = 2131297211;
    public static final int id7f0903bd = 2131297213;
    public static final int id7f090013 = 2131296275;
    public static final int id7f0903be = 2131297214;
    public static final int id7f0903b4 = 2131297204;
    public static final int id7f0903b8 = 2131297208;
    public static final int id7f090015 = 2131296277;
    public static final int id7f090017 = 2131296279;
    public static final int id7f0903c0 = 2131297216;
    public static final int id7f09001e = 2131296286;
    public static final int id7f0903b3 = 2131297203;
    public static final int id7f09002a = 2131296298;
    public static final int id7f090026 = 2131296294;
    public static final int id7f090021 = 2131296289;
    public static final int id7f090020 = 2131296288;
    public static final int id7f090029 = 2131296297;
    public static final int id7f09002c = 2131296300;
    public static final int id7f090030 = 2131296304;
    public static final int id7f0903b6 = 2131297206;
    public static final int id7f090031 = 2131296305;
    public static final int id7f090022 = 2131296290;
    public static final int id7f090028 = 2131296296;
    public static final int id7f090019 = 2131296281;
    public static final int id7f090016 = 2131296278;
    public static final int id7f090027 = 2131296295;
    public static final int id7f09001b = 2131296283;
    public static final int id7f0903b9 = 2131297209;
    public static final int id7f090023 = 2131296291;
    public static final int id7f09002b = 2131296299;
    public static final int id7f09002f = 2131296303;
    public static final int id7f09001a = 2131296282;
    public static final int id7f09001c = 2131296284;
    public static final int id7f090018 = 2131296280;
    public static final int id7f09002d = 2131296301;
    public static final int id7f090024 = 2131296292;
    public static final int id7f090025 = 2131296293;
    public static final int id7f0903b5 = 2131297205;
    public static final int id7f09001d = 2131296285;
    public static final int id7f09001f = 2131296287;
    public static final int id7f090033 = 2131296307;
    public static final int id7f090014 = 2131296276;
    public static final int id7f0903ba = 2131297210;
    public static final int id7f090032 = 2131296306;
    public static final int id7f0903b7 = 2131297207;
    public static final int id7f09002e = 2131296302;
}
