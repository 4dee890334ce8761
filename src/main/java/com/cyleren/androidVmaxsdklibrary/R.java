package com.cyleren.androidVmaxsdklibrary;

public final class R {
    public static final class attr {
        public static final int UX_type = 2130772182;
        public static final int zone_id = 2130772181;
    }
    public static final class drawable {
        public static final int cyleren_browser_bkgrnd = 2130837694;
        public static final int cyleren_browser_leftarrow = 2130837695;
        public static final int cyleren_browser_leftarrow_disabled = 2130837696;
        public static final int cyleren_browser_refresh = 2130837697;
        public static final int cyleren_browser_rightarrow = 2130837698;
        public static final int cyleren_browser_rightarrow_disabled = 2130837699;
        public static final int cyleren_browser_unrightarrow = 2130837700;
        public static final int cyleren_close_advertisement = 2130837701;
        public static final int cyleren_mute = 2130837702;
        public static final int cyleren_progress = 2130837703;
        public static final int cyleren_replay = 2130837704;
        public static final int cyleren_rotate_to_landscape = 2130837705;
        public static final int cyleren_rotate_to_portrait = 2130837706;
        public static final int cyleren_unmute = 2130837707;
        public static final int cyleren_video_progress_drawable = 2130837708;
        public static final int cyleren_wv_btn_selector = 2130837709;
        public static final int cyleren_wv_left_arrow_selector = 2130837710;
        public static final int cyleren_wv_right_arrow_selector = 2130837711;
    }
    public static final class id {
        public static final int anchor_view = 2131296510;
        public static final int fl_video_container = 2131296506;
        public static final int fullscreen = 2131296505;
        public static final int fullscreen_content = 2131296491;
        public static final int iv_backward = 2131296494;
        public static final int iv_close_button = 2131296498;
        public static final int iv_forward = 2131296495;
        public static final int iv_orientation = 2131296497;
        public static final int iv_reload = 2131296496;
        public static final int iv_replay_video = 2131296509;
        public static final int iv_sound_button = 2131296500;
        public static final int iv_web_close_button = 2131296493;
        public static final int mediacontroller_progress = 2131296502;
        public static final int pb_billBoard_progress = 2131296499;
        public static final int pb_loading = 2131296490;
        public static final int pb_video_loading = 2131296508;
        public static final int textView1 = 2131296380;
        public static final int time = 2131296503;
        public static final int time_current = 2131296504;
        public static final int tv_advertisement = 2131296501;
        public static final int tv_skip_text = 2131296511;
        public static final int vv_vast_video = 2131296507;
        public static final int wv_secondary_view = 2131296492;
    }
    public static final class layout {
        public static final int cyleren_activity_web_view_fullscreen = 2130903104;
        public static final int cyleren_billboard_layout = 2130903105;
        public static final int cyleren_media_controllers = 2130903106;
        public static final int cyleren_media_player_layout = 2130903107;
        public static final int cyleren_vast_bilboard_layout = 2130903108;
        public static final int cyleren_vast_billboard_layout_land = 2130903109;
    }
    public static final class string {
        public static final int advertisment_text = 2131492885;
    }
    public static final class styleable {
        public static final int[] CylerenAdView = { 2130772181, 2130772182 };
        public static final int CylerenAdView_UX_type = 1;
        public static final int CylerenAdView_zone_id = 0;
    }
}
