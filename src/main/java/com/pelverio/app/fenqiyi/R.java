package com.pelverio.app.fenqiyi;

public final class R {
  private R() {}

  public static final class anim {
    public static final int dialog_bottom_in = 0x7f01001c;
    public static final int dialog_bottom_out = 0x7f01001d;

    private anim() {}
  }

  public static final class color {
    public static final int black = 0x7f050021;
    public static final int colorPrimary = 0x7f050032;
    public static final int mine_bg = 0x7f050204;
    public static final int selector_tab_text = 0x7f050249;
    public static final int white = 0x7f050255;

    private color() {}
  }

  public static final class drawable {
    public static final int black_r_5 = 0x7f070058;
    public static final int colorprimary_g_f7f8f9 = 0x7f070063;
    public static final int colorprimary_r_25 = 0x7f070064;
    public static final int colorprimary_r_5 = 0x7f070065;
    public static final int details_et_cursor = 0x7f07006b;
    public static final int dialog_download_bg = 0x7f07006c;
    public static final int eafffc_r_5 = 0x7f07006d;
    public static final int ebf3ff_g_white = 0x7f07006e;
    public static final int f1f1f1_r_25 = 0x7f07006f;
    public static final int f1f1f1_r_5 = 0x7f070070;
    public static final int f5f8f7_r_25 = 0x7f070071;
    public static final int f6f7fb_r_25 = 0x7f070072;
    public static final int f8f9fc_r_5 = 0x7f070073;
    public static final int f9f9f9_r_5 = 0x7f070074;
    public static final int ff5555_r_3 = 0x7f070075;
    public static final int ic_launcher_background = 0x7f070078;
    public static final int ic_launcher_foreground = 0x7f070079;
    public static final int s_colorprimary_r_5 = 0x7f0700aa;
    public static final int selector_icon_home = 0x7f0700ab;
    public static final int selector_icon_mine = 0x7f0700ac;
    public static final int shape_et_cursor = 0x7f0700ad;
    public static final int white_r_10 = 0x7f0700b2;
    public static final int white_r_15 = 0x7f0700b3;
    public static final int white_r_5 = 0x7f0700b4;
    public static final int white_top_r_5 = 0x7f0700b5;

    private drawable() {}
  }

  public static final class id {
    public static final int back_img = 0x7f080057;
    public static final int cancel_text = 0x7f080069;
    public static final int ckidcard_layout = 0x7f08007a;
    public static final int close_layout = 0x7f080080;
    public static final int close_text = 0x7f080081;
    public static final int clqk_img = 0x7f080083;
    public static final int clqk_layout = 0x7f080084;
    public static final int clqk_text = 0x7f080085;
    public static final int code_edit = 0x7f080086;
    public static final int code_text = 0x7f080087;
    public static final int confirm_text = 0x7f08008d;
    public static final int content_text = 0x7f080093;
    public static final int defq_layout = 0x7f0800a2;
    public static final int details_hkjh_recyclerview = 0x7f0800aa;
    public static final int empty_layout = 0x7f0800c2;
    public static final int fcqk_img = 0x7f0800cb;
    public static final int fcqk_layout = 0x7f0800cc;
    public static final int fcqk_text = 0x7f0800cd;
    public static final int finish_text = 0x7f0800d2;
    public static final int fkgs_text = 0x7f0800d5;
    public static final int fklx_layout = 0x7f0800d6;
    public static final int fklx_text = 0x7f0800d7;
    public static final int fm_img = 0x7f0800dc;
    public static final int fm_layout = 0x7f0800dd;
    public static final int fm_success_layout = 0x7f0800de;
    public static final int fxgzs_layout = 0x7f0800e2;
    public static final int grxx_layout = 0x7f0800ec;
    public static final int grxxsqs_layout = 0x7f0800ed;
    public static final int grxxsqs_text = 0x7f0800ee;
    public static final int gxh_layout = 0x7f0800f0;
    public static final int gxh_text = 0x7f0800f1;
    public static final int gywm_layout = 0x7f0800f2;
    public static final int gzff_img = 0x7f0800f3;
    public static final int gzff_layout = 0x7f0800f4;
    public static final int gzff_text = 0x7f0800f5;
    public static final int head_layout = 0x7f0800f6;
    public static final int hkjh_layout = 0x7f0800fa;
    public static final int icon_tab = 0x7f080102;
    public static final int icp_text = 0x7f080103;
    public static final int idcard_edit = 0x7f080105;
    public static final int idcard_text = 0x7f080106;
    public static final int item_bj = 0x7f080118;
    public static final int item_first_view = 0x7f080119;
    public static final int item_last_view = 0x7f08011a;
    public static final int item_layout = 0x7f08011b;
    public static final int item_ll = 0x7f08011c;
    public static final int item_ll_type = 0x7f08011d;
    public static final int item_money = 0x7f08011e;
    public static final int item_send = 0x7f08011f;
    public static final int item_sqsj = 0x7f080120;
    public static final int item_term = 0x7f080121;
    public static final int item_title = 0x7f080122;
    public static final int item_xf = 0x7f080124;
    public static final int jcgx_layout = 0x7f080126;
    public static final int jkyt_layout = 0x7f080127;
    public static final int jkyt_text = 0x7f080128;
    public static final int jsjk_layout = 0x7f080129;
    public static final int kxd_layout = 0x7f08012c;
    public static final int ll_text = 0x7f080139;
    public static final int loading_img = 0x7f08013a;
    public static final int loopView = 0x7f08013b;
    public static final int lxyx_layout = 0x7f08013c;
    public static final int lxyx_text = 0x7f08013d;
    public static final int money_edit = 0x7f080159;
    public static final int money_text = 0x7f08015a;
    public static final int ms_edit = 0x7f080162;
    public static final int ms_text = 0x7f080163;
    public static final int name_edit = 0x7f08017c;
    public static final int name_text = 0x7f08017d;
    public static final int phone_edit = 0x7f0801a3;
    public static final int phone_text = 0x7f0801a4;
    public static final int progress_bar = 0x7f0801a8;
    public static final int qbjc_text = 0x7f0801ab;
    public static final int qchc_layout = 0x7f0801ac;
    public static final int qchc_text = 0x7f0801ad;
    public static final int realtabcontent = 0x7f0801b0;
    public static final int seeidcard_img = 0x7f0801d1;
    public static final int send_text = 0x7f0801d5;
    public static final int setting_layout = 0x7f0801d6;
    public static final int size_text = 0x7f0801de;
    public static final int sqjl_layout = 0x7f0801f1;
    public static final int sqjl_recyclerview = 0x7f0801f2;
    public static final int sqyh_text = 0x7f0801f4;
    public static final int status_img = 0x7f0801ff;
    public static final int swiperefresh_layout = 0x7f080205;
    public static final int szcs_img = 0x7f080206;
    public static final int szcs_layout = 0x7f080207;
    public static final int szcs_text = 0x7f080208;
    public static final int term_layout = 0x7f080217;
    public static final int term_text = 0x7f080218;
    public static final int title_text = 0x7f080231;
    public static final int tool_bar = 0x7f080233;
    public static final int toolbar_text = 0x7f080234;
    public static final int txt_indicator = 0x7f080243;
    public static final int version_text = 0x7f080249;
    public static final int web_title_text = 0x7f080254;
    public static final int web_view = 0x7f080255;
    public static final int xyd_layout = 0x7f08025f;
    public static final int xz_img = 0x7f080260;
    public static final int xz_layout = 0x7f080261;
    public static final int yhxy_layout = 0x7f080262;
    public static final int yhxy_text = 0x7f080263;
    public static final int yjfk_layout = 0x7f080264;
    public static final int yqqk_img = 0x7f080265;
    public static final int yqqk_layout = 0x7f080266;
    public static final int yqqk_text = 0x7f080267;
    public static final int ysr_edit = 0x7f080268;
    public static final int yszc_layout = 0x7f080269;
    public static final int yszc_text = 0x7f08026a;
    public static final int yzm_text = 0x7f08026b;
    public static final int zgxl_img = 0x7f08026d;
    public static final int zgxl_layout = 0x7f08026e;
    public static final int zgxl_text = 0x7f08026f;
    public static final int zm_img = 0x7f080270;
    public static final int zm_layout = 0x7f080271;
    public static final int zm_success_layout = 0x7f080272;
    public static final int zmf_img = 0x7f080273;
    public static final int zmf_layout = 0x7f080274;
    public static final int zmf_text = 0x7f080275;
    public static final int zs_text = 0x7f080276;
    public static final int zxzh_layout = 0x7f080277;
    public static final int zyxx_img = 0x7f080278;
    public static final int zyxx_layout = 0x7f080279;
    public static final int zyxx_text = 0x7f08027a;

    private id() {}
  }

  public static final class layout {
    public static final int activity_agreement = 0x7f0b001c;
    public static final int activity_basic = 0x7f0b001d;
    public static final int activity_details = 0x7f0b001e;
    public static final int activity_exhibition = 0x7f0b001f;
    public static final int activity_gywm = 0x7f0b0020;
    public static final int activity_idcard = 0x7f0b0021;
    public static final int activity_login = 0x7f0b0022;
    public static final int activity_logoff = 0x7f0b0023;
    public static final int activity_main = 0x7f0b0024;
    public static final int activity_result = 0x7f0b0025;
    public static final int activity_see_idcard = 0x7f0b0026;
    public static final int activity_setting = 0x7f0b0027;
    public static final int activity_splash = 0x7f0b0028;
    public static final int activity_sqjl = 0x7f0b0029;
    public static final int activity_userinfo = 0x7f0b002a;
    public static final int activity_webview = 0x7f0b002b;
    public static final int activity_yjfk = 0x7f0b002c;
    public static final int details_hkjh_adapter_layout = 0x7f0b003e;
    public static final int dialog_basic_default = 0x7f0b003f;
    public static final int dialog_details_hkjh = 0x7f0b0040;
    public static final int dialog_download = 0x7f0b0041;
    public static final int dialog_jurisdiction = 0x7f0b0042;
    public static final int dialog_loading = 0x7f0b0043;
    public static final int dialog_permission = 0x7f0b0044;
    public static final int dialog_splash = 0x7f0b0045;
    public static final int fragment_home = 0x7f0b0046;
    public static final int fragment_mine = 0x7f0b0047;
    public static final int sqjl_adapter_layout = 0x7f0b0083;
    public static final int tab_indicator = 0x7f0b0085;

    private layout() {}
  }

  public static final class mipmap {
    public static final int back_black = 0x7f0d0000;
    public static final int back_white = 0x7f0d0001;
    public static final int details_close = 0x7f0d0002;
    public static final int grxx_aq = 0x7f0d0003;
    public static final int home_cpjg = 0x7f0d0004;
    public static final int home_defq = 0x7f0d0005;
    public static final int home_dh = 0x7f0d0006;
    public static final int home_fh = 0x7f0d0007;
    public static final int home_hded = 0x7f0d0008;
    public static final int home_jsjk = 0x7f0d0009;
    public static final int home_kxd = 0x7f0d000a;
    public static final int home_normal = 0x7f0d000b;
    public static final int home_press = 0x7f0d000c;
    public static final int home_sfrz = 0x7f0d000d;
    public static final int home_sjss = 0x7f0d000e;
    public static final int home_wsxx = 0x7f0d000f;
    public static final int home_xftm = 0x7f0d0010;
    public static final int home_xyd = 0x7f0d0011;
    public static final int ic_launcher = 0x7f0d0012;
    public static final int ic_launcher_foreground = 0x7f0d0013;
    public static final int ic_launcher_round = 0x7f0d0014;
    public static final int ic_svstatus_loading = 0x7f0d0015;
    public static final int idcard_add = 0x7f0d0016;
    public static final int idcard_fm = 0x7f0d0017;
    public static final int idcard_see = 0x7f0d0018;
    public static final int idcard_zm = 0x7f0d0019;
    public static final int img3 = 0x7f0d001a;
    public static final int img5 = 0x7f0d001b;
    public static final int img7 = 0x7f0d001c;
    public static final int login_wxz = 0x7f0d001d;
    public static final int login_yxz = 0x7f0d001e;
    public static final int logoff_img = 0x7f0d001f;
    public static final int mine_fh = 0x7f0d0020;
    public static final int mine_grxx = 0x7f0d0021;
    public static final int mine_normal = 0x7f0d0022;
    public static final int mine_press = 0x7f0d0023;
    public static final int mine_sqjl = 0x7f0d0024;
    public static final int qxaq = 0x7f0d0025;
    public static final int result_bg = 0x7f0d0026;
    public static final int result_error = 0x7f0d0027;
    public static final int result_sqz = 0x7f0d0028;
    public static final int sqjl_empty = 0x7f0d0029;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f0027;
    public static final int home = 0x7f0f0040;
    public static final int mine = 0x7f0f007a;

    private string() {}
  }

  public static final class style {
    public static final int ActionSheetDialogStyle = 0x7f100000;
    public static final int Base_Theme_RongTwo = 0x7f10007d;
    public static final int DialogWindowShake = 0x7f100121;
    public static final int Theme_RongTwo = 0x7f10024b;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f120000;
    public static final int data_extraction_rules = 0x7f120001;
    public static final int file_paths = 0x7f120002;
    public static final int network_config = 0x7f120004;

    private xml() {}
  }
}
