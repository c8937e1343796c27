/*
 * Holds a flat table of named integer constants: int arrays whose elements are eight- or ten-digit
 * integers, and int scalars ranging from 0 to 126. Nothing is computed, and every member is public
 * static final, so the class serves only as a namespace that other code reads by static reference.
 * The scalar fields are compile-time constants, so javac copies their values into each calling
 * class, and changing one means recompiling every user. The array fields are instead read at run
 * time through their references.
 */
package checkedTextView;

/**
 * Being abstract with only static fields, the class is never instantiated, and a subclass would
 * inherit nothing but these constants.
 */
public abstract class AttrIds {
    /**
     * Twenty-nine ids in ascending order, so the valid indexes run from 0 to 28. Indexing it with
     * a larger scalar from this class, such as X (126), would throw
     * ArrayIndexOutOfBoundsException. The simple name button is also a field in ButtonId and
     * ViewIds, so code that imports more than one of these classes must qualify it, as in
     * AttrIds.button versus ViewIds.button.
     */
    public static final int[] button = { 2130968648, 2130968655, 2130968656, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968905, 2130968923, 2130968924, 2130968956, 2130969069, 2130969076, 2130969082, 2130969083, 2130969087, 2130969106, 2130969132, 2130969254, 2130969380, 2130969428, 2130969435, 2130969436, 2130969551, 2130969555, 2130969684, 2130969698 };
    /**
     * The scalars use a letter plus an optional digit 0, 1 or 2, and their values repeat freely.
     * For example, A and A1 are both 9, and A2, B and B1 are all 10, so a value alone never
     * identifies which name produced it.
     */
    public static final int A = 9;
    public static final int A0 = 0;
    public static final int A1 = 9;
    public static final int A2 = 10;
    public static final int B = 10;
    public static final int B0 = 1;
    public static final int B1 = 10;
    public static final int B2 = 11;
    public static final int C = 11;
    public static final int C0 = 2;
    public static final int C1 = 11;
    public static final int C2 = 12;
    public static final int D = 12;
    public static final int D0 = 3;
    public static final int D1 = 12;
    public static final int D2 = 13;
    public static final int E = 13;
    public static final int E0 = 4;
    public static final int E1 = 13;
    public static final int E2 = 14;
    public static final int F = 14;
    public static final int F0 = 5;
    public static final int F1 = 14;
    public static final int F2 = 15;
    public static final int G = 15;
    /**
     * Twenty-three elements in ascending order, with the eight-digit values first and the
     * ten-digit ones after. It shares five values (16842766, 16842960, 16843156, 16843230,
     * 16843231) with z0, so one id can appear in several arrays.
     */
    public static final int[] G0 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968624, 2130968861, 2130969093, 2130969094, 2130969387, 2130969493, 2130969707 };
    public static final int G1 = 15;
    public static final int G2 = 16;
    public static final int H = 18;
    public static final int H0 = 0;
    public static final int H1 = 16;
    public static final int H2 = 17;
    public static final int I = 19;
    public static final int I0 = 1;
    /**
     * The C-style declarator int I1[] gives the same int[] type as the other arrays. Its last
     * element, 2130969428, also appears in button and q2.
     */
    public static final int I1[] = {16842930,16843126,16843131,16843362,2130969428};
    public static final int I2 = 18;
    /**
     * The largest array in the class, with 127 ascending elements, so its valid indexes run from 0
     * to 126. That last index equals the largest scalar value here, X. Any index of 127 or more,
     * or a negative one, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] J = { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968641, 2130968684, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968716, 2130968717, 2130968745, 2130968756, 2130968811, 2130968812, 2130968813, 2130968815, 2130968816, 2130968817, 2130968818, 2130968836, 2130968838, 2130968849, 2130968877, 2130968919, 2130968920, 2130968921, 2130968926, 2130968931, 2130968949, 2130968950, 2130968953, 2130968954, 2130968955, 2130969082, 2130969100, 2130969239, 2130969240, 2130969241, 2130969242, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969405, 2130969406, 2130969407, 2130969427, 2130969429, 2130969445, 2130969447, 2130969448, 2130969449, 2130969473, 2130969474, 2130969475, 2130969476, 2130969515, 2130969516, 2130969562, 2130969620, 2130969622, 2130969623, 2130969624, 2130969626, 2130969627, 2130969628, 2130969629, 2130969640, 2130969641, 2130969701, 2130969702, 2130969704, 2130969705, 2130969740, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763 };
    public static final int J0 = 2;
    public static final int J1 = 0;
    public static final int J2 = 19;
    public static final int K = 0;
    public static final int K0 = 3;
    public static final int K1 = 1;
    public static final int K2 = 20;
    public static final int L = 1;
    public static final int L0 = 4;
    public static final int L1 = 2;
    public static final int L2 = 21;
    public static final int M = 86;
    public static final int M0 = 5;
    public static final int M1 = 3;
    public static final int M2 = 22;
    public static final int N = 116;
    public static final int N0 = 6;
    public static final int N1 = 4;
    public static final int N2 = 23;
    public static final int O = 117;
    public static final int O0 = 7;
    /**
     * The new int[]{...} form builds the same array as the bare brace initializer used for button.
     * It holds 14 elements, indexes 0 to 13, and its third value, 16843074, is also the first
     * element of e.
     */
    public static final int[] O1 = new int[]{16843044,16843045,16843074,2130969498,2130969517,2130969560,2130969561,2130969563,2130969672,2130969673,2130969674,2130969712,2130969722,2130969723};
    public static final int O2 = 24;
    public static final int P = 118;
    public static final int P0 = 8;
    public static final int P1 = 0;
    public static final int P2 = 25;
    public static final int Q = 119;
    public static final int Q0 = 9;
    public static final int Q1 = 1;
    public static final int Q2 = 26;
    public static final int R = 120;
    public static final int R0 = 10;
    public static final int R1 = 2;
    public static final int R2 = 27;
    public static final int S = 121;
    public static final int S0 = 11;
    public static final int S1 = 3;
    public static final int S2 = 28;
    public static final int T = 122;
    public static final int T0 = 12;
    public static final int T1 = 4;
    public static final int T2 = 29;
    public static final int U = 123;
    public static final int U0 = 13;
    public static final int U1 = 5;
    /**
     * Five elements, so indexes 0 to 4 are valid. Scalars such as U1 (5) already fall outside that
     * range.
     */
    public static final int[] U2 = new int[]{16842752,16842970,2130969399,2130969402,2130969662};
    public static final int V = 124;
    public static final int V0 = 14;
    public static final int V1 = 6;
    public static final int V2 = 0;
    public static final int W = 125;
    public static final int W0 = 15;
    public static final int W1 = 7;
    public static final int W2 = 4;
    public static final int X = 126;
    public static final int X0 = 16;
    public static final int X1 = 8;
    /**
     * Three elements; the old-style X2[] declarator and the new int[] initializer still yield a
     * plain int[].
     */
    public static final int X2[] =new int[]{16842964,2130968657,2130968658};
    /**
     * A one-element array, so only Y[0] is a valid access.
     */
    public static final int[] Y = { 2130968622 };
    public static final int Y0 = 17;
    public static final int Y1 = 9;
    public static final int Y2 = 0;
    public static final int Z = 0;
    public static final int Z0 = 18;
    public static final int Z1 = 10;
    public static final int Z2 = 1;
    /**
     * Four elements, with the single eight-digit value first, as in e and a0.
     */
    public static final int[] a = { 16843033, 2130969523, 2130969682, 2130969683 };
    public static final int[] a0 = { 16843016, 2130968742, 2130968743, 2130968744 };
    public static final int a1 = 19;
    public static final int a2 = 11;
    public static final int a3 = 2;
    public static final int b = 1;
    public static final int b0 = 0;
    public static final int b1 = 20;
    public static final int b2 = 12;
    /**
     * Three eight-digit values. 16842960 also occurs in G0 and z0, and 16842994 in videoView.
     */
    public static final int[] b3 = {16842960,16842994,16842995};
    public static final int c = 2;
    public static final int c0 = 1;
    public static final int c1 = 21;
    public static final int c2 = 13;
    public static final int c3 = 0;
    /**
     * The camel-case scalars reuse names that ViewIds also declares, but the values are unrelated.
     * For example, checkBox is 1 here and 0x7f090040 there, so same-named fields of the two
     * classes are not interchangeable.
     */
    public static final int calendarView = 2;
    public static final int cardView = 6;
    public static final int checkBox = 1;
    public static final int checkedTextView = 3;
    public static final int d = 3;
    public static final int d0 = 2;
    public static final int d1 = 22;
    /**
     * Sixteen ascending elements. The final four (2130969048, 2130969057, 2130969596, 2130969652)
     * also occur in r.
     */
    public static final int[] d2 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969048, 2130969057, 2130969596, 2130969652 };
    public static final int d3 = 1;
    public static final int date = 15;
    public static final int datePicker = 1;
    public static final int[] e = { 16843074, 2130969678, 2130969679, 2130969680 };
    public static final int e0 = 3;
    public static final int e1[] = {16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969433, 2130969545};
    public static final int e2 = 0;
    public static final int e3 = 2;
    /**
     * A zero-length array: its length is 0, so any index throws ArrayIndexOutOfBoundsException,
     * and a loop over it runs zero times. toolBar is declared the same way.
     */
    public static final int[] expandableListView = {};
    public static final int f = 0;
    public static final int f0[] = {16843015,2130968708,2130968719,2130968720};
    public static final int f1 = 1;
    public static final int f2 = 1;
    /**
     * Its single value, 16842931, is also the first element of v0.
     */
    public static final int[] fragment = { 16842931 };
    public static final int frameLayout = 22;
    public static final int g = 1;
    public static final int g0 = 0;
    public static final int g1 = 5;
    public static final int g2 = 2;
    public static final int gridLayout = 20;
    public static final int gridView = 0;
    public static final int h = 2;
    public static final int h0 = 1;
    public static final int h1 = 7;
    public static final int h2 = 3;
    public static final int horizontalScrollView = 0;
    public static final int i = 3;
    public static final int i0 = 2;
    public static final int i1 = 8;
    public static final int i2 = 4;
    public static final int imageButton = 5;
    public static final int imageSwitcher = 4;
    /**
     * Two ten-digit elements, so only indexes 0 and 1 are valid.
     */
    public static final int[] imageView = { 2130968980, 2130969112 };
    public static final int[] j = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    public static final int j0 = 3;
    public static final int[] j1 = {16843126,16843465,2130969395};
    public static final int j2 = 5;
    public static final int k = 0;
    /**
     * All eight elements are ten-digit values in ascending order.
     */
    public static final int k0[] = {2130968633,2130968635,2130968665,2130968810,2130968941,2130969062,2130969514,2130969663};
    public static final int k1 = 0;
    public static final int k2 = 10;
    public static final int l =  1;
    public static final int[] l0 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968924, 2130968929, 2130969314, 2130969495 };
    public static final int l1 = 2;
    public static final int l2 = 11;
    public static final int linearLayout = 25;
    public static final int[] listView = { 16843071 };
    public static final int m = 2;
    public static final int m0 = 0;
    public static final int m1[] = {2130969531} ;;
    public static final int m2 = 12;
    public static final int n = 3;
    public static final int n0 = 1;
    public static final int n1[] = {2130969397,2130969403} ;
    public static final int n2 = 13;
    public static final int o = 4;
    public static final int o0 = 2;
    public static final int o1 = 0;
    public static final int o2 = 14;
    public static final int p = 5;
    public static final int p0 = 3;
    public static final int p1 = 1;
    public static final int p2 = 15;
    public static final int progressBar = 9;
    public static final int q = 6;
    public static final int q0 = 4;
    public static final int[] q1 = {16842970,16843039,16843296,16843364,2130968791,2130968852,2130968914,2130969064,2130969095,2130969160,2130969442,2130969443,2130969471,2130969472,2130969550,2130969559,2130969746};
    /**
     * Thirty ascending elements. Ten of them also occur in button: the run 2130968862 to
     * 2130968867, plus 2130969254, 2130969428, 2130969551 and 2130969684.
     */
    public static final int[] q2 = {16842927,16843072,2130968709,2130968799,2130968800,2130968862,2130968863,2130968864,2130968865,2130968866,2130968867,2130969254,2130969256,2130969307,2130969315,2130969377, 2130969378, 2130969428, 2130969551, 2130969553, 2130969554, 2130969684, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969695, 2130969696};
    /**
     * Twenty-two ascending elements. The first, 16842804, is also the first element of j.
     */
    public static final int[] r = { 16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968937, 2130968938, 2130968939, 2130968940, 2130968942, 2130968943, 2130968944, 2130968945, 2130968960, 2130969012, 2130969048, 2130969057, 2130969158, 2130969236, 2130969596, 2130969652 };
    public static final int r0 = 5;
    public static final int r1 = 0;
    public static final int r2 = 0;
    public static final int radioButton = 2;
    public static final int radioGroup = 0;
    public static final int ratingBar = 12;
    public static final int recyclerView = 7;
    public static final int relativeLayout = 26;
    public static final int s = 1;
    public static final int s0 = 6;
    public static final int s1 = 1;
    public static final int s2 = 2;
    /**
     * Six elements, five of which (2130968648, 2130968655, 2130969069, 2130969555, 2130969698) are
     * also in button; only 2130968798 is not.
     */
    public static final int[] scrollView = { 2130968648, 2130968655, 2130968798, 2130969069, 2130969555, 2130969698 };
    public static final int searchView = 4;
    public static final int seekBar = 10;
    public static final int space = 13;
    public static final int spinner = 7;
    public static final int t = 2;
    public static final int t0 = 7;
    public static final int t1 = 2;
    public static final int t2 = 3;
    public static final int tabHost = 2;
    public static final int tableLayout = 27;
    public static final int tableRow = 28;
    public static final int textClock = 3;
    public static final int textView = 14;
    public static final int time = 17;
    public static final int timePicker = 0;
    public static final int toggleButton = 0;
    /**
     * Empty, like expandableListView, so toolBar.length is 0 and no index is valid.
     */
    public static final int[] toolBar = {};
    public static final int u = 3;
    public static final int u0 = 8;
    public static final int u1 = 3;
    public static final int u2 = 4;
    public static final int v = 4;
    public static final int[] v0 = {16842931,16842996,16842997,16843137};
    public static final int v1 = 4;
    public static final int v2 = 5;
    /**
     * Eight ascending elements. The first, 16842994, is shared with b3.
     */
    public static final int[] videoView = { 16842994, 2130968711, 2130968714, 2130969243, 2130969244, 2130969376, 2130969499, 2130969505 };
    public static final int viewFlipper = 5;
    public static final int w = 5;
    public static final int[] w0 = {16843436,16843437};
    public static final int w1 = 5;
    public static final int w2 = 6;
    public static final int webView = 3;
    public static final int x = 6;
    public static final int x0 = 0;
    public static final int x1 = 6;
    public static final int x2 = 7;
    public static final int y = 7;
    public static final int y0 = 1;
    public static final int y1 = 7;
    public static final int y2 = 8;
    public static final int z = 8;
    /**
     * Six elements. Its first five match values in G0, but its last, 16843232, does not appear
     * there.
     */
    public static final int[] z0 = {16842766,16842960,16843156,16843230,16843231,16843232};
    public static final int z1 = 8;
    /**
     * The last scalar in the table. Like all the others it is inlined at compile time, so editing
     * it has no effect on already-compiled callers.
     */
    public static final int z2 = 9;
}
