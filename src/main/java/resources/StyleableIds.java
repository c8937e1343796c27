/*
 * Holds six int arrays of attribute identifiers and, for five of them, one index constant per slot
 * naming a position in the array that shares its name prefix. Each index constant equals the
 * number after _index, and every array is in ascending order, so inserting an entry shifts the
 * positions those constants must track.
 */
package resources;

public abstract class StyleableIds {
    /**
     * The only array with no index constants of its own.
     */
    public static final int[] attrs2_7f040364 = new int[]{2130969444, 2130969491};
    /**
     * Its entries at positions 3 and 4 equal AttrIds.attr7f04002f and AttrIds.attr7f040242.
     */
    public static final int[] attrs5_010101a5 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969154};
    public static final int[] attrs7_7f0401d9 = new int[]{2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055};
    /**
     * Index 1 into attrs2_010101a5, declared at the bottom, selects 16844052.
     */
    public static final int attrs2_010101a5_index1 = 1;
    /**
     * Index 7 into the twelve-entry attrs12_0101019d selects 16843275.
     */
    public static final int attrs12_0101019d_index7 = 7;
    public static final int attrs12_0101019d_index11 = 11;
    public static final int attrs5_010101a5_index0 = 0;
    public static final int attrs5_010101a5_index2 = 2;
    public static final int attrs7_7f0401d9_index3 = 3;
    public static final int attrs12_0101019d_index6 = 6;
    public static final int attrs10_01010532_index7 = 7;
    public static final int attrs10_01010532_index3 = 3;
    public static final int attrs7_7f0401d9_index6 = 6;
    public static final int attrs7_7f0401d9_index5 = 5;
    public static final int attrs10_01010532_index6 = 6;
    public static final int attrs10_01010532_index9 = 9;
    public static final int attrs12_0101019d_index2 = 2;
    public static final int attrs12_0101019d_index9 = 9;
    public static final int attrs12_0101019d_index3 = 3;
    public static final int attrs10_01010532_index5 = 5;
    public static final int attrs5_010101a5_index4 = 4;
    public static final int attrs5_010101a5_index1 = 1;
    public static final int attrs10_01010532_index4 = 4;
    public static final int attrs7_7f0401d9_index0 = 0;
    public static final int attrs10_01010532_index0 = 0;
    public static final int attrs10_01010532_index8 = 8;
    public static final int attrs12_0101019d_index1 = 1;
    public static final int attrs7_7f0401d9_index1 = 1;
    public static final int attrs5_010101a5_index3 = 3;
    public static final int attrs10_01010532_index1 = 1;
    public static final int attrs10_01010532_index2 = 2;
    public static final int attrs12_0101019d_index8 = 8;
    public static final int attrs7_7f0401d9_index2 = 2;
    public static final int attrs7_7f0401d9_index4 = 4;
    public static final int attrs12_0101019d_index5 = 5;
    public static final int attrs2_010101a5_index0 = 0;
    public static final int attrs12_0101019d_index4 = 4;
    public static final int attrs12_0101019d_index10 = 10;
    public static final int attrs12_0101019d_index0 = 0;
    /**
     * Ten entries, matched by the indices 0 to 9 declared above.
     */
    public static final int[] attrs10_01010532 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969047, 2130969056, 2130969057, 2130969058, 2130969733};
    /**
     * Twelve entries, matched by indices 0 to 11; index 11 selects 16844051.
     */
    public static final int[] attrs12_0101019d = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Shares its first entry, 16843173, with attrs5_010101a5.
     */
    public static final int[] attrs2_010101a5 = new int[]{16843173, 16844052};
}
