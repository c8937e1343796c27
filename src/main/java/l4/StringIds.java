/*
 * Holds int constants used as string resource ids. A long run of fixed literals, named by an odd
 * scheme and by widget-style names, is followed by five product ids taken from the app's generated
 * R.string class. The literals never change unless this source changes. The product fields take
 * their values from R.string, so they follow whatever ids the resource build assigns. Every field
 * is static, so callers reach them through the class name.
 */
package l4;

// String resource identifiers.
public abstract class StringIds {
   /**
    * Source order is not value order: string109 (2131886345) is followed by string1ed (2131886573)
    * and then string246 (2131886662), so a field's value can't be inferred from its neighbours in
    * the file.
    */
   public static final int string109 = 2131886345;
   public static final int string1ed = 2131886573;
   public static final int string246 = 2131886662;
   public static final int string10a = 2131886346;
   public static final int string1ee = 2131886574;
   public static final int string247 = 2131886663;
   public static final int string10c = 2131886348;
   public static final int string1ef = 2131886575;
   public static final int string248 = 2131886664;
   public static final int string10d = 2131886349;
   public static final int string1f0 = 2131886576;
   public static final int string24e = 2131886670;
   public static final int string10e = 2131886350;
   public static final int string1f1 = 2131886577;
   public static final int string24f = 2131886671;
   public static final int string114 = 2131886356;
   public static final int string1f2 = 2131886578;
   public static final int string250 = 2131886672;
   public static final int string115 = 2131886357;
   public static final int string1f3 = 2131886579;
   public static final int string251 = 2131886673;
   public static final int string119 = 2131886361;
   public static final int string1f4 = 2131886580;
   public static final int string259 = 2131886681;
   public static final int string11a = 2131886362;
   public static final int string1f5 = 2131886581;
   public static final int string25d = 2131886685;
   public static final int string11e = 2131886366;
   public static final int string1f6 = 2131886582;
   public static final int string25f = 2131886687;
   public static final int string179 = 2131886457;
   public static final int string1f7 = 2131886583;
   public static final int string260 = 2131886688;
   public static final int string17a = 2131886458;
   public static final int string1f8 = 2131886584;
   public static final int string261 = 2131886689;
   public static final int string17b = 2131886459;
   public static final int string1f9 = 2131886585;
   public static final int string262 = 2131886690;
   public static final int string17c = 2131886460;
   public static final int string1fa = 2131886586;
   public static final int string26a = 2131886698;
   public static final int string17d = 2131886461;
   public static final int string1fb = 2131886587;
   public static final int string17e = 2131886462;
   public static final int string1fc = 2131886588;
   public static final int string17f = 2131886463;
   public static final int string1fd = 2131886589;
   public static final int string192 = 2131886482;
   public static final int string1fe = 2131886590;
   public static final int string193 = 2131886483;
   public static final int string203 = 2131886595;
   public static final int string194 = 2131886484;
   public static final int string205 = 2131886597;
   public static final int string196 = 2131886486;
   public static final int string209 = 2131886601;
   public static final int string197 = 2131886487;
   public static final int string214 = 2131886612;
   public static final int string199 = 2131886489;
   public static final int string215 = 2131886613;
   public static final int string19c = 2131886492;
   public static final int string216 = 2131886614;
   public static final int string19d = 2131886493;
   public static final int string217 = 2131886615;
   public static final int string1a0 = 2131886496;
   public static final int string218 = 2131886616;
   /**
    * string097 (2131886231) is lower than every string-prefixed field above it, so this run holds
    * values from both below and above 2131886345.
    */
   public static final int string097 = 2131886231;
   public static final int string1a1 = 2131886497;
   public static final int string219 = 2131886617;
   public static final int string09a = 2131886234;
   public static final int string1a7 = 2131886503;
   public static final int string21a = 2131886618;
   /**
    * Widget-style names start here, mixed into the same run. button (2131886080) is the smallest
    * literal in this class. The other l4 id classes reuse the name with their own numbers, such as
    * 2131099677 in DimenIds.
    */
   public static final int button = 2131886080;
   public static final int string09c = 2131886236;
   public static final int string1a8 = 2131886504;
   public static final int string21b = 2131886619;
   /**
    * calendarView and cardView have no counterpart in DimenIds, LayoutIds or RawIds, but ViewIds
    * declares both, so the set of widget names differs from class to class.
    */
   public static final int calendarView = 2131886221;
   public static final int cardView = 2131886225;
   public static final int checkBox = 2131886082;
   public static final int checkedTextView = 2131886084;
   public static final int string09d = 2131886237;
   public static final int string1a9 = 2131886505;
   public static final int string21c = 2131886620;
   /**
    * date and time (2131886130 and 2131886131) are adjacent values. LayoutIds and ViewIds also
    * declare both names, each with its own numbers.
    */
   public static final int date = 2131886130;
   public static final int datePicker = 2131886212;
   public static final int string0a2 = 2131886242;
   public static final int string1aa = 2131886506;
   public static final int string21d = 2131886621;
   public static final int expandableListView = 2131886170;
   public static final int string0a4 = 2131886244;
   public static final int string1ab = 2131886507;
   public static final int string21e = 2131886622;
   public static final int fragment = 2131886142;
   public static final int frameLayout = 2131886133;
   public static final int string0a7 = 2131886247;
   public static final int string1ad = 2131886509;
   public static final int string224 = 2131886628;
   /**
    * gridLayout (2131886132) and gridView (2131886168) are separate fields with unrelated values,
    * and only gridLayout also appears in LayoutIds.
    */
   public static final int gridLayout = 2131886132;
   public static final int gridView = 2131886168;
   public static final int string0bd = 2131886269;
   public static final int string1ba = 2131886522;
   public static final int string233 = 2131886643;
   public static final int horizontalScrollView = 2131886174;
   public static final int string0c4 = 2131886276;
   public static final int string1bb = 2131886523;
   public static final int string234 = 2131886644;
   public static final int imageButton = 2131886203;
   public static final int imageSwitcher = 2131886223;
   public static final int imageView = 2131886205;
   public static final int string0c5 = 2131886277;
   public static final int string1c4 = 2131886532;
   public static final int string235 = 2131886645;
   public static final int string0cd = 2131886285;
   public static final int string1c5 = 2131886533;
   public static final int string236 = 2131886646;
   public static final int string0d6 = 2131886294;
   public static final int string1c8 = 2131886536;
   public static final int string237 = 2131886647;
   public static final int linearLayout = 2131886134;
   public static final int listView = 2131886163;
   public static final int string0d8 = 2131886296;
   public static final int string1c9 = 2131886537;
   public static final int string238 = 2131886648;
   public static final int string0d9 = 2131886297;
   public static final int string1ca = 2131886538;
   public static final int string239 = 2131886649;
   public static final int string0dc = 2131886300;
   public static final int string1d8 = 2131886552;
   public static final int string23a = 2131886650;
   public static final int string0de = 2131886302;
   public static final int string1db = 2131886555;
   public static final int string23b = 2131886651;
   public static final int progressBar = 2131886115;
   public static final int string0df = 2131886303;
   public static final int string1dc = 2131886556;
   public static final int string23c = 2131886652;
   public static final int string0e0 = 2131886304;
   public static final int string1dd = 2131886557;
   public static final int string23d = 2131886653;
   public static final int radioButton = 2131886083;
   public static final int radioGroup = 2131886162;
   public static final int ratingBar = 2131886118;
   public static final int recyclerView = 2131886226;
   public static final int relativeLayout = 2131886138;
   public static final int string0e1 = 2131886305;
   public static final int string1e5 = 2131886565;
   public static final int string23e = 2131886654;
   public static final int scrollView = 2131886172;
   public static final int searchView = 2131886183;
   public static final int seekBar = 2131886116;
   public static final int space = 2131886123;
   public static final int spinner = 2131886085;
   public static final int string0e2 = 2131886306;
   public static final int string1e6 = 2131886566;
   public static final int string23f = 2131886655;
   public static final int tabHost = 2131886178;
   public static final int tableLayout = 2131886139;
   public static final int tableRow = 2131886141;
   public static final int textClock = 2131886222;
   public static final int textView = 2131886127;
   public static final int time = 2131886131;
   public static final int timePicker = 2131886210;
   /**
    * toggleButton (2131886081) is the value right after button (2131886080), even though the two
    * are declared far apart.
    */
   public static final int toggleButton = 2131886081;
   public static final int toolBar = 2131886227;
   public static final int string0f6 = 2131886326;
   public static final int string1e7 = 2131886567;
   public static final int string240 = 2131886656;
   public static final int string0ff = 2131886335;
   public static final int string1e8 = 2131886568;
   public static final int string241 = 2131886657;
   /**
    * videoView and viewFlipper, like webView below, are declared here and in ViewIds but in none
    * of DimenIds, LayoutIds or RawIds.
    */
   public static final int videoView = 2131886208;
   public static final int viewFlipper = 2131886224;
   public static final int string100 = 2131886336;
   public static final int string1e9 = 2131886569;
   public static final int string242 = 2131886658;
   public static final int webView = 2131886180;
   public static final int string101 = 2131886337;
   public static final int string1ea = 2131886570;
   public static final int string243 = 2131886659;
   public static final int string102 = 2131886338;
   public static final int string1eb = 2131886571;
   public static final int string244 = 2131886660;
   public static final int string104 = 2131886340;
   public static final int string1ec = 2131886572;
   public static final int string245 = 2131886661;

   /**
    * The class is abstract yet has a public constructor, so it can be instantiated only through a
    * subclass. Every field is static, so no instance is needed to read them.
    */
   public StringIds() {
   }
   // Play product ids (p4.ProductIds reads them once).
   public static final int adFree = np.com.njs.autophotos.R.string.productAdFree;
   public static final int bgRemoval = np.com.njs.autophotos.R.string.productBgRemoval;
   public static final int combiner = np.com.njs.autophotos.R.string.productCombiner;
   public static final int full = np.com.njs.autophotos.R.string.productFull;
   public static final int goodies = np.com.njs.autophotos.R.string.productGoodies;
}
