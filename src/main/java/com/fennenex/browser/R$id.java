package com.fennenex.browser;

/**
 * Resource ids for this package, one int per name. The fields come in two groups. The first group
 * is initialised where each field is declared. The second group is assigned in the static block at
 * the end. That split changes how callers see each value, as noted at each group.
 */
public final class R$id {
    /**
     * Every field from here to the blank finals is a constant expression. javac copies the value
     * straight into any class that reads it, and that class never loads R$id for it. A changed
     * value here only reaches callers once they are recompiled. These fields can be used as switch
     * case labels and annotation arguments. All values are positive and below Integer.MAX_VALUE,
     * so none depends on sign.
     */
    public static final int action0               = 2131755611;
    public static final int action_bar            = 2131755198;
    public static final int action_bar_activity_content = 2131755012;
    public static final int action_bar_container  = 2131755197;
    public static final int action_bar_root       = 2131755193;
    public static final int action_bar_spinner    = 2131755013;
    public static final int action_bar_subtitle   = 2131755166;
    public static final int action_bar_title      = 2131755165;
    public static final int action_context_bar    = 2131755199;
    public static final int action_divider        = 2131755615;
    public static final int action_menu_divider   = 2131755014;
    public static final int action_menu_presenter = 2131755015;
    public static final int action_mode_bar       = 2131755195;
    public static final int action_mode_bar_stub  = 2131755194;
    public static final int action_mode_close_button = 2131755167;
    public static final int activity_chooser_view_content = 2131755168;
    public static final int add                   = 2131755120;
    public static final int addPageBookmarks      = 2131755682;
    public static final int addPageFavicon        = 2131755679;
    public static final int addPageQuickStart     = 2131755685;
    public static final int addPageTitle          = 2131755680;
    public static final int addPageUrl            = 2131755681;
    public static final int alertTitle            = 2131755180;
    public static final int always                = 2131755129;
    public static final int ampm                  = 2131755581;
    public static final int arrow                 = 2131755829;
    public static final int auto                  = 2131755074;
    public static final int autofill_keyboard_accessory_item_label = 2131755277;
    public static final int autofill_keyboard_accessory_item_sublabel = 2131755278;
    public static final int beginning             = 2131755126;
    public static final int bonusRewardItemImage  = 2131755769;
    public static final int bonusRewardItemText   = 2131755770;
    public static final int bookmarkBottomBar     = 2131755624;
    public static final int bookmarkFolderShowFolders = 2131755690;
    public static final int bookmarkNameEditText  = 2131755688;
    public static final int bookmarkParentFolderName = 2131755691;
    public static final int bookmarkUrlEditText   = 2131755689;
    public static final int bookmarksAddFolder    = 2131755633;
    public static final int bookmarksCaretIcon    = 2131755631;
    public static final int bookmarksCaretTitleLayout = 2131755630;
    public static final int bookmarksFolderCaretIcon = 2131755692;
    public static final int bookmarksFolderHolder = 2131755693;
    public static final int bookmarksFoldersTitle = 2131755768;
    public static final int bookmarksListView     = 2131755635;
    public static final int bookmarksTitle        = 2131755634;
    public static final int bookmarksTitleIcon    = 2131755632;
    public static final int bottom                = 2131755134;
    /**
     * This is a different id from bottomBarHideTabs in the second group (2131755777 here,
     * 2131755776 there). Using one name for the other refers to a different id, not an alias.
     */
    public static final int bottomBarHideTabs2    = 2131755777;
    /**
     * This is a different id from bottomBarTabs (2131755785 here, 2131755784 there). The two names
     * must not be swapped.
     */
    public static final int bottomBarTabs2        = 2131755785;
    public static final int bottomBarView         = 2131755068;
    public static final int buttonPanel           = 2131755175;
    public static final int cancel_action         = 2131755612;
    /**
     * This field is a constant while the other cardview_video_template1 ids are blank finals. Only
     * this one can appear as a switch case label. Its siblings must be compared with if/else.
     */
    public static final int cardview_video_template1_thumbnail_frame = 2131755797;
    public static final int center                = 2131755141;
    public static final int centerCrop            = 2131755160;
    public static final int centerInside          = 2131755161;
    public static final int center_horizontal     = 2131755142;
    public static final int center_vertical       = 2131755143;
    public static final int checkbox              = 2131755189;
    public static final int chronometer           = 2131755617;
    public static final int clearDataButton       = 2131755662;
    public static final int clearDialogListview   = 2131755664;
    public static final int clip_horizontal       = 2131755150;
    public static final int clip_vertical         = 2131755151;
    public static final int collapseActionView    = 2131755130;
    public static final int color_button_swatch   = 2131755990;
    public static final int color_picker_advanced = 2131755331;
    public static final int color_picker_simple   = 2131755332;
    public static final int complaint_cb          = 2131755647;
    public static final int compressed_series     = 2131755008;
    public static final int contentPanel          = 2131755181;
    public static final int custom                = 2131755187;
    public static final int customPanel           = 2131755186;
    public static final int date_picker           = 2131755406;
    public static final int date_time_suggestion  = 2131755408;
    public static final int date_time_suggestion_label = 2131755410;
    public static final int date_time_suggestion_value = 2131755409;
    public static final int decor_content_parent  = 2131755196;
    public static final int default_activity_button = 2131755171;
    public static final int design_bottom_sheet   = 2131755412;
    public static final int design_menu_item_action_area = 2131755419;
    public static final int design_menu_item_action_area_stub = 2131755418;
    public static final int design_menu_item_text = 2131755417;
    public static final int design_navigation_view= 2131755416;
    public static final int dialogDelete          = 2131755667;
    public static final int dialogEdit            = 2131755668;
    public static final int disableHome           = 2131755114;
    public static final int download_service_notification = 2131755022;
    public static final int dropdown_icon         = 2131755442;
    public static final int dropdown_label        = 2131755440;
    public static final int dropdown_label_wrapper= 2131755439;
    public static final int dropdown_popup_window = 2131755010;
    public static final int dropdown_sublabel     = 2131755441;
    public static final int editDeleteBody        = 2131755666;
    public static final int editDeleteTitle       = 2131755665;
    public static final int edit_query            = 2131755200;
    public static final int end                   = 2131755127;
    public static final int end_padder            = 2131755621;
    public static final int enterAlways           = 2131755136;
    public static final int enterAlwaysCollapsed  = 2131755137;
    public static final int exitUntilCollapsed    = 2131755138;
    public static final int expand_activities_button = 2131755169;
    public static final int expanded_menu         = 2131755188;
    public static final int ffwd                  = 2131755539;
    public static final int fill                  = 2131755152;
    public static final int fill_horizontal       = 2131755153;
    public static final int fill_vertical         = 2131755144;
    public static final int fitCenter             = 2131755162;
    public static final int fixed                 = 2131755155;
    public static final int folderBottomBar       = 2131755625;
    public static final int folderCaretIcon       = 2131755697;
    public static final int folderNameEditText    = 2131755694;
    public static final int folderParentFolderName= 2131755696;
    public static final int folderShowFolders     = 2131755695;
    public static final int gradient              = 2131755329;
    public static final int gradient_border       = 2131755328;
    public static final int historyList           = 2131755629;
    public static final int historyListTitle      = 2131755628;
    public static final int home                  = 2131755016;
    public static final int homeAsUp              = 2131755115;
    public static final int hour                  = 2131755575;
    public static final int icon                  = 2131755173;
    public static final int iconBookmark          = 2131755683;
    public static final int iconBookmarkAlreadyAdded = 2131755684;
    public static final int iconQuickStart        = 2131755686;
    public static final int iconQuickStartAlreadyAdded = 2131755687;
    public static final int ifRoom                = 2131755131;
    public static final int image                 = 2131755170;
    public static final int inContextBanner       = 2131755645;
    public static final int info                  = 2131755620;
    public static final int item_touch_helper_previous_elevation = 2131755021;
    public static final int keyOne                = 2131755069;
    public static final int keyTwo                = 2131755070;
    public static final int left                  = 2131755145;
    public static final int leftButton            = 2131755703;
    public static final int line1                 = 2131755616;
    public static final int line3                 = 2131755619;
    public static final int linearLayout          = 2131755762;
    public static final int listMode              = 2131755112;
    public static final int list_item             = 2131755172;
    public static final int locationImage         = 2131755669;
    public static final int media_actions         = 2131755614;
    public static final int mediacontroller_progress_bar = 2131755543;
    public static final int mediacontroller_progress_container = 2131755541;
    public static final int middle                = 2131755128;
    public static final int milli                 = 2131755580;
    public static final int mini                  = 2131755154;
    public static final int minute                = 2131755576;
    public static final int more_colors_button    = 2131755334;
    public static final int more_colors_button_border = 2131755333;
    public static final int mostVisitedDragContainer = 2131755709;
    public static final int mr_art                = 2131755561;
    public static final int mr_chooser_list       = 2131755550;
    public static final int mr_chooser_route_desc = 2131755553;
    public static final int mr_chooser_route_icon = 2131755551;
    public static final int mr_chooser_route_name = 2131755552;
    public static final int mr_close              = 2131755558;
    public static final int mr_control_divider    = 2131755564;
    public static final int mr_control_play_pause = 2131755570;
    public static final int mr_control_subtitle   = 2131755573;
    public static final int mr_control_title      = 2131755572;
    public static final int mr_control_title_container = 2131755571;
    public static final int mr_custom_control     = 2131755559;
    public static final int mr_default_control    = 2131755560;
    public static final int mr_dialog_area        = 2131755555;
    public static final int mr_expandable_area    = 2131755554;
    public static final int mr_group_expand_collapse = 2131755574;
    public static final int mr_media_main_control = 2131755562;
    public static final int mr_name               = 2131755557;
    public static final int mr_playback_control   = 2131755563;
    public static final int mr_title_bar          = 2131755556;
    public static final int mr_volume_control     = 2131755565;
    public static final int mr_volume_group_list  = 2131755566;
    public static final int mr_volume_item_icon   = 2131755568;
    public static final int mr_volume_slider      = 2131755569;
    public static final int multiply              = 2131755121;
    public static final int nativeSearchListView  = 2131755734;
    public static final int navigation_header_container = 2131755415;
    public static final int never                 = 2131755132;
    public static final int noVideosAvailableTV   = 2131755730;
    public static final int none                  = 2131755079;
    public static final int normal                = 2131755081;
    public static final int ntentFolderImage      = 2131755755;
    public static final int ntentTermsBody        = 2131755701;
    public static final int ntent_error_textview  = 2131755739;
    public static final int ntent_feedback_additional_info_switch = 2131755650;
    public static final int ntent_feedback_description = 2131755648;
    public static final int ntent_feedback_screenshot_switch = 2131755649;
    public static final int ntent_gradient_background = 2131755827;
    public static final int ntent_overlay_stub    = 2131755643;
    public static final int ntent_row_background  = 2131755758;
    public static final int ntent_widget_search_icon = 2131755843;
    public static final int off                   = 2131755157;
    public static final int on                    = 2131755158;
    public static final int onTouch               = 2131755159;
    public static final int onboarding_first_screen = 2131755825;
    public static final int original_series       = 2131755009;
    public static final int oval                  = 2131755163;
    public static final int overlay_container     = 2131755644;
    public static final int parallax              = 2131755148;
    public static final int parentFolderHolder    = 2131755698;
    public static final int parentPanel           = 2131755177;
    public static final int pause                 = 2131755538;
    public static final int pickers               = 2131755953;
    public static final int pin                   = 2131755149;
    public static final int placeholder_title     = 2131755828;
    public static final int position_in_year      = 2131755954;
    public static final int prev                  = 2131755536;
    public static final int progress_circular     = 2131755017;
    public static final int progress_horizontal   = 2131755018;
    public static final int quickLinksDragContainer = 2131755714;
    public static final int quickLinksTitle       = 2131755715;
    public static final int radio                 = 2131755191;
    public static final int recentTabsTitle       = 2131755707;
    public static final int rectangle             = 2131755164;
    public static final int rew                   = 2131755537;
    public static final int right                 = 2131755146;
    public static final int rightButton           = 2131755704;
    public static final int screen                = 2131755122;
    public static final int scroll                = 2131755139;
    public static final int scrollIndicatorDown   = 2131755185;
    public static final int scrollIndicatorUp     = 2131755182;
    public static final int scrollViewChild       = 2131755705;
    public static final int scrollable            = 2131755156;
    public static final int search                = 2131755803;
    public static final int searchHistoryListView = 2131755661;
    public static final int search_badge          = 2131755202;
    public static final int search_bar            = 2131755201;
    public static final int search_button         = 2131755203;
    public static final int search_close_btn      = 2131755208;
    public static final int search_edit_frame     = 2131755204;
    public static final int search_go_btn         = 2131755210;
    public static final int search_mag_icon       = 2131755205;
    public static final int search_plate          = 2131755206;
    public static final int search_src_text       = 2131755207;
    public static final int search_voice_btn      = 2131755211;
    public static final int second                = 2131755578;
    public static final int second_colon          = 2131755577;
    public static final int second_dot            = 2131755579;
    public static final int seek_bar              = 2131755330;
    /**
     * Declaration order is by name and says nothing about numeric order. For example,
     * select_action_menu_cut (2131756054) is lower than copy (2131756055). No code should assume
     * ids of one family form an ordered or contiguous range.
     */
    public static final int select_action_menu_copy = 2131756055;
    public static final int select_action_menu_cut= 2131756054;
    public static final int select_action_menu_paste = 2131756056;
    public static final int select_action_menu_select_all = 2131756058;
    public static final int select_action_menu_share = 2131756057;
    public static final int select_action_menu_text_processing_menus = 2131756059;
    public static final int select_action_menu_web_search = 2131756060;
    public static final int select_dialog_listview= 2131755212;
    public static final int selected_color_view   = 2131755336;
    public static final int selected_color_view_border = 2131755335;
    public static final int settingCheckbox       = 2131755833;
    public static final int settingsContainer     = 2131755663;
    public static final int shareListView         = 2131755673;
    public static final int shortcut              = 2131755190;
    public static final int showCustom            = 2131755116;
    public static final int showHome              = 2131755117;
    public static final int showTitle             = 2131755118;
    public static final int showingText           = 2131755737;
    public static final int snackbar_action       = 2131755414;
    public static final int snackbar_text         = 2131755413;
    public static final int snap                  = 2131755140;
    public static final int spacer                = 2131755176;
    public static final int split_action_bar      = 2131755019;
    public static final int src_atop              = 2131755123;
    public static final int src_in                = 2131755124;
    public static final int src_over              = 2131755125;
    public static final int start                 = 2131755147;
    public static final int status_bar_latest_event_content = 2131755613;
    /**
     * This is a different id from stubOmnibarTabsButton in the second group (2131755821 here,
     * 2131755820 there).
     */
    public static final int stubOmnibarTabsButton2= 2131755821;
    public static final int submenuarrow          = 2131755192;
    public static final int submit_area           = 2131755209;
    public static final int suggestionFaviconHolder = 2131755814;
    public static final int suggestion_cb         = 2131755646;
    public static final int tabMode               = 2131755113;
    public static final int termsAcceptButton     = 2131755699;
    public static final int termsUseLink          = 2131755702;
    public static final int termsWelcomeText      = 2131755700;
    public static final int text2                 = 2131755618;
    public static final int textSpacerNoButtons   = 2131755184;
    public static final int time                  = 2131755544;
    public static final int time_current          = 2131755542;
    public static final int time_picker           = 2131755407;
    public static final int title                 = 2131755174;
    public static final int titleBreadcrumbImage  = 2131755836;
    public static final int titleCaretIcon        = 2131755835;
    public static final int titleImage            = 2131755837;
    public static final int title_template        = 2131755179;
    public static final int top                   = 2131755135;
    public static final int topPanel              = 2131755178;
    public static final int touch_outside         = 2131755411;
    public static final int tv_dismiss_on_touch   = 2131755376;
    public static final int up                    = 2131755020;
    public static final int urlEt                 = 2131755627;
    public static final int urlTitleEt            = 2131755626;
    public static final int useLogo               = 2131755119;
    public static final int versionText           = 2131755622;
    public static final int view_offset_helper    = 2131755023;
    public static final int viewpager_dots        = 2131755838;
    public static final int volume_item_container = 2131755567;
    public static final int withText              = 2131755133;
    public static final int wrap_content          = 2131755093;
    public static final int year                  = 2131755955;
    /**
     * From here on the fields are blank finals with no initializer, so they are not constant
     * expressions. Readers fetch each one at run time, and the first access triggers
     * initialization of R$id. None of them can be a switch case label or an annotation argument. A
     * changed value takes effect without rebuilding callers. Each one must be assigned exactly
     * once in the static block, or compilation fails.
     */
    public static final int addPageView;
    public static final int backCaretBreadCrumb;
    public static final int bottomBar;
    public static final int bottomBarAchievements;
    public static final int bottomBarBack;
    public static final int bottomBarHideTabs;
    public static final int bottomBarIncognitoButton;
    public static final int bottomBarInnerContainer;
    public static final int bottomBarMainContainer;
    public static final int bottomBarNewTabButton;
    public static final int bottomBarOverviewContainer;
    public static final int bottomBarQuickStart;
    public static final int bottomBarStar;
    public static final int bottomBarTabs;
    public static final int browserContentTopContainer;
    public static final int browserViewPager;
    public static final int businessListingDescription;
    public static final int businessListingRatingBar;
    public static final int businessListingRatingExcerpt;
    public static final int businessListingTitle;
    public static final int businessListingUrl;
    public static final int button;
    public static final int button_holder;
    public static final int cancel;
    public static final int cardview_tvchannels;
    public static final int cardview_tvchannels_image;
    public static final int cardview_tvchannels_title;
    public static final int cardview_video_template1;
    public static final int cardview_video_template1_duration;
    public static final int cardview_video_template1_thumbnail;
    public static final int cardview_video_template1_title;
    public static final int clearBrowsingHistoryCheckBox;
    public static final int colored_top;
    public static final int compositor_view_holder;
    public static final int content_box;
    /**
     * Three separate ids share this stem: currentNumberOfTabs (2131755778),
     * currentNumberOfTabsStubOmnibar (2131755822) and currentNumberOfTabsbottomBar (2131755786).
     * Note the lower-case b in the last one.
     */
    public static final int currentNumberOfTabs;
    public static final int currentNumberOfTabsStubOmnibar;
    public static final int currentNumberOfTabsbottomBar;
    public static final int custom_view_for_mic_ShowCase;
    public static final int dailyVideosFeed;
    public static final int default_cancel;
    public static final int default_title;
    public static final int emptyText;
    public static final int entertainmentFeed;
    public static final int entertainmentFeedMarker;
    public static final int entertainmentFeedTV;
    public static final int error_url;
    public static final int faviconLetter;
    public static final int fragmentHolder;
    public static final int gridLayout;
    public static final int header;
    public static final int homepageContentContainer;
    public static final int homepage_logo;
    public static final int mainContentView;
    public static final int mic_disable_button;
    public static final int mostVisitedHolder;
    public static final int mostVisitedTitle;
    public static final int musicFeed;
    public static final int musicFeedMarker;
    public static final int musicFeedTV;
    public static final int nativeSuggestionsContainer;
    public static final int newsFeed;
    public static final int newsFeedMarker;
    public static final int newsFeedTV;
    public static final int next;
    public static final int ntentBookmarkFaviconImage;
    public static final int ntentBookmarkRowNameTextView;
    public static final int ntentBookmarkRowUrlTextView;
    public static final int ntentErrorCode;
    public static final int ntentFolderCheckboxImage;
    public static final int ntentFolderRowLayout;
    public static final int ntentFolderRowNameTextView;
    public static final int ntentOmnibar;
    public static final int ntentShareImage;
    public static final int ntentShareTextView;
    public static final int ntent_launch_widget;
    public static final int omniBarContentContainer;
    public static final int omnibarProgressBar;
    public static final int omnibarSearchView;
    public static final int omnibarTabsButton;
    public static final int onboarding_tutorial;
    public static final int overflowMenuButton;
    public static final int overflow_black_background;
    public static final int popupMenu;
    public static final int popupMenuHolderParent;
    public static final int pump;
    public static final int qaSettingsContainer;
    public static final int qaSettingsCrash;
    public static final int quickLinksContainer;
    public static final int quickStartContainer;
    public static final int quickStartFavoritesTitle;
    public static final int quickStartItemImage;
    public static final int quickStartItemTitle;
    public static final int quickStartScrollView;
    /**
     * The six radio_ ids are distinct blank finals. Code that tells them apart needs comparisons,
     * not case labels.
     */
    public static final int radio_default;
    public static final int radio_prod;
    public static final int radio_qa;
    public static final int radio_qa_tr;
    public static final int radio_stg;
    public static final int radio_ten_seconds;
    public static final int ratingCount;
    public static final int recentTabsHolder;
    public static final int red_line;
    public static final int refresh;
    /**
     * scrollView and scroll_view are different ids (2131755183 and 2131755275). They differ only
     * by case and underscore, so a typo silently picks the other one.
     */
    public static final int scrollView;
    public static final int scroll_view;
    public static final int searchHistoryCancel;
    public static final int searchHistoryClear;
    public static final int searchHistoryDate;
    public static final int searchHistoryDeleteRow;
    public static final int searchHistoryFaviconImage;
    public static final int searchHistoryImageTextLayout;
    public static final int searchHistoryTitle;
    public static final int searchHistoryUrl;
    public static final int searchSuggestionItemDivider;
    public static final int setAsDefaultButton;
    public static final int settingDescription;
    public static final int settingName;
    public static final int sportsFeed;
    public static final int sportsFeedMarker;
    public static final int sportsFeedTV;
    public static final int stubBonusButton;
    public static final int stubOmnibarTabsButton;
    public static final int stubOverflowMenuButton;
    public static final int suggestionFavicon;
    public static final int suggestionTextView;
    public static final int suggestion_root;
    public static final int termsFragmentHolder;
    public static final int text;
    public static final int textView1;
    public static final int titleName;
    public static final int top_layout;
    public static final int tvChannels;
    public static final int tvChannelsRecyclerView;
    public static final int tv_content;
    public static final int tv_dismiss;
    public static final int tv_title;
    public static final int vertical_parent;
    public static final int videoFeedRecyclerView;
    public static final int webContentContainer;
    public static final int webResultDescription;
    public static final int webResultTitle;
    public static final int webResultUrl;

    static {
        // This block runs once, when R$id is initialized, before any blank final above can be
        // read. Assignments are listed by name, not by value. Their order has no effect, since
        // none reads another field. Deleting an assignment leaves its field unassigned, and javac
        // rejects that. Assigning a field twice is also rejected.
        addPageView = 2131755771;
        backCaretBreadCrumb = 2131755817;
        bottomBar = 2131755772;
        bottomBarAchievements = 2131755783;
        // bottomBarBack (2131755780) and bottomBarInnerContainer (2131755779) are adjacent
        // numbers, but nothing here makes one derivable from the other.
        bottomBarBack = 2131755780;
        bottomBarHideTabs = 2131755776;
        bottomBarIncognitoButton = 2131755774;
        bottomBarInnerContainer = 2131755779;
        // bottomBarMainContainer (2131755641) sits far from the other bottomBar ids (2131755772 to
        // 2131755786). A name prefix does not imply a numeric neighbourhood.
        bottomBarMainContainer = 2131755641;
        bottomBarNewTabButton = 2131755775;
        bottomBarOverviewContainer = 2131755773;
        bottomBarQuickStart = 2131755782;
        bottomBarStar = 2131755781;
        bottomBarTabs = 2131755784;
        browserContentTopContainer = 2131755637;
        browserViewPager = 2131755636;
        businessListingDescription = 2131755789;
        businessListingRatingBar = 2131755790;
        businessListingRatingExcerpt = 2131755792;
        businessListingTitle = 2131755787;
        businessListingUrl = 2131755788;
        button = 2131755677;
        button_holder = 2131755747;
        cancel = 2131755674;
        cardview_tvchannels = 2131755793;
        cardview_tvchannels_image = 2131755794;
        cardview_tvchannels_title = 2131755795;
        cardview_video_template1 = 2131755796;
        cardview_video_template1_duration = 2131755800;
        cardview_video_template1_thumbnail = 2131755798;
        cardview_video_template1_title = 2131755799;
        clearBrowsingHistoryCheckBox = 2131755753;
        colored_top = 2131755806;
        // compositor_view_holder (2131755067) is lower than any other value in this block. Code
        // must not assume the second group's values all exceed the first group's.
        compositor_view_holder = 2131755067;
        content_box = 2131755372;
        currentNumberOfTabs = 2131755778;
        currentNumberOfTabsStubOmnibar = 2131755822;
        currentNumberOfTabsbottomBar = 2131755786;
        custom_view_for_mic_ShowCase = 2131755812;
        dailyVideosFeed = 2131755717;
        default_cancel = 2131755670;
        default_title = 2131755671;
        emptyText = 2131755736;
        entertainmentFeed = 2131755718;
        entertainmentFeedMarker = 2131755720;
        entertainmentFeedTV = 2131755719;
        error_url = 2131755741;
        faviconLetter = 2131755816;
        fragmentHolder = 2131755623;
        gridLayout = 2131755738;
        header = 2131755732;
        homepageContentContainer = 2131755706;
        homepage_logo = 2131755808;
        mainContentView = 2131755638;
        mic_disable_button = 2131755678;
        mostVisitedHolder = 2131755711;
        mostVisitedTitle = 2131755710;
        musicFeed = 2131755721;
        musicFeedMarker = 2131755723;
        musicFeedTV = 2131755722;
        nativeSuggestionsContainer = 2131755733;
        newsFeed = 2131755724;
        newsFeedMarker = 2131755726;
        newsFeedTV = 2131755725;
        next = 2131755540;
        ntentBookmarkFaviconImage = 2131755749;
        ntentBookmarkRowNameTextView = 2131755750;
        ntentBookmarkRowUrlTextView = 2131755751;
        ntentErrorCode = 2131755740;
        ntentFolderCheckboxImage = 2131755757;
        ntentFolderRowLayout = 2131755754;
        ntentFolderRowNameTextView = 2131755756;
        ntentOmnibar = 2131755640;
        ntentShareImage = 2131755766;
        ntentShareTextView = 2131755767;
        ntent_launch_widget = 2131755842;
        omniBarContentContainer = 2131755809;
        omnibarProgressBar = 2131755824;
        omnibarSearchView = 2131755813;
        omnibarTabsButton = 2131755811;
        onboarding_tutorial = 2131755652;
        overflowMenuButton = 2131755810;
        overflow_black_background = 2131755746;
        popupMenu = 2131755748;
        popupMenuHolderParent = 2131755642;
        pump = 2131755675;
        qaSettingsContainer = 2131755653;
        qaSettingsCrash = 2131755658;
        quickLinksContainer = 2131755716;
        quickStartContainer = 2131755745;
        quickStartFavoritesTitle = 2131755744;
        quickStartItemImage = 2131755830;
        quickStartItemTitle = 2131755831;
        quickStartScrollView = 2131755743;
        // radio_default (2131755659) is numerically after radio_qa_tr (2131755657), even though it
        // is listed first. Any mapping from these ids to positions must be explicit.
        radio_default = 2131755659;
        radio_prod = 2131755654;
        radio_qa = 2131755656;
        radio_qa_tr = 2131755657;
        radio_stg = 2131755655;
        radio_ten_seconds = 2131755660;
        ratingCount = 2131755791;
        recentTabsHolder = 2131755708;
        red_line = 2131755676;
        refresh = 2131755742;
        // This assignment belongs to scrollView. scroll_view is assigned on the next line with a
        // different value.
        scrollView = 2131755183;
        scroll_view = 2131755275;
        searchHistoryCancel = 2131755801;
        searchHistoryClear = 2131755802;
        searchHistoryDate = 2131755765;
        searchHistoryDeleteRow = 2131755759;
        searchHistoryFaviconImage = 2131755761;
        searchHistoryImageTextLayout = 2131755760;
        searchHistoryTitle = 2131755763;
        searchHistoryUrl = 2131755764;
        searchSuggestionItemDivider = 2131755805;
        setAsDefaultButton = 2131755672;
        settingDescription = 2131755834;
        settingName = 2131755832;
        sportsFeed = 2131755727;
        sportsFeedMarker = 2131755729;
        sportsFeedTV = 2131755728;
        stubBonusButton = 2131755823;
        stubOmnibarTabsButton = 2131755820;
        stubOverflowMenuButton = 2131755819;
        suggestionFavicon = 2131755815;
        suggestionTextView = 2131755804;
        suggestion_root = 2131755735;
        termsFragmentHolder = 2131755651;
        // text (2131755255) and textView1 (2131755752) are unrelated ids despite the shared
        // prefix.
        text = 2131755255;
        textView1 = 2131755752;
        titleName = 2131755818;
        top_layout = 2131755807;
        tvChannels = 2131755712;
        tvChannelsRecyclerView = 2131755713;
        tv_content = 2131755374;
        // tv_dismiss (2131755375) is a different id from tv_dismiss_on_touch (2131755376), which
        // is declared as a constant in the first group.
        tv_dismiss = 2131755375;
        tv_title = 2131755373;
        vertical_parent = 2131755826;
        videoFeedRecyclerView = 2131755731;
        webContentContainer = 2131755639;
        webResultDescription = 2131755841;
        webResultTitle = 2131755839;
        webResultUrl = 2131755840;
    }
}
