package com.bralerio.posapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.bralerio.posapp.base.AbsApplication;
import com.bralerio.posapp.http.OkHttpBuilder;
import com.bralerio.posapp.util.print.CTZHPrintOrderUtil;
import com.bralerio.posapp.util.print.CTZHPrintTagUtil;
import com.bralerio.posapp.util.print.PrintSaiXiangTagService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import apiserver.StandInApiServer;

/**
 * Starts the stand-in API server for each test class, drives the app from its launcher activity,
 * and clears the app's singletons after each test (Robolectric keeps static state between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInApiServer server;

    @BeforeClass
    public static void startServer() {
        server = new StandInApiServer();
        System.setProperty(OkHttpBuilder.KEY_API_HOST, "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The tablet's shared storage, where all-files access is the app's only once it is granted. */
    @Before
    public void addSharedStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @After
    public void resetSingletons() throws Exception {
        // let the app's worker threads (goods loading, printing) end first, so that none of them
        // posts into the next test
        for (long end = System.currentTimeMillis() + 15000; appThreadsRunning() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("com/bralerio/posapp"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                resetSelfTypedStatics(Class.forName(name, false, getClass().getClassLoader()));
            }
        }
        // the app's Timers (clock, approval and member-sign-up polling) live on after their views;
        // on a device the process ends, here they would go on polling with the next test's state
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                t.stop();
            }
        }
        resetSelfTypedStatics(EventBus.class);
        // the printer services' binders are static too; a leftover one skips the USB search
        CTZHPrintTagUtil.myBinderTagPrint = null;
        CTZHPrintOrderUtil.myBinderOrderPrint = null;
    }

    private static boolean appThreadsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("OkHttp http")) {
                return true; // an HTTP call in flight still answers into the app
            }
            if (e.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.bralerio.posapp")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void resetSelfTypedStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    /** Runs what is due on the main looper now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own delays pass. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Grants what the splash asks for, as the user does at the first start. */
    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Starts the launcher activity with its permissions granted and lets the splash delay pass. */
    protected static SplashActivity startApp() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(3100);
        return splash;
    }

    /** Types the staff's credentials into the login screen and submits them. */
    protected static void submitLogin(LoginActivity login, String staffId, String phone, String password) {
        ((TextView) login.findViewById(R.id.id_login_et_staffid)).setText(staffId);
        ((TextView) login.findViewById(R.id.id_login_et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.id_login_et_psd)).setText(password);
        login.findViewById(R.id.id_login_btn_login).performClick();
    }

    /** From the launcher to the main screen as the boss, before the main screen's own delays pass. */
    protected static MainActivity openMainAsBoss() throws InterruptedException {
        return openMain("8001", "13800000001", "888888");
    }

    private static MainActivity openMain(String staffId, String phone, String password) throws InterruptedException {
        LoginActivity login = follow(startApp(), LoginActivity.class);
        submitLogin(login, staffId, phone, password);
        waitUntil(login::isFinishing);
        return follow(login, MainActivity.class);
    }

    /** From the launcher to the main screen as the given seed staff, past the main screen's own delays. */
    protected static MainActivity loginToMain(String staffId, String phone, String password) throws InterruptedException {
        MainActivity main = openMain(staffId, phone, password);
        advance(8100);
        idle();
        return main;
    }

    protected static MainActivity loginAsBoss() throws InterruptedException {
        return loginToMain("8001", "13800000001", "888888");
    }

    /** The text of the app's snackbar toast in this activity, or null. */
    protected static String snackText(Activity activity) {
        View v = activity.getWindow().getDecorView().findViewById(R.id.textView);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Plugs in a USB printer (interface 0 of the printer class) that the app may use. */
    protected static UsbDevice plugInPrinter(String path, String productName) {
        UsbConfiguration config = new UsbConfiguration(1, "", 0, 0);
        config.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "", UsbConstants.USB_CLASS_PRINTER, 1, 2)});
        UsbDevice device = new UsbDevice.Builder(path, 0x0416, 0x5011, 0, 0, 0, "", productName, "1.0",
                new UsbConfiguration[]{config}, "", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /**
     * Android's answer to UsbManager.requestPermission (Robolectric gives none): the app's PendingIntent at once
     * for a device it may use; for any other the system's dialog would wait for the user. Use with @Config(shadows).
     */
    @Implements(UsbManager.class)
    public static class UsbPermissionAnswer extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) throws PendingIntent.CanceledException {
            if (hasPermission(device)) {
                pi.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                        .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            }
        }
    }

    /** The app on a box with a customer display on HDMI from power-on. Use with @Config(application). */
    public static class WithSecondDisplay extends AbsApplication {
        @Override
        public void onCreate() {
            ShadowDisplayManager.addDisplay("w1280dp-h800dp", Display.TYPE_EXTERNAL);
            super.onCreate();
        }
    }

    /** Android's answer to the app's USB permission request, granted (Robolectric's UsbManager sends none). */
    protected static void grantUsbPermission(UsbDevice device) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.usb.printer.USB_PERMISSION").setPackage(app.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        idle();
    }

    /**
     * Call before startApp: the label printer service binds to its own binder as on Android (Robolectric hands
     * over null unless told), and no binder is left over from an earlier test.
     */
    protected static void bindLabelPrinterService() {
        CTZHPrintTagUtil.myBinderTagPrint = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PrintSaiXiangTagService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(PrintSaiXiangTagService.class).onBind(intent));
    }
}
