// Stands in for the Facebook SDK's LoginButton: a click runs the app's listener, then starts the login screen ("com.facebook.LOGIN") for a result.
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private ArrayList<String> permissions = new ArrayList<>();
    private Fragment fragment;
    private OnClickListener listener;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // A click always starts login through the fragment from setFragment; the SDK's button
            // falls back to its activity and offers log-out when already logged in.
            fragment.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", permissions),
                    CallbackManager.LOGIN_REQUEST_CODE);
        });
    }

    public void setReadPermissions(String... permissions) {
        setReadPermissions(Arrays.asList(permissions));
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
