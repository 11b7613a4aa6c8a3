package br.com.valrolio.gestor.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    private static String minutesAgo(double minutes) {
        long time = System.currentTimeMillis() - (long) (minutes * TimeUnit.MINUTES.toMillis(1));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    @Test
    public void isOnlineOnlyUpToItsLimitAndNeverForUnreadableText() {
        assertTrue(Utils.isOnline(minutesAgo(Utils.ONLINE_MINUTES - 0.5)));
        assertFalse(Utils.isOnline(minutesAgo(Utils.ONLINE_MINUTES + 0.5)));
        assertFalse(Utils.isOnline("ontem às dez"));
    }
}
