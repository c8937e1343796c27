package core;

/**
 * These are compile-time constants that readers inline, so changing one means recompiling every
 * class that reads it.
 */
public abstract class Strings {
	/**
	 * Each name ends in its own value in hex: 0x7f120114 is 2131886356. Keep the two matching when
	 * editing.
	 */
	public static final int string7f120114 = 2131886356;
	public static final int string7f12011a = 2131886362;
	public static final int string7f120121 = 2131886369;
	public static final int string7f12018b = 2131886475;
	public static final int string7f12018c = 2131886476;
	public static final int string7f12018d = 2131886477;
	public static final int string7f12018e = 2131886478;
	public static final int string7f12018f = 2131886479;
	public static final int string7f120191 = 2131886481;
	public static final int string7f1201a1 = 2131886497;
	public static final int string7f1201a7 = 2131886503;
	public static final int string7f1201c5 = 2131886533;
	public static final int string7f1201cb = 2131886539;
	public static final int string7f1201d5 = 2131886549;
	public static final int string7f1201da = 2131886554;
	public static final int string7f1201ff = 2131886591;
	public static final int string7f120201 = 2131886593;
	public static final int string7f120202 = 2131886594;
	public static final int string7f120204 = 2131886596;
	public static final int string7f120206 = 2131886598;
	public static final int string7f12020a = 2131886602;
	public static final int string7f12020b = 2131886603;
	public static final int string7f12020c = 2131886604;
	public static final int string7f12020f = 2131886607;
	public static final int string7f120217 = 2131886615;
	public static final int string7f120220 = 2131886624;
	/**
	 * Entries are not sorted by value, and their order has no effect.
	 */
	public static final int string7f1200bb = 2131886267;
	public static final int string7f120221 = 2131886625;
	public static final int string7f1200bc = 2131886268;
	public static final int string7f120223 = 2131886627;
	public static final int string7f120023 = 2131886115;
	public static final int string7f1200c0 = 2131886272;
	public static final int string7f12022b = 2131886635;
	public static final int string7f1200b0 = 2131886256;
	public static final int string7f1200b8 = 2131886264;
	public static final int string7f12002b = 2131886123;
	public static final int string7f12003e = 2131886142;
	public static final int string7f1200cb = 2131886283;
	public static final int string7f12022c = 2131886636;
	public static final int string7f12005f = 2131886175;
	public static final int string7f1200af = 2131886255;
	public static final int string7f1200cd = 2131886285;
	public static final int string7f120247 = 2131886663;
	public static final int string7f120087 = 2131886215;
	public static final int string7f1200ce = 2131886286;
	public static final int string7f120248 = 2131886664;
	public static final int string7f120081 = 2131886209;
	public static final int string7f120064 = 2131886180;
	public static final int string7f1200d6 = 2131886294;
	public static final int string7f120249 = 2131886665;
	public static final int string7f120063 = 2131886179;
	public static final int string7f120086 = 2131886214;
	public static final int string7f1200d7 = 2131886295;
	public static final int string7f12024b = 2131886667;
	public static final int string7f120090 = 2131886224;
	public static final int string7f1200d8 = 2131886296;
	public static final int string7f12024c = 2131886668;
	public static final int string7f1200a0 = 2131886240;
	public static final int string7f1200b2 = 2131886258;
	public static final int string7f1200a4 = 2131886244;
	public static final int string7f1200dc = 2131886300;
	public static final int string7f12024e = 2131886670;
	public static final int string7f1200dd = 2131886301;
	public static final int string7f120252 = 2131886674;
	public static final int string7f1200e1 = 2131886305;
	public static final int string7f120253 = 2131886675;
	public static final int string7f120078 = 2131886200;
	public static final int string7f120084 = 2131886212;
	public static final int string7f1200e2 = 2131886306;
	public static final int string7f120254 = 2131886676;
	public static final int string7f1200e3 = 2131886307;
	public static final int string7f120255 = 2131886677;
	public static final int string7f1200e4 = 2131886308;
	public static final int string7f1200e5 = 2131886309;
	public static final int string7f120053 = 2131886163;
	public static final int string7f1200ed = 2131886317;
	public static final int string7f1200f3 = 2131886323;
	public static final int string7f12002c = 2131886124;
	public static final int string7f120082 = 2131886210;
	public static final int string7f120057 = 2131886167;
	public static final int string7f1200b9 = 2131886265;
	public static final int string7f12007a = 2131886202;
	public static final int string7f1200ff = 2131886335;
	public static final int string7f12008e = 2131886222;
	public static final int string7f12009a = 2131886234;
	public static final int string7f120054 = 2131886164;
	public static final int string7f12005a = 2131886170;
	public static final int string7f120049 = 2131886153;
	public static final int string7f120100 = 2131886336;
	public static final int string7f120091 = 2131886225;
	public static final int string7f12007e = 2131886206;
	public static final int string7f120080 = 2131886208;
	public static final int string7f1200b1 = 2131886257;
	public static final int string7f12005e = 2131886174;
	public static final int string7f120062 = 2131886178;
	public static final int string7f1200ad = 2131886253;
	public static final int string7f12002a = 2131886122;
	public static final int string7f1200ba = 2131886266;
	public static final int string7f120101 = 2131886337;
	public static final int string7f120102 = 2131886338;
	public static final int string7f1200a6 = 2131886246;
	public static final int string7f1200b3 = 2131886259;
	public static final int string7f120107 = 2131886343;
	public static final int string7f120096 = 2131886230;
	public static final int string7f120108 = 2131886344;
	public static final int string7f12010d = 2131886349;
	public static final int string7f120112 = 2131886354;
	public static final int noEmailClient = np.com.njs.autophotos.R.string.noEmailClient;
	public static final int sendFeedbackTitle = np.com.njs.autophotos.R.string.sendFeedbackTitle;
	public static final int shareFailed = np.com.njs.autophotos.R.string.shareFailed;
}
