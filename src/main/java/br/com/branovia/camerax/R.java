package br.com.branovia.camerax;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in = 2130772015;
        public static final int slide_in_pop = 2130772016;
        public static final int slide_out = 2130772017;
        public static final int slide_out_pop = 2130772018;

        private anim() {}
    }

    public static final class color {
        public static final int colorAccent = 2131099700;
        public static final int colorButtonGreyBg = 2131099701;
        public static final int colorPrimary = 2131099702;
        public static final int colorPrimaryDark = 2131099703;
        public static final int ic_launcher_background = 2131099781;

        private color() {}
    }

    public static final class dimen {
        public static final int button_size_big = 2131165368;
        public static final int button_size_med = 2131165369;
        public static final int button_size_shutter = 2131165370;
        public static final int button_size_small = 2131165371;
        public static final int count_down_text_size = 2131165385;
        public static final int double_margin = 2131165437;
        public static final int fab_margin = 2131165441;
        public static final int half_margin = 2131165452;
        public static final int medium_margin = 2131165927;

        private dimen() {}
    }

    public static final class drawable {
        public static final int baseline_flashlight_off_24 = 2131230843;
        public static final int baseline_flashlight_on_24 = 2131230844;
        public static final int baseline_zoom_in_24 = 2131230846;
        public static final int bg_button_round = 2131230848;
        public static final int bg_options = 2131230850;
        public static final int continuos_mode = 2131230892;
        public static final int ic_arrow_back = 2131230942;
        public static final int ic_delete = 2131230957;
        public static final int ic_edit = 2131230959;
        public static final int ic_exposure = 2131230962;
        public static final int ic_flash_auto = 2131230966;
        public static final int ic_flash_off = 2131230967;
        public static final int ic_flash_on = 2131230968;
        public static final int ic_grid_off = 2131230969;
        public static final int ic_grid_on = 2131230970;
        public static final int ic_no_picture = 2131230984;
        public static final int ic_outline_camera_enhance = 2131230985;
        public static final int ic_outline_camera_front = 2131230986;
        public static final int ic_outline_camera_rear = 2131230987;
        public static final int ic_play = 2131230992;
        public static final int ic_share = 2131230995;
        public static final int ic_take_picture = 2131230996;
        public static final int ic_take_video = 2131230997;
        public static final int ic_timer_10 = 2131230998;
        public static final int ic_timer_3 = 2131230999;
        public static final int ic_timer_off = 2131231000;
        public static final int one_photo_mode = 2131231134;
        public static final int voice_off = 2131231252;
        public static final int voice_on = 2131231253;

        private drawable() {}
    }

    public static final class id {
        public static final int action_settings = 2131296339;
        public static final int btnCancelar = 2131296381;
        public static final int btnConfirmar = 2131296384;
        public static final int btnEditar = 2131296386;
        public static final int btnExposure = 2131296389;
        public static final int btnFlash = 2131296392;
        public static final int btnFlashAuto = 2131296393;
        public static final int btnFlashOff = 2131296394;
        public static final int btnFlashOn = 2131296395;
        public static final int btnGrid = 2131296397;
        public static final int btnPadrao = 2131296407;
        public static final int btnProx = 2131296411;
        public static final int btnRambo = 2131296412;
        public static final int btnRecordVideo = 2131296413;
        public static final int btnSkip = 2131296417;
        public static final int btnTakePicture = 2131296418;
        public static final int btnTentarNovamente = 2131296419;
        public static final int btnTimer = 2131296421;
        public static final int btnTimer10 = 2131296422;
        public static final int btnTimer3 = 2131296423;
        public static final int btnTimerOff = 2131296424;
        public static final int btnVoice = 2131296436;
        public static final int btnZoom = 2131296439;
        public static final int btn_torch = 2131296440;
        public static final int cameraFragment = 2131296448;
        public static final int container1 = 2131296481;
        public static final int flExposure = 2131296603;
        public static final int flZoom = 2131296604;
        public static final int fragmentNavHost = 2131296609;
        public static final int graphic_overlay = 2131296623;
        public static final int gridHorizontal1 = 2131296624;
        public static final int gridHorizontal2 = 2131296625;
        public static final int gridVertical1 = 2131296626;
        public static final int gridVertical2 = 2131296627;
        public static final int groupGridLines = 2131296628;
        public static final int imagePlay = 2131296651;
        public static final int imagePreview = 2131296652;
        public static final int imgPreview = 2131296676;
        public static final int llFlashOptions = 2131296769;
        public static final int llTimerOptions = 2131296770;
        public static final int lnlBotoes = 2131296772;
        public static final int mainLayout = 2131296779;
        public static final int nav_host = 2131296878;
        public static final int previewLayout = 2131296938;
        public static final int ramboLayout = 2131296950;
        public static final int sliderExposure = 2131297020;
        public static final int sliderZoom = 2131297021;
        public static final int tvCountDown = 2131297180;
        public static final int txtFotoAtual = 2131297215;
        public static final int txtPlaca = 2131297240;
        public static final int txtStatus = 2131297251;
        public static final int videoFragment = 2131297275;
        public static final int view = 2131297277;
        public static final int viewBg2 = 2131297279;
        public static final int viewBgRambo = 2131297280;
        public static final int viewFinder = 2131297281;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131492900;
        public static final int activity_ocr = 2131492903;
        public static final int activity_qr_code = 2131492906;
        public static final int fragment_camera_x = 2131492931;
        public static final int fragment_video = 2131492940;
        public static final int item_picture = 2131492945;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_main = 2131623940;

        private menu() {}
    }

    public static final class navigation {
        public static final int nav_graph_camera = 2131689472;
        public static final int nav_graph_face = 2131689473;
        public static final int nav_graph_video = 2131689474;

        private navigation() {}
    }

    public static final class string {
        public static final int action_settings = 2131886116;
        public static final int app_name = 2131886119;
        public static final int cb_open_gallery = 2131886162;
        public static final int cb_switch = 2131886163;
        public static final int cb_timer = 2131886164;
        public static final int cd_take_picture = 2131886165;
        public static final int hello_blank_fragment = 2131886209;
        public static final int label_ok = 2131886226;
        public static final int message_no_permissions = 2131886278;
        public static final int reconhecimento_on_text = 2131886465;
        public static final int txt_fora_do_patio = 2131886579;
        public static final int txt_gps_desligaod = 2131886581;
        public static final int txt_localizacao = 2131886584;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131951628;
        public static final int AppTheme_AppBarOverlay = 2131951629;
        public static final int AppTheme_NoActionBar = 2131951630;
        public static final int AppTheme_PopupOverlay = 2131951631;

        private style() {}
    }

    public static final class xml {
        public static final int provider_paths = 2132082688;

        private xml() {}
    }
}
