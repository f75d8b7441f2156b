/*
 * Shared static configuration that other code reads directly: storage path strings built from the
 * external storage directory, fixed sets of package names for membership checks, a list of package
 * names built on each call, and a table of integer triples. Every field is set during class
 * initialization, which the first access to any static member triggers. Java runs field
 * initializers in source order, so the path strings are computed first, the sets are built next,
 * and the table is filled last. Each set is a nested HashSet subclass whose constructor adds the
 * entries, and it is exposed only through its HashSet type.
 */
package com.ralrobex.funnyplay.gp.common.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * All members are static, so an instance carries no state. Every caller shares the same field
 * values and the same set instances.
 */
public class CleanConfig {

    /**
     * This field is public, mutable and shared by every caller. It starts false, and no code in
     * this class reads or changes it after initialization.
     */
    public static boolean enabled = false;

    /**
     * The value is computed once when the class initializes, so a later change of the storage
     * location is not reflected. The trailing File.separator lets a file name be appended
     * directly: if the storage root were /storage/emulated/0, the value would be
     * /storage/emulated/0/cougarbackup/, and appending a.apk would give
     * /storage/emulated/0/cougarbackup/a.apk.
     */
    public static final String cougarBackupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cougarbackup" + File.separator;

    /**
     * The literal puts a hard-coded '/' between its two folder names, while File.separator
     * surrounds them; on Android both are the same character. As with cougarBackupDir, the string
     * ends with a separator and is fixed at class initialization.
     */
    public static final String cleanmasterBackupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cleanmaster/backup" + File.separator;

    /**
     * Built the same way as cleanmasterBackupDir, so the two values differ only in their first
     * folder segment.
     */
    public static final String cleanmasterCnBackupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cleanmaster_cn/backup" + File.separator;

    /**
     * Unlike the three backup paths, this uses getPath() instead of getAbsolutePath() and has no
     * trailing separator, so callers joining a child name must add File.separator themselves. An
     * exception thrown while computing these four strings would escape the static initializer, and
     * the class would fail to load with ExceptionInInitializerError; the lookup in DownloadDirSet,
     * by contrast, is guarded.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();

    /**
     * Holds at most one path, the public Downloads directory. The set is empty if that lookup
     * threw, so callers must allow for an empty set rather than assume one element.
     */
    public static final HashSet<String> downloadDirs = new DownloadDirSet();

    /**
     * Exact, case-sensitive membership set of 13 distinct package names. The field is final but
     * the set is not, so an add or remove by one caller changes it for all others. HashSet is
     * unsynchronized, so code that changes it while other threads read must coordinate access
     * itself.
     */
    public static final HashSet<String> vpnPackages = new VpnPackageSet();

    /**
     * Built by InputMethodPackageSet. As with vpnPackages, lookups are exact string matches, and
     * changes to this shared instance are visible to every reader.
     */
    public static final HashSet<String> inputMethodPackages = new InputMethodPackageSet();

    /**
     * Built by SystemPackageSet. Matching is exact, never by prefix:
     * contains("com.android.providers") is false even though several entries begin with that text.
     */
    public static final HashSet<String> systemPackages = new SystemPackageSet();

    /**
     * Builds a new ArrayList on every call, so a caller may reorder or edit the result without
     * affecting later calls. The result always holds four entries in a fixed order: the three
     * literals at indexes 0 to 2 and the own package name at index 3.
     */
    public static List<String> getRecommendedPackages() {

        // An ArrayList is growable, so the returned list supports add and remove.
        List<String> recommendedPackages = new ArrayList<String>();

        // Callers see the entries in the order of these adds. Duplicates are not filtered, so if
        // the own package name equals one of these literals, that name appears twice.
        recommendedPackages.add("com.doctor.power.saver");

        recommendedPackages.add("com.doctor.power.saver.lite");

        recommendedPackages.add("com.power.fast.charge");

        // Evaluated on each call rather than cached here. Whatever
        // PackageUtils.getOwnPackageName() returns is added as-is, including null.
        recommendedPackages.add(PackageUtils.getOwnPackageName());

        // The list is returned without copying or wrapping, so the caller owns it outright.
        return recommendedPackages;
    }

    /**
     * A HashSet subclass whose constructor fills the set, so one new SystemPackageSet() yields the
     * full membership list. It is package-private and final, so code outside this package reaches
     * its contents only through systemPackages.
     */
    static final class SystemPackageSet extends HashSet<String> {

        /**
         * Each add goes through HashSet.add, so entries are hashed into the set while the
         * constructor runs. A literal listed twice would be ignored the second time.
         */
        SystemPackageSet() {
            // Entries are compared as whole strings and need not be in reverse-domain form;
            // android.process.acore and android.process.media are matched exactly like any package
            // name.
            add("android.htc.china.location.service");
            add("android.process.acore");
            add("android.process.media");
            add("com.acquariusoft.UpdateMe");
            add("com.amap.android.location");
            // Case matters: this entry matches com.android.CSDFunctionG but not
            // com.android.csdfunctiong.
            add("com.android.CSDFunctionG");
            add("com.android.apps.tag");
            add("com.android.backupconfirm");
            add("com.android.bluetooth");
            add("com.android.browser");
            add("com.android.calculator2");
            add("com.android.calendar");
            add("com.android.camera");
            // Neighbouring names are separate entries: com.android.camera and com.android.camera2
            // each match only themselves.
            add("com.android.camera2");
            add("com.android.certinstaller");
            add("com.android.chrome");
            add("com.android.contacts");
            add("com.android.defcontainer");
            add("com.android.deskclock");
            add("com.android.dialer");
            add("com.android.documentsui");
            add("com.android.email");
            add("com.android.externalstorage");
            add("com.android.galaxy4");
            add("com.android.gallery3d");
            add("com.android.hwcamerahelp");
            add("com.android.incallui");
            add("com.android.inputmethod.latin");
            add("com.android.keyguard");
            add("com.android.location.fused");
            add("com.android.magicsmoke");
            add("com.android.mirror");
            add("com.android.mms");
            add("com.android.music");
            add("com.android.musicfx");
            add("com.android.nfc");
            add("com.android.onetimeinitializer");
            add("com.android.packageinstaller");
            add("com.android.pacprocessor");
            add("com.android.phone");
            add("com.android.printspooler");
            add("com.android.providers.applications");
            add("com.android.providers.calendar");
            add("com.android.providers.contacts");
            add("com.android.providers.downloads");
            // This longer name is its own entry; the presence of com.android.providers.downloads
            // does not make it match, and the reverse is also true.
            add("com.android.providers.downloads.ui");
            add("com.android.providers.drm");
            add("com.android.providers.media");
            add("com.android.providers.partnerbookmarks");
            add("com.android.providers.settings");
            add("com.android.providers.telephony");
            add("com.android.providers.userdictionary");
            add("com.android.proxyhandler");
            add("com.android.quicksearchbox");
            add("com.android.sec.wfds.printplugin");
            add("com.android.settings");
            add("com.android.sharedstoragebackup");
            add("com.android.shell");
            add("com.android.smspush");
            add("com.android.systemui");
            add("com.android.vending");
            add("com.android.vending.updater");
            add("com.android.voicedialer");
            add("com.android.vpndialogs");
            add("com.android.wallpaper.holospiral");
            add("com.android.wallpapercropper");
            add("com.arcsoft.burstshoteditor");
            add("com.arcsoft.burstshoteditor.animatedphoto");
            add("com.arcsoft.demo.piclear");
            add("com.arcsoft.picaction.app");
            add("com.arcsoft.picmovie");
            add("com.arcsoft.picturesbest.app");
            add("com.asksven.betterbatterystats_xdaedition");
            add("com.baidu.map.location");
            add("com.baidu.netdisk_ss");
            add("com.baidu.searchbox_samsung");
            add("com.campmobile.launcher");
            add("com.cleanmaster.mguard_cn");
            add("com.cleanmaster.sdk");
            add("com.coolpad.music");
            add("com.ctc.epush");
            add("com.cyanogenmod.lockclock");
            add("com.cyanogenmod.wallpapers");
            add("com.dsi.ant.plugins.antplus");
            add("com.dsi.ant.service.socket");
            add("com.gau.go.launcherex.gowidget.weatherwidget");
            add("com.gewaramoviesdk");
            add("com.google.android.apps.plus");
            add("com.google.android.backuptransport");
            add("com.google.android.calendar");
            add("com.google.android.configupdater");
            add("com.google.android.deskclock");
            add("com.google.android.feedback");
            add("com.google.android.gallery3d");
            add("com.google.android.gms");
            add("com.google.android.gsf");
            add("com.google.android.gsf.login");
            add("com.google.android.inputmethod.pinyin");
            add("com.google.android.location");
            add("com.google.android.onetimeinitializer");
            add("com.google.android.partnersetup");
            add("com.google.android.res.regulate.ca");
            add("com.google.android.setupwizard");
            add("com.google.android.talk");
            add("com.google.android.tts");
            add("com.htc");
            add("com.htc.CustomizationSetup");
            add("com.htc.HTCSpeaker");
            add("com.htc.WifiRouter");
            add("com.htc.accessory");
            add("com.htc.album");
            add("com.htc.albummapview");
            add("com.htc.android.htcloglevel");
            add("com.htc.android.inputset.tppystldb");
            add("com.htc.android.inputset.tpzycjldb");
            add("com.htc.android.locationpicker");
            add("com.htc.android.qxdm2sd");
            add("com.htc.android.voicedictation");
            add("com.htc.android.worldclock");
            add("com.htc.aurora");
            add("com.htc.autobot");
            add("com.htc.backuprestore.sd");
            add("com.htc.bluetooth.le.profiles");
            add("com.htc.browsermodule.res");
            add("com.htc.china.videos");
            add("com.htc.cirmodule");
            add("com.htc.cloudstorage.drive");
            add("com.htc.cn.virtual");
            add("com.htc.contacts");
            add("com.htc.cs");
            add("com.htc.cs.pushclient");
            add("com.htc.demoflopackageinstaller");
            add("com.htc.dnatransfer");
            add("com.htc.drawingboard");
            add("com.htc.feed.local");
            add("com.htc.feed.socialfeedprovider");
            add("com.htc.feedback");
            add("com.htc.fmservice");
            add("com.htc.framework");
            add("com.htc.googledrive.glrplugin");
            add("com.htc.hfm");
            add("com.htc.htccnfilemanager");
            add("com.htc.htccompressviewer");
            add("com.htc.htccontacts.frisbee");
            add("com.htc.htccupd");
            add("com.htc.htcdialer");
            add("com.htc.htcdlnamiddlelayer");
            add("com.htc.htcpowermanager");
            add("com.htc.launcher.dummy");
            add("com.htc.launcher.fakescreen");
            add("com.htc.liveretouch");
            add("com.htc.lmw");
            add("com.htc.mms.backupagent");
            add("com.htc.musicvis");
            add("com.htc.opensense");
            add("com.htc.opensense.social");
            add("com.htc.photoenhancer");
            add("com.htc.plugin.news");
            add("com.htc.plugin.prismsearch");
            add("com.htc.provider.CustomizationSettings");
            add("com.htc.provider.settings");
            add("com.htc.providers.htcmessage");
            add("com.htc.providers.mediacollection");
            add("com.htc.providers.uploads");
            add("com.htc.reportagent");
            add("com.htc.resetnotify");
            add("com.htc.sdm");
            add("com.htc.shoebox.engine.relevance");
            add("com.htc.socialnetwork.googleplus");
            add("com.htc.socialnetwork.instagram");
            add("com.htc.socialnetwork.res");
            add("com.htc.socialnetwork.rss");
            add("com.htc.socialnetwork.wechatplugin");
            add("com.htc.soundprofile");
            add("com.htc.task.gtask");
            add("com.htc.taskmanager");
            add("com.htc.usage");
            add("com.htc.video");
            add("com.htc.videowidget.res");
            add("com.htc.weather.res");
            add("com.htc.wifidisplay");
            add("com.htc.zeroediting");
            add("com.huawei.android.globaldolbyeffect");
            add("com.huawei.android.gpms");
            add("com.huawei.android.hwlockscreen");
            add("com.huawei.android.pushagent");
            add("com.huawei.message");
            add("com.huawei.omacp");
            add("com.lbe.security.miui");
            add("com.lbe.security.su");
            add("com.letv.video.player");
            add("com.lge.clock");
            add("com.lge.sizechangable.weather");
            add("com.mediatek.omacp");
            add("com.milink.service");
            add("com.miui.weather2");
            add("com.miui.yellowpage");
            add("com.mostwantedapps.airgesture");
            add("com.nero.android.htc.sync.installer");
            add("com.noshufou.android.su");
            add("com.nxp.nfceeapi.service");
            add("com.qiyi.gameload");
            add("com.qiyi.video.htc");
            add("com.qualcomm.privinit");
            add("com.realvnc.mirrorlinksample");
            add("com.samsung.android.app.episodes");
            add("com.samsung.android.app.pinboard");
            add("com.samsung.android.app.storyalbumwidget");
            add("com.samsung.android.provider.smartclip");
            add("com.samsung.android.sdk.professionalaudio.utility.jammonitor");
            add("com.samsung.android.sdk.spenv10");
            add("com.samsung.groupcast");
            add("com.samsung.memo.link.wechat");
            add("com.samsung.topicwall");
            add("com.sec.android.app.clockpackage");
            add("com.sec.android.app.gamehub");
            add("com.sec.android.app.interactivekeyguardtutorial");
            add("com.sec.android.app.keyguard");
            add("com.sec.android.app.minimode.res");
            add("com.sec.android.app.myfiles");
            add("com.sec.android.app.samsungapps");
            add("com.sec.android.app.shealth");
            add("com.sec.android.app.sns3");
            add("com.sec.android.app.wallpaperchooser");
            add("com.sec.android.daemonapp");
            add("com.sec.android.daemonapp.ap.accuweather");
            add("com.sec.android.daemonapp.ap.sinastock.stockclock");
            add("com.sec.android.daemonapp.ap.yahoostock.stockclock");
            add("com.sec.android.favoriteappwidget");
            add("com.sec.android.gallery3d");
            add("com.sec.android.mmapp");
            add("com.sec.android.motions.settings.panningtutorial");
            add("com.sec.android.pagebuddynotisvc");
            add("com.sec.android.provider.badge");
            add("com.sec.android.provider.logsprovider");
            add("com.sec.android.providers.downloads");
            add("com.sec.android.providers.tasks");
            add("com.sec.android.sCloudBackupApp");
            add("com.sec.android.sCloudSyncSNote3");
            add("com.sec.android.scloud.quota");
            add("com.sec.android.service.cm");
            add("com.sec.android.service.health.sensor");
            add("com.sec.android.widgetapp.alarmclock");
            add("com.sec.android.widgetapp.alarmwidget");
            add("com.sec.android.widgetapp.analogclocksimple");
            add("com.sec.android.widgetapp.analogclockunique");
            add("com.sec.android.widgetapp.ap.hero.accuweather");
            add("com.sec.android.widgetapp.ap.hero.sinaweather");
            add("com.sec.android.widgetapp.ap.sinastock.stockclock");
            add("com.sec.android.widgetapp.ap.yahoostock.stockclock");
            add("com.sec.android.widgetapp.clockweather.clockwidget");
            add("com.sec.android.widgetapp.digitalclock");
            add("com.sec.android.widgetapp.digitalclock2x1");
            add("com.sec.android.widgetapp.dualclock");
            add("com.sec.android.widgetapp.dualclockanalog");
            add("com.sec.android.widgetapp.dualclockdigital");
            add("com.sec.android.widgetapp.dualclockdigital4x2");
            add("com.sec.android.widgetapp.stockclock");
            add("com.sec.android.widgetapp.weatherclock");
            add("com.sec.chaton");
            add("com.sec.msc.learninghub");
            add("com.sec.msc.nts.android.proxy");
            add("com.sec.pcw");
            add("com.sec.pcw.device");
            add("com.sec.phone");
            add("com.sec.providers.settingsearch");
            add("com.sec.spp.push");
            add("com.sohu.sohuvideohtc");
            add("com.sonyericsson.advancedwidget.clock");
            add("com.sonyericsson.digitalclockwidget");
            add("com.soul.manager");
            add("com.soul.tweak");
            add("com.stri.golfviewer");
            add("com.svox.pico");
            add("com.system.analytics.cpa");
            add("com.tencent.qqcamerahuawei");
            add("com.tencent.qqlive");
            add("com.tgrape.android.radar");
            add("com.tmobile.thememanager");
            add("com.trafficctr.miui");
            add("com.visionobjects.resourcemanager");
            add("com.vlingo.midas");
            add("com.wangpiao.htcPlugin");
            add("com.yk.player");
            add("com.yulong.android.appstock");
            add("com.yulong.android.contacts");
            add("com.yulong.android.coolmap");
            add("com.yulong.android.coolshow");
            add("com.yulong.android.ota");
            add("com.yulong.android.quickdial");
            add("com.yulong.android.show.retailmode");
            add("com.yulong.android.showwidget");
            add("com.yulong.android.videoplayer");
            add("com.yulong.android.wifihelper");
            add("com.zhangyue.newspaper");
            add("dopool.mango.video");
            add("eu.chainfire.supersu");
            add("flipboard.cn");
            add("htc.RebootWarning");
            add("org.cyanogenmod.launcher.home");
            add("org.cyanogenmod.wallpapers.photophase");
            add("org.simalliance.openmobileapi.service");
            add("tv.peel.samsung.app");
            add("venom.systemui.theme.BubbleBattery");
            add("venom.systemui.theme.GuageBattery");
            add("venom.systemui.theme.HoneyComb");
            add("venom.systemui.theme.blue.circle.battery");
            // The set's size is the number of distinct literals in this constructor. Iteration
            // order comes from hashing, not from the order of these calls.
            add("viva.reader");
        }
    }

    /**
     * Filled the same way as SystemPackageSet and reached through inputMethodPackages.
     */
    static final class InputMethodPackageSet extends HashSet<String> {

        /**
         * Of the 24 add calls here, 22 distinct names remain after construction, because HashSet
         * keeps only one copy of a repeated literal.
         */
        InputMethodPackageSet() {
            add("com.google.android.apps.handwriting.ime");
            add("com.iflytek.inputmethod.google");
            add("com.htc.sense.ime");
            add("com.sohu.inputmethod.sogou");
            add("com.emoji.keyboard.touchpal");
            add("com.linpusime_tc.android.linpus_tckbd");
            add("com.patterenlogics.malayalam_keyboard");
            add("com.htc.sense.ime.langpack.xchi");
            add("com.adamrocker.android.input.simeji");
            // This literal was already added above, so this call returns false and leaves the set
            // unchanged.
            add("com.linpusime_tc.android.linpus_tckbd");
            add("free.inputmethod.latin.perfectkeyboard");
            add("com.tencent.qqpinyin");
            add("com.asus.ime");
            add("com.emoji.coolkeyboard");
            add("com.emoji.Smart.Keyboard");
            add("com.emojifamily.emoji.keyboard.font.twitteremoji");
            add("com.qisiemoji.inputmethod");
            add("com.plantpurple.emojidom");
            add("com.emoji.Smart.ColorEmoji");
            add("emoji.keyboard.emoticonkeyboard");
            add("com.jb.emoji.gokeyboard");
            add("com.touchtype.swiftkey");
            // Repeats an earlier literal, so the add returns false and the size stays the same.
            add("com.qisiemoji.inputmethod");
            add("com.cootek.smartinputv5");
        }
    }

    /**
     * Reached through vpnPackages. Its constructor adds 13 distinct literals, so the finished set
     * has 13 entries, and membership is by exact name only.
     */
    static final class VpnPackageSet extends HashSet<String> {

        VpnPackageSet() {
            add("com.cougarmobi.flashlight");
            add("com.facebook.katana");
            add("com.github.shadowsocks");
            add("com.astrill.astrillvpn");
            add("com.jrzheng.supervpnfree");
            add("net.openvpn.openvpn");
            add("com.easyovpn.easyovpn");
            add("org.hola");
            add("hotspotshield.android.vpn");
            add("com.freevpnintouch");
            add("com.aed.droidvpn");
            add("com.avast.android.vpn");
            add("free.vpn.unblock.proxy.vpnmaster");
        }
    }

    /**
     * Unlike the other nested sets, this one gets its content from the device at class
     * initialization rather than from literals.
     */
    static final class DownloadDirSet extends HashSet<String> {

        DownloadDirSet() {
            // Any Exception from the lookup or from getPath() is caught and dropped, which leaves
            // the set empty instead of failing class initialization. Errors are not caught.
            try {
                // Environment.DIRECTORY_DOWNLOADS selects the standard public Downloads folder
                // under external storage. The path is stored as a plain string, so a later move of
                // that folder is not tracked.
                add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holds 123 rows of exactly three ints each, and every value lies between 15 and 250. Valid
     * row indexes are 0 to 122 and column indexes 0 to 2; any other index throws
     * ArrayIndexOutOfBoundsException. final fixes only the outer reference, so a write into any
     * row changes it for every reader. Some rows repeat, for example {25, 149, 120} at indexes 46
     * and 47.
     */
    public static final int[][] colorTable = {
            {60, 130, 220},
            {59, 130, 218},
            {60, 130, 217},
            {57, 132, 211},
            {58, 131, 213},
            {56, 132, 209},
            {58, 131, 215},
            {54, 133, 203},
            {55, 133, 207},
            {53, 134, 201},
            {55, 133, 205},
            {52, 135, 196},
            {52, 134, 198},
            {50, 135, 192},
            {51, 135, 194},
            {49, 136, 187},
            {49, 136, 189},
            {47, 137, 183},
            {48, 137, 185},
            {46, 138, 181},
            {44, 139, 175},
            {44, 139, 176},
            {45, 138, 177},
            {43, 140, 170},
            {43, 139, 172},
            {42, 140, 168},
            {41, 140, 166},
            {40, 141, 163},
            {40, 141, 161},
            {38, 142, 157},
            {39, 142, 159},
            {37, 143, 153},
            {37, 143, 155},
            {35, 144, 149},
            {36, 143, 151},
            {34, 145, 144},
            {34, 144, 146},
            {33, 145, 142},
            {32, 145, 140},
            {31, 146, 137},
            {31, 146, 135},
            {30, 147, 133},
            {29, 147, 131},
            {28, 148, 129},
            {28, 148, 127},
            {27, 148, 125},
            {25, 149, 120},
            {25, 149, 120},
            {25, 150, 118},
            {24, 150, 116},
            {23, 150, 114},
            {22, 151, 111},
            {22, 151, 109},
            {21, 152, 107},
            {20, 152, 105},
            {19, 153, 103},
            {19, 153, 101},
            {18, 153, 99},
            {17, 154, 97},
            {16, 154, 94},
            {16, 155, 92},
            {15, 155, 90},
            {63, 153, 84},
            {56, 153, 85},
            {51, 153, 85},
            {45, 154, 86},
            {39, 154, 87},
            {80, 152, 82},
            {92, 152, 80},
            {98, 151, 79},
            {103, 151, 79},
            {74, 152, 82},
            {115, 151, 77},
            {121, 150, 76},
            {127, 150, 76},
            {133, 150, 75},
            {139, 150, 74},
            {150, 149, 73},
            {157, 149, 72},
            {162, 149, 71},
            {168, 148, 70},
            {174, 148, 70},
            {186, 148, 68},
            {192, 147, 67},
            {197, 147, 67},
            {209, 147, 65},
            {221, 146, 64},
            {227, 146, 63},
            {233, 146, 62},
            {239, 145, 61},
            {244, 145, 61},
            {250, 145, 60},
            {249, 143, 60},
            {247, 139, 61},
            {248, 141, 61},
            {246, 136, 61},
            {250, 145, 60},
            {244, 132, 62},
            {242, 128, 62},
            {243, 130, 62},
            {241, 126, 62},
            {245, 134, 61},
            {236, 115, 64},
            {234, 111, 64},
            {240, 124, 63},
            {238, 119, 63},
            {237, 117, 63},
            {231, 105, 65},
            {230, 102, 65},
            {229, 100, 65},
            {228, 98, 66},
            {233, 109, 64},
            {221, 83, 67},
            {222, 85, 67},
            {226, 94, 66},
            {225, 92, 66},
            {224, 90, 67},
            {219, 79, 68},
            {218, 77, 68},
            {217, 75, 68},
            {216, 73, 69},
            {213, 67, 69},
            {210, 60, 70},
    };

}
