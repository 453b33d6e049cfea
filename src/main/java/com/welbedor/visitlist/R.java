package com.welbedor.visitlist;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int down_animation=0x7f040000;
        public static final int in_animation=0x7f040001;
        public static final int in_animation1=0x7f040002;
        public static final int out_animation=0x7f040003;
        public static final int out_animation1=0x7f040004;
        public static final int out_animation1_route=0x7f040005;
        public static final int out_animation_route=0x7f040006;
        public static final int up_animation=0x7f040007;
    }
    public static final class array {
        public static final int Repeatings=0x7f0a0000;
    }
    public static final class attr {
        public static final int mapType=0x7f010000;
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f06000a;
        public static final int common_signin_btn_text_light=0x7f06000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int add_contact_selector=0x7f020000;
        public static final int add_note_off=0x7f020001;
        public static final int add_note_on=0x7f020002;
        public static final int add_note_selector=0x7f020003;
        public static final int add_notification_selector=0x7f020004;
        public static final int add_organization_selector=0x7f020005;
        public static final int addcontact_off=0x7f020006;
        public static final int addcontact_on=0x7f020007;
        public static final int addorganization_off=0x7f020008;
        public static final int addorganization_on=0x7f020009;
        public static final int app_background=0x7f02000a;
        public static final int black_cursor=0x7f02000b;
        public static final int btn_down=0x7f02000c;
        public static final int btn_green=0x7f02000d;
        public static final int btn_red=0x7f02000e;
        public static final int btn_up=0x7f02000f;
        public static final int calendar_border=0x7f020010;
        public static final int calendar_selector=0x7f020011;
        public static final int cb_off_selector=0x7f020012;
        public static final int cb_on_selector=0x7f020013;
        public static final int cbselector=0x7f020014;
        public static final int checkbox_checked_off=0x7f020015;
        public static final int checkbox_checked_on=0x7f020016;
        public static final int checkbox_selector=0x7f020017;
        public static final int checkbox_unchecked_off=0x7f020018;
        public static final int checkbox_unchecked_on=0x7f020019;
        public static final int common_signin_btn_icon_dark=0x7f02001a;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02001b;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02001c;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02001d;
        public static final int common_signin_btn_icon_disabled_light=0x7f02001e;
        public static final int common_signin_btn_icon_focus_dark=0x7f02001f;
        public static final int common_signin_btn_icon_focus_light=0x7f020020;
        public static final int common_signin_btn_icon_light=0x7f020021;
        public static final int common_signin_btn_icon_normal_dark=0x7f020022;
        public static final int common_signin_btn_icon_normal_light=0x7f020023;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020024;
        public static final int common_signin_btn_icon_pressed_light=0x7f020025;
        public static final int common_signin_btn_text_dark=0x7f020026;
        public static final int common_signin_btn_text_disabled_dark=0x7f020027;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020028;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020029;
        public static final int common_signin_btn_text_disabled_light=0x7f02002a;
        public static final int common_signin_btn_text_focus_dark=0x7f02002b;
        public static final int common_signin_btn_text_focus_light=0x7f02002c;
        public static final int common_signin_btn_text_light=0x7f02002d;
        public static final int common_signin_btn_text_normal_dark=0x7f02002e;
        public static final int common_signin_btn_text_normal_light=0x7f02002f;
        public static final int common_signin_btn_text_pressed_dark=0x7f020030;
        public static final int common_signin_btn_text_pressed_light=0x7f020031;
        public static final int edittext_selector=0x7f020032;
        public static final int eventinfo_selector=0x7f020033;
        public static final int gradient_bg=0x7f020034;
        public static final int gradient_bg_hover=0x7f020035;
        public static final int gradient_bg_note_done_hover=0x7f020036;
        public static final int header_notes=0x7f020037;
        public static final int ic_plusone_medium_off_client=0x7f020038;
        public static final int ic_plusone_small_off_client=0x7f020039;
        public static final int ic_plusone_standard_off_client=0x7f02003a;
        public static final int ic_plusone_tall_off_client=0x7f02003b;
        public static final int icon=0x7f02003c;
        public static final int leg_background=0x7f02003d;
        public static final int menu_off=0x7f02003e;
        public static final int menu_on=0x7f02003f;
        public static final int menu_selector=0x7f020040;
        public static final int note_done_selector=0x7f020041;
        public static final int note_selectorr=0x7f020042;
        public static final int notification_off=0x7f020043;
        public static final int notification_on=0x7f020044;
        public static final int orange_bg=0x7f020045;
        public static final int organizations_gradient_bg_hover=0x7f020046;
        public static final int organizations_selector=0x7f020047;
        public static final int radiobutton_checked_off=0x7f020048;
        public static final int radiobutton_checked_on=0x7f020049;
        public static final int radiobutton_selector=0x7f02004a;
        public static final int radiobutton_unchecked_off=0x7f02004b;
        public static final int radiobutton_unchecked_on=0x7f02004c;
        public static final int rb_off_selector=0x7f02004d;
        public static final int rb_on_selector=0x7f02004e;
        public static final int rbselector=0x7f02004f;
        public static final int search_off=0x7f020050;
        public static final int search_on=0x7f020051;
        public static final int search_selector=0x7f020052;
        public static final int sms_off=0x7f020053;
        public static final int sms_on=0x7f020054;
        public static final int sms_selector=0x7f020055;
        public static final int thumbs_up=0x7f020056;
        public static final int titlenote=0x7f020057;
        public static final int update_off=0x7f020058;
        public static final int update_on=0x7f020059;
        public static final int update_selector=0x7f02005a;
        public static final int voicesearch_off=0x7f02005b;
        public static final int voicesearch_on=0x7f02005c;
        public static final int voicesearch_selector=0x7f02005d;
        public static final int wallpaper=0x7f02005e;
        public static final int white_note=0x7f02005f;
    }
    public static final class id {
        public static final int action_search=0x7f07008b;
        public static final int adView=0x7f07000f;
        public static final int addToday=0x7f070095;
        public static final int bAddNoteVoice=0x7f07001a;
        public static final int bAddNotification=0x7f070009;
        public static final int bAllOrganizations=0x7f070010;
        public static final int bCalculateRoute=0x7f07004d;
        public static final int bCalendar=0x7f070013;
        public static final int bCancelNotification=0x7f070038;
        public static final int bDate=0x7f070032;
        public static final int bJobAdd=0x7f07005d;
        public static final int bJobCancel=0x7f07005c;
        public static final int bMap=0x7f070014;
        public static final int bNotepad=0x7f070016;
        public static final int bNotifications=0x7f070015;
        public static final int bOkOrganizations=0x7f070053;
        public static final int bRateApp=0x7f07007a;
        public static final int bRouteCancel=0x7f070066;
        public static final int bRouteShow=0x7f070067;
        public static final int bSaveNote=0x7f07001c;
        public static final int bSaveNotification=0x7f070037;
        public static final int bTime=0x7f070033;
        public static final int bVisitAdd=0x7f070062;
        public static final int bVisitCancel=0x7f070061;
        public static final int bVisitTime=0x7f070060;
        public static final int bWaypoints=0x7f070051;
        public static final int cbOptimize=0x7f07004c;
        public static final int change=0x7f07008f;
        public static final int check=0x7f070075;
        public static final int clearColor=0x7f070090;
        public static final int contacts=0x7f0700a9;
        public static final int content=0x7f070018;
        public static final int day=0x7f070011;
        public static final int edit_contact=0x7f07009a;
        public static final int edit_note=0x7f0700a0;
        public static final int edit_notification=0x7f0700a5;
        public static final int edit_organization=0x7f0700a7;
        public static final int etFindContacts=0x7f07000a;
        public static final int etFindListContacts=0x7f070059;
        public static final int etFindNotes=0x7f07001e;
        public static final int etFindNotifications=0x7f070039;
        public static final int etFindOrganizations=0x7f07003d;
        public static final int etNote=0x7f07002e;
        public static final int etNotificationDescription=0x7f070036;
        public static final int etNotificationName=0x7f070030;
        public static final int etOrganizationJob=0x7f07005b;
        public static final int etQuickNote=0x7f07001b;
        public static final int et_location=0x7f070027;
        public static final int find_menu_activity_map=0x7f070089;
        public static final int group_1=0x7f070096;
        public static final int gvMonth1=0x7f070007;
        public static final int gvMonth2=0x7f070008;
        public static final int handle=0x7f070019;
        public static final int headlines_fragment=0x7f070058;
        public static final int hybrid=0x7f070004;
        public static final int iAddCategory=0x7f070086;
        public static final int iAdd_notification=0x7f07008e;
        public static final int iCategories=0x7f070085;
        public static final int iEditCategory=0x7f070087;
        public static final int iFindContacts=0x7f070082;
        public static final int iImport=0x7f070094;
        public static final int iImportContacts=0x7f070083;
        public static final int iNoteDone=0x7f0700a2;
        public static final int iNoteMove=0x7f0700a3;
        public static final int iNote_Copy=0x7f0700a4;
        public static final int iRemoveCategory=0x7f070088;
        public static final int iRoteCalculate=0x7f07008a;
        public static final int iSettings=0x7f070084;
        public static final int iShowOnMap=0x7f070098;
        public static final int iaddOrganization=0x7f070091;
        public static final int iaddvisit=0x7f070092;
        public static final int ibAddContact=0x7f07000d;
        public static final int ibAddNote=0x7f070020;
        public static final int ibAddNotification=0x7f07003c;
        public static final int ibAddOrganization=0x7f070040;
        public static final int ibCBfalse=0x7f070043;
        public static final int ibCBtrue=0x7f070042;
        public static final int ibDownOrganization=0x7f070055;
        public static final int ibFindContacts=0x7f07000b;
        public static final int ibFindNotes=0x7f07001f;
        public static final int ibFindNotifications=0x7f07003a;
        public static final int ibFindOrganization=0x7f070026;
        public static final int ibFindOrganizations=0x7f07003e;
        public static final int ibRBfalse=0x7f070045;
        public static final int ibRBtrue=0x7f070044;
        public static final int ibSMS=0x7f070056;
        public static final int ibSearchOrganization=0x7f070025;
        public static final int ibUpOrganization=0x7f070054;
        public static final int ibUpdate=0x7f070046;
        public static final int icopy_note=0x7f07008d;
        public static final int idelete_note=0x7f07008c;
        public static final int idelete_visits=0x7f07007f;
        public static final int iedit_marker=0x7f07009e;
        public static final int ifindorganizations=0x7f070097;
        public static final int iinfo_organization=0x7f07009d;
        public static final int inew_notification=0x7f070081;
        public static final int iremove_marker=0x7f07009f;
        public static final int iremovevisit=0x7f070093;
        public static final int iroute_settings=0x7f070099;
        public static final int isended_sms=0x7f07009c;
        public static final int ishow_day=0x7f070080;
        public static final int ishowonmap=0x7f0700ab;
        public static final int jobs=0x7f0700aa;
        public static final int label=0x7f070074;
        public static final int linearLayout1=0x7f07005f;
        public static final int llnull=0x7f07002b;
        public static final int llroutebuttons=0x7f07002f;
        public static final int llroutedate=0x7f070031;
        public static final int lvContacts=0x7f07000c;
        public static final int lvListNotes=0x7f070022;
        public static final int lvNotifications=0x7f07003b;
        public static final int lvOrganizationInRoute=0x7f070052;
        public static final int lvOrganizations=0x7f07003f;
        public static final int lvSteps=0x7f07002c;
        public static final int lvVoice=0x7f07001d;
        public static final int map=0x7f070023;
        public static final int menu_settings=0x7f07007e;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int pbLoadMarkers=0x7f070028;
        public static final int rbenabled=0x7f070076;
        public static final int remove_contact=0x7f07009b;
        public static final int remove_note=0x7f0700a1;
        public static final int remove_notification=0x7f0700a6;
        public static final int remove_organization=0x7f0700a8;
        public static final int rlLeg0=0x7f070068;
        public static final int rlNote=0x7f07002d;
        public static final int rlRowNotification=0x7f07006f;
        public static final int rlSortButtons=0x7f070041;
        public static final int sEndPoint=0x7f07004b;
        public static final int sOrganizationJob=0x7f07005a;
        public static final int sOrganizationVisit=0x7f07005e;
        public static final int sStartPoint=0x7f070049;
        public static final int satellite=0x7f070002;
        public static final int sdLeg=0x7f070029;
        public static final int sdWaypoints=0x7f07004f;
        public static final int sdcontent=0x7f070050;
        public static final int slidingDrawer1=0x7f070017;
        public static final int spinnerCategories=0x7f070021;
        public static final int spinnerNotificationRepeat=0x7f070035;
        public static final int spinnerTravelMode=0x7f070048;
        public static final int tbInet=0x7f070073;
        public static final int tbNotification=0x7f070070;
        public static final int terrain=0x7f070003;
        public static final int tvAbout=0x7f070078;
        public static final int tvCopyrightsGoogle=0x7f070065;
        public static final int tvDistance=0x7f07007c;
        public static final int tvDuration=0x7f07007d;
        public static final int tvHtml_instructions=0x7f07007b;
        public static final int tvLegDistance0=0x7f07006a;
        public static final int tvLegDuration0=0x7f070069;
        public static final int tvLegEnd0=0x7f07006c;
        public static final int tvLegStart0=0x7f07006b;
        public static final int tvMonth=0x7f070005;
        public static final int tvNote=0x7f07006d;
        public static final int tvNoteDate=0x7f07006e;
        public static final int tvNotification=0x7f070072;
        public static final int tvNotificationDate=0x7f070071;
        public static final int tvNotificationRepeat=0x7f070034;
        public static final int tvRouteDistance=0x7f070064;
        public static final int tvRouteDuration=0x7f070063;
        public static final int tvRouteSummary=0x7f07004e;
        public static final int tvRouteWarnings=0x7f07004a;
        public static final int tvSMS=0x7f070077;
        public static final int tvVersion=0x7f070079;
        public static final int tvWaypointName=0x7f070057;
        public static final int tvWaypointPosition=0x7f070047;
        public static final int viewcontent=0x7f07002a;
        public static final int vsCalendar=0x7f070006;
        public static final int vsRouteLegs=0x7f070024;
        public static final int vsSMS=0x7f07000e;
        public static final int zadaniya=0x7f070012;
    }
    public static final class layout {
        public static final int activity_calendar=0x7f030000;
        public static final int activity_contacts=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_mapview=0x7f030003;
        public static final int activity_notes=0x7f030004;
        public static final int activity_notification=0x7f030005;
        public static final int activity_notifications=0x7f030006;
        public static final int activity_organization=0x7f030007;
        public static final int activity_route=0x7f030008;
        public static final int contact_layout=0x7f030009;
        public static final int contacts_list=0x7f03000a;
        public static final int contacts_list_view=0x7f03000b;
        public static final int dialog_organization_job_layout=0x7f03000c;
        public static final int dialog_organization_visit_layout=0x7f03000d;
        public static final int dialog_route_layout=0x7f03000e;
        public static final int header_notes_layout=0x7f03000f;
        public static final int leg_layout=0x7f030010;
        public static final int note_layout=0x7f030011;
        public static final int note_selector=0x7f030012;
        public static final int row_notification_layout=0x7f030013;
        public static final int rowbuttonlayout=0x7f030014;
        public static final int sendsms=0x7f030015;
        public static final int settings_layout=0x7f030016;
        public static final int step_layout=0x7f030017;
        public static final int waypoint_layout=0x7f030018;
    }
    public static final class menu {
        public static final int activity_calendar=0x7f0c0000;
        public static final int activity_calendar_context_menu=0x7f0c0001;
        public static final int activity_contacts=0x7f0c0002;
        public static final int activity_main=0x7f0c0003;
        public static final int activity_mapview=0x7f0c0004;
        public static final int activity_notes=0x7f0c0005;
        public static final int activity_notifications=0x7f0c0006;
        public static final int activity_organization=0x7f0c0007;
        public static final int activity_route=0x7f0c0008;
        public static final int contacts_context_menu=0x7f0c0009;
        public static final int maps_context_menu=0x7f0c000a;
        public static final int notes_context_menu=0x7f0c000b;
        public static final int notifications_context_menu=0x7f0c000c;
        public static final int organizations_context_menu=0x7f0c000d;
    }
    public static final class string {
        public static final int About=0x7f08001e;
        public static final int Add=0x7f08002e;
        public static final int Add_category=0x7f0800b5;
        public static final int Add_contact=0x7f080064;
        public static final int Add_notification=0x7f08007e;
        public static final int Add_on=0x7f08006f;
        public static final int Add_organization=0x7f080056;
        public static final int Add_to_schedule=0x7f08004c;
        public static final int Added=0x7f080034;
        public static final int Address=0x7f08004e;
        public static final int All_entries_in_the_category=0x7f0800be;
        public static final int April=0x7f080041;
        public static final int Are_you_sure=0x7f080068;
        public static final int August=0x7f080045;
        public static final int By_car=0x7f08009e;
        public static final int Calculate_route=0x7f080096;
        public static final int Calculating_route=0x7f080097;
        public static final int Calendar=0x7f08002b;
        public static final int Cancel=0x7f080027;
        public static final int Categories=0x7f0800af;
        public static final int Change=0x7f080032;
        public static final int Clear=0x7f080033;
        public static final int Close=0x7f08007c;
        public static final int Confirm=0x7f080063;
        public static final int Contacts=0x7f08002d;
        public static final int Copied=0x7f0800c3;
        public static final int Copy=0x7f0800c2;
        public static final int Copy_note=0x7f0800c1;
        public static final int December=0x7f080049;
        public static final int Default=0x7f0800bb;
        public static final int Delete_history_of_visits_over_3_months=0x7f0800ae;
        public static final int Description_of_the_event=0x7f080084;
        public static final int Distance=0x7f080092;
        public static final int Done=0x7f080086;
        public static final int Duration=0x7f08008f;
        public static final int E_mail=0x7f080051;
        public static final int Edit=0x7f08002f;
        public static final int Edit_category=0x7f0800b4;
        public static final int Edit_contact=0x7f080065;
        public static final int Edit_notification=0x7f08007f;
        public static final int Editor=0x7f080053;
        public static final int February=0x7f08003f;
        public static final int Find=0x7f08004d;
        public static final int First_organization=0x7f08009b;
        public static final int Fr=0x7f08003b;
        public static final int From=0x7f080093;
        public static final int Functions=0x7f080052;
        public static final int Import=0x7f080078;
        public static final int Incorrect_password=0x7f0800b9;
        public static final int Information=0x7f080076;
        public static final int Instruction=0x7f08007b;
        public static final int Instructions=0x7f08007d;
        public static final int January=0x7f08003e;
        public static final int July=0x7f080044;
        public static final int June=0x7f080043;
        public static final int Last_organization=0x7f08009c;
        public static final int List_of_organizations_is_empty=0x7f0800a7;
        public static final int Loading=0x7f08007a;
        public static final int Map=0x7f08002c;
        public static final int March=0x7f080040;
        public static final int Maximum=0x7f0800a5;
        public static final int May=0x7f080042;
        public static final int Message=0x7f080067;
        public static final int Method_of_movement=0x7f080098;
        public static final int Middle_Name=0x7f080059;
        public static final int Missing_address=0x7f080075;
        public static final int Mo=0x7f080037;
        public static final int Move=0x7f0800bc;
        public static final int Move_in_the_category=0x7f0800c0;
        public static final int Moved=0x7f0800bd;
        public static final int My_current_location=0x7f08009d;
        public static final int Name=0x7f080057;
        public static final int Name_of_Organization=0x7f080060;
        public static final int Name_of_notification=0x7f080082;
        public static final int New_Organization=0x7f080061;
        public static final int New_notification=0x7f080080;
        public static final int New_password=0x7f0800b1;
        public static final int New_task=0x7f0800a9;
        public static final int New_visit=0x7f0800aa;
        public static final int No=0x7f080026;
        public static final int No_Location_found=0x7f08006e;
        public static final int Not_done=0x7f080087;
        public static final int Notepad=0x7f0800a1;
        public static final int Notifications=0x7f080081;
        public static final int November=0x7f080048;
        public static final int October=0x7f080047;
        public static final int Old_password=0x7f0800b2;
        public static final int On_foot=0x7f08009f;
        public static final int Optimize_route=0x7f080095;
        public static final int Organizations=0x7f080028;
        public static final int Passwords_do_not_match=0x7f0800b6;
        public static final int Please_wait=0x7f080079;
        public static final int Position=0x7f08005a;
        public static final int Quick_Note=0x7f08005e;
        public static final int Rate_this_app=0x7f080020;
        public static final int Remove=0x7f080031;
        public static final int Remove_category=0x7f0800ba;
        public static final int Remove_from_schedule=0x7f080054;
        public static final int Remove_marker=0x7f080077;
        public static final int Remove_organization=0x7f0800ac;
        public static final int Remove_visits=0x7f0800ad;
        public static final int Removed=0x7f080035;
        public static final int Repeat=0x7f080083;
        public static final int Route_information=0x7f080090;
        public static final int Route_is_not_found=0x7f0800a0;
        public static final int Route_parameters=0x7f0800a4;
        public static final int SMS=0x7f08004b;
        public static final int SMS_Not_delivered=0x7f080074;
        public static final int SMS_delivered=0x7f080073;
        public static final int SMS_sent=0x7f080071;
        public static final int Sa=0x7f08003c;
        public static final int Save=0x7f080030;
        public static final int Saved=0x7f080036;
        public static final int Say=0x7f080062;
        public static final int Search=0x7f08005c;
        public static final int Searchdot=0x7f08005d;
        public static final int Select=0x7f08009a;
        public static final int Select_organizations=0x7f080099;
        public static final int Select_the_organization=0x7f08005f;
        public static final int Send_SMS=0x7f080072;
        public static final int Sent_SMS=0x7f08005b;
        public static final int September=0x7f080046;
        public static final int Settings=0x7f08001d;
        public static final int Show_notifications=0x7f080085;
        public static final int Show_on_map=0x7f08004a;
        public static final int Su=0x7f08003d;
        public static final int Surname=0x7f080058;
        public static final int Task=0x7f0800a8;
        public static final int Tasks=0x7f08002a;
        public static final int Tel=0x7f080050;
        public static final int Telephone=0x7f08004f;
        public static final int Th=0x7f08003a;
        public static final int Through=0x7f080091;
        public static final int Title=0x7f0800b0;
        public static final int To=0x7f080094;
        public static final int Today=0x7f080029;
        public static final int Tu=0x7f080038;
        public static final int Type_here_to_type=0x7f08006d;
        public static final int Type_it_again=0x7f0800b3;
        public static final int Type_name=0x7f08006c;
        public static final int Type_password=0x7f0800b7;
        public static final int Type_phone_number=0x7f08006b;
        public static final int Type_text=0x7f08006a;
        public static final int Type_title=0x7f0800b8;
        public static final int Type_your_search_term=0x7f080069;
        public static final int Update=0x7f080055;
        public static final int Version=0x7f08001f;
        public static final int Visit_time=0x7f0800ab;
        public static final int Voice_input=0x7f080066;
        public static final int We=0x7f080039;
        public static final int Yes=0x7f080025;
        public static final int Your_device_doesnt_support_Speech_to_Text=0x7f0800c4;
        public static final int action_settings=0x7f080088;
        public static final int admob_publisher_id=0x7f080019;
        public static final int app_name=0x7f08001b;
        public static final int auth_client_needs_enabling_title=0x7f080014;
        public static final int auth_client_needs_installation_title=0x7f080015;
        public static final int auth_client_needs_update_title=0x7f080016;
        public static final int auth_client_play_services_err_notification_msg=0x7f080017;
        public static final int auth_client_requested_by_msg=0x7f080018;
        public static final int auth_client_using_bad_version_title=0x7f080013;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_invalid_account_text=0x7f08000c;
        public static final int common_google_play_services_invalid_account_title=0x7f08000b;
        public static final int common_google_play_services_network_error_text=0x7f08000a;
        public static final int common_google_play_services_network_error_title=0x7f080009;
        public static final int common_google_play_services_unknown_issue=0x7f08000d;
        public static final int common_google_play_services_unsupported_text=0x7f08000f;
        public static final int common_google_play_services_unsupported_title=0x7f08000e;
        public static final int common_google_play_services_update_button=0x7f080010;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f080011;
        public static final int common_signin_button_text_long=0x7f080012;
        public static final int d=0x7f08008a;
        public static final int find_menu_activity_map=0x7f080024;
        public static final int h=0x7f08008b;
        public static final int hello_world=0x7f0800c6;
        public static final int highways=0x7f0800a3;
        public static final int km=0x7f08008d;
        public static final int m=0x7f08008c;
        public static final int maps_api_key=0x7f08001a;
        public static final int menu_settings=0x7f08001c;
        public static final int meters=0x7f08008e;
        public static final int on=0x7f080070;
        public static final int points=0x7f0800a6;
        public static final int title_activity_contact_list=0x7f0800c5;
        public static final int title_activity_contacts=0x7f080021;
        public static final int title_activity_map=0x7f080023;
        public static final int title_activity_notes=0x7f080022;
        public static final int tolls=0x7f0800a2;
        public static final int will_be_deleted=0x7f0800bf;
        public static final int y=0x7f080089;
    }
    public static final class style {
        public static final int CustomTheme=0x7f0b0000;
        public static final int RadioButton=0x7f0b0001;
        public static final int CheckBox=0x7f0b0002;
    }
    public static final class styleable {
        /** Attributes that can be used with a Map.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #MapAttrs_cameraBearing com.welbedor.visitlist:cameraBearing}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_cameraTargetLat com.welbedor.visitlist:cameraTargetLat}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_cameraTargetLng com.welbedor.visitlist:cameraTargetLng}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_cameraTilt com.welbedor.visitlist:cameraTilt}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_cameraZoom com.welbedor.visitlist:cameraZoom}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_mapType com.welbedor.visitlist:mapType}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiCompass com.welbedor.visitlist:uiCompass}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiRotateGestures com.welbedor.visitlist:uiRotateGestures}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiScrollGestures com.welbedor.visitlist:uiScrollGestures}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiTiltGestures com.welbedor.visitlist:uiTiltGestures}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiZoomControls com.welbedor.visitlist:uiZoomControls}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_uiZoomGestures com.welbedor.visitlist:uiZoomGestures}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_useViewLifecycle com.welbedor.visitlist:useViewLifecycle}</code></td><td></td></tr>
       <tr><td><code>{@link #MapAttrs_zOrderOnTop com.welbedor.visitlist:zOrderOnTop}</code></td><td></td></tr>
       </table>
       @see #MapAttrs_cameraBearing
       @see #MapAttrs_cameraTargetLat
       @see #MapAttrs_cameraTargetLng
       @see #MapAttrs_cameraTilt
       @see #MapAttrs_cameraZoom
       @see #MapAttrs_mapType
       @see #MapAttrs_uiCompass
       @see #MapAttrs_uiRotateGestures
       @see #MapAttrs_uiScrollGestures
       @see #MapAttrs_uiTiltGestures
       @see #MapAttrs_uiZoomControls
       @see #MapAttrs_uiZoomGestures
       @see #MapAttrs_useViewLifecycle
       @see #MapAttrs_zOrderOnTop
     */
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraBearing=1;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraTilt=4;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_cameraZoom=5;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_mapType=0;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiCompass=6;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomControls=10;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
          <p>This symbol is the offset where the {@link com.welbedor.visitlist.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
        */
        public static final int MapAttrs_zOrderOnTop=13;
    };
    public static final class xml {
        public static final int route_settings=0x7f050000;
        public static final int settings=0x7f050001;
    }
}
