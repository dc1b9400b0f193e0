package de.talvetix.aenigma;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int level_1_antworten=0x7f050000;
        public static final int level_1_fragen=0x7f050001;
        public static final int level_1_tipp_1=0x7f050002;
        public static final int level_1_tipp_2=0x7f050003;
        public static final int level_2_antworten=0x7f050004;
        public static final int level_2_fragen=0x7f050005;
        public static final int level_2_tipp_1=0x7f050006;
        public static final int level_2_tipp_2=0x7f050007;
        public static final int level_3_antworten=0x7f050008;
        public static final int level_3_fragen=0x7f050009;
        public static final int level_3_tipp_1=0x7f05000a;
        public static final int level_3_tipp_2=0x7f05000b;
        public static final int level_4_antworten=0x7f05000c;
        public static final int level_4_fragen=0x7f05000d;
        public static final int level_4_tipp_1=0x7f05000e;
        public static final int level_4_tipp_2=0x7f05000f;
        public static final int level_5_antworten=0x7f050010;
        public static final int level_5_fragen=0x7f050011;
        public static final int level_5_tipp_1=0x7f050012;
        public static final int level_5_tipp_2=0x7f050013;
        public static final int level_namen=0x7f050014;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int border=0x7f040005;
        public static final int buttonTextColor=0x7f040009;
        public static final int button_color=0x7f040000;
        public static final int button_color_alpha=0x7f040001;
        public static final int green=0x7f040007;
        public static final int grey_alpha=0x7f040008;
        public static final int seperator=0x7f040004;
        public static final int white=0x7f040002;
        public static final int white_alpha=0x7f040003;
        public static final int wrongborder=0x7f040006;
    }
    public static final class drawable {
        public static final int aenigma=0x7f020000;
        public static final int background=0x7f020001;
        public static final int background2=0x7f020002;
        public static final int button=0x7f020003;
        public static final int edittext=0x7f020004;
        public static final int hint=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int textviewborder=0x7f020007;
        public static final int wronganswertextviewborder=0x7f020008;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f090007;
        public static final int imageView1=0x7f090000;
        public static final int linearLayout1=0x7f090008;
        public static final int listView1=0x7f09001f;
        public static final int list_item_level_progress=0x7f090021;
        public static final int list_item_level_score=0x7f090022;
        public static final int list_item_level_tv=0x7f090020;
        public static final int main_menu_ad_ll=0x7f090003;
        public static final int main_menu_list_view=0x7f090001;
        public static final int main_send_riddle_bt=0x7f090002;
        public static final int menu_settings=0x7f090023;
        public static final int question_correct_tv=0x7f090004;
        public static final int quiz_ad_ll=0x7f090013;
        public static final int quiz_answer_et=0x7f09000d;
        public static final int quiz_check_button=0x7f09000e;
        public static final int quiz_coins_tv=0x7f090012;
        public static final int quiz_hint_bt=0x7f09000c;
        public static final int quiz_level_name_tv=0x7f090009;
        public static final int quiz_progress_tv=0x7f090010;
        public static final int quiz_question_tv=0x7f09000b;
        public static final int quiz_score_tv=0x7f09000f;
        public static final int quiz_skip_bt=0x7f090011;
        public static final int quiz_tipp_ll=0x7f09000a;
        public static final int scrollView1=0x7f090006;
        public static final int send_riddle_answers_et=0x7f090015;
        public static final int send_riddle_hint_one_et=0x7f090019;
        public static final int send_riddle_hint_two_et=0x7f09001b;
        public static final int send_riddle_riddle_et=0x7f090017;
        public static final int send_riddle_send_bt=0x7f09001c;
        public static final int statistic_list_item_level_tv=0x7f09001e;
        public static final int statistic_list_item_user_count_tv=0x7f09001d;
        public static final int test=0x7f090005;
        public static final int textView1=0x7f090014;
        public static final int textView2=0x7f090016;
        public static final int textView3=0x7f090018;
        public static final int textView4=0x7f09001a;
    }
    public static final class layout {
        public static final int activity_main_menu=0x7f030000;
        public static final int activity_question_correct=0x7f030001;
        public static final int activity_quiz=0x7f030002;
        public static final int activity_send_riddle=0x7f030003;
        public static final int activity_statistic=0x7f030004;
        public static final int main_menu_list_item=0x7f030005;
        public static final int statistic_menu_item=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int all_level_completed=0x7f06000d;
        public static final int answer=0x7f06001a;
        public static final int app_name=0x7f060000;
        public static final int cancel=0x7f060009;
        public static final int check=0x7f060004;
        public static final int coins=0x7f060014;
        public static final int hello_world=0x7f060001;
        public static final int hint=0x7f060003;
        public static final int hint_two=0x7f06001e;
        public static final int hintone=0x7f06001d;
        public static final int level=0x7f060017;
        public static final int level_completed=0x7f06000c;
        public static final int level_completed_again=0x7f06000e;
        public static final int level_completed_title=0x7f06000b;
        public static final int level_reset=0x7f060007;
        public static final int level_reset_title=0x7f06000a;
        public static final int menu_settings=0x7f060002;
        public static final int not_enough_coins=0x7f060013;
        public static final int ok=0x7f060008;
        public static final int points=0x7f060006;
        public static final int points_correct_answer=0x7f06000f;
        public static final int question=0x7f060019;
        public static final int riddle=0x7f06001c;
        public static final int send=0x7f06001b;
        public static final int send_riddle=0x7f060016;
        public static final int skip=0x7f060012;
        public static final int statistic=0x7f060015;
        public static final int thanks=0x7f06001f;
        public static final int user_count=0x7f060018;
        public static final int vote_button=0x7f060011;
        public static final int vote_message=0x7f060010;
        public static final int wrong_answer=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
