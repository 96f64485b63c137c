/*
 * A stateless adapter that implements several callback interfaces at once. One method hands
 * component creation to the analytics registrar, one builds a language tag from the default
 * locale, one reads a value after forcing a class to load, and one wraps a receiver after a null
 * check. The remaining interface methods do nothing or return null.
 */
package app.cache;

import app.cache.q_2;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.util.List;
import java.util.Locale;

import q6.ha_2;

import w6.m5_2;
import w6.u2_2;
import w6.w2_2;

public final class LocaleHelper implements q_2, sd.b_2, bb.z_2, sc.b_2, m9.e_2, w6.d_2, u2_2 {

    public static LocaleHelper sInstance;
    /**
     * The class has no instance fields, so these shared instances behave the same way and differ
     * only in identity.
     */
    public static final LocaleHelper analyticsInstance = new LocaleHelper();
    public static final m5_2 nullCode = new m5_2(1, "NULL");
    public static final LocaleHelper storageInstance = new LocaleHelper();
    public static final LocaleHelper configInstance = new LocaleHelper();
    public static final LocaleHelper registryInstance = new LocaleHelper();

    @Override
    public Object b(m9.v_2 container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public String c() {
        String language = Locale.getDefault().getLanguage();
        // Maps the legacy codes that Locale can report to their current ones. Chinese gets its
        // country appended, e.g. zh with TW gives "zh-TW", and an empty country gives "zh-".
        switch (language) {
            case "iw":
                language = "he";
                return language;
            case "in":
                language = "id";
                return language;
            case "ji":
                language = "yi";
                return language;
            case "zh":
                language = new StringBuilder().append(language).append("-").append(Locale.getDefault().getCountry()).toString();
                return language;
        }
        return language;
    }

    @Override
    public Object zza() {
        // reading w2_2.a makes sure that class is initialised first
        List list = w2_2.a;
        return ha_2.b.zza().n();
    }

    @Override
    public void run() {
    }

    @Override
    public String d(String str, String str2) {
        return null;
    }

    public static final r.j_2 wrap(r.i_2 receiver) {
        // A null receiver is reported through ud.e_2 and thrown as an IllegalArgumentException
        // instead of being wrapped.
        if (receiver == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(ud.e_2.f("receiver$0"));
            ud.e_2.g(ud.e_2.class.getName(), illegalArgumentException);
            throw illegalArgumentException;
        }
        r.j_2 wrapper = new r.j_2(receiver);
        return wrapper;
    }

}
