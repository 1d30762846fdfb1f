package com.pelbetia.arabic.predictor;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int fade = 0x7f01001c;
        public static final int trans_down_in = 0x7f010025;
        public static final int trans_down_out = 0x7f010026;
        public static final int trans_up_in = 0x7f010027;
        public static final int trans_up_out = 0x7f010028;
    }

    public static final class color {
        private color() {
        }

        public static final int Orange = 0x7f050000;
        public static final int WorldcupRoundclosed = 0x7f050001;
        public static final int WorldcupRoundopen = 0x7f050002;
        public static final int blue = 0x7f050024;
        public static final int colorAccent = 0x7f050031;
        public static final int colorPrimary = 0x7f050032;
        public static final int colorPrimaryDark = 0x7f050033;
        public static final int darkBlue = 0x7f050034;
        public static final int darkOrange = 0x7f050035;
        public static final int line = 0x7f050066;
        public static final int listnews = 0x7f050067;
        public static final int navigationBarColor = 0x7f05024e;
        public static final int text = 0x7f050266;
        public static final int textColorPrimary = 0x7f050267;
        public static final int windowBackground = 0x7f05026a;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int Round_tab_title = 0x7f060000;
        public static final int activity_horizontal_margin = 0x7f060052;
        public static final int activity_vertical_margin = 0x7f060053;
        public static final int custom_tab_layout_height = 0x7f060060;
        public static final int fab_margin = 0x7f060094;
        public static final int main_round_title = 0x7f060171;
        public static final int main_sub_round_title = 0x7f060172;
        public static final int matchRow_matchRoundInfo = 0x7f060173;
        public static final int matchRow_matchScore = 0x7f060174;
        public static final int matchRow_matchScoreNumber = 0x7f060175;
        public static final int matchRow_matchScorePaddingTop = 0x7f060176;
        public static final int matchRow_teamName = 0x7f060177;
        public static final int nav_header_height = 0x7f060260;
        public static final int nav_header_vertical_spacing = 0x7f060261;
        public static final int round_tab_title = 0x7f060271;
        public static final int tab_label = 0x7f060276;
        public static final int tab_max_width = 0x7f060277;
        public static final int tab_padding_bottom = 0x7f060278;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arr = 0x7f070072;
        public static final int away = 0x7f070075;
        public static final int b_back = 0x7f070076;
        public static final int b_clender = 0x7f070077;
        public static final int b_star = 0x7f070078;
        public static final int b_star_ = 0x7f070079;
        public static final int back_title = 0x7f07007a;
        public static final int bg = 0x7f07007c;
        public static final int bluedrawable = 0x7f07007d;
        public static final int border_shadow = 0x7f07007e;
        public static final int calender = 0x7f070087;
        public static final int closed_luck = 0x7f070088;
        public static final int color_cursor = 0x7f070089;
        public static final int compititors = 0x7f07008a;
        public static final int context_phone = 0x7f07008b;
        public static final int cover = 0x7f07008c;
        public static final int cup = 0x7f07008d;
        public static final int esp = 0x7f070093;
        public static final int fav_back = 0x7f070094;
        public static final int fav_left_row = 0x7f070095;
        public static final int fav_right_row = 0x7f070096;
        public static final int goal = 0x7f070097;
        public static final int goals_links_active = 0x7f070098;
        public static final int goals_links_deactive = 0x7f070099;
        public static final int home = 0x7f07009a;
        public static final int ic_menu_camera = 0x7f0700a0;
        public static final int ic_menu_gallery = 0x7f0700a1;
        public static final int ic_menu_manage = 0x7f0700a2;
        public static final int ic_menu_send = 0x7f0700a3;
        public static final int ic_menu_share = 0x7f0700a4;
        public static final int ic_menu_slideshow = 0x7f0700a5;
        public static final int icon_calculate = 0x7f0700aa;
        public static final int icon_contact = 0x7f0700ab;
        public static final int icon_prize = 0x7f0700ac;
        public static final int layout_rounded_left_background = 0x7f0700ad;
        public static final int layout_rounded_right_background = 0x7f0700ae;
        public static final int left_arow = 0x7f0700af;
        public static final int line = 0x7f0700b0;
        public static final int live_links_active = 0x7f0700b1;
        public static final int live_links_deactive = 0x7f0700b2;
        public static final int logo = 0x7f0700b3;
        public static final int logosplash = 0x7f0700b4;
        public static final int main_activity_about = 0x7f0700bd;
        public static final int main_activity_calculate = 0x7f0700be;
        public static final int main_activity_contact = 0x7f0700bf;
        public static final int main_activity_logo = 0x7f0700c0;
        public static final int main_activity_prize = 0x7f0700c1;
        public static final int main_activity_profile = 0x7f0700c2;
        public static final int main_activity_share = 0x7f0700c3;
        public static final int main_bg_arc = 0x7f0700c4;
        public static final int main_bg_current_round = 0x7f0700c5;
        public static final int main_bg_past_round = 0x7f0700c6;
        public static final int main_menue_icon = 0x7f0700c7;
        public static final int match_reports_active = 0x7f0700c8;
        public static final int match_reports_active_old = 0x7f0700c9;
        public static final int match_reports_deactive = 0x7f0700ca;
        public static final int match_reports_deactive_old = 0x7f0700cb;
        public static final int myrect = 0x7f0700fb;
        public static final int o_back = 0x7f070109;
        public static final int open_luck = 0x7f07010a;
        public static final int private_contest_back = 0x7f07010b;
        public static final int profile_edit = 0x7f07010c;
        public static final int profile_pack_botton = 0x7f07010d;
        public static final int profile_setting_booton = 0x7f07010e;
        public static final int profile_true_botton = 0x7f07010f;
        public static final int profile_up_back = 0x7f070110;
        public static final int rounded_background = 0x7f070111;
        public static final int search = 0x7f070112;
        public static final int side_nav_bar = 0x7f070113;
        public static final int sing_up_person = 0x7f070114;
        public static final int sing_up_phone = 0x7f070115;
        public static final int tab_curent_sort = 0x7f070116;
        public static final int tab_curent_sort_off = 0x7f070117;
        public static final int tab_statisticcs_off = 0x7f070118;
        public static final int tab_statistics = 0x7f070119;
        public static final int tap_prediction = 0x7f07011a;
        public static final int tap_prediction_off = 0x7f07011b;
        public static final int tap_total_sort = 0x7f07011c;
        public static final int tap_total_sort_off = 0x7f07011d;
        public static final int up = 0x7f070121;
        public static final int wc = 0x7f070122;
        public static final int wcold = 0x7f070123;
        public static final int worldcup_background_close = 0x7f070124;
        public static final int worldcup_background_open = 0x7f070125;
    }

    public static final class font {
        private font() {
        }

        public static final int droidkufibold = 0x7f080000;
        public static final int droidkufiregular = 0x7f080001;
        public static final int droidserifregular = 0x7f080002;
    }

    public static final class id {
        private id() {
        }

        public static final int AboutApp = 0x7f090001;
        public static final int Award = 0x7f090002;
        public static final int Champions = 0x7f090006;
        public static final int Date = 0x7f090007;
        public static final int Europa = 0x7f090008;
        public static final int ImgRoundInfo = 0x7f09000a;
        public static final int Num = 0x7f09000d;
        public static final int Pname = 0x7f09000e;
        public static final int Porder = 0x7f09000f;
        public static final int ProccedSignUp = 0x7f090010;
        public static final int Pscore = 0x7f090011;
        public static final int RoundInfo = 0x7f090012;
        public static final int RoundRow = 0x7f090013;
        public static final int Score1 = 0x7f090019;
        public static final int Score2 = 0x7f09001a;
        public static final int ScoreText = 0x7f09001b;
        public static final int Subscribers = 0x7f09001c;
        public static final int SuperPredictorDiv = 0x7f09001d;
        public static final int WorldCupScore = 0x7f090020;
        public static final int WorldcupMatces_listview = 0x7f090021;
        public static final int action_settings = 0x7f090058;
        public static final int adView = 0x7f09005c;
        public static final int appBar = 0x7f090068;
        public static final int appfacePage = 0x7f090069;
        public static final int back = 0x7f090071;
        public static final int backBooton = 0x7f090072;
        public static final int barText = 0x7f090073;
        public static final int bot_goals_links_active = 0x7f09007a;
        public static final int bot_goals_links_deactive = 0x7f09007b;
        public static final int bot_live_links_active = 0x7f09007c;
        public static final int bot_live_links_deactive = 0x7f09007d;
        public static final int bot_report_active = 0x7f09007e;
        public static final int bot_report_deactive = 0x7f09007f;
        public static final int botton_back = 0x7f090081;
        public static final int btnYoutube_player = 0x7f090086;
        public static final int button = 0x7f090087;
        public static final int button2 = 0x7f090088;
        public static final int calculatePoints = 0x7f09008b;
        public static final int calender = 0x7f09008c;
        public static final int card = 0x7f090091;
        public static final int champScore = 0x7f09009b;
        public static final int contactus = 0x7f0900aa;
        public static final int content = 0x7f0900ac;
        public static final int dash = 0x7f0900b8;
        public static final int date = 0x7f0900b9;
        public static final int done = 0x7f0900ce;
        public static final int edit = 0x7f0900dc;
        public static final int editImage = 0x7f0900dd;
        public static final int email = 0x7f0900e0;
        public static final int emailEdit = 0x7f0900e1;
        public static final int emailSave = 0x7f0900e2;
        public static final int eurbaٍScore = 0x7f0900e9;
        public static final int facebookPageLable = 0x7f0900ee;
        public static final int false_prediction_ratio = 0x7f0900f0;
        public static final int fav = 0x7f0900f1;
        public static final int fav_left_but = 0x7f0900f2;
        public static final int fav_right_but = 0x7f0900f3;
        public static final int fav_text = 0x7f0900f4;
        public static final int firstTeamLogo = 0x7f0900f9;
        public static final int firstTeamName = 0x7f0900fa;
        public static final int firstTeamPrdiction = 0x7f0900fb;
        public static final int firstTeamPrdictionlabel = 0x7f0900fc;
        public static final int firstTeamScore = 0x7f0900fd;
        public static final int first_team_name = 0x7f0900fe;
        public static final int forgitPassword = 0x7f090108;
        public static final int generalLayout = 0x7f09010c;
        public static final int icon = 0x7f09011d;
        public static final int imageView = 0x7f090123;
        public static final int imageView2 = 0x7f090124;
        public static final int imageView3 = 0x7f090125;
        public static final int img = 0x7f090126;
        public static final int imgmatch = 0x7f090127;
        public static final int imgscore = 0x7f090128;
        public static final int lebel = 0x7f090135;
        public static final int linearLayout = 0x7f09013c;
        public static final int link = 0x7f09013d;
        public static final int listview = 0x7f090140;
        public static final int login = 0x7f090141;
        public static final int logo = 0x7f090142;
        public static final int matchDate = 0x7f090145;
        public static final int matchTime = 0x7f090146;
        public static final int menue_about = 0x7f09015d;
        public static final int menue_calculation = 0x7f09015e;
        public static final int menue_contact = 0x7f09015f;
        public static final int menue_prize = 0x7f090160;
        public static final int menue_profile = 0x7f090161;
        public static final int menue_profile_text = 0x7f090162;
        public static final int menue_share = 0x7f090163;
        public static final int most_bited_true_predicton_match_first_team_logo = 0x7f09016d;
        public static final int most_bited_true_predicton_match_first_team_name = 0x7f09016e;
        public static final int most_bited_true_predicton_match_first_team_score = 0x7f09016f;
        public static final int most_bited_true_predicton_match_number = 0x7f090170;
        public static final int most_bited_true_predicton_match_seconed_team_logo = 0x7f090171;
        public static final int most_bited_true_predicton_match_seconed_team_name = 0x7f090172;
        public static final int most_bited_true_predicton_match_seconed_team_score = 0x7f090173;
        public static final int most_false_predicton_match_first_team_logo = 0x7f090174;
        public static final int most_false_predicton_match_first_team_name = 0x7f090175;
        public static final int most_false_predicton_match_first_team_score = 0x7f090176;
        public static final int most_false_predicton_match_number = 0x7f090177;
        public static final int most_false_predicton_match_seconed_team_logo = 0x7f090178;
        public static final int most_false_predicton_match_seconed_team_name = 0x7f090179;
        public static final int most_false_predicton_match_seconed_team_score = 0x7f09017a;
        public static final int most_true_predicton_match_first_team_logo = 0x7f09017b;
        public static final int most_true_predicton_match_first_team_name = 0x7f09017c;
        public static final int most_true_predicton_match_first_team_score = 0x7f09017d;
        public static final int most_true_predicton_match_number = 0x7f09017e;
        public static final int most_true_predicton_match_seconed_team_logo = 0x7f09017f;
        public static final int most_true_predicton_match_seconed_team_name = 0x7f090180;
        public static final int most_true_predicton_match_seconed_team_score = 0x7f090181;
        public static final int myAccount = 0x7f09019b;
        public static final int name = 0x7f09019c;
        public static final int nameEdit = 0x7f09019d;
        public static final int nameSave = 0x7f09019e;
        public static final int nav_camera = 0x7f09019f;
        public static final int nav_gallery = 0x7f0901a0;
        public static final int nav_manage = 0x7f0901a1;
        public static final int nav_send = 0x7f0901a2;
        public static final int nav_share = 0x7f0901a3;
        public static final int nav_slideshow = 0x7f0901a4;
        public static final int number_of_biters = 0x7f0901b7;
        public static final int number_of_eight_points_predictions = 0x7f0901b8;
        public static final int number_of_one_points_predictions = 0x7f0901b9;
        public static final int number_of_predictors = 0x7f0901ba;
        public static final int number_of_six_points_predictions = 0x7f0901bb;
        public static final int number_of_super_prediction = 0x7f0901bc;
        public static final int number_of_three_points_predictions = 0x7f0901bd;
        public static final int number_of_true_prediction = 0x7f0901be;
        public static final int order = 0x7f0901c2;
        public static final int parent_relativeLayout = 0x7f0901cc;
        public static final int password = 0x7f0901cd;
        public static final int passwordEdit = 0x7f0901ce;
        public static final int passwordSave = 0x7f0901cf;
        public static final int past_Champions = 0x7f0901d1;
        public static final int past_Champions_text = 0x7f0901d2;
        public static final int past_Europa = 0x7f0901d3;
        public static final int past_Europa_text = 0x7f0901d4;
        public static final int personalSection = 0x7f0901d9;
        public static final int phone = 0x7f0901da;
        public static final int phoneEdit = 0x7f0901db;
        public static final int phoneSave = 0x7f0901dc;
        public static final int point = 0x7f0901de;
        public static final int privateContestLabel = 0x7f0901e2;
        public static final int private_context = 0x7f0901e3;
        public static final int prizes = 0x7f0901e4;
        public static final int profileImage = 0x7f0901e5;
        public static final int progressBar = 0x7f0901e6;
        public static final int progressBar1 = 0x7f0901e7;
        public static final int progressBar2 = 0x7f0901e8;
        public static final int recycler_view = 0x7f0901ee;
        public static final int relativeLayout_over_youtube_thumbnail = 0x7f0901ef;
        public static final int relative_main_bg_3 = 0x7f0901f0;
        public static final int restore = 0x7f0901f1;
        public static final int roundDate = 0x7f0901f7;
        public static final int roundNum = 0x7f0901f8;
        public static final int row = 0x7f0901fa;
        public static final int row1 = 0x7f0901fb;
        public static final int row2 = 0x7f0901fc;
        public static final int row_predictor = 0x7f0901fe;
        public static final int score = 0x7f090203;
        public static final int scroll = 0x7f090205;
        public static final int search = 0x7f09020a;
        public static final int secondTeamLogo = 0x7f090215;
        public static final int secondTeamName = 0x7f090216;
        public static final int secondTeamPrdiction = 0x7f090217;
        public static final int secondTeamPrdictionlabel = 0x7f090218;
        public static final int secondTeamScore = 0x7f090219;
        public static final int second_team_name = 0x7f09021a;
        public static final int shadow = 0x7f09021e;
        public static final int shareApp = 0x7f09021f;
        public static final int signUp = 0x7f090226;
        public static final int sliding_layout = 0x7f09022b;
        public static final int special_game = 0x7f090233;
        public static final int star = 0x7f09023e;
        public static final int tab_icon = 0x7f09024c;
        public static final int tabs = 0x7f09024d;
        public static final int text = 0x7f09025b;
        public static final int text2 = 0x7f09025c;
        public static final int textView = 0x7f090262;
        public static final int textView1 = 0x7f090263;
        public static final int textView2 = 0x7f090264;
        public static final int textView3 = 0x7f090265;
        public static final int textView4 = 0x7f090266;
        public static final int textView5 = 0x7f090267;
        public static final int title = 0x7f090272;
        public static final int toolbar = 0x7f090276;
        public static final int true_prediction_ratio = 0x7f090282;
        public static final int up_row = 0x7f090287;
        public static final int userName = 0x7f090289;
        public static final int userNameLayout = 0x7f09028a;
        public static final int userPhone = 0x7f09028b;
        public static final int viewpager = 0x7f090293;
        public static final int worldcuproundInfo = 0x7f09029a;
        public static final int worldcuproundNum = 0x7f09029b;
        public static final int worldcuproundTime = 0x7f09029c;
        public static final int worldcuptabs = 0x7f09029d;
        public static final int worldcupviewpager = 0x7f09029e;
        public static final int youtube_thumbnail = 0x7f0902a4;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_about = 0x7f0c001c;
        public static final int activity_add = 0x7f0c001d;
        public static final int activity_another_profile = 0x7f0c001e;
        public static final int activity_another_user_prediction = 0x7f0c001f;
        public static final int activity_calculate_point = 0x7f0c0020;
        public static final int activity_contact_us = 0x7f0c0021;
        public static final int activity_detailed_contest = 0x7f0c0022;
        public static final int activity_detailed_news = 0x7f0c0023;
        public static final int activity_detailed_news_video = 0x7f0c0024;
        public static final int activity_edit_profile = 0x7f0c0025;
        public static final int activity_live_links = 0x7f0c0026;
        public static final int activity_login = 0x7f0c0027;
        public static final int activity_main = 0x7f0c0028;
        public static final int activity_main2 = 0x7f0c0029;
        public static final int activity_match_goals = 0x7f0c002a;
        public static final int activity_match_reports = 0x7f0c002b;
        public static final int activity_match_statistics = 0x7f0c002c;
        public static final int activity_news = 0x7f0c002d;
        public static final int activity_private_contest = 0x7f0c002e;
        public static final int activity_prize = 0x7f0c002f;
        public static final int activity_profile = 0x7f0c0030;
        public static final int activity_restore_password = 0x7f0c0031;
        public static final int activity_round = 0x7f0c0032;
        public static final int activity_rounds = 0x7f0c0033;
        public static final int activity_sign_up = 0x7f0c0034;
        public static final int activity_world_cup = 0x7f0c0035;
        public static final int best_predictor_row = 0x7f0c0036;
        public static final int content_another_user_prediction = 0x7f0c0037;
        public static final int contest_row = 0x7f0c0038;
        public static final int custom_tab = 0x7f0c003a;
        public static final int dialog_without_background = 0x7f0c004a;
        public static final int fragment_matches = 0x7f0c004b;
        public static final int fragment_news = 0x7f0c004c;
        public static final int fragment_worldcup_round = 0x7f0c004d;
        public static final int fragment_worldcup_score = 0x7f0c004e;
        public static final int list_match = 0x7f0c004f;
        public static final int list_news = 0x7f0c0050;
        public static final int list_worldcupround = 0x7f0c0051;
        public static final int list_worldcupscore = 0x7f0c0052;
        public static final int match_list = 0x7f0c0057;
        public static final int match_list_row = 0x7f0c0058;
        public static final int native_ad_adapter = 0x7f0c0085;
        public static final int new_custom_tab = 0x7f0c0086;
        public static final int new_profile = 0x7f0c0087;
        public static final int news_row = 0x7f0c0088;
        public static final int prediction_list_row = 0x7f0c0098;
        public static final int report_row = 0x7f0c0099;
        public static final int score_list_row = 0x7f0c009a;
        public static final int scores_list = 0x7f0c009b;
        public static final int statistics = 0x7f0c009f;
        public static final int vedio_or_link_row = 0x7f0c00a1;
    }

    public static final class menu {
        private menu() {
        }

        public static final int activity_europa_drawer = 0x7f0e0000;
        public static final int app_menu = 0x7f0e0001;
        public static final int app_menue_for_regstred = 0x7f0e0002;
        public static final int europa = 0x7f0e0003;
        public static final int menu_add = 0x7f0e0004;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0f0000;
        public static final int youtube_icon = 0x7f0f0001;
    }

    public static final class raw {
        private raw() {
        }

        public static final int done2 = 0x7f110000;
        public static final int intro = 0x7f110001;
    }

    public static final class string {
        private string() {
        }

        public static final int about = 0x7f12001b;
        public static final int action_settings = 0x7f12001c;
        public static final int alreadyHaveAccount = 0x7f12001d;
        public static final int app_name = 0x7f12001f;
        public static final int appfacePage = 0x7f120021;
        public static final int contactFacbookappPage = 0x7f12002d;
        public static final int contactus = 0x7f12002e;
        public static final int contactuss = 0x7f12002f;
        public static final int context_label = 0x7f120030;
        public static final int context_label2 = 0x7f120031;
        public static final int default_web_client_id = 0x7f120032;
        public static final int facePage = 0x7f120038;
        public static final int firebase_database_url = 0x7f12003a;
        public static final int forgitPassword = 0x7f12003b;
        public static final int gcm_defaultSenderId = 0x7f12003c;
        public static final int google_api_key = 0x7f12003d;
        public static final int google_app_id = 0x7f12003e;
        public static final int google_crash_reporting_api_key = 0x7f12003f;
        public static final int google_storage_bucket = 0x7f120040;
        public static final int hello_blank_fragment = 0x7f120041;
        public static final int moveWithoutSignup = 0x7f120064;
        public static final int navigation_drawer_close = 0x7f12009d;
        public static final int navigation_drawer_open = 0x7f12009e;
        public static final int player_error = 0x7f1200a4;
        public static final int pointsCalcuation = 0x7f1200a5;
        public static final int prize = 0x7f1200a6;
        public static final int project_id = 0x7f1200a7;
        public static final int seek_to = 0x7f1200b0;
        public static final int seek_to_hint = 0x7f1200b1;
        public static final int shareapp = 0x7f1200b2;
        public static final int shareappbody = 0x7f1200b3;
        public static final int title_activity_about = 0x7f1200b5;
        public static final int title_activity_another_profile = 0x7f1200b6;
        public static final int title_activity_another_user_prediction = 0x7f1200b7;
        public static final int title_activity_calculate_point = 0x7f1200b8;
        public static final int title_activity_champions = 0x7f1200b9;
        public static final int title_activity_champions_rounds = 0x7f1200ba;
        public static final int title_activity_contact_us = 0x7f1200bb;
        public static final int title_activity_detailed_contest = 0x7f1200bc;
        public static final int title_activity_detailed_news = 0x7f1200bd;
        public static final int title_activity_detailed_news_video = 0x7f1200be;
        public static final int title_activity_edit_profile = 0x7f1200bf;
        public static final int title_activity_europa = 0x7f1200c0;
        public static final int title_activity_information = 0x7f1200c1;
        public static final int title_activity_last_champion_round = 0x7f1200c2;
        public static final int title_activity_live_links = 0x7f1200c3;
        public static final int title_activity_login = 0x7f1200c4;
        public static final int title_activity_main = 0x7f1200c5;
        public static final int title_activity_match_goals = 0x7f1200c6;
        public static final int title_activity_match_reports = 0x7f1200c7;
        public static final int title_activity_match_statistics = 0x7f1200c8;
        public static final int title_activity_news = 0x7f1200c9;
        public static final int title_activity_private_contest = 0x7f1200ca;
        public static final int title_activity_prize = 0x7f1200cb;
        public static final int title_activity_profile = 0x7f1200cc;
        public static final int title_activity_restore_password = 0x7f1200cd;
        public static final int title_activity_sign_up = 0x7f1200ce;
        public static final int title_activity_test = 0x7f1200cf;
        public static final int toast_crash = 0x7f1200d0;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 0x7f130007;
        public static final int AppTheme_AppBarOverlay = 0x7f130008;
        public static final int AppTheme_NoActionBar = 0x7f130009;
        public static final int AppTheme_PopupOverlay = 0x7f13000a;
        public static final int AppTheme_Widget = 0x7f13000b;
        public static final int AppTheme_Widget_TextView = 0x7f13000c;
        public static final int MyCustomTabLayout = 0x7f13012a;
        public static final int MyCustomTabText = 0x7f13012b;
        public static final int MyMaterialTheme = 0x7f13012c;
        public static final int MyMaterialTheme_Base = 0x7f13012d;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 0x7f150000;
    }
}
