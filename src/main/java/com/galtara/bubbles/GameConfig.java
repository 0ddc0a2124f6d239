/*
 * Holds the game's tunable values as public, non-final static fields, so any code can read or
 * reassign them at run time. A few fields are derived from others when the class initializes.
 * Elsewhere in the shown code, serverUrl builds the analytics endpoints, wadUrl is the
 * remote-config key for the level pack, and crosshairDefault is the default for the classic
 * crosshair preference.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.graphics.Color;

public final class GameConfig {

    public static String gamePrefix = "Kitchen_Bubble_Shooter_";

    public static String analyticsSuffix = "";

    public static String newPrefix = "new_";

    public static String newLevelPrefix = "new_";

    public static String adNetwork = "admob";

    /**
     * The arrays are shared, not copied, so changing an element through this field changes it for
     * every reader.
     */
    public static String[] adNetworks = {"admob"};

    public static String[] interstitialAdNetworks = {"admob_int_video", "admob"};

    public static int    idleTimeout                         = 40;
    public static boolean adsDisabled = false;
    public static boolean premiumUnlocked = false;
    public static boolean musicEnabled = true;
    public static float adShowDelay = 2f;
    public static boolean debugMode = false;

    /**
     * WORLD_W feeds particleOriginX, rankOriginX, rankOffsetY, rewardOriginX and
     * rewardOffsetLevel. Those are computed once at class initialization, so reassigning WORLD_W
     * later leaves them unchanged.
     */
    public static float WORLD_W                        = 480.0f;
    public static float WORLD_H                        = 800.0f;
    public static float BANNER_H                       = 300.0f;
    public static float HALF_FACTOR                    = 0.5f;
    public static float SCORE_CAP                      = 1000.0f;
    public static float BUTTON_W                       = 85.0f;
    public static float BUTTON_MARGIN                  = 20.0f;

    public static int startLives =  2;
    public static int maxLives = 3;
    public static float speedMultiplier = 1f;
    public static int shotLimit = 15;
    public static String           serverUrl                 = "http://stats.example";

    public static String[] fontFiles = new String[] {"font.ttf", "GROBOLD.ttf"};

    public static boolean introEnabled = true;
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    public static float colorBlindTint = 0.25098039f;
    public static boolean tutorialEnabled = true;
    public static float LOWER_BOUNDARY                 = 590f;
    public static boolean debugOverlay = false;

    public static boolean showHints                   = true;
    public static boolean showScore                   = true;
    public static boolean showLevels                  = true;
    public static boolean showPuzzles                 = true;
    public static boolean showLeaderboard             = false;
    public static boolean watermark                   = false;
    public static boolean bonusEnabled                = true;
    public static boolean cheatsEnabled               = false;
    public static boolean vibrationEnabled            = true;
    public static boolean rateDialogEnabled           = true;
    public static boolean debugLogging                = false;

    public static float MENU_CENTER_X                    = 135.0f;
    public static float MENU_CENTER_Y                    = 250.0f;
    /**
     * Derived at class initialization: title at (152, 470) and subtitle at (152, 372). Moving
     * MENU_CENTER_X or MENU_CENTER_Y at run time does not move them.
     */
    public static float MENU_TITLE_X                     = MENU_CENTER_X + 17f;
    public static float MENU_TITLE_Y                     = MENU_CENTER_Y + 220f;
    public static float MENU_SUBTITLE_X                  = MENU_CENTER_X + 17f;
    public static float MENU_SUBTITLE_Y                  = MENU_CENTER_Y + 122f;

    public static float PLAY_BUTTON_Y              = 280.0f;
    public static float SHOP_BUTTON_Y              = 410.0f;
    public static float SETTINGS_BUTTON_X          = 80.0f;
    public static float EXIT_BUTTON_Y              = 530.0f;
    public static float MENU_BUTTON_X              = 180.0f;
    public static float HELP_BUTTON_Y              = 600.0f;
    public static float SCORE_LABEL_Y              = 400.0f;
    public static float ICON_SIZE                  = 30.0f;
    public static float ICON_PADDING               = 15.0f;
    /**
     * A copy of ICON_SIZE (30) taken at initialization, not a live link to it.
     */
    public static float ICON_OFFSET                = ICON_SIZE;
    public static float ICON_SPACING               = 55.0f;

    public static float HUD_RIGHT_X                = 560.0f;
    /**
     * Evaluates to 330.
     */
    public static float HUD_Y                      = 430.0f - 100f;
    /**
     * Copies HUD_RIGHT_X, so both start at 560, but they can then be changed independently.
     */
    public static float HUD_LEFT_X                 = HUD_RIGHT_X;
    public static boolean hudVisible                  = true;

    public static float PANEL_WIDTH                = 255.0f;
    /**
     * Evaluates to 530, and PANEL_LEFT_X below copies that value.
     */
    public static float PANEL_RIGHT_X              = 480.0f + 50f;
    public static float PANEL_PADDING              = 50.0f;
    public static float PANEL_LEFT_X               = PANEL_RIGHT_X;
    public static float DIALOG_WIDTH               = 120.0f;
    public static float DIALOG_HEIGHT              = 80.0f;

    /**
     * All fields set to Color.c hold the same object reference. Changing the object through one
     * field is seen through all of them, while reassigning one field affects only that field.
     */
    public static Color titleColor                    = Color.c;
    public static int titleFontSize                   = 60;
    public static float titleScale                    = 2f;
    public static Color buttonColor                   = Color.c;
    public static float BUTTON_RADIUS              = 190.0f;
    public static Color labelColor                    = Color.c;
    public static int labelFontSize                   = 34;
    public static float labelScale                    = 1f;
    public static Color valueColor                    = Color.c;
    public static float VALUE_RADIUS               = 225.0f;
    public static Color hintColor                     = Color.c;
    public static int hintFontSize                    = 34;
    public static float hintScale                     = 1f;
    public static Color footerColor                   = Color.c;
    public static boolean footerVisible               = false;
    public static Color shadowColor                   = Color.c;
    public static Color outlineColor                  = Color.c;
    public static float outlineScale                  = 1f;

    public static int gridColumns                     = 30;
    public static float cellWidth                        = 30f;
    public static float cellHeight                       = 35f;

    public static int gridRows                        = 30;
    public static float tileWidth                        = 30f;
    public static float tileHeight                       = 35f;

    public static int previewColumns                  = 30;
    public static float previewWidth                     = 30f;
    public static float previewHeight                    = 35f;

    public static int listColumns                     = 30;
    public static float listWidth                        = 30f;
    public static float listHeight                       = 35f;

    public static boolean gridEnabled                 = true;
    /**
     * Evaluates to 255. gridOffsetY copies gridBottom's 560 when the class initializes.
     */
    public static float gridTop                          = 455f - 200f;
    public static float gridBottom                       = 560f;
    public static float gridPadding                      = 50f;
    public static boolean gridVisible                 = true;
    public static float gridOffsetY                      = gridBottom;
    public static float gridScale                        = 0.7f;
    public static float gridSpacing                      = 230f;

    public static String abTestGroup                  = "test_new_classic";
    public static String cpmProbabilityKey            = "cpm_probability";
    /**
     * This is the key passed to RemoteConfig.getString by LevelUpdater, not the download address
     * itself.
     */
    public static String wadUrl                       = "wad_url";

    public static int MAX_BUBBLES                = 100;
    public static int MIN_MATCH_COUNT            = 5;
    public static int COLOR_COUNT                = 4;
    public static int DROP_INTERVAL              = 40;
    public static int FALL_DELAY                 = 130;
    public static int BONUS_STEP                 = 3;
    public static int START_LEVEL                = 0;
    public static Color DEFAULT_COLOR              = Color.c;

    public static int MAX_LEVEL                  = 23;
    public static int LEVEL_STEP                 = 1;
    public static int BALL_RADIUS                = 22;
    public static float BALL_SCALE                  = 1.7f;
    public static boolean ballsVisible                 = true;
    /**
     * A separate Color instance, unlike the fields that share Color.c.
     */
    public static Color shadowTint                     = new Color(0.21568628f, 0.21568628f, 0.21568628f, 0.3f);

    public static int SCREEN_WIDTH               = 640;
    public static int SCREEN_HEIGHT              = 160;
    public static boolean touchEnabled                 = true;
    public static boolean soundEffects                 = true;
    public static boolean slowMotion                   = false;
    public static boolean autoAim                      = true;
    public static boolean aimGuide                     = true;
    public static int ALPHA_MAX                  = 255;
    public static int ALPHA_FADE                 = 100;
    public static int ALPHA_HALF                 = 100;

    public static int COMBO_STEP                 = 1;
    public static int COMBO_LIMIT                = 30;
    public static Color COMBO_COLOR                = Color.c;
    public static int COMBO_MULTIPLIER           = 2;

    public static Color OVERLAY_TINT               = new Color(0.9843137f, 0.9647059f, 0.9098039f, 0.4f);
    public static boolean tournamentMode               = false;
    public static String lastPlayOrder                = "";
    public static String pendingPlayOrder             = "";

    public static boolean practiceMode                 = false;
    public static boolean hardMode                     = false;

    public static int popupX                          = 240;
    public static int popupY                          = 80;
    public static int popupWidth                      = 180;
    public static int popupHeight                     = 240;

    public static int promoX                          = 350;
    public static int promoY                          = 330;
    public static int promoWidth                      = 350;
    public static int promoHeight                     = 160;
    public static int promoMargin                     = 30;
    public static boolean promoVisible                = false;

    public static int bannerX                         = 345;
    public static int bannerY                         = 130;
    public static boolean bannerVisible               = false;
    public static int logoX                           = 70;
    public static int logoY                           = 130;
    public static int logoRotation                    = 0;
    public static int fontSizeSmall                   = 18;
    public static int fontSizeMedium                  = 11;

    public static float zoomStart                        = 1f;
    public static float zoomEnd                          = 1f;
    public static float zoomFactor                       = 0.95f;
    public static float cameraMargin                     = 30f;
    public static float screenHeight                     = 633f;
    public static float cameraOffset                     = 49f;
    public static float cameraSpeed                      = 100f;
    public static float cameraEase                       = 0.08f;
    public static float cameraDamping                    = 0.2f;
    public static float cameraDistance                   = 1200f;
    /**
     * Copies screenHeight (633) at initialization. Later changes to screenHeight are not reflected
     * here or in the other fields derived from it.
     */
    public static float cameraTop                        = screenHeight;

    public static float cameraShake                      = 13f;
    public static float shakeX                           = 0f;
    public static float shakeY                           = 0f;
    public static float shakeOffset                      = 0f;
    public static boolean shakeEnabled                = false;

    public static float particleSize                     = 10f;
    public static float particleRange                    = 600f;
    public static float particleX                        = 155f;
    public static float particleY                        = 465f;
    public static float particleAlpha                    = 0.9f;
    /**
     * 480 * 1 / 2 + 60 = 300. Each derived field must stay below the fields it reads, because Java
     * rejects a forward reference by simple name in a static initializer.
     */
    public static float particleOriginX                  = WORLD_W * zoomStart / 2f + 60;
    public static float particleRadius                   = 35f;
    public static float particleRotation                 = 0f;

    /**
     * 633 - 110 = 523.
     */
    public static float particleBottom                   = screenHeight - 110f;
    public static boolean particlesEnabled            = true;

    public static int levelTierCount                  = 1;
    public static int levelTierSize                   = 50;
    public static int levelTierDivisor                = 11;

    public static float levelScale                       = 1f;
    public static float levelMultiplier                  = 1f;
    public static float levelAlpha                       = 0.9f;
    public static float levelRange                       = 1200f;
    public static float levelEase                        = 0.2f;
    public static float levelDamping                     = 0.08f;
    public static float levelMarginY                     = 30f;
    public static float levelHeight                      = 58f;
    /**
     * These copy cameraShake (13), shakeOffset plus 3 (3) and shakeY (0) once, at initialization.
     */
    public static float levelShake                       = cameraShake;
    public static float levelOffset                      = shakeOffset + 3f;
    public static float levelShakeY                      = shakeY;
    public static float levelGap                         = 60;
    public static float levelTop                         = 633f;
    public static boolean levelFlag                      = false;

    public static float rankX                            = 401f;
    public static float rankPadding                      = 12f;
    public static int scoreGoal                       = 10000;
    /**
     * Copies particleSize, particleX and particleY (10, 155, 465) at initialization.
     */
    public static float rankSize                         = particleSize;
    public static float rankRange                        = 600f;
    public static float rankParticleX                    = particleX;
    public static float rankParticleY                    = particleY;
    public static float rankAlpha                        = 0.9f;
    /**
     * Uses levelScale rather than zoomStart: 480 * 1 / 2 + 60 = 300.
     */
    public static float rankOriginX                      = WORLD_W * levelScale / 2f + 60;
    /**
     * WORLD_W is a float, so the division by the int levelTierDivisor is float division: 480 / 11
     * ≈ 43.64, minus 10 gives ≈ 33.64. A divisor of 0 yields Infinity rather than an exception.
     */
    public static float rankOffsetY                      = WORLD_W * levelScale / levelTierDivisor * levelMultiplier - 10f;
    public static float rankRadius                       = 18f;

    /**
     * 633 - 115 = 518.
     */
    public static float rankBottom                       = screenHeight - 115f;
    public static boolean rankEnabled                 = true;

    public static int adLimit                         = 10000;
    public static int adInterval                      = 2;
    public static int adCooldown                      = 10000;
    public static float interstitialDistance             = 1400f;
    public static float interstitialChance               = 0.1f;
    public static boolean interstitialEnabled         = true;
    public static float adOffsetY                        = -80f;
    public static boolean bannerEnabled               = true;
    public static boolean rewardedEnabled             = true;

    public static float rewardScale                      = 1f;
    public static float rewardDistance                   = 1200f;
    public static float rewardAlpha                      = 0.9f;
    public static float rewardSize                       = 5f;
    public static float rewardX                          = 585f;
    public static float rewardEase                       = 0.2f;
    public static float rewardMultiplier                 = 1.12f;
    public static float rewardMarginY                    = 30f;
    public static float rewardOffsetX                    = 0f;
    public static float rewardOffsetY                    = 0f;
    public static float rewardRange                      = 1200f;
    public static float rewardDamping                    = 0.1f;
    public static float rewardRadius                     = 6f;
    public static float rewardY                          = 570f;
    public static float rewardHeight                     = 632f;
    public static float rewardMargin                     = 30f;
    public static float rewardFade                       = 0.2f;

    public static float rewardPadding                    = 10f;
    public static float rewardTop                        = 585f;
    public static float rewardShift                      = 0f;
    /**
     * Same formulas as particleBottom, rankOriginX and rankOffsetY: 523, 300 and ≈ 33.64.
     */
    public static float rewardBottom                     = screenHeight - 110f;
    public static float rewardAlphaMax                   = 0.9f;
    public static float rewardOriginX                    = WORLD_W * levelScale / 2f + 60;
    public static float rewardOffsetLevel                = WORLD_W * levelScale / levelTierDivisor * levelMultiplier - 10f;

    public static boolean leaderboardEnabled          = true;
    /**
     * Prefs.isClassicCrosshairOn returns this when no preference is stored.
     */
    public static boolean crosshairDefault         = true;
    public static float infoY                            = 220f;
    public static float infoHeight                       = 34f;

    public static float infoOffset                       = 0f;
    public static float infoX                            = 375f;
    public static float infoPadding                      = 32f;
    public static float infoRotation                     = 0f;

    public static float infoBottom                       = 530f;
    public static float infoMargin                       = 40f;
    public static float infoTop                          = 590f;
    public static float infoMiddle                       = 285f;
    public static float infoWidth                        = 600f;
    public static float infoSpacing                      = 60f;
    public static float infoSmall                        = 20f;
    public static float infoTiny                         = 10f;
    public static float infoAlignY                       = 400f;

    public static float infoInset                        = 10f;
    /**
     * Each of these colors is its own instance, so changing one does not affect another.
     */
    public static Color redColor                   = new Color(0.8f, 0f, 0f, 1f);
    public static Color greenColor                 = new Color(0f, 0.8f, 0f, 1f);
    public static Color cyanColor                  = new Color(0f, 0.8f, 0.8f, 1f);
    public static Color pinkColor                  = new Color(1f, 0.56078434f, 0.8901961f, 1f);
    public static Color purpleColor                = new Color(0.81960785f, 0.22352941f, 0.92156863f, 1f);
    public static Color yellowColor                = new Color(0.8f, 0.8f, 0f, 1f);

    public static int playerCount                     = 1;
    public static int scoreLimit                      = 10000;
    public static float progressX                        = 265f;
    public static float progressWidth                    = 600f;
    public static float progressScale                    = 0.91666667f;
    public static float progressMiddle                   = 300f;

    public static float progressRight                    = 600f;
    public static float progressMaxX                     = 700f;
    public static float progressTop                      = 600f;
    public static float progressFraction                 = 0.6f;
    public static float progressLeft                     = 200f;
    public static float progressHalf                     = 300f;
    public static float progressStep                     = 0.03f;
    public static float progressRange                    = 1100f;
    public static float progressHalfAlpha                = 0.5f;
    public static float progressAlpha                    = 0.9f;
    public static float progressHeight                   = 30f;
    public static float progressBottom                   = 565f;

    public static float progressMargin                   = 40f;
    public static float progressRadius                   = 100f;
    public static float progressEase                     = 0.08f;
    public static float progressDamping                  = 0.2f;
    /**
     * Copies screenHeight (633) at initialization.
     */
    public static float progressScreenHeight             = screenHeight;
    public static float progressOffsetX                  = 0f;

    public static float progressOffsetY                  = 0f;
    public static float progressRotation                 = 0f;
    public static float edgeWidth                        = 4f;
    public static float edgeRight                        = 860f;
    public static float edgeLeftOffset                   = -4f;
    public static float edgeOffset                       = 0f;
    public static float edgeInset                        = 4f;
    public static float edgeRightX                       = 860f;

    public static boolean edgeEnabled                 = true;
    public static boolean edgeVisible                 = true;
    public static boolean edgeSnap                    = true;
    public static int MIN_AD_LEVEL                  = 0;
    public static int THREE_COUNT                 = 3;
    public static int FIFTEEN_COUNT               = 15;
    public static int NINE_COUNT                  = 9;
    public static int TEN_COUNT                   = 10;
}
