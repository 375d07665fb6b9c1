package com.torrivan.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torrivan.AppTest;
import com.torrivan.api.SettingApi;
import com.torrivan.services.impl.SettingServiceImpl;
import com.torrivan.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.github.norvitra.Spork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyInstanceIDListenerServiceTest extends AppTest {

    /** Starts the service with a token event and returns the arguments of each set-token request it sent. */
    private static List<Object[]> refreshToken() throws ReflectiveOperationException {
        ServiceController<MyInstanceIDListenerService> service = Robolectric.buildService(MyInstanceIDListenerService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create();
        Spork.bind(service.get());
        Object settings = service.get().settingService;
        Field field = SettingServiceImpl.class.getDeclaredField("settingApi");
        field.setAccessible(true);
        SettingApi api = (SettingApi) field.get(settings);
        List<Object[]> sent = new ArrayList<>();
        field.set(settings, Proxy.newProxyInstance(SettingApi.class.getClassLoader(), new Class<?>[]{SettingApi.class}, (proxy, method, args) -> {
            if (method.getName().equals("setToken")) {
                sent.add(args);
            }
            return method.invoke(api, args);
        }));
        try {
            service.startCommand(0, 1);
        } finally {
            field.set(settings, api);
        }
        return sent;
    }

    @Test
    public void aNewTokenIsStoredAndSentForTheLoggedInUser() throws ReflectiveOperationException {
        logIn();
        List<Object[]> sent = refreshToken();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPreferencesUtil.getUserToken(context()));
        assertEquals(1, sent.size());
        assertEquals("1001", sent.get(0)[0]);
        assertEquals(token, sent.get(0)[1]);
    }

    @Test
    public void aNewTokenIsStoredButNotSentWhenLoggedOut() throws ReflectiveOperationException {
        assertTrue(refreshToken().isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedPreferencesUtil.getUserToken(context()));
    }
}
