// Stands in for the Facebook SDK's LoginResult; the logged-in account is AccessToken.getCurrentAccessToken().
package com.facebook.login;

public class LoginResult {
}
