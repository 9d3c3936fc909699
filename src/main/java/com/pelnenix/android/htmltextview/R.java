package com.pelnenix.android.htmltextview;

public final class R {
	private R() {}
	
	public static final class color {
		private color() {}
		
        public static final int White             = 0x7f050000;
        public static final int black             = 0x7f05004f;
    }
}
