/*
 * Supplies a fixed set of package names that the app treats as whitelisted. It includes platform
 * components and many third-party apps. Each call builds a new HashSet from the same 100
 * hard-coded add calls and returns it, so nothing is shared between calls. Lookups against it use
 * exact string equality of whole package names.
 */
package com.ralrobex.funnyplay.gp.common.model;

import java.util.HashSet;
import java.util.Set;

public class PackageWhitelist
{
    /**
     * The contents never change between calls, so callers that only do lookups can keep one result
     * instead of calling again.
     */
    public static Set<String> getWhitelist() {
        // A fresh set on every call means a caller may add or remove entries without affecting any
        // other caller, at the cost of rebuilding all 100 entries each time.
        final HashSet set = new HashSet();
        // Entries are whole package names compared by exact, case-sensitive equality through the
        // HashSet. A listed name does not cover a longer name that starts with it unless that name
        // is listed too, which is why theme packages appear below their base package as separate
        // entries.
        set.add("cn.ledongli.ldl");
        set.add("co.vine.android");
        set.add("com.adamrocker.android.input.simeji");
        set.add("com.alarmclock.xtreme");
        // Platform packages such as Bluetooth, contacts, keyguard, NFC, the telephony and contacts
        // providers and the system UI sit among the third-party entries. The alphabetical order
        // only aids reading and has no effect on the HashSet.
        set.add("com.android.bluetooth");
        set.add("com.android.contacts");
        set.add("com.android.incallui");
        set.add("com.android.keyguard");
        set.add("com.android.mms");
        set.add("com.android.nfc");
        set.add("com.android.providers.applications");
        set.add("com.android.providers.contacts");
        set.add("com.android.providers.telephony");
        set.add("com.android.providers.userdictionary");
        set.add("com.android.systemui");
        set.add("com.apusapps.launcher");
        set.add("com.baidu.input_mi");
        set.add("com.bel.android.dspmanager");
        set.add("com.bumptech.bumpga");
        set.add("com.campmobile.launcher");
        set.add("com.celltick.lockscreen");
        set.add("com.celltick.lockscreen.theme.teXet_blue");
        set.add("com.celltick.lockscreen.theme.teXet_white");
        set.add("com.chainton.danke.reminder");
        set.add("com.clocktalent");
        set.add("com.dianxinos.clock");
        set.add("com.discovercircle10");
        set.add("com.elinasoft.alarmclock");
        set.add("com.enflick.android.TextNow");
        set.add("com.facebook.katana");
        set.add("com.facebook.orca");
        set.add("com.gau.go.launcherex");
        set.add("com.gau.go.launcherex.gowidget.weatherwidget");
        set.add("com.gau.go.toucherpro");
        set.add("com.gau.go.touchhelperex");
        set.add("com.gau.go.weatherex.theme.gowidget.blacktransparentskin");
        set.add("com.getup.activity");
        set.add("com.glidetalk.glideapp");
        set.add("com.gogii.textplus");
        set.add("com.google.android.apps.googlevoice");
        set.add("com.google.android.apps.plus");
        set.add("com.google.android.backup");
        set.add("com.google.android.gms");
        set.add("com.google.android.gsf");
        set.add("com.google.android.gsf.login");
        set.add("com.google.android.inputmethod.pinyin");
        set.add("com.google.android.location");
        set.add("com.google.android.syncadapters.bookmarks");
        set.add("com.google.android.syncadapters.contacts");
        set.add("com.google.android.talk");
        set.add("com.google.process.gapps");
        set.add("com.groupme.android");
        set.add("com.handcent.nextsms");
        set.add("com.handmark.tweetcaster");
        set.add("com.hezhilong.clock");
        set.add("com.htc.Weather");
        set.add("com.htc.contacts");
        set.add("com.htc.provider.settings");
        set.add("com.huawei.android.totemweather");
        set.add("com.huawei.android.totemweather ");
        set.add("com.ijinshan.duba");
        set.add("com.jb.gosms");
        set.add("com.jbapps.contactpro");
        set.add("com.kakao.talk");
        set.add("com.keek");
        set.add("com.lewa.providers.mmsfavorite");
        set.add("com.lge.android.atservice");
        set.add("com.lge.clock");
        set.add("com.lge.drmservice");
        set.add("com.lge.keepscreenon");
        set.add("com.lge.mlt");
        set.add("com.lge.music");
        set.add("com.lge.sizechangable.email");
        set.add("com.lge.sizechangable.favoritecontacts");
        set.add("com.lge.sizechangable.memo");
        set.add("com.lge.sizechangable.weather");
        set.add("com.lge.systemservice");
        set.add("com.lge.task");
        set.add("com.lge.voicerecorder");
        set.add("com.lhs.speakclock");
        set.add("com.linkedin.android");
        set.add("com.littleinc.MessageMe");
        set.add("com.loudtalks");
        set.add("com.magicjack");
        set.add("com.maize.digitalClock");
        set.add("com.malangstudio.alarmmon");
        set.add("com.mediafriends.chime");
        set.add("com.milink.service");
        set.add("com.miui.backup");
        set.add("com.miui.cloudbackup");
        set.add("com.miui.providers.weather");
        set.add("com.miui.sdk");
        set.add("com.miui.voip");
        set.add("com.miui.yellowpage");
        set.add("com.moji.mjweather");
        set.add("com.moji.mjweather ");
        set.add("com.mrnumber.blocker");
        set.add("com.myyearbook.m");
        set.add("com.nextdev.alarm");
        set.add("com.nixpa.kik.video");
        // The caller gets a mutable set of its own; any changes it makes stay local to that copy.
        return set;
    }
}
