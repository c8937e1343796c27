/*
 * Keeps a fixed table of attribute-id arrays and of int positions within them, all declared as
 * static finals and given their values by one static initializer that runs when the class is first
 * initialized. Each ATTRS_ array starts with the first id written in its name and, when the name
 * holds two or more ids, ends with the last one. An _INDEX_n constant holds n, a position inside
 * the array whose name it carries. Members named with plain words, and the bare INDEX_n constants,
 * carry no array name, so what they pair with cannot be read from this class. There are no
 * methods, so no call order applies.
 */
package m0;

/**
 * Styleable attribute arrays and the indices into them. Each attribute array is named
 * after attribute ids it holds; an index constant carries the name of the array it
 * points into.
 */
public abstract class ResourceIds {
    /**
     * A blank final assigned in the static block rather than in its declaration, so it is not a
     * compile-time constant: javac cannot inline it into other classes or accept it as a switch
     * case label, and a read from elsewhere goes through this class, initializing it first if
     * needed. The value 3 selects position 3 of ATTRS_16842804_2130969657, counting from 0, which
     * holds 16842923, after 16842804, 16842901 and 16842904 at positions 0 to 2.
     */
    public static final int ATTRS_16842804_2130969657_INDEX_3;
    /**
     * Position 4 of the 22-entry ATTRS_16842964_2130969699 holds 16843194. The constants for that
     * array run 0 to 16 and then 19 to 21.
     */
    public static final int ATTRS_16842964_2130969699_INDEX_4;
    /**
     * ATTRS_2130969564 holds 26 ids, and its constants cover every position from 0 to 25, so
     * INDEX_5 reaches 2130969569, the sixth entry.
     */
    public static final int ATTRS_2130969564_INDEX_5;
    /**
     * ATTRS_16842766_2130969558 is the longest array that has index constants here, with 67 ids.
     * Its first seven entries, positions 0 to 6, are the ids beginning 1684, so position 14 lands
     * on 2130968698, the eighth id of the run that starts at 2130968691 in position 7.
     */
    public static final int ATTRS_16842766_2130969558_INDEX_14;
    /**
     * 16842804 is at position 0 here and also at position 0 of ATTRS_16842804_2130969657,
     * ATTRS_16842804_2130969236, ATTRS_16842804_2130969597, relativeLayout and tableLayout. The
     * shared first id does not make later positions line up: position 1 is 2130968968 here but
     * 16842901 in ATTRS_16842804_2130969657.
     */
    public static final int ATTRS_16842804_2130968969_INDEX_0;
    /**
     * Position 4 of ATTRS_16842804_2130969657 is 16843039, the same id that sits at position 0 of
     * ATTRS_16843039 and position 2 of ATTRS_16842766_2130969558, so the position of an id is
     * always tied to one array.
     */
    public static final int ATTRS_16842804_2130969657_INDEX_4;
    public static final int ATTRS_16842964_2130969699_INDEX_5;
    public static final int ATTRS_2130969564_INDEX_6;
    public static final int ATTRS_16842766_2130969558_INDEX_15;
    public static final int ATTRS_16842804_2130968969_INDEX_1;
    public static final int ATTRS_16842804_2130969657_INDEX_5;
    public static final int ATTRS_16842964_2130969699_INDEX_6;
    public static final int ATTRS_2130969564_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_16;
    /**
     * The highest position in the three-entry ATTRS_16842804_2130968969. It holds 2130968969, the
     * last id in the array's name.
     */
    public static final int ATTRS_16842804_2130968969_INDEX_2;
    public static final int ATTRS_16842804_2130969657_INDEX_6;
    public static final int ATTRS_16842964_2130969699_INDEX_7;
    /**
     * ATTRS_2130968719 has two entries, 2130968719 and 2130969736. The id 2130969736 is also at
     * position 10 of ATTRS_16843015_2130969736 and at position 0 of ATTRS_2130969736, so a
     * constant cannot be moved to another array just because the id it reaches is the same.
     */
    public static final int ATTRS_2130968719_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_8;
    public static final int ATTRS_16842766_2130969558_INDEX_17;
    public static final int ATTRS_16842804_2130969657_INDEX_7;
    public static final int ATTRS_16842964_2130969699_INDEX_8;
    public static final int ATTRS_2130968719_INDEX_1;
    public static final int ATTRS_2130969564_INDEX_9;
    public static final int ATTRS_16842766_2130969558_INDEX_18;
    public static final int ATTRS_16842804_2130969657_INDEX_8;
    public static final int ATTRS_16842964_2130969699_INDEX_9;
    /**
     * The single entry of ATTRS_2130969291. The same id is at position 1 in ATTRS_2130968788,
     * where ATTRS_2130968788_INDEX_1 reaches it.
     */
    public static final int ATTRS_2130969291_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_10;
    public static final int ATTRS_16842766_2130969558_INDEX_19;
    public static final int ATTRS_16842804_2130969657_INDEX_9;
    public static final int ATTRS_16842964_2130969699_INDEX_10;
    /**
     * ATTRS_2130969480 holds 2130969480 and then 2130969488. The same pair sits at positions 8 and
     * 9 of ATTRS_16843039, 37 and 38 of ATTRS_16842804_2130969657, 17 and 18 of
     * ATTRS_16842964_2130969699, 57 and 58 of ATTRS_16842766_2130969558, and 20 and 21 of
     * viewFlipper, so each array needs its own index for them.
     */
    public static final int ATTRS_2130969480_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_11;
    public static final int ATTRS_16842766_2130969558_INDEX_20;
    public static final int ATTRS_16842804_2130969657_INDEX_10;
    public static final int ATTRS_16842964_2130969699_INDEX_11;
    public static final int ATTRS_2130969480_INDEX_1;
    public static final int ATTRS_2130969564_INDEX_12;
    public static final int ATTRS_16842766_2130969558_INDEX_21;
    public static final int ATTRS_16842804_2130969657_INDEX_11;
    public static final int ATTRS_16842964_2130969699_INDEX_12;
    public static final int ATTRS_2130969564_INDEX_13;
    public static final int ATTRS_16842766_2130969558_INDEX_22;
    public static final int ATTRS_16842804_2130969657_INDEX_12;
    public static final int ATTRS_16842964_2130969699_INDEX_13;
    public static final int ATTRS_2130969564_INDEX_14;
    public static final int ATTRS_16842766_2130969558_INDEX_23;
    public static final int ATTRS_16842804_2130969657_INDEX_13;
    /**
     * The two ids in the name of ATTRS_2130968669_2130968670 are its only entries, so this
     * constant and INDEX_1 cover the whole array. ATTRS_2130968669 holds only the first of the
     * two, at its own position 0.
     */
    public static final int ATTRS_2130968669_2130968670_INDEX_0;
    public static final int ATTRS_16842964_2130969699_INDEX_14;
    /**
     * ATTRS_16843958 and ATTRS_16842804_2130969236 both have three entries. They agree at
     * positions 1 and 2 (16844159 and 2130969236) but differ at position 0, so their INDEX_1 and
     * INDEX_2 constants have equal values while naming different arrays.
     */
    public static final int ATTRS_16843958_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_15;
    public static final int ATTRS_16842766_2130969558_INDEX_24;
    public static final int ATTRS_16842804_2130969657_INDEX_14;
    public static final int ATTRS_2130968669_2130968670_INDEX_1;
    public static final int ATTRS_16842964_2130969699_INDEX_15;
    public static final int ATTRS_16843958_INDEX_1;
    /**
     * ATTRS_2130968676 has a single entry, so 0 is the only position in range; any larger index
     * read from a plain Java array throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_2130968676_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_16;
    public static final int ATTRS_16842766_2130969558_INDEX_25;
    public static final int ATTRS_16842804_2130969657_INDEX_15;
    public static final int ATTRS_16842964_2130969699_INDEX_16;
    public static final int ATTRS_16843958_INDEX_2;
    public static final int ATTRS_2130969564_INDEX_17;
    public static final int ATTRS_16842766_2130969558_INDEX_26;
    public static final int ATTRS_16842804_2130969657_INDEX_16;
    /**
     * The step from INDEX_16 to INDEX_19 leaves positions 17 and 18 of ATTRS_16842964_2130969699,
     * which hold 2130969480 and 2130969488, with no constant declared here. Position 19 holds
     * 2130969543 and position 20 holds 2130969544.
     */
    public static final int ATTRS_16842964_2130969699_INDEX_19;
    public static final int ATTRS_2130969564_INDEX_18;
    public static final int ATTRS_16842766_2130969558_INDEX_27;
    public static final int ATTRS_16842804_2130969657_INDEX_17;
    public static final int ATTRS_2130968669_INDEX_0;
    public static final int ATTRS_16842964_2130969699_INDEX_20;
    public static final int ATTRS_16842804_2130969236_INDEX_0;
    /**
     * ATTRS_2130968879 has ten ids and constants 0 to 9. The ids are not contiguous: 2130968884 is
     * absent, so INDEX_4 reaches 2130968883 and INDEX_5 reaches 2130968885. A position therefore
     * cannot be computed by subtracting the first id from another id.
     */
    public static final int ATTRS_2130968879_INDEX_0;
    public static final int ATTRS_2130969564_INDEX_19;
    public static final int ATTRS_16842766_2130969558_INDEX_28;
    public static final int ATTRS_16842804_2130969657_INDEX_18;
    public static final int ATTRS_16842964_2130969699_INDEX_21;
    public static final int ATTRS_16842804_2130969236_INDEX_1;
    public static final int ATTRS_2130968879_INDEX_1;
    public static final int ATTRS_2130969564_INDEX_20;
    public static final int ATTRS_16842766_2130969558_INDEX_29;
    public static final int ATTRS_16842804_2130969657_INDEX_19;
    public static final int ATTRS_16842804_2130969236_INDEX_2;
    public static final int ATTRS_2130968879_INDEX_2;
    public static final int ATTRS_2130969564_INDEX_21;
    public static final int ATTRS_16842766_2130969558_INDEX_30;
    public static final int ATTRS_16842804_2130969657_INDEX_20;
    /**
     * ATTRS_2130968746 has three entries, 2130968746, 2130969477 and 2130969507. The last two also
     * appear in ATTRS_2130968747, at positions 4 and 6 there.
     */
    public static final int ATTRS_2130968746_INDEX_0;
    public static final int ATTRS_2130968879_INDEX_3;
    public static final int ATTRS_2130969564_INDEX_22;
    public static final int ATTRS_16842766_2130969558_INDEX_31;
    public static final int ATTRS_16842804_2130969657_INDEX_21;
    public static final int ATTRS_2130968746_INDEX_1;
    public static final int ATTRS_2130968879_INDEX_4;
    public static final int ATTRS_2130969564_INDEX_23;
    public static final int ATTRS_16842766_2130969558_INDEX_32;
    public static final int ATTRS_16842804_2130969657_INDEX_22;
    /**
     * ATTRS_16843017 holds 16843017, 16843264 and 2130969060, so the three constants 0 to 2 span
     * it completely.
     */
    public static final int ATTRS_16843017_INDEX_0;
    public static final int ATTRS_2130968746_INDEX_2;
    public static final int ATTRS_2130968879_INDEX_5;
    public static final int ATTRS_2130969564_INDEX_24;
    public static final int ATTRS_16842766_2130969558_INDEX_33;
    public static final int ATTRS_16842804_2130969657_INDEX_23;
    public static final int ATTRS_16843017_INDEX_1;
    public static final int ATTRS_2130968879_INDEX_6;
    public static final int ATTRS_2130969564_INDEX_25;
    public static final int ATTRS_16842766_2130969558_INDEX_34;
    public static final int ATTRS_16842804_2130969657_INDEX_24;
    public static final int ATTRS_16843017_INDEX_2;
    /**
     * The constants for ATTRS_16843277 start at 1 and skip 5, so position 0 (16843277) and
     * position 5 (2130969385) are reached by none of them. INDEX_1 reaches 2130968909, and INDEX_9
     * reaches the last entry, 2130969766.
     */
    public static final int ATTRS_16843277_INDEX_1;
    public static final int ATTRS_2130968879_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_35;
    public static final int ATTRS_16842804_2130969657_INDEX_25;
    public static final int ATTRS_16843277_INDEX_2;
    public static final int ATTRS_2130968879_INDEX_8;
    /**
     * ATTRS_16842901 has 16 entries. Its constants run 0 to 10 and then 12 and 14, so INDEX_12
     * reaches 2130969048 and INDEX_14 reaches 2130969596, while positions 11, 13 and 15 have no
     * constant.
     */
    public static final int ATTRS_16842901_INDEX_0;
    public static final int ATTRS_16842766_2130969558_INDEX_36;
    public static final int ATTRS_16842804_2130969657_INDEX_26;
    public static final int ATTRS_16843277_INDEX_3;
    public static final int ATTRS_2130968879_INDEX_9;
    public static final int ATTRS_16842901_INDEX_1;
    public static final int ATTRS_16842766_2130969558_INDEX_37;
    public static final int ATTRS_16842804_2130969657_INDEX_27;
    public static final int ATTRS_16843277_INDEX_4;
    public static final int ATTRS_16842901_INDEX_2;
    public static final int ATTRS_16842766_2130969558_INDEX_38;
    public static final int ATTRS_16842804_2130969657_INDEX_28;
    public static final int ATTRS_16843277_INDEX_6;
    public static final int ATTRS_16842901_INDEX_3;
    public static final int ATTRS_16842766_2130969558_INDEX_39;
    /**
     * INDEX_3 through INDEX_20 each equal the number in their name but carry no array name, so
     * which array they index cannot be told from this class. A range check has to use the length
     * of whatever array a caller pairs them with.
     */
    public static final int INDEX_3;
    public static final int ATTRS_16842804_2130969657_INDEX_29;
    public static final int ATTRS_16843277_INDEX_7;
    public static final int ATTRS_16842901_INDEX_4;
    public static final int ATTRS_16842766_2130969558_INDEX_40;
    public static final int INDEX_4;
    public static final int ATTRS_16842804_2130969657_INDEX_30;
    public static final int ATTRS_16843277_INDEX_8;
    public static final int ATTRS_16842901_INDEX_5;
    public static final int ATTRS_16842766_2130969558_INDEX_41;
    public static final int INDEX_5;
    public static final int ATTRS_16842804_2130969657_INDEX_31;
    public static final int ATTRS_16843277_INDEX_9;
    /**
     * ATTRS_16843039 has ten entries, and the constants 0 to 9 cover all of them. 16843039 also
     * opens viewFlipper and sits at position 4 of ATTRS_16842804_2130969657.
     */
    public static final int ATTRS_16843039_INDEX_0;
    public static final int ATTRS_16842901_INDEX_6;
    public static final int ATTRS_16842766_2130969558_INDEX_42;
    /**
     * A plain int with value 0, not an array. Like the other word-named ints, its name carries no
     * array. The values repeat: cardView, radioGroup and textClock are all 0; listView,
     * imageSwitcher and recyclerView are all 1; gridView and toolBar are both 2. A test on the
     * value alone cannot tell apart the members of one of these groups.
     */
    public static final int cardView;
    public static final int INDEX_6;
    public static final int ATTRS_16842804_2130969657_INDEX_32;
    /**
     * ATTRS_16843093 holds five ids: 16843093, 16843097, 16843173, 2130969259 and 2130969480. The
     * constants 0 to 4 reach all of them.
     */
    public static final int ATTRS_16843093_INDEX_0;
    public static final int ATTRS_16843039_INDEX_1;
    public static final int ATTRS_16842901_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_43;
    public static final int INDEX_7;
    public static final int ATTRS_16842804_2130969657_INDEX_33;
    /**
     * ATTRS_16843191 holds ten ids. The ids 16843191 to 16843194 sit at positions 0 to 3 here and
     * at positions 1 to 4 of ATTRS_16842964_2130969699, one place later, so the two arrays need
     * separate constants.
     */
    public static final int ATTRS_16843191_INDEX_0;
    public static final int ATTRS_16843093_INDEX_1;
    public static final int ATTRS_16843039_INDEX_2;
    public static final int ATTRS_16842901_INDEX_8;
    public static final int ATTRS_16842766_2130969558_INDEX_44;
    /**
     * Has the value 3. The word-named ints range from 0 to 11, with videoView the largest, so they
     * are all small non-negative numbers; the array they go with is not named.
     */
    public static final int expandableListView;
    public static final int INDEX_8;
    public static final int ATTRS_16842804_2130969657_INDEX_34;
    public static final int ATTRS_16843191_INDEX_1;
    public static final int ATTRS_16843093_INDEX_2;
    public static final int ATTRS_16843039_INDEX_3;
    public static final int ATTRS_16842901_INDEX_9;
    public static final int ATTRS_16842766_2130969558_INDEX_45;
    public static final int INDEX_9;
    public static final int ATTRS_16842804_2130969657_INDEX_35;
    public static final int ATTRS_16843191_INDEX_2;
    public static final int ATTRS_16843093_INDEX_3;
    public static final int ATTRS_16843039_INDEX_4;
    public static final int ATTRS_16842901_INDEX_10;
    public static final int ATTRS_16842766_2130969558_INDEX_46;
    public static final int gridView;
    public static final int INDEX_10;
    public static final int ATTRS_16842804_2130969657_INDEX_36;
    public static final int ATTRS_16843191_INDEX_3;
    public static final int ATTRS_16843093_INDEX_4;
    public static final int ATTRS_16843039_INDEX_5;
    public static final int ATTRS_16842901_INDEX_12;
    public static final int ATTRS_16842766_2130969558_INDEX_47;
    public static final int horizontalScrollView;
    public static final int INDEX_11;
    public static final int ATTRS_16842804_2130969657_INDEX_37;
    public static final int ATTRS_16843191_INDEX_4;
    public static final int ATTRS_16843039_INDEX_6;
    public static final int ATTRS_16842901_INDEX_14;
    public static final int ATTRS_16842766_2130969558_INDEX_48;
    public static final int imageButton;
    public static final int imageSwitcher;
    public static final int imageView;
    public static final int INDEX_12;
    public static final int ATTRS_16842804_2130969657_INDEX_39;
    public static final int ATTRS_16843191_INDEX_5;
    /**
     * ATTRS_2130968657 has 14 ids, with constants 0 to 13. The id 2130968657 recurs across arrays
     * at different positions: 0 in datePicker, 1 in ATTRS_16842964_2130968658 and
     * ATTRS_16842766_2130969735, 3 in viewFlipper, 4 in ATTRS_16843039 and 6 in
     * ATTRS_16842964_2130969699.
     */
    public static final int ATTRS_2130968657_INDEX_0;
    public static final int ATTRS_16843039_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_49;
    public static final int INDEX_13;
    public static final int ATTRS_16842804_2130969657_INDEX_40;
    public static final int ATTRS_16843191_INDEX_6;
    public static final int ATTRS_2130968657_INDEX_1;
    public static final int ATTRS_16843039_INDEX_8;
    /**
     * ATTRS_2130969647 is a one-entry array, so 0 is the only valid position for it.
     */
    public static final int ATTRS_2130969647_INDEX_0;
    public static final int ATTRS_16842766_2130969558_INDEX_50;
    public static final int INDEX_14;
    public static final int ATTRS_16842804_2130969657_INDEX_41;
    public static final int ATTRS_16843191_INDEX_7;
    public static final int ATTRS_2130968657_INDEX_2;
    public static final int ATTRS_16843039_INDEX_9;
    public static final int ATTRS_16842766_2130969558_INDEX_51;
    public static final int listView;
    public static final int INDEX_15;
    public static final int ATTRS_16843191_INDEX_8;
    public static final int ATTRS_2130968657_INDEX_3;
    /**
     * Declared far from INDEX_14 and the later positions of the same array. Field order has no
     * effect on the values, because the static block assigns each of them before initialization
     * completes and nothing in the block reads a field before assigning it.
     */
    public static final int ATTRS_16842766_2130969558_INDEX_0;
    public static final int ATTRS_16842766_2130969558_INDEX_52;
    public static final int INDEX_16;
    public static final int ATTRS_16843191_INDEX_9;
    public static final int ATTRS_2130968657_INDEX_4;
    public static final int ATTRS_16842766_2130969558_INDEX_1;
    public static final int ATTRS_16842766_2130969558_INDEX_53;
    public static final int INDEX_17;
    public static final int ATTRS_2130968657_INDEX_5;
    public static final int ATTRS_16842766_2130969558_INDEX_2;
    public static final int ATTRS_16842766_2130969558_INDEX_54;
    public static final int INDEX_18;
    /**
     * ATTRS_2130968787 is {2130968787, 2130968790}, and these two constants cover both positions.
     */
    public static final int ATTRS_2130968787_INDEX_0;
    /**
     * ATTRS_16843296 has six entries, with one constant for each position from 0 to 5. 16843296
     * also appears at position 2 of ATTRS_16842970.
     */
    public static final int ATTRS_16843296_INDEX_0;
    public static final int ATTRS_2130968657_INDEX_6;
    public static final int ATTRS_16842766_2130969558_INDEX_3;
    public static final int ATTRS_16842766_2130969558_INDEX_55;
    public static final int INDEX_19;
    public static final int ATTRS_2130968787_INDEX_1;
    public static final int ATTRS_16843296_INDEX_1;
    /**
     * ATTRS_16843015_2130969736 has eleven entries. Its constants run 0 to 4 and 6 to 10, so
     * position 5, which holds 2130968719, has none. INDEX_10 reaches the last id, 2130969736.
     */
    public static final int ATTRS_16843015_2130969736_INDEX_0;
    public static final int ATTRS_2130968657_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_4;
    public static final int ATTRS_16842766_2130969558_INDEX_56;
    public static final int INDEX_20;
    public static final int ATTRS_16843296_INDEX_2;
    public static final int ATTRS_16843015_2130969736_INDEX_1;
    public static final int ATTRS_2130968657_INDEX_8;
    public static final int ATTRS_16842766_2130969558_INDEX_5;
    public static final int ATTRS_16842766_2130969558_INDEX_59;
    /**
     * radioGroup is 0 and recyclerView is 1, the same values that cardView and listView hold.
     */
    public static final int radioGroup;
    public static final int recyclerView;
    /**
     * ATTRS_2130968788 is {2130968788, 2130969291, 2130969478}, covered by constants 0 to 2.
     */
    public static final int ATTRS_2130968788_INDEX_0;
    public static final int ATTRS_16843296_INDEX_3;
    public static final int ATTRS_16843015_2130969736_INDEX_2;
    public static final int ATTRS_2130968657_INDEX_9;
    public static final int ATTRS_16842766_2130969558_INDEX_6;
    public static final int ATTRS_16842766_2130969558_INDEX_60;
    public static final int scrollView;
    public static final int searchView;
    public static final int ATTRS_2130968788_INDEX_1;
    public static final int ATTRS_16843296_INDEX_4;
    public static final int ATTRS_16843015_2130969736_INDEX_3;
    public static final int ATTRS_2130968657_INDEX_10;
    public static final int ATTRS_16842766_2130969558_INDEX_7;
    public static final int ATTRS_16842766_2130969558_INDEX_61;
    public static final int tabHost;
    public static final int textClock;
    public static final int toolBar;
    public static final int ATTRS_2130968788_INDEX_2;
    public static final int ATTRS_16843296_INDEX_5;
    public static final int ATTRS_16843015_2130969736_INDEX_4;
    public static final int ATTRS_2130968657_INDEX_11;
    public static final int ATTRS_16842766_2130969558_INDEX_8;
    public static final int ATTRS_16842766_2130969558_INDEX_62;
    public static final int ATTRS_16843015_2130969736_INDEX_6;
    public static final int ATTRS_2130968657_INDEX_12;
    /**
     * Declared after INDEX_5 to INDEX_25 of the same array. Together these constants give each
     * position of ATTRS_2130969564 a constant.
     */
    public static final int ATTRS_2130969564_INDEX_0;
    public static final int ATTRS_16842766_2130969558_INDEX_9;
    public static final int ATTRS_16842766_2130969558_INDEX_63;
    public static final int videoView;
    public static final int ATTRS_16842964_2130969699_INDEX_0;
    public static final int ATTRS_16843015_2130969736_INDEX_7;
    public static final int ATTRS_2130968657_INDEX_13;
    public static final int ATTRS_2130969564_INDEX_1;
    public static final int ATTRS_16842766_2130969558_INDEX_10;
    public static final int ATTRS_16842766_2130969558_INDEX_64;
    public static final int webView;
    /**
     * Position 0 of ATTRS_16842804_2130969657. That array has 42 entries, and its constants run 0
     * to 37 and 39 to 41, so position 38, which holds 2130969488, has none. INDEX_41 reaches
     * 2130969657, the last id in the array's name.
     */
    public static final int ATTRS_16842804_2130969657_INDEX_0;
    public static final int ATTRS_16842964_2130969699_INDEX_1;
    public static final int ATTRS_16843015_2130969736_INDEX_8;
    public static final int ATTRS_2130969564_INDEX_2;
    public static final int ATTRS_16842766_2130969558_INDEX_11;
    public static final int ATTRS_16842766_2130969558_INDEX_65;
    public static final int ATTRS_16842804_2130969657_INDEX_1;
    public static final int ATTRS_16842964_2130969699_INDEX_2;
    public static final int ATTRS_16843015_2130969736_INDEX_9;
    public static final int ATTRS_2130969564_INDEX_3;
    public static final int ATTRS_16842766_2130969558_INDEX_12;
    /**
     * The highest index for ATTRS_16842766_2130969558. With 67 entries, 66 is the last position,
     * and it holds 2130969558, the second id in the array's name. The constants cover 0 to 56 and
     * 59 to 66, so 57 and 58 (2130969480 and 2130969488) have no constant.
     */
    public static final int ATTRS_16842766_2130969558_INDEX_66;
    public static final int ATTRS_16842804_2130969657_INDEX_2;
    public static final int ATTRS_16842964_2130969699_INDEX_3;
    public static final int ATTRS_16843015_2130969736_INDEX_10;
    public static final int ATTRS_2130969564_INDEX_4;
    public static final int ATTRS_16842766_2130969558_INDEX_13;
    /**
     * The word-named arrays from here to viewFlipper follow no id-in-name rule. For example,
     * checkBox holds only 16843071, while ATTRS_16843071 is a separate 13-entry array that starts
     * with the same id. The contents of these arrays can only be read from the static block.
     */
    public static final int[] button;
    public static final int[] toggleButton;
    public static final int[] checkBox;
    public static final int[] radioButton;
    public static final int[] checkedTextView;
    public static final int[] spinner;
    public static final int[] progressBar;
    public static final int[] seekBar;
    public static final int[] ratingBar;
    public static final int[] space;
    public static final int[] textView;
    public static final int[] date;
    public static final int[] time;
    public static final int[] gridLayout;
    public static final int[] frameLayout;
    public static final int[] linearLayout;
    public static final int[] relativeLayout;
    public static final int[] tableLayout;
    public static final int[] tableRow;
    public static final int[] fragment;
    public static final int[] timePicker;
    public static final int[] datePicker;
    public static final int[] calendarView;
    public static final int[] viewFlipper;
    /**
     * From here on, each array's name starts with its first id and, where the name lists more ids,
     * ends with its last one; the ids in between are not in the name.
     */
    public static final int[] ATTRS_2130968622;
    public static final int[] ATTRS_2130969444;
    public static final int[] ATTRS_16843071;
    public static final int[] ATTRS_16843016;
    public static final int[] ATTRS_16842804_2130969657;
    public static final int[] ATTRS_2130968747;
    public static final int[] ATTRS_2130969108;
    public static final int[] ATTRS_2130968787;
    public static final int[] ATTRS_2130968788;
    public static final int[] ATTRS_2130968802;
    public static final int[] ATTRS_2130969167;
    public static final int[] ATTRS_16843173_2130969154;
    public static final int[] ATTRS_16843015_2130968720;
    public static final int[] ATTRS_16842948_2130969745;
    public static final int[] ATTRS_16842948_2130969232;
    public static final int[] ATTRS_2130968860;
    public static final int[] ATTRS_16842948_2130969728;
    public static final int[] ATTRS_2130969153;
    public static final int[] ATTRS_16842931_2130969226;
    public static final int[] ATTRS_2130968639;
    public static final int[] ATTRS_2130968633;
    public static final int[] ATTRS_2130968956;
    public static final int[] ATTRS_2130968801;
    public static final int[] ATTRS_2130968669_2130968670;
    public static final int[] ATTRS_16842766_2130969735;
    public static final int[] ATTRS_2130968669;
    public static final int[] ATTRS_2130969143;
    public static final int[] ATTRS_2130969049;
    public static final int[] ATTRS_16844082;
    public static final int[] ATTRS_16843017;
    public static final int[] ATTRS_16842755_16842960_16842961;
    public static final int[] ATTRS_16842755_16842961;
    public static final int[] ATTRS_16843165;
    public static final int[] ATTRS_16843173_16844052;
    public static final int[] ATTRS_2130968625;
    public static final int[] ATTRS_2130969260;
    public static final int[] ATTRS_16843551_2130969728;
    public static final int[] ATTRS_16843551_2130969753;
    public static final int[] ATTRS_2130968898;
    public static final int[] ATTRS_16843551_2130969752;
    public static final int[] ATTRS_2130969061;
    public static final int[] ATTRS_16842948_2130969323;
    public static final int[] ATTRS_16842927_2130969495;
    public static final int[] ATTRS_16842931_16843137;
    public static final int[] ATTRS_2130969105;
    public static final int[] ATTRS_16843436;
    public static final int[] ATTRS_2130968650;
    public static final int[] ATTRS_2130969263;
    public static final int[] ATTRS_16843296;
    public static final int[] ATTRS_16842964_2130969699;
    public static final int[] ATTRS_2130968746;
    public static final int[] ATTRS_16843277;
    public static final int[] ATTRS_16843191;
    public static final int[] ATTRS_16843237;
    public static final int[] ATTRS_16843015_2130969736;
    public static final int[] ATTRS_2130969535;
    public static final int[] ATTRS_2130968925;
    public static final int[] ATTRS_2130968719;
    public static final int[] ATTRS_2130969480;
    public static final int[] ATTRS_2130969666;
    public static final int[] ATTRS_16843958;
    public static final int[] ATTRS_16842804_2130969236;
    public static final int[] ATTRS_2130968789;
    public static final int[] ATTRS_2130969255;
    public static final int[] ATTRS_16842766_16843232;
    public static final int[] ATTRS_16842754_2130969707;
    public static final int[] ATTRS_16842926;
    public static final int[] ATTRS_2130969324;
    public static final int[] ATTRS_2130968626;
    public static final int[] ATTRS_2130969389;
    public static final int[] ATTRS_2130968630;
    public static final int[] ATTRS_2130968913;
    public static final int[] ATTRS_2130969593;
    public static final int[] ATTRS_16843093;
    public static final int[] ATTRS_2130968657;
    public static final int[] ATTRS_2130969068;
    public static final int[] ATTRS_16842931_2130969708;
    public static final int[] ATTRS_2130968786;
    public static final int[] ATTRS_2130968640;
    public static final int[] ATTRS_16843126;
    public static final int[] ATTRS_2130969531;
    public static final int[] ATTRS_16842972;
    public static final int[] ATTRS_2130969291;
    public static final int[] ATTRS_2130969321;
    public static final int[] ATTRS_2130969397;
    public static final int[] ATTRS_16842948_2130969524;
    public static final int[] ATTRS_2130969113;
    public static final int[] ATTRS_2130968676;
    public static final int[] ATTRS_16842970;
    public static final int[] ATTRS_2130968879;
    public static final int[] ATTRS_2130968868;
    public static final int[] ATTRS_16842766_2130969720;
    public static final int[] ATTRS_2130969510;
    public static final int[] ATTRS_16843039;
    public static final int[] ATTRS_16842930;
    public static final int[] ATTRS_16842960_2130968859;
    public static final int[] ATTRS_16843036;
    public static final int[] ATTRS_16843161;
    public static final int[] ATTRS_2130968915;
    public static final int[] ATTRS_16843044;
    public static final int[] ATTRS_2130969736;
    public static final int[] ATTRS_16842754_16843087;
    public static final int[] ATTRS_2130969564;
    public static final int[] ATTRS_16842901;
    public static final int[] ATTRS_2130969647;
    public static final int[] ATTRS_16842766_2130969558;
    public static final int[] ATTRS_16842804_2130968969;
    public static final int[] ATTRS_16842927_2130969696;
    public static final int[] ATTRS_16842804_2130969597;
    public static final int[] ATTRS_16843552;
    public static final int[] ATTRS_16842960_2130969727;
    public static final int[] ATTRS_2130968859;
    public static final int[] ATTRS_16842752;
    public static final int[] ATTRS_16842964_2130968658;
    public static final int[] ATTRS_16842948;
    public static final int[] ATTRS_16842960_16842995;

    static {
        // Runs once, when the class is initialized, and assigns each static final declared above.
        // A blank final left unassigned here would fail compilation, so adding a field means
        // adding its assignment in this block. Each array literal creates a new int[], so arrays
        // with equal contents, such as seekBar and ATTRS_16843036, are still distinct objects.
        ATTRS_16842804_2130969657_INDEX_3 = 3;
        ATTRS_16842964_2130969699_INDEX_4 = 4;
        ATTRS_2130969564_INDEX_5 = 5;
        ATTRS_16842766_2130969558_INDEX_14 = 14;
        ATTRS_16842804_2130968969_INDEX_0 = 0;
        ATTRS_16842804_2130969657_INDEX_4 = 4;
        ATTRS_16842964_2130969699_INDEX_5 = 5;
        ATTRS_2130969564_INDEX_6 = 6;
        ATTRS_16842766_2130969558_INDEX_15 = 15;
        ATTRS_16842804_2130968969_INDEX_1 = 1;
        ATTRS_16842804_2130969657_INDEX_5 = 5;
        ATTRS_16842964_2130969699_INDEX_6 = 6;
        ATTRS_2130969564_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_16 = 16;
        ATTRS_16842804_2130968969_INDEX_2 = 2;
        ATTRS_16842804_2130969657_INDEX_6 = 6;
        ATTRS_16842964_2130969699_INDEX_7 = 7;
        ATTRS_2130968719_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_8 = 8;
        ATTRS_16842766_2130969558_INDEX_17 = 17;
        ATTRS_16842804_2130969657_INDEX_7 = 7;
        ATTRS_16842964_2130969699_INDEX_8 = 8;
        ATTRS_2130968719_INDEX_1 = 1;
        ATTRS_2130969564_INDEX_9 = 9;
        ATTRS_16842766_2130969558_INDEX_18 = 18;
        ATTRS_16842804_2130969657_INDEX_8 = 8;
        ATTRS_16842964_2130969699_INDEX_9 = 9;
        ATTRS_2130969291_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_10 = 10;
        ATTRS_16842766_2130969558_INDEX_19 = 19;
        ATTRS_16842804_2130969657_INDEX_9 = 9;
        ATTRS_16842964_2130969699_INDEX_10 = 10;
        ATTRS_2130969480_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_11 = 11;
        ATTRS_16842766_2130969558_INDEX_20 = 20;
        ATTRS_16842804_2130969657_INDEX_10 = 10;
        ATTRS_16842964_2130969699_INDEX_11 = 11;
        ATTRS_2130969480_INDEX_1 = 1;
        ATTRS_2130969564_INDEX_12 = 12;
        ATTRS_16842766_2130969558_INDEX_21 = 21;
        ATTRS_16842804_2130969657_INDEX_11 = 11;
        ATTRS_16842964_2130969699_INDEX_12 = 12;
        ATTRS_2130969564_INDEX_13 = 13;
        ATTRS_16842766_2130969558_INDEX_22 = 22;
        ATTRS_16842804_2130969657_INDEX_12 = 12;
        ATTRS_16842964_2130969699_INDEX_13 = 13;
        ATTRS_2130969564_INDEX_14 = 14;
        ATTRS_16842766_2130969558_INDEX_23 = 23;
        ATTRS_16842804_2130969657_INDEX_13 = 13;
        ATTRS_2130968669_2130968670_INDEX_0 = 0;
        ATTRS_16842964_2130969699_INDEX_14 = 14;
        ATTRS_16843958_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_15 = 15;
        ATTRS_16842766_2130969558_INDEX_24 = 24;
        ATTRS_16842804_2130969657_INDEX_14 = 14;
        ATTRS_2130968669_2130968670_INDEX_1 = 1;
        ATTRS_16842964_2130969699_INDEX_15 = 15;
        ATTRS_16843958_INDEX_1 = 1;
        ATTRS_2130968676_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_16 = 16;
        ATTRS_16842766_2130969558_INDEX_25 = 25;
        ATTRS_16842804_2130969657_INDEX_15 = 15;
        ATTRS_16842964_2130969699_INDEX_16 = 16;
        ATTRS_16843958_INDEX_2 = 2;
        ATTRS_2130969564_INDEX_17 = 17;
        ATTRS_16842766_2130969558_INDEX_26 = 26;
        ATTRS_16842804_2130969657_INDEX_16 = 16;
        ATTRS_16842964_2130969699_INDEX_19 = 19;
        ATTRS_2130969564_INDEX_18 = 18;
        ATTRS_16842766_2130969558_INDEX_27 = 27;
        ATTRS_16842804_2130969657_INDEX_17 = 17;
        ATTRS_2130968669_INDEX_0 = 0;
        ATTRS_16842964_2130969699_INDEX_20 = 20;
        ATTRS_16842804_2130969236_INDEX_0 = 0;
        ATTRS_2130968879_INDEX_0 = 0;
        ATTRS_2130969564_INDEX_19 = 19;
        ATTRS_16842766_2130969558_INDEX_28 = 28;
        ATTRS_16842804_2130969657_INDEX_18 = 18;
        ATTRS_16842964_2130969699_INDEX_21 = 21;
        ATTRS_16842804_2130969236_INDEX_1 = 1;
        ATTRS_2130968879_INDEX_1 = 1;
        ATTRS_2130969564_INDEX_20 = 20;
        ATTRS_16842766_2130969558_INDEX_29 = 29;
        ATTRS_16842804_2130969657_INDEX_19 = 19;
        ATTRS_16842804_2130969236_INDEX_2 = 2;
        ATTRS_2130968879_INDEX_2 = 2;
        ATTRS_2130969564_INDEX_21 = 21;
        ATTRS_16842766_2130969558_INDEX_30 = 30;
        ATTRS_16842804_2130969657_INDEX_20 = 20;
        ATTRS_2130968746_INDEX_0 = 0;
        ATTRS_2130968879_INDEX_3 = 3;
        ATTRS_2130969564_INDEX_22 = 22;
        ATTRS_16842766_2130969558_INDEX_31 = 31;
        ATTRS_16842804_2130969657_INDEX_21 = 21;
        ATTRS_2130968746_INDEX_1 = 1;
        ATTRS_2130968879_INDEX_4 = 4;
        ATTRS_2130969564_INDEX_23 = 23;
        ATTRS_16842766_2130969558_INDEX_32 = 32;
        ATTRS_16842804_2130969657_INDEX_22 = 22;
        ATTRS_16843017_INDEX_0 = 0;
        ATTRS_2130968746_INDEX_2 = 2;
        ATTRS_2130968879_INDEX_5 = 5;
        ATTRS_2130969564_INDEX_24 = 24;
        ATTRS_16842766_2130969558_INDEX_33 = 33;
        ATTRS_16842804_2130969657_INDEX_23 = 23;
        ATTRS_16843017_INDEX_1 = 1;
        ATTRS_2130968879_INDEX_6 = 6;
        ATTRS_2130969564_INDEX_25 = 25;
        ATTRS_16842766_2130969558_INDEX_34 = 34;
        ATTRS_16842804_2130969657_INDEX_24 = 24;
        ATTRS_16843017_INDEX_2 = 2;
        ATTRS_16843277_INDEX_1 = 1;
        ATTRS_2130968879_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_35 = 35;
        ATTRS_16842804_2130969657_INDEX_25 = 25;
        ATTRS_16843277_INDEX_2 = 2;
        ATTRS_2130968879_INDEX_8 = 8;
        ATTRS_16842901_INDEX_0 = 0;
        ATTRS_16842766_2130969558_INDEX_36 = 36;
        ATTRS_16842804_2130969657_INDEX_26 = 26;
        ATTRS_16843277_INDEX_3 = 3;
        ATTRS_2130968879_INDEX_9 = 9;
        ATTRS_16842901_INDEX_1 = 1;
        ATTRS_16842766_2130969558_INDEX_37 = 37;
        ATTRS_16842804_2130969657_INDEX_27 = 27;
        ATTRS_16843277_INDEX_4 = 4;
        ATTRS_16842901_INDEX_2 = 2;
        ATTRS_16842766_2130969558_INDEX_38 = 38;
        ATTRS_16842804_2130969657_INDEX_28 = 28;
        ATTRS_16843277_INDEX_6 = 6;
        ATTRS_16842901_INDEX_3 = 3;
        ATTRS_16842766_2130969558_INDEX_39 = 39;
        // INDEX_3 gets 3. Each bare INDEX_n set from here on takes the number in its name, up to
        // INDEX_20.
        INDEX_3 = 3;
        ATTRS_16842804_2130969657_INDEX_29 = 29;
        ATTRS_16843277_INDEX_7 = 7;
        ATTRS_16842901_INDEX_4 = 4;
        ATTRS_16842766_2130969558_INDEX_40 = 40;
        INDEX_4 = 4;
        ATTRS_16842804_2130969657_INDEX_30 = 30;
        ATTRS_16843277_INDEX_8 = 8;
        ATTRS_16842901_INDEX_5 = 5;
        ATTRS_16842766_2130969558_INDEX_41 = 41;
        INDEX_5 = 5;
        ATTRS_16842804_2130969657_INDEX_31 = 31;
        ATTRS_16843277_INDEX_9 = 9;
        ATTRS_16843039_INDEX_0 = 0;
        ATTRS_16842901_INDEX_6 = 6;
        ATTRS_16842766_2130969558_INDEX_42 = 42;
        cardView = 0;
        INDEX_6 = 6;
        ATTRS_16842804_2130969657_INDEX_32 = 32;
        ATTRS_16843093_INDEX_0 = 0;
        ATTRS_16843039_INDEX_1 = 1;
        ATTRS_16842901_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_43 = 43;
        INDEX_7 = 7;
        ATTRS_16842804_2130969657_INDEX_33 = 33;
        ATTRS_16843191_INDEX_0 = 0;
        ATTRS_16843093_INDEX_1 = 1;
        ATTRS_16843039_INDEX_2 = 2;
        ATTRS_16842901_INDEX_8 = 8;
        ATTRS_16842766_2130969558_INDEX_44 = 44;
        expandableListView = 3;
        INDEX_8 = 8;
        ATTRS_16842804_2130969657_INDEX_34 = 34;
        ATTRS_16843191_INDEX_1 = 1;
        ATTRS_16843093_INDEX_2 = 2;
        ATTRS_16843039_INDEX_3 = 3;
        ATTRS_16842901_INDEX_9 = 9;
        ATTRS_16842766_2130969558_INDEX_45 = 45;
        INDEX_9 = 9;
        ATTRS_16842804_2130969657_INDEX_35 = 35;
        ATTRS_16843191_INDEX_2 = 2;
        ATTRS_16843093_INDEX_3 = 3;
        ATTRS_16843039_INDEX_4 = 4;
        ATTRS_16842901_INDEX_10 = 10;
        ATTRS_16842766_2130969558_INDEX_46 = 46;
        gridView = 2;
        INDEX_10 = 10;
        ATTRS_16842804_2130969657_INDEX_36 = 36;
        ATTRS_16843191_INDEX_3 = 3;
        ATTRS_16843093_INDEX_4 = 4;
        ATTRS_16843039_INDEX_5 = 5;
        ATTRS_16842901_INDEX_12 = 12;
        ATTRS_16842766_2130969558_INDEX_47 = 47;
        horizontalScrollView = 5;
        INDEX_11 = 11;
        ATTRS_16842804_2130969657_INDEX_37 = 37;
        ATTRS_16843191_INDEX_4 = 4;
        ATTRS_16843039_INDEX_6 = 6;
        ATTRS_16842901_INDEX_14 = 14;
        ATTRS_16842766_2130969558_INDEX_48 = 48;
        imageButton = 9;
        imageSwitcher = 1;
        imageView = 10;
        INDEX_12 = 12;
        ATTRS_16842804_2130969657_INDEX_39 = 39;
        ATTRS_16843191_INDEX_5 = 5;
        ATTRS_2130968657_INDEX_0 = 0;
        ATTRS_16843039_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_49 = 49;
        INDEX_13 = 13;
        ATTRS_16842804_2130969657_INDEX_40 = 40;
        ATTRS_16843191_INDEX_6 = 6;
        ATTRS_2130968657_INDEX_1 = 1;
        ATTRS_16843039_INDEX_8 = 8;
        ATTRS_2130969647_INDEX_0 = 0;
        ATTRS_16842766_2130969558_INDEX_50 = 50;
        INDEX_14 = 14;
        ATTRS_16842804_2130969657_INDEX_41 = 41;
        ATTRS_16843191_INDEX_7 = 7;
        ATTRS_2130968657_INDEX_2 = 2;
        ATTRS_16843039_INDEX_9 = 9;
        ATTRS_16842766_2130969558_INDEX_51 = 51;
        listView = 1;
        INDEX_15 = 15;
        ATTRS_16843191_INDEX_8 = 8;
        ATTRS_2130968657_INDEX_3 = 3;
        ATTRS_16842766_2130969558_INDEX_0 = 0;
        ATTRS_16842766_2130969558_INDEX_52 = 52;
        INDEX_16 = 16;
        ATTRS_16843191_INDEX_9 = 9;
        ATTRS_2130968657_INDEX_4 = 4;
        ATTRS_16842766_2130969558_INDEX_1 = 1;
        ATTRS_16842766_2130969558_INDEX_53 = 53;
        INDEX_17 = 17;
        ATTRS_2130968657_INDEX_5 = 5;
        ATTRS_16842766_2130969558_INDEX_2 = 2;
        ATTRS_16842766_2130969558_INDEX_54 = 54;
        INDEX_18 = 18;
        ATTRS_2130968787_INDEX_0 = 0;
        ATTRS_16843296_INDEX_0 = 0;
        ATTRS_2130968657_INDEX_6 = 6;
        ATTRS_16842766_2130969558_INDEX_3 = 3;
        ATTRS_16842766_2130969558_INDEX_55 = 55;
        INDEX_19 = 19;
        ATTRS_2130968787_INDEX_1 = 1;
        ATTRS_16843296_INDEX_1 = 1;
        ATTRS_16843015_2130969736_INDEX_0 = 0;
        ATTRS_2130968657_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_4 = 4;
        ATTRS_16842766_2130969558_INDEX_56 = 56;
        INDEX_20 = 20;
        ATTRS_16843296_INDEX_2 = 2;
        ATTRS_16843015_2130969736_INDEX_1 = 1;
        ATTRS_2130968657_INDEX_8 = 8;
        ATTRS_16842766_2130969558_INDEX_5 = 5;
        ATTRS_16842766_2130969558_INDEX_59 = 59;
        radioGroup = 0;
        recyclerView = 1;
        ATTRS_2130968788_INDEX_0 = 0;
        ATTRS_16843296_INDEX_3 = 3;
        ATTRS_16843015_2130969736_INDEX_2 = 2;
        ATTRS_2130968657_INDEX_9 = 9;
        ATTRS_16842766_2130969558_INDEX_6 = 6;
        ATTRS_16842766_2130969558_INDEX_60 = 60;
        scrollView = 4;
        searchView = 8;
        ATTRS_2130968788_INDEX_1 = 1;
        ATTRS_16843296_INDEX_4 = 4;
        ATTRS_16843015_2130969736_INDEX_3 = 3;
        ATTRS_2130968657_INDEX_10 = 10;
        ATTRS_16842766_2130969558_INDEX_7 = 7;
        ATTRS_16842766_2130969558_INDEX_61 = 61;
        tabHost = 6;
        textClock = 0;
        toolBar = 2;
        ATTRS_2130968788_INDEX_2 = 2;
        ATTRS_16843296_INDEX_5 = 5;
        ATTRS_16843015_2130969736_INDEX_4 = 4;
        ATTRS_2130968657_INDEX_11 = 11;
        ATTRS_16842766_2130969558_INDEX_8 = 8;
        ATTRS_16842766_2130969558_INDEX_62 = 62;
        ATTRS_16843015_2130969736_INDEX_6 = 6;
        ATTRS_2130968657_INDEX_12 = 12;
        ATTRS_2130969564_INDEX_0 = 0;
        ATTRS_16842766_2130969558_INDEX_9 = 9;
        ATTRS_16842766_2130969558_INDEX_63 = 63;
        videoView = 11;
        ATTRS_16842964_2130969699_INDEX_0 = 0;
        ATTRS_16843015_2130969736_INDEX_7 = 7;
        ATTRS_2130968657_INDEX_13 = 13;
        ATTRS_2130969564_INDEX_1 = 1;
        ATTRS_16842766_2130969558_INDEX_10 = 10;
        ATTRS_16842766_2130969558_INDEX_64 = 64;
        webView = 7;
        ATTRS_16842804_2130969657_INDEX_0 = 0;
        ATTRS_16842964_2130969699_INDEX_1 = 1;
        ATTRS_16843015_2130969736_INDEX_8 = 8;
        ATTRS_2130969564_INDEX_2 = 2;
        ATTRS_16842766_2130969558_INDEX_11 = 11;
        ATTRS_16842766_2130969558_INDEX_65 = 65;
        ATTRS_16842804_2130969657_INDEX_1 = 1;
        ATTRS_16842964_2130969699_INDEX_2 = 2;
        ATTRS_16843015_2130969736_INDEX_9 = 9;
        ATTRS_2130969564_INDEX_3 = 3;
        ATTRS_16842766_2130969558_INDEX_12 = 12;
        ATTRS_16842766_2130969558_INDEX_66 = 66;
        ATTRS_16842804_2130969657_INDEX_2 = 2;
        ATTRS_16842964_2130969699_INDEX_3 = 3;
        ATTRS_16843015_2130969736_INDEX_10 = 10;
        ATTRS_2130969564_INDEX_4 = 4;
        ATTRS_16842766_2130969558_INDEX_13 = 13;
        // button holds 29 ids in ascending order, each beginning 2130968 or 2130969. No index
        // constant in this class carries its name.
        button = new int[]{2130968648, 2130968655, 2130968656, 2130968862, 2130968863, 2130968864, 2130968865,
                2130968866, 2130968867, 2130968905, 2130968923, 2130968924, 2130968956, 2130969069, 2130969076,
                2130969082, 2130969083, 2130969087, 2130969106, 2130969132, 2130969254, 2130969380, 2130969428,
                2130969435, 2130969436, 2130969551, 2130969555, 2130969684, 2130969698};
        // toggleButton and checkBox each have one entry, so position 0 is the only valid index
        // into either of them.
        toggleButton = new int[]{16842931};
        checkBox = new int[]{16843071};
        // radioButton has length zero: a loop over it runs no times, and reading any position
        // throws ArrayIndexOutOfBoundsException.
        radioButton = new int[0];
        // checkedTextView shares five of its six ids with button, but not always at the same
        // position. 2130968648 and 2130968655 sit at 0 and 1 in both arrays, while 2130969069 is
        // at position 3 here and at 13 in button.
        checkedTextView = new int[]{2130968648, 2130968655, 2130968798, 2130969069, 2130969555, 2130969698};
        spinner = new int[]{2130968980, 2130969112};
        progressBar = new int[]{16842994, 2130968711, 2130968714, 2130969243, 2130969244, 2130969376, 2130969499,
                2130969505};
        // seekBar gets the same six ids, in the same order, as ATTRS_16843036, which is set later
        // in this block. The two are separate arrays, so a write to an element of one is not seen
        // through the other, and == or equals on them compares references; java.util.Arrays.equals
        // compares their contents.
        seekBar = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // ratingBar holds 16842960 and 16843161. The second id is also the only entry of
        // ATTRS_16843161 and position 0 of space, so it sits at position 1, 0 and 0 in those three
        // arrays.
        ratingBar = new int[]{16842960, 16843161};
        space = new int[]{16843161, 16843849, 16843850, 16843851};
        // textView opens with 16842964, the same first id as ATTRS_16842964_2130969699 and
        // ATTRS_16842964_2130968658. Position 1 already differs among the three: 16843919 here,
        // 16843191 and 2130968657 in the other two.
        textView = new int[]{16842964, 16843919, 16844096, 2130968956, 2130968981, 2130969233, 2130969234, 2130969541};
        date = new int[]{2130969532, 2130969533, 2130969537, 2130969538};
        time = new int[]{2130969229, 2130969230, 2130969231};
        // gridLayout, like radioButton, has length zero, so no index is valid for it.
        gridLayout = new int[0];
        frameLayout = new int[]{16843033, 2130969523, 2130969682, 2130969683};
        linearLayout = new int[]{16843074, 2130969678, 2130969679, 2130969680};
        // relativeLayout holds seven ids. tableLayout starts with the same 16842804 but continues
        // with 2130968642 at position 1 where relativeLayout has 16843117, so the two agree only
        // at position 0.
        relativeLayout = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        tableLayout = new int[]{16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968937,
                2130968938, 2130968939, 2130968940, 2130968942, 2130968943, 2130968944, 2130968945, 2130968960,
                2130969012, 2130969048, 2130969057, 2130969158, 2130969236, 2130969596, 2130969652};
        // tableRow is the longest word-named array, with 127 ids in ascending order. The first two
        // begin 1684 and the rest begin 2130968 or 2130969.
        tableRow = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968641,
                2130968684, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968716, 2130968717,
                2130968745, 2130968756, 2130968811, 2130968812, 2130968813, 2130968815, 2130968816, 2130968817,
                2130968818, 2130968836, 2130968838, 2130968849, 2130968877, 2130968919, 2130968920, 2130968921,
                2130968926, 2130968931, 2130968949, 2130968950, 2130968953, 2130968954, 2130968955, 2130969082,
                2130969100, 2130969239, 2130969240, 2130969241, 2130969242, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969405, 2130969406,
                2130969407, 2130969427, 2130969429, 2130969445, 2130969447, 2130969448, 2130969449, 2130969473,
                2130969474, 2130969475, 2130969476, 2130969515, 2130969516, 2130969562, 2130969620, 2130969622,
                2130969623, 2130969624, 2130969626, 2130969627, 2130969628, 2130969629, 2130969640, 2130969641,
                2130969701, 2130969702, 2130969704, 2130969705, 2130969740, 2130969754, 2130969755, 2130969756,
                2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763};
        // fragment has twelve ids, timePicker nine and datePicker sixteen. None of these arrays
        // has index constants carrying its name in this class.
        fragment = new int[]{2130968649, 2130968659, 2130968660, 2130968662, 2130968663, 2130968664, 2130969084,
                2130969085, 2130969308, 2130969386, 2130969738, 2130969739};
        timePicker = new int[]{16843065, 2130969074, 2130969107, 2130969320, 2130969492, 2130969494, 2130969713,
                2130969716, 2130969721};
        datePicker = new int[]{2130968657, 2130968956, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
                2130969003, 2130969004, 2130969077, 2130969316, 2130969379, 2130969398, 2130969400, 2130969401,
                2130969459};
        // calendarView has two entries, 16843072 and 2130969126. 16843072 is also at position 1 of
        // ATTRS_16843071.
        calendarView = new int[]{16843072, 2130969126};
        // viewFlipper has 22 ids. Positions 13 to 19 repeat all seven entries of ATTRS_2130969260
        // in order, so position p of that array corresponds to p + 13 here. For example,
        // 2130969398 is at 3 there and at 16 here. The array ends with 2130969480 and 2130969488
        // at positions 20 and 21.
        viewFlipper = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968671, 2130968672, 2130968673,
                2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969063, 2130969260, 2130969261,
                2130969262, 2130969398, 2130969400, 2130969401, 2130969404, 2130969480, 2130969488};
        // A one-entry array. ATTRS_2130968956, ATTRS_2130968669, ATTRS_2130969531,
        // ATTRS_2130969291, ATTRS_2130969113, ATTRS_2130968676, ATTRS_16843161, ATTRS_2130968915,
        // ATTRS_2130969736, ATTRS_2130969647 and ATTRS_16842948 below are also single-entry
        // arrays, each holding only the id in its name.
        ATTRS_2130968622 = new int[]{2130968622};
        // When a name holds a single id, it fixes only the first entry: ATTRS_2130969444 also
        // holds 2130969491 at position 1, and that id is not in the name.
        ATTRS_2130969444 = new int[]{2130969444, 2130969491};
        ATTRS_16843071 = new int[]{16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727,
                2130968728, 2130968868, 2130968869, 2130968871, 2130968872, 2130968874};
        ATTRS_16843016 = new int[]{16843016, 2130968742, 2130968743, 2130968744};
        // The 42 entries that the ATTRS_16842804_2130969657_INDEX_ constants address. Positions 0
        // to 6 are the ids beginning 1684, and positions 7 to 41 begin 2130968 or 2130969, in
        // ascending order, ending with 2130969657.
        ATTRS_16842804_2130969657 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
                2130968748, 2130968749, 2130968753, 2130968754, 2130968757, 2130968758, 2130968759, 2130968761,
                2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773,
                2130968774, 2130968776, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796,
                2130968797, 2130968970, 2130969075, 2130969088, 2130969092, 2130969461, 2130969480, 2130969488,
                2130969496, 2130969642, 2130969657};
        ATTRS_2130968747 = new int[]{2130968747, 2130968768, 2130968769, 2130968770, 2130969477, 2130969506, 2130969507};
        ATTRS_2130969108 = new int[]{2130969108, 2130969110, 2130969111};
        ATTRS_2130968787 = new int[]{2130968787, 2130968790};
        ATTRS_2130968788 = new int[]{2130968788, 2130969291, 2130969478};
        ATTRS_2130968802 = new int[]{2130968802, 2130968803, 2130968804, 2130968875, 2130968983, 2130968984, 2130968985,
                2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968997, 2130969059, 2130969311,
                2130969468, 2130969470, 2130969542, 2130969684, 2130969686, 2130969687, 2130969694, 2130969697,
                2130969700};
        ATTRS_2130969167 = new int[]{2130969167, 2130969168};
        ATTRS_16843173_2130969154 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969154};
        ATTRS_16843015_2130968720 = new int[]{16843015, 2130968708, 2130968719, 2130968720};
        // The 2130969745 and 2130969728 arrays named ATTRS_16842948_ match through position 12. At
        // position 13, this array has 16843551 and the 2130969728 array has 16843189, and the
        // positions drift apart from there. ATTRS_16842948_2130969232 differs already at position
        // 1, where it has 16842965 instead of 16842960.
        ATTRS_16842948_2130969745 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
                16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968626, 2130968627, 2130968666, 2130968667, 2130968668, 2130968741, 2130968857, 2130968858,
                2130968936, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
                2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969042, 2130969043,
                2130969044, 2130969045, 2130969046, 2130969065, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
                2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
                2130969222, 2130969223, 2130969224, 2130969227, 2130969232, 2130969370, 2130969371, 2130969413,
                2130969420, 2130969425, 2130969439, 2130969440, 2130969441, 2130969724, 2130969726, 2130969728,
                2130969745};
        ATTRS_16842948_2130969232 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
                16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968666, 2130968667,
                2130968668, 2130968741, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968854,
                2130968857, 2130968858, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
                2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969042,
                2130969043, 2130969044, 2130969045, 2130969046, 2130969065, 2130969161, 2130969169, 2130969170,
                2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
                2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
                2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
                2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
                2130969211, 2130969212, 2130969213, 2130969214, 2130969216, 2130969217, 2130969218, 2130969219,
                2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969227, 2130969228, 2130969232};
        ATTRS_2130968860 = new int[]{2130968860, 2130969424};
        ATTRS_16842948_2130969728 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
                16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
                16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
                16843770, 16843840, 2130968626, 2130968627, 2130968666, 2130968667, 2130968668, 2130968741, 2130968853,
                2130968857, 2130968858, 2130968918, 2130968936, 2130969028, 2130969029, 2130969030, 2130969031,
                2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039,
                2130969040, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969065, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
                2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
                2130969221, 2130969222, 2130969223, 2130969224, 2130969227, 2130969232, 2130969370, 2130969371,
                2130969413, 2130969420, 2130969425, 2130969441, 2130969726, 2130969728};
        ATTRS_2130969153 = new int[]{2130969153, 2130969540};
        // 16842931, at position 0 here, is also the only entry of toggleButton and the first entry
        // of ATTRS_16842931_16843137 and ATTRS_16842931_2130969708.
        ATTRS_16842931_2130969226 = new int[]{16842931, 2130969164, 2130969165, 2130969166, 2130969215, 2130969225,
                2130969226};
        ATTRS_2130968639 = new int[]{2130968639, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904,
                2130968906, 2130968907, 2130968908, 2130969318};
        ATTRS_2130968633 = new int[]{2130968633, 2130968635, 2130968665, 2130968810, 2130968941, 2130969062, 2130969514,
                2130969663};
        ATTRS_2130968956 = new int[]{2130968956};
        ATTRS_2130968801 = new int[]{2130968801, 2130968956, 2130968991, 2130969075, 2130969496, 2130969500};
        ATTRS_2130968669_2130968670 = new int[]{2130968669, 2130968670};
        ATTRS_16842766_2130969735 = new int[]{16842766, 2130968657, 2130968658, 2130968683, 2130968956, 2130968970,
                2130969005, 2130969006, 2130969075, 2130969086, 2130969310, 2130969434, 2130969461, 2130969480,
                2130969488, 2130969496, 2130969735};
        ATTRS_2130968669 = new int[]{2130968669};
        ATTRS_2130969143 = new int[]{2130969143, 2130969237};
        ATTRS_2130969049 = new int[]{2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055};
        ATTRS_16844082 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969047, 2130969056, 2130969057,
                2130969058, 2130969733};
        ATTRS_16843017 = new int[]{16843017, 16843264, 2130969060};
        // The two 16842755 arrays differ only by the middle id, so 16842961 is at position 2 in
        // the three-id array and at position 1 in the two-id array.
        ATTRS_16842755_16842960_16842961 = new int[]{16842755, 16842960, 16842961};
        ATTRS_16842755_16842961 = new int[]{16842755, 16842961};
        ATTRS_16843165 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051};
        ATTRS_16843173_16844052 = new int[]{16843173, 16844052};
        ATTRS_2130968625 = new int[]{2130968625, 2130968680, 2130968702, 2130968876, 2130968896, 2130969101, 2130969102,
                2130969103, 2130969104, 2130969396, 2130969463, 2130969464, 2130969465, 2130969747};
        ATTRS_2130969260 = new int[]{2130969260, 2130969261, 2130969262, 2130969398, 2130969400, 2130969401, 2130969404};
        // ATTRS_16843551_2130969728 has 19 entries and includes 16843552 and 16843553 at positions
        // 1 and 2. The two 16843551 arrays that follow leave those ids out and put 16843554 at
        // position 1.
        ATTRS_16843551_2130969728 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770, 16843840, 2130968898, 2130969061, 2130969370, 2130969372,
                2130969724, 2130969726, 2130969728};
        // ATTRS_16843551_2130969753 and ATTRS_16843551_2130969752 each have 21 entries and agree
        // through position 15, which holds 2130969728. At position 16, the first has 2130969749
        // and the second 2130969748, so each later position holds a different id and each array
        // ends on the second id in its name.
        ATTRS_16843551_2130969753 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968898, 2130969061, 2130969370, 2130969372, 2130969726, 2130969728,
                2130969749, 2130969750, 2130969751, 2130969752, 2130969753};
        ATTRS_2130968898 = new int[]{2130968898, 2130968936, 2130969061, 2130969151, 2130969372, 2130969413, 2130969415,
                2130969416, 2130969417, 2130969418, 2130969508, 2130969726};
        ATTRS_16843551_2130969752 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968898, 2130969061, 2130969370, 2130969372, 2130969726, 2130969728,
                2130969748, 2130969749, 2130969750, 2130969751, 2130969752};
        ATTRS_2130969061 = new int[]{2130969061, 2130969372, 2130969373, 2130969374, 2130969388, 2130969390, 2130969391,
                2130969730, 2130969731, 2130969732, 2130969742, 2130969743, 2130969744};
        ATTRS_16842948_2130969323 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843701, 16843702, 2130968666, 2130968667, 2130968668, 2130968741, 2130968857, 2130968858, 2130969065,
                2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
                2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
                2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
                2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
                2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969216, 2130969217, 2130969218,
                2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969227, 2130969232,
                2130969309, 2130969313, 2130969319, 2130969323};
        ATTRS_16842927_2130969495 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968924, 2130968929,
                2130969314, 2130969495};
        ATTRS_16842931_16843137 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_2130969105 = new int[]{2130969105, 2130969109};
        ATTRS_16843436 = new int[]{16843436, 16843437};
        ATTRS_2130968650 = new int[]{2130968650, 2130968651, 2130968652, 2130968653};
        ATTRS_2130969263 = new int[]{2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268};
        ATTRS_16843296 = new int[]{16843296, 16843916, 2130969501, 2130969502, 2130969503, 2130969504};
        // The 22 entries that the ATTRS_16842964_2130969699_INDEX_ constants address. Position 8
        // holds 2130968884, an id that does not occur in ATTRS_2130968879, and position 21 holds
        // 2130969699.
        ATTRS_16842964_2130969699 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657,
                2130968658, 2130968884, 2130968956, 2130969087, 2130969089, 2130969090, 2130969091, 2130969093,
                2130969094, 2130969461, 2130969480, 2130969488, 2130969543, 2130969544, 2130969699};
        ATTRS_2130968746 = new int[]{2130968746, 2130969477, 2130969507};
        ATTRS_16843277 = new int[]{16843277, 2130968909, 2130968910, 2130968911, 2130968912, 2130969385, 2130969446,
                2130969764, 2130969765, 2130969766};
        // The ten entries for ATTRS_16843191_INDEX_0 to _9. INDEX_9 reaches 2130969149, the same
        // id found at position 11 of ATTRS_2130968657.
        ATTRS_16843191 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969124, 2130969136, 2130969137,
                2130969144, 2130969145, 2130969149};
        ATTRS_16843237 = new int[]{16843237, 2130968725, 2130968748, 2130968750, 2130968751, 2130968752, 2130968753,
                2130969461, 2130969480, 2130969488, 2130969534, 2130969543, 2130969544};
        // The eleven entries that ATTRS_16843015_2130969736_INDEX_ addresses. This array shares
        // 16843015 and 2130968708 at positions 0 and 1 with ATTRS_16843015_2130968720, but that
        // array has 2130968719 at position 2 where this one has 2130968710.
        ATTRS_16843015_2130969736 = new int[]{16843015, 2130968708, 2130968710, 2130968712, 2130968713, 2130968719,
                2130968740, 2130968755, 2130968971, 2130968977, 2130969736};
        ATTRS_2130969535 = new int[]{2130969535, 2130969536};
        ATTRS_2130968925 = new int[]{2130968925, 2130968927, 2130968928, 2130968930, 2130969159};
        // The two entries reached by ATTRS_2130968719_INDEX_0 and _1.
        ATTRS_2130968719 = new int[]{2130968719, 2130969736};
        // The pair reached by ATTRS_2130969480_INDEX_0 and _1. The same two ids close viewFlipper.
        ATTRS_2130969480 = new int[]{2130969480, 2130969488};
        ATTRS_2130969666 = new int[]{2130969666, 2130969667, 2130969668, 2130969717, 2130969718, 2130969719};
        ATTRS_16843958 = new int[]{16843958, 16844159, 2130969236};
        // Matches ATTRS_16843958 at positions 1 and 2 only. 16842804 at position 0 is the id
        // shared by the other arrays named ATTRS_16842804_.
        ATTRS_16842804_2130969236 = new int[]{16842804, 16844159, 2130969236};
        ATTRS_2130968789 = new int[]{2130968789, 2130969152};
        ATTRS_2130969255 = new int[]{2130969255, 2130969257, 2130969379, 2130969552, 2130969685};
        ATTRS_16842766_16843232 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_16842754_2130969707 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613,
                2130968624, 2130968861, 2130969093, 2130969094, 2130969387, 2130969493, 2130969707};
        ATTRS_16842926 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969433,
                2130969545};
        ATTRS_2130969324 = new int[]{2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329};
        ATTRS_2130968626 = new int[]{2130968626, 2130968627, 2130968936, 2130969369, 2130969371, 2130969413, 2130969439,
                2130969440, 2130969441, 2130969726};
        ATTRS_2130969389 = new int[]{2130969389, 2130969392};
        ATTRS_2130968630 = new int[]{2130968630, 2130968897, 2130969161, 2130969330, 2130969370, 2130969497};
        ATTRS_2130968913 = new int[]{2130968913, 2130969162};
        ATTRS_2130969593 = new int[]{2130969593, 2130969594, 2130969595};
        // Position 2 holds 16843173, the id that opens ATTRS_16843173_2130969154 and
        // ATTRS_16843173_16844052.
        ATTRS_16843093 = new int[]{16843093, 16843097, 16843173, 2130969259, 2130969480};
        // The 14 entries for ATTRS_2130968657_INDEX_0 to _13. Position 1 holds 2130968956, also
        // the only entry of ATTRS_2130968956, and position 13 holds 2130969315.
        ATTRS_2130968657 = new int[]{2130968657, 2130968956, 2130969122, 2130969123, 2130969128, 2130969129, 2130969133,
                2130969134, 2130969135, 2130969147, 2130969148, 2130969149, 2130969157, 2130969315};
        ATTRS_2130969068 = new int[]{2130969068, 2130969131, 2130969317, 2130969398, 2130969404};
        ATTRS_16842931_2130969708 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968686, 2130968927,
                2130968928, 2130968947, 2130968956, 2130969068, 2130969123, 2130969125, 2130969127, 2130969128,
                2130969129, 2130969130, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
                2130969141, 2130969142, 2130969146, 2130969149, 2130969150, 2130969315, 2130969480, 2130969488,
                2130969546, 2130969547, 2130969548, 2130969549, 2130969708};
        ATTRS_2130968786 = new int[]{2130968786, 2130969592};
        ATTRS_2130968640 = new int[]{2130968640, 2130968933, 2130968934, 2130968935, 2130969235, 2130969305, 2130969312,
                2130969375, 2130969383, 2130969394, 2130969462, 2130969518, 2130969519, 2130969520, 2130969521,
                2130969522, 2130969709, 2130969710, 2130969711};
        ATTRS_16843126 = new int[]{16843126, 16843465, 2130969395};
        ATTRS_2130969531 = new int[]{2130969531};
        ATTRS_16842972 = new int[]{16842972, 16843551, 2130969203, 2130969370, 2130969745};
        ATTRS_2130969291 = new int[]{2130969291};
        ATTRS_2130969321 = new int[]{2130969321, 2130969737};
        ATTRS_2130969397 = new int[]{2130969397, 2130969403};
        ATTRS_16842948_2130969524 = new int[]{16842948, 16842987, 16842993, 2130969007, 2130969008, 2130969009,
                2130969010, 2130969011, 2130969163, 2130969460, 2130969513, 2130969524};
        ATTRS_2130969113 = new int[]{2130969113};
        ATTRS_2130968676 = new int[]{2130968676};
        ATTRS_16842970 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968791, 2130968852, 2130968914,
                2130969064, 2130969095, 2130969160, 2130969442, 2130969443, 2130969471, 2130969472, 2130969550,
                2130969559, 2130969746};
        // The ten entries for ATTRS_2130968879_INDEX_0 to _9. They run from 2130968879 to
        // 2130968889 without 2130968884.
        ATTRS_2130968879 = new int[]{2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968885, 2130968886,
                2130968887, 2130968888, 2130968889};
        ATTRS_2130968868 = new int[]{2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874,
                2130969480, 2130969488, 2130969543, 2130969544};
        ATTRS_16842766_2130969720 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969066, 2130969067,
                2130969155, 2130969156, 2130969664, 2130969665, 2130969669, 2130969670, 2130969671, 2130969675,
                2130969676, 2130969677, 2130969681, 2130969713, 2130969714, 2130969715, 2130969720};
        ATTRS_2130969510 = new int[]{2130969510, 2130969511, 2130969512};
        // The ten entries for ATTRS_16843039_INDEX_0 to _9. Position 4 repeats 2130968657, and
        // positions 8 and 9 are 2130969480 and 2130969488.
        ATTRS_16843039 = new int[]{16843039, 2130968612, 2130968628, 2130968654, 2130968657, 2130968658, 2130968956,
                2130969306, 2130969480, 2130969488};
        ATTRS_16842930 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969428};
        ATTRS_16842960_2130968859 = new int[]{16842960, 2130968859};
        // Same six ids as seekBar, but a separately allocated array.
        ATTRS_16843036 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_16843161 = new int[]{16843161};
        ATTRS_2130968915 = new int[]{2130968915};
        ATTRS_16843044 = new int[]{16843044, 16843045, 16843074, 2130969498, 2130969517, 2130969560, 2130969561,
                2130969563, 2130969672, 2130969673, 2130969674, 2130969712, 2130969722, 2130969723};
        ATTRS_2130969736 = new int[]{2130969736};
        ATTRS_16842754_16843087 = new int[]{16842754, 16842994, 16843087};
        // The 26 entries addressed by ATTRS_2130969564_INDEX_0 to _25. Positions 0 to 21 are the
        // contiguous ids 2130969564 to 2130969585. The ids 2130969586 and 2130969588 do not occur,
        // so INDEX_22 reaches 2130969587 and INDEX_23 reaches 2130969589.
        ATTRS_2130969564 = new int[]{2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570,
                2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578,
                2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969587,
                2130969589, 2130969590, 2130969591};
        // The 16 entries for ATTRS_16842901_INDEX_. The last four begin 2130969, and INDEX_12 and
        // INDEX_14 reach the first and third of them.
        ATTRS_16842901 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
                16843107, 16843108, 16843692, 16844165, 2130969048, 2130969057, 2130969596, 2130969652};
        ATTRS_2130969647 = new int[]{2130969647};
        // The 67 entries that the ATTRS_16842766_2130969558_INDEX_ constants address, from
        // 16842766 at position 0 to 2130969558 at position 66.
        ATTRS_16842766_2130969558 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
                2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698,
                2130968699, 2130968700, 2130968701, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968972,
                2130968973, 2130968974, 2130968975, 2130968976, 2130968978, 2130968979, 2130968982, 2130969070,
                2130969071, 2130969072, 2130969073, 2130969078, 2130969079, 2130969080, 2130969081, 2130969408,
                2130969409, 2130969410, 2130969411, 2130969412, 2130969421, 2130969422, 2130969423, 2130969430,
                2130969431, 2130969432, 2130969480, 2130969488, 2130969526, 2130969527, 2130969528, 2130969529,
                2130969530, 2130969556, 2130969557, 2130969558};
        // Three entries, each with its own constant: 16842804, 2130968968 and 2130968969.
        ATTRS_16842804_2130968969 = new int[]{16842804, 2130968968, 2130968969};
        ATTRS_16842927_2130969696 = new int[]{16842927, 16843072, 2130968709, 2130968799, 2130968800, 2130968862,
                2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130969254, 2130969256, 2130969307,
                2130969315, 2130969377, 2130969378, 2130969428, 2130969551, 2130969553, 2130969554, 2130969684,
                2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969695, 2130969696};
        ATTRS_16842804_2130969597 = new int[]{16842804, 16842901, 16842902, 16842903, 16842904, 16842927, 16842965,
                16842998, 16843071, 16843072, 16843087, 16843287, 16843288, 16843692, 2130968632, 2130968634,
                2130968636, 2130968649, 2130968657, 2130968721, 2130968884, 2130968922, 2130969258, 2130969597};
        ATTRS_16843552 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130969724};
        ATTRS_16842960_2130969727 = new int[]{16842960, 2130968647, 2130968855, 2130968856, 2130968951, 2130969162,
                2130969367, 2130969413, 2130969525, 2130969725, 2130969727};
        ATTRS_2130968859 = new int[]{2130968859, 2130969455, 2130969456, 2130969457, 2130969458};
        ATTRS_16842752 = new int[]{16842752, 16842970, 2130969399, 2130969402, 2130969662};
        // Three entries. 2130968657 and 2130968658 here are at positions 1 and 2, while in
        // ATTRS_16842964_2130969699 the same two ids sit at 6 and 7.
        ATTRS_16842964_2130968658 = new int[]{16842964, 2130968657, 2130968658};
        // Holds only 16842948, the id that opens each of the five arrays named ATTRS_16842948_ and
        // sits at position 1 of ATTRS_16842927_2130969495.
        ATTRS_16842948 = new int[]{16842948};
        // The last assignment in the block; once it runs, class initialization completes and every
        // field above has its value. 16842994 is at position 1 here and in
        // ATTRS_16842754_16843087, and at position 0 in progressBar.
        ATTRS_16842960_16842995 = new int[]{16842960, 16842994, 16842995};
    }
}
