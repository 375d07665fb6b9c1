package com.torrivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrivan.app.Constants;
import com.torrivan.data.models.User;
import com.torrivan.data.responses.LoginResponse;
import com.torrivan.data.responses.RegisterationResponse;
import com.torrivan.push.MyFcmListenerService;
import com.torrivan.services.impl.BaseServiceImpl;
import com.torrivan.services.impl.LoginServiceImpl;
import com.torrivan.services.impl.RegistrationServiceImpl;
import com.torrivan.ui.activity.RegistrationActivity;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.github.norvitra.Spork;
import io.github.norvitra.annotations.BindComponent;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.ClinicServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stub API server, seeded afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String PATIENT_EMAIL = "patient@example.com";
    protected static final String PATIENT_PASSWORD = "Patient1";

    private static final ByteArrayOutputStream SERVER_LOG = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServer() {
        ClinicServer.start();
        ClinicServer.reset();
        out = System.out;
        SERVER_LOG.reset();
        System.setOut(new PrintStream(SERVER_LOG, true));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** Runs the body against the stub server seeded from its data file as the change leaves it. */
    protected static void withData(Consumer<JsonObject> change, Runnable body) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.data", file.toString());
        try {
            ClinicServer.reset();
            body.run();
        } finally {
            System.clearProperty("stubserver.data");
            Files.delete(file);
        }
    }

    /** What the stub server has printed to its log during this test. */
    protected static String serverLog() {
        return SERVER_LOG.toString();
    }

    /**
     * Runs the main looper until the condition holds, while the app's calls to the server complete;
     * the clock moves on meanwhile, as delayed deliveries (Picasso's) need.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until every call that the app has sent is answered and its callback has run. */
    protected static void waitForCalls() {
        Client client = new Client();
        Spork.bind(client);
        OkHttpClient http = (OkHttpClient) client.base.getRetrofit().callFactory();
        waitFor(() -> http.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** Holds the app's one HTTP client, shared by its services. */
    private static class Client {
        @BindComponent
        BaseServiceImpl base;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The registration screen, turned to one of its pages as the app's buttons turn it. */
    protected static RegistrationActivity registration(int page) {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.setPagerFragment(page);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the seeded patient in through the app's login service and stores it as the login page does. */
    protected static void logIn() {
        LoginResponse response = call(callback -> new LoginServiceImpl().loginUser(PATIENT_EMAIL, PATIENT_PASSWORD, "en", Constants.ACCOUNT_ID, callback));
        SharedPreferencesUtil.setUser(context(), response.getUser());
        SharedPreferencesUtil.setUserLogin(context(), true);
    }

    /** Makes one call through an app service, as another device would, and returns its answer. */
    protected static <T> T call(Consumer<Callback<T>> request) {
        final List<T> body = new ArrayList<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                body.add(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> !body.isEmpty());
        return body.get(0);
    }

    /** Another device writes a message into the seeded patient's chat, and the patient gets a push. */
    protected static void chatMessage(String senderId, String senderName, String text) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/db/chats/1001.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"sender_id\":\"" + senderId + "\",\"sender_name\":\"" + senderName + "\",\"text\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        Robolectric.buildService(MyFcmListenerService.class,
                new Intent().putExtra("title", senderName).putExtra("body", text)).create().startCommand(0, 1);
    }

    /** The view of one page of the registration screen (pages share ids, so look them up inside it). */
    protected static View page(RegistrationActivity activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
    }

    protected static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The error shown on a field or on its TextInputLayout, or null. */
    protected static String error(View root, int id) {
        View v = root.findViewById(id);
        CharSequence error = v instanceof TextInputLayout ? ((TextInputLayout) v).getError() : ((EditText) v).getError();
        return error == null ? null : error.toString();
    }

    /** Signs a new patient up through the app's registration service and stores it as the sign-up page does. */
    protected static User signUp(String email, String password) {
        User user = call((Callback<RegisterationResponse> callback) -> new RegistrationServiceImpl().registerUser("New Patient", "01087654321", email, password, "0", "2000-1-15", Constants.ACCOUNT_ID, "en", callback)).getUser();
        SharedPreferencesUtil.setUser(context(), user);
        return user;
    }

    /** The verification code that the stub server has sent (printed to its log) for a sign-up with this e-mail. */
    protected static String verificationCode(String email) {
        Matcher code = Pattern.compile("verification code for " + Pattern.quote(email) + ": (\\d+)").matcher(serverLog());
        assertTrue(code.find());
        return code.group(1);
    }
}
