package com.lannevel.dgttpnw.jirtoeyum;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int apple=0x7f030000;
        public static final int bomb=0x7f030001;
        public static final int bonus=0x7f030002;
        public static final int click=0x7f030003;
        public static final int clip=0x7f030004;
        public static final int eat=0x7f030005;
        public static final int game=0x7f030006;
        public static final int menu=0x7f030007;
    }
    public static final class string {
        public static final int admob_publisher_id=0x7f040000;
        public static final int app_name=0x7f040001;
        public static final int rate=0x7f040002;
        public static final int rate_no=0x7f040003;
        public static final int rate_later=0x7f040004;
        public static final int rate_ok=0x7f040005;
        public static final int m_play=0x7f040006;
        public static final int m_store=0x7f040007;
        public static final int m_achievements=0x7f040008;
        public static final int m_settings=0x7f040009;
        public static final int m_howtoplay=0x7f04000a;
        public static final int m_back=0x7f04000b;
    }
}
