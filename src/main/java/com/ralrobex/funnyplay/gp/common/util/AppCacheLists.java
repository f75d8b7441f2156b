/*
 * Supplies three fixed lists of strings as static factory methods: one relative cache path, five
 * absolute-style cache paths, and a long list of Android package names. None of the methods depend
 * on one another or on any shared state. Each call builds and returns a new ArrayList, so a caller
 * may add to or remove from its copy without changing what later calls return. The lists hold
 * plain literal strings, not patterns or globs.
 */
package com.ralrobex.funnyplay.gp.common.util;

import java.util.ArrayList;

/**
 * Pure holder for static list builders; it keeps no fields, so creating an instance gives nothing
 * that the static calls do not.
 */
public class AppCacheLists
{
  /**
   * Empty public constructor; no state exists to initialise because every method is static.
   */
  public AppCacheLists()
  {
  }

  /**
   * Returns a single-entry list whose path has no leading "/", unlike every entry from
   * getQqCachePaths. A caller joining these onto a storage root must therefore cope with both
   * forms, or it will get either a missing or a doubled separator.
   */
  public static ArrayList<String> getMapCachePaths()
  {
    // A new list is built on every call, so changes a caller makes never carry over to the next
    // call.
    ArrayList<String> baseCacheList = new ArrayList<String>();
    baseCacheList.add("com.google.android.apps.maps/cache");
    return baseCacheList;
  }

  /**
   * Returns five paths that each begin with "/", so appending one to a root such as an external
   * storage directory string gives a full path, e.g. "/sdcard" + "/tencent/blob/mqq". The method
   * holds no I/O and does not check that any of the folders exist.
   */
  public static ArrayList<String> getQqCachePaths()
  {
    ArrayList<String> qqCacheList = new ArrayList<String>();
    qqCacheList.add("/tencent/mobileQQ/diskcache");
    qqCacheList.add("/tencent/QQjp/diskcache");
    qqCacheList.add("/tencent/MobileQQi/diskcache");
    // This is the only entry in the list with a trailing "/". A plain string equality test against
    // a path without that slash would not match it, although File treats both forms as the same
    // directory.
    qqCacheList.add("/tencent/QQLite/diskcache/");
    // Unlike the four entries above it, this path does not end in a "diskcache" segment.
    qqCacheList.add("/tencent/blob/mqq");
    return qqCacheList;
  }

  /**
   * Builds a new list of package names, one literal per add call, in the order written. Because it
   * is a List and not a Set, lookups with contains() scan linearly and repeated names are kept as
   * separate entries. No entry here is a pattern, so a name only matches itself as written, with
   * matching case.
   */
  public static ArrayList<String> getProtectedPackages() {
    ArrayList<String> protectedPackages = new ArrayList<String>();
    // Entries are full package names, so related packages that share a prefix each need their own
    // line; compare the ".pad", ".device", ".provider" and ".wifi" variants further down.
    protectedPackages.add("com.kingroot.kinguser");
    protectedPackages.add("com.lbe.security.miui");
    protectedPackages.add("com.miui.networkassistant");
    protectedPackages.add("com.svox.pico");
    protectedPackages.add("com.miui.bugreport");
    protectedPackages.add("com.android.providers.media");
    protectedPackages.add("com.android.fileexplorer");
    protectedPackages.add("com.android.calendar");
    protectedPackages.add("com.android.providers.calendar");
    protectedPackages.add("com.android.quicksearchbox");
    protectedPackages.add("com.xiaomi.gamecenter");
    protectedPackages.add("com.android.musicfx");
    protectedPackages.add("com.android.vending");
    protectedPackages.add("com.google.android.gms");
    protectedPackages.add("com.android.defcontainer");
    protectedPackages.add("com.google.android.partnersetup");
    protectedPackages.add("com.android.cellbroadcastreceiver");
    protectedPackages.add("com.miui.video");
    protectedPackages.add("com.android.updater");
    protectedPackages.add("com.miui.gallery");
    protectedPackages.add("com.xiaomi.market");
    protectedPackages.add("com.miui.cloudservice");
    // Only this exact name is covered; the longer "com.android.settings.wifi" further down is a
    // separate entry.
    protectedPackages.add("com.android.settings");
    // A separate entry from "com.android.browser.provider" lower in the list, since entries are
    // compared as whole strings.
    protectedPackages.add("com.android.browser");
    protectedPackages.add("com.miui.player");
    protectedPackages.add("com.miui.guardprovider");
    protectedPackages.add("org.cyanogenmod.theme.chooser");
    protectedPackages.add("org.cyanogenmod.themes.provider");
    protectedPackages.add("org.cyanogenmod.voiceplus");
    protectedPackages.add("com.android.camera2");
    protectedPackages.add("com.cyanogenmod.lockclock");
    protectedPackages.add("com.android.deskclock");
    protectedPackages.add("com.android.gallery3d");
    // Kept exactly as written; any comparison against this list treats it as an opaque string like
    // every other entry.
    protectedPackages.add("TaskFinishEvent.smalltech.battery.free");
    protectedPackages.add("com.android.keychain");
    protectedPackages.add("com.android.chrome");
    protectedPackages.add("com.qualcomm.qcrilmsgtunnel");
    protectedPackages.add("com.sina.VDisk");
    protectedPackages.add("com.google.android.apps.genie.geniewidget");
    protectedPackages.add("com.miui.providers.datahub");
    protectedPackages.add("com.lewa.virusdefense");
    protectedPackages.add("com.lewa.permmanager");
    protectedPackages.add("com.lewa.PIM");
    protectedPackages.add("com.lewa.player");
    protectedPackages.add("com.lewa.spm");
    protectedPackages.add("com.lewa.updater");
    protectedPackages.add("com.lewa.gellary3d");
    protectedPackages.add("com.lewa.netmgr");
    protectedPackages.add("com.lewa.antitheft");
    protectedPackages.add("com.android.providers.drm");
    protectedPackages.add("com.google.android.gsf.login");
    protectedPackages.add("com.google.android.apps.uploader");
    protectedPackages.add("com.lewa.systemclean");
    protectedPackages.add("com.lewa.thememanager");
    protectedPackages.add("com.google.android.inputmethod.latin.dictionarypack");
    protectedPackages.add("com.mediatek.atci.service");
    protectedPackages.add("com.mediatek.batterywarning");
    protectedPackages.add("com.huawei.systemmanager");
    protectedPackages.add("com.baidu.BaiduMap");
    protectedPackages.add("com.android.mediacenter");
    protectedPackages.add("com.huawei.appmarket");
    protectedPackages.add("com.baidu.map.location");
    protectedPackages.add("com.huawei.lcagent");
    protectedPackages.add("com.huawei.android.multiscreen");
    protectedPackages.add("org.simalliance.openmobileapi.service");
    protectedPackages.add("com.huawei.bd");
    protectedPackages.add("com.huawei.android.mewidget");
    protectedPackages.add("com.akazam.android.wlandialer");
    protectedPackages.add("com.huawei.motionservice");
    protectedPackages.add("com.huawei.numberlocation");
    protectedPackages.add("com.gsma.services.nfc");
    protectedPackages.add("com.huawei.DiagReboot");
    protectedPackages.add("com.huawei.android.thememanager");
    protectedPackages.add("com.instagram.android");
    protectedPackages.add("com.trafficctr.miui");
    protectedPackages.add("com.xiaomi.gamecenter.pad");
    protectedPackages.add("com.xiaomi.dm");
    protectedPackages.add("com.miui.securitycenter");
    protectedPackages.add("eu.chainfire.supersu");
    protectedPackages.add("com.android.thememanager");
    protectedPackages.add("com.nvidia.NvWFDSvc");
    protectedPackages.add("com.nvwfd.server.internal.protocols");
    protectedPackages.add("de.robv.android.xposed.installer");
    protectedPackages.add("com.sec.android.app.sbrowser");
    protectedPackages.add("com.sec.android.gallery3d");
    protectedPackages.add("tv.peel.samsung.app");
    protectedPackages.add("com.samsung.android.MtpApplication");
    protectedPackages.add("com.sec.factory");
    // Covers only this name; "com.sec.pcw.device" appears separately further down.
    protectedPackages.add("com.sec.pcw");
    protectedPackages.add("com.samsung.android.app.pinboard");
    protectedPackages.add("com.samsung.android.snote");
    protectedPackages.add("com.sec.android.daemonapp");
    protectedPackages.add("com.sec.android.app.shealth");
    protectedPackages.add("com.sec.android.service.health.sensor");
    protectedPackages.add("com.sec.android.fotaclient");
    protectedPackages.add("com.policydm");
    protectedPackages.add("com.sec.android.app.videoplayer");
    protectedPackages.add("com.visionobjects.resourcemanager");
    protectedPackages.add("com.sec.android.app.controlpanel");
    protectedPackages.add("com.sec.android.app.music");
    protectedPackages.add("com.android.exchange");
    protectedPackages.add("com.samsung.android.scloud.backup");
    protectedPackages.add("com.sec.android.app.myfiles");
    protectedPackages.add("com.sec.android.app.parser");
    protectedPackages.add("com.samsung.helphub");
    protectedPackages.add("com.samsung.indexservice");
    protectedPackages.add("com.samsung.android.app.filterinstaller");
    protectedPackages.add("com.sec.spp.push");
    protectedPackages.add("com.sec.android.cloudagent");
    protectedPackages.add("com.samsung.android.app.gestureservice");
    protectedPackages.add("com.sec.android.app.popupuireceiver");
    protectedPackages.add("com.android.browser.provider");
    protectedPackages.add("com.sec.android.app.SPenKeeper");
    protectedPackages.add("com.sec.kidsplat.installer");
    protectedPackages.add("com.sec.android.Kies");
    protectedPackages.add("sstream.app");
    // This package name is also the first segment of the only path returned by getMapCachePaths.
    protectedPackages.add("com.google.android.apps.maps");
    protectedPackages.add("com.birdstep.android.cm");
    protectedPackages.add("com.google.android.googlequicksearchbox");
    protectedPackages.add("com.lge.smartshare");
    protectedPackages.add("com.lge.appbox.client");
    protectedPackages.add("com.lge.email");
    protectedPackages.add("com.leg.music");
    protectedPackages.add("com.lgespellcheckerjb.inputmethod.latin");
    protectedPackages.add("com.lge.sizechangable.musicwidget.widget");
    protectedPackages.add("com.lge.dmf.admin");
    protectedPackages.add("com.locationlabs.v3client");
    protectedPackages.add("com.google.android.apps.sem");
    protectedPackages.add("com.lge.lockscreensettings");
    protectedPackages.add("com.android.email");
    protectedPackages.add("com.lbe.security.miui");
    protectedPackages.add("com.miui.cloudappbackup");
    protectedPackages.add("com.android.packageinstaller");
    protectedPackages.add("com.cleanmaster.sdk");
    protectedPackages.add("com.xiaomi.account");
    protectedPackages.add("com.android.documentsui");
    protectedPackages.add("com.android.externalstorage");
    protectedPackages.add("com.osp.app.signin");
    protectedPackages.add("com.android.ota");
    protectedPackages.add("com.autonavi.xmgd.navigator.keyboard");
    protectedPackages.add("com.fmm.dm");
    protectedPackages.add("com.fmm.ds");
    protectedPackages.add("com.sec.android.app.voicerecorder");
    protectedPackages.add("com.sec.android.daemonapp.ap.sinanews");
    protectedPackages.add("com.android.simcardmanagement");
    protectedPackages.add("com.baidu.searchbox_samsung");
    protectedPackages.add("com.sec.android.app.FileShareServer");
    protectedPackages.add("com.diotek.mini_penmemo");
    protectedPackages.add("com.sec.android.provider.badge");
    protectedPackages.add("com.sec.android.sCloudBackupApp");
    protectedPackages.add("com.sec.android.favoriteappwidget");
    protectedPackages.add("com.sec.android.sCloudSync");
    protectedPackages.add("com.sec.android.app.camera");
    protectedPackages.add("com.sec.android.sCloudRelayData");
    protectedPackages.add("com.samsung.map");
    protectedPackages.add("com.samsung.shareshot");
    protectedPackages.add("com.sec.pcw.device");
    protectedPackages.add("com.sec.android.app.GlanceView");
    protectedPackages.add("com.sec.android.service.cm");
    protectedPackages.add("com.samsung.scrc.idi.server");
    protectedPackages.add("com.google.android.music");
    protectedPackages.add("com.google.android.apps.docs");
    protectedPackages.add("com.google.android.keep");
    protectedPackages.add("com.taobao.trip");
    protectedPackages.add("com.yulong.android.savepowermanager");
    protectedPackages.add("com.yulong.android.seccenter");
    protectedPackages.add("com.android.settings.wifi");
    protectedPackages.add("com.yulong.android.blacklist");
    protectedPackages.add("com.yulong.ttwindow");
    protectedPackages.add("com.yulong.android.coolshow");
    protectedPackages.add("com.yulong.android.coolyou");
    protectedPackages.add("com.icoolme.android.upgrade");
    protectedPackages.add("com.yulong.android.softmanager");
    protectedPackages.add("com.yulong.android.calendar.widget");
    protectedPackages.add("com.android.coolwind");
    protectedPackages.add("com.yulong.android.network.widget");
    protectedPackages.add("com.yulong.android.bugreport.client");
    protectedPackages.add("com.yulong.android.showwidget");
    protectedPackages.add("com.yulong.android.xtimewidget");
    protectedPackages.add("com.android.usbui");
    protectedPackages.add("com.sonyericsson.music");
    protectedPackages.add("com.sonymobile.dlna");
    protectedPackages.add("com.sonyericsson.android.camera");
    protectedPackages.add("com.sonymobile.playanywhere");
    protectedPackages.add("com.sonymobile.photoanalyzer");
    protectedPackages.add("com.sonyericsson.usbux");
    protectedPackages.add("com.sonymobile.phoneusage");
    protectedPackages.add("com.qualcomm.svi");
    protectedPackages.add("com.google.android.tts");
    protectedPackages.add("com.miui.notes");
    protectedPackages.add("com.google.android.location");
    protectedPackages.add("com.google.android.youtube");
    protectedPackages.add("com.google.android.gm");
    protectedPackages.add("com.sec.android.provider.snote");
    protectedPackages.add("com.baidu.browser.apps");
    protectedPackages.add("com.android.pagebuddynotisvc");
    protectedPackages.add("com.htc.sense.hsp");
    protectedPackages.add("com.tencent.qqlive");
    protectedPackages.add("com.htc.album");
    protectedPackages.add("com.htc.cs.dm");
    protectedPackages.add("com.htc.china.location.service");
    protectedPackages.add("com.htc.backup");
    protectedPackages.add("com.htc.sense.weiboplugin");
    protectedPackages.add("com.htcmarket");
    protectedPackages.add("com.htc.providers.settings");
    protectedPackages.add("com.htc.htccnfilemanager");
    protectedPackages.add("com.htc.musicenhancer");
    protectedPackages.add("com.htc.lockscreen");
    protectedPackages.add("com.sina.weibo");
    protectedPackages.add("com.huawei.floatMms");
    protectedPackages.add("com.cootek.smartdialer_oem_module");
    protectedPackages.add("com.huawei.android.pushagent");
    protectedPackages.add("com.vlife.huawei.wallpaper");
    protectedPackages.add("com.iflytek.speechcloud");
    protectedPackages.add("com.huawei.camera");
    protectedPackages.add("com.nvidia.NvCPLSvc");
    // The caller owns this freshly built list; later calls return a new copy with the same
    // contents in the same order.
    return protectedPackages;
  }
}
