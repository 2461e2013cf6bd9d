package com.solrano.game;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg_btn=0x7f020000;
        public static final int bg_btn1=0x7f020001;
        public static final int bg_btn2=0x7f020002;
        public static final int bg_title=0x7f020003;
        public static final int home=0x7f020004;
        public static final int ico=0x7f020005;
        public static final int m_back=0x7f020006;
        public static final int m_home=0x7f020007;
        public static final int m_quit=0x7f020008;
        public static final int m_refresh=0x7f020009;
        public static final int title_logo=0x7f02000a;
    }
    public static final class id {
        public static final int linearLayout1=0x7f050001;
        public static final int main=0x7f050000;
        public static final int nav_page_iv=0x7f050002;
        public static final int progress=0x7f050003;
        public static final int webview=0x7f050004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int back=0x7f040002;
        public static final int home=0x7f040003;
        public static final int quit=0x7f040001;
        public static final int refresh=0x7f040004;
    }
}
