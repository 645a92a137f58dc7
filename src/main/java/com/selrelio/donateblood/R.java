package com.selrelio.donateblood;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int blood_drop=0x7f020000;
        public static final int bloodtype=0x7f020001;
        public static final int btnsubmit_03=0x7f020002;
        public static final int btnsubmit_hover_03=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int icon_textbox=0x7f020005;
        public static final int profile_assert_03=0x7f020006;
        public static final int profile_assert_07=0x7f020007;
        public static final int profile_assert_11=0x7f020008;
        public static final int profile_assert_14=0x7f020009;
        public static final int profile_bg1_01=0x7f02000a;
        public static final int profile_drop_03=0x7f02000b;
        public static final int radio_btn_03=0x7f02000c;
        public static final int radio_btn_06=0x7f02000d;
        public static final int search_arrow_03=0x7f02000e;
        public static final int splash=0x7f02000f;
        public static final int step5_assert_03=0x7f020010;
        public static final int step5_assert_05=0x7f020011;
        public static final int step5_assert_09=0x7f020012;
        public static final int step5_assert_11=0x7f020013;
        public static final int step5_assert_hover_03=0x7f020014;
        public static final int step5_assert_hover_05=0x7f020015;
        public static final int step5_assert_hover_09=0x7f020016;
        public static final int step5_assert_hover_11=0x7f020017;
        public static final int xml_btn_edit=0x7f020018;
        public static final int xml_btn_info=0x7f020019;
        public static final int xml_btn_submit=0x7f02001a;
        public static final int xml_footer_left=0x7f02001b;
        public static final int xml_footer_right=0x7f02001c;
        public static final int xml_radio_btn=0x7f02001d;
    }
    public static final class id {
        public static final int LinearLayout0=0x7f060001;
        public static final int LinearLayout1=0x7f060005;
        public static final int RelativeLayout1=0x7f060040;
        public static final int TextView01=0x7f06001d;
        public static final int TextView02=0x7f060003;
        public static final int TextView03=0x7f06001e;
        public static final int TextView04=0x7f06001c;
        public static final int TextView05=0x7f060034;
        public static final int TextView06=0x7f060032;
        public static final int TextView07=0x7f06003a;
        public static final int TextView08=0x7f060038;
        public static final int TextView09=0x7f06003b;
        public static final int bdgroup=0x7f06000b;
        public static final int btnabout=0x7f06001f;
        public static final int btndonor=0x7f060023;
        public static final int btnedit=0x7f060025;
        public static final int btnhowto=0x7f060022;
        public static final int btnmyths=0x7f060024;
        public static final int btnprivacy=0x7f060020;
        public static final int btnsubmit=0x7f06001a;
        public static final int btntype=0x7f060021;
        public static final int editcity=0x7f060013;
        public static final int editcode=0x7f06002e;
        public static final int editcountry=0x7f06000f;
        public static final int editdate=0x7f060009;
        public static final int editheight=0x7f060018;
        public static final int editname=0x7f060007;
        public static final int editphone=0x7f06002d;
        public static final int editstate=0x7f060011;
        public static final int editweight=0x7f060015;
        public static final int imageView1=0x7f060002;
        public static final int imageView3=0x7f060026;
        public static final int imageView4=0x7f060027;
        public static final int imageView5=0x7f060029;
        public static final int linearheader=0x7f06003c;
        public static final int listView1=0x7f06003d;
        public static final int progressBar1=0x7f06003e;
        public static final int progressb=0x7f06003f;
        public static final int rabn=0x7f060039;
        public static final int rabp=0x7f060037;
        public static final int ran=0x7f060033;
        public static final int rap=0x7f060031;
        public static final int rbn=0x7f060036;
        public static final int rbp=0x7f060035;
        public static final int ron=0x7f060030;
        public static final int rop=0x7f06002f;
        public static final int scrollView1=0x7f060000;
        public static final int searchdonor=0x7f060028;
        public static final int spgender=0x7f06000d;
        public static final int textView1=0x7f06001b;
        public static final int textView2=0x7f060004;
        public static final int txtbdate=0x7f060008;
        public static final int txtbgroup=0x7f06000a;
        public static final int txtcity=0x7f060012;
        public static final int txtcountry=0x7f06000e;
        public static final int txtgender=0x7f06000c;
        public static final int txtgroup=0x7f06002b;
        public static final int txtheight=0x7f060017;
        public static final int txtinch=0x7f060019;
        public static final int txtkg=0x7f060016;
        public static final int txtname=0x7f060006;
        public static final int txtname1=0x7f06002a;
        public static final int txtphone=0x7f06002c;
        public static final int txtstate=0x7f060010;
        public static final int txtweight=0x7f060014;
    }
    public static final class layout {
        public static final int activity_edit_detail=0x7f030000;
        public static final int activity_info_about=0x7f030001;
        public static final int activity_info_blood_type=0x7f030002;
        public static final int activity_info_guide=0x7f030003;
        public static final int activity_info_how_to=0x7f030004;
        public static final int activity_info_myth=0x7f030005;
        public static final int activity_info_privacy=0x7f030006;
        public static final int activity_information=0x7f030007;
        public static final int activity_profile_page=0x7f030008;
        public static final int activity_register_step1=0x7f030009;
        public static final int activity_register_step2=0x7f03000a;
        public static final int activity_register_step3=0x7f03000b;
        public static final int activity_register_step4=0x7f03000c;
        public static final int activity_search=0x7f03000d;
        public static final int activity_search_list=0x7f03000e;
        public static final int activity_splash=0x7f03000f;
        public static final int progressbar_view=0x7f030010;
        public static final int search_row=0x7f030011;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int title_activity_edit_detail=0x7f040009;
        public static final int title_activity_info_about=0x7f04000b;
        public static final int title_activity_info_blood_type=0x7f04000d;
        public static final int title_activity_info_guide=0x7f04000f;
        public static final int title_activity_info_how_to=0x7f04000e;
        public static final int title_activity_info_myth=0x7f040010;
        public static final int title_activity_info_privacy=0x7f04000c;
        public static final int title_activity_information=0x7f04000a;
        public static final int title_activity_profile_page=0x7f040006;
        public static final int title_activity_register_step1=0x7f040002;
        public static final int title_activity_register_step2=0x7f040003;
        public static final int title_activity_register_step3=0x7f040004;
        public static final int title_activity_register_step4=0x7f040005;
        public static final int title_activity_search=0x7f040008;
        public static final int title_activity_search_list=0x7f040007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050003;
        public static final int SKButton=0x7f050002;
        public static final int SKTextHeader=0x7f050001;
    }
}
