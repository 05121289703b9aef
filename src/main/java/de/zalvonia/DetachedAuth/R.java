package de.zalvonia.DetachedAuth;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_right = 2130837529;
        public static int slide_out_left = 2130837530;

        private anim() {}
    }

    public static final class drawable {
        public static int appicon = 2131165263;
        public static int appicon_black = 2131165264;
        public static int appicon_black_circle = 2131165265;
        public static int ic_arrow_back = 2131165274;

        private drawable() {}
    }

    public static final class layout {
        public static int custom_tabs_activity = 2131427359;
        public static int main_activity = 2131427362;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131492892;
        public static int custom_tabs_activity_name = 2131492903;
        public static int label_custom_tabs_close = 2131492912;
        public static int label_welcome = 2131492913;
        public static int main_activity_name = 2131492970;

        private string() {}
    }

    public static final class style {
        public static int Theme_AppCompat_Translucent = 2131558669;
        public static int Theme_MyApplication = 2131558670;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131689472;
        public static int data_extraction_rules = 2131689473;

        private xml() {}
    }
}
